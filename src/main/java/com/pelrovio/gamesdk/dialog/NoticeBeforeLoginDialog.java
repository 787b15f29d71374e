/*
 * Shows notices before login: a ListView of titles and a WebView with the chosen notice's HTML
 * body. mData is read from the platform game info when the fragment object is built. initView
 * binds it, shows the first notice, and switches the body and highlight when another title is
 * tapped. Dismissing calls onPageDismissListener.onNext when a listener was given. onStart sizes
 * the window to a share of the screen that depends on orientation.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.adapter.CommonAdapter;
import com.pelrovio.gamesdk.adapter.ViewHolder;
import com.pelrovio.gamesdk.dialog.callback.onPageDismissListener;
import com.pelrovio.gamesdk.net.model.PlatFromInfo;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

import java.util.List;

/**
 * 登录前的公告
 */
public class NoticeBeforeLoginDialog extends BaseDialogFragment{

    private CommonAdapter<PlatFromInfo.Notice> mAdapter;
    /**
     * This initializer runs at construction, so the platform game info and its bc_cof must already
     * be loaded; the list is read only once per fragment object.
     */
    List<PlatFromInfo.Notice> mData = PelrovioPlatformCenter.getInstance().getGameInfo().getBc_cof().getBc_content();
    /**
     * Index of the highlighted title and the body shown. It starts at 0 to match the first notice
     * that initView loads.
     */
    private int currentItem=0;
    private ListView mListView;
    private WebView wv_notice;

    private onPageDismissListener onPageDismissListener;
    private ImageView iv_close_dia;

    public NoticeBeforeLoginDialog() {
    }


    /**
     * The listener is held only in a field. A dialog re-created through the no-argument
     * constructor has none, and onDismiss then skips the call.
     */
    @SuppressLint("ValidFragment")
    public NoticeBeforeLoginDialog(onPageDismissListener onPageDismissListener) {
        this.onPageDismissListener = onPageDismissListener;
    }

    @Override
    public String getLayoutId() {
        return  "pelrovio_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View view) {

        iv_close_dia = (ImageView)view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeBeforeLoginDialog.this.dismiss();
            }
        });
        wv_notice = (WebView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_webview_notice"));
        mListView = (ListView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_notice_lv"));
        mAdapter = new CommonAdapter<PlatFromInfo.Notice>(mContext, PelrovioUtils.addRInfo("layout", "pelrovio_item_notice_title")) {    //自定义的ListView的适配器
            @Override
            public void convert(ViewHolder holder, PlatFromInfo.Notice t, final int position, View convertView) {

                holder.setText(PelrovioUtils.addRInfo("id", "pelrovio_tv_notice_title"), t.getBc_title());
                TextView titleTv = (TextView) holder.getView(PelrovioUtils.addRInfo("id", "pelrovio_tv_notice_title"));
                // Every row sets its background explicitly, blue for currentItem and white
                // otherwise, because a recycled row keeps the background of the row it last
                // showed.
                if (position==currentItem){
                    titleTv.setBackgroundResource(PelrovioUtils.addRInfo("color","pelrovio_blue"));
                }else {
                    titleTv.setBackgroundResource(PelrovioUtils.addRInfo("color","pelrovio_white"));
                }

            }


        };
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter.setDatas(mData);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the notice already shown does nothing. Otherwise the index moves, the
                // body reloads, and notifyDataSetChanged rebinds the rows so the highlight
                // follows.
                if (currentItem!=i){
                    currentItem = i;
                    PlatFromInfo.Notice item = (PlatFromInfo.Notice) adapterView.getAdapter().getItem(i);
                    String bodyHTML = item.getBc_content();
                    showNotice(bodyHTML);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // With an empty list nothing is loaded, and the WebView stays blank.
        PlatFromInfo.Notice item = mData.isEmpty() ? null : mData.get(0);
        if (item!=null){
            String bodyHTML = item.getBc_content();
            showNotice(bodyHTML);
        }
    }

    private void showNotice(String bodyHTML) {
        // loaded as data with a UTF-8 charset, not read as a URL, so "#" and "%" in the HTML stay
        wv_notice.loadDataWithBaseURL(null, getHtmlData(bodyHTML), "text/html", "UTF-8", null);
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport matches the device width and disables zoom. Images are capped at the page
        // width, so a wide image scales down instead of forcing sideways scrolling.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        // The notice body is inserted as received between the body tags.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onPageDismissListener!=null){
            onPageDismissListener.onNext();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set only when a dialog exists. getDialog() is null when the fragment is not
        // shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
            //横屏宽比高大
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow()
                        .setLayout((int) (PelrovioUtils.getScreenWidth(getActivity()) * 0.8),
                                (int) (PelrovioUtils.getScreenHeight(getActivity()) * 0.9));
            } else {
                getDialog().getWindow()
                        .setLayout((int) (PelrovioUtils.getScreenWidth(getActivity()) * 0.9),
                                (int) (PelrovioUtils.getScreenHeight(getActivity()) * 0.8));
            }
        }
    }
}
