/*
 * Shows a notice dialog with two tabs that share one container: a web view for the newest notice
 * and a list of all notices. onCreate adds or re-finds both child fragments and sends the "get_gg"
 * request, and initView wires the radio group, whose handler hides one child and shows the other.
 * The children write their web view and a fresh adapter into this dialog's fields. Each request
 * callback fills whichever of those exists, loading the first notice's URL and handing the whole
 * list to the adapter. Tapping a row opens its URL, reports it read and fetches again.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelrovio.gamesdk.activity.PelrovioCommonWebActivity;
import com.pelrovio.gamesdk.adapter.CommonAdapter;
import com.pelrovio.gamesdk.adapter.ViewHolder;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.model.NoticeBean;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.mobile.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;

/**
 * @Description : 公告Dialog
 */
public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup xinxin_rg_notice;
    /**
     * Records which child the last tab switch showed.
     */
    private Fragment currentFragment;
    private NewMessageFragment newMessageFragment;
    private NoticeListFragment noticeListFragment;
    private RadioButton xinxin_rb_new_notice;
    private RadioButton xinxin_rb_select_history;
    private ImageView xinxin_iv_close_dia;
    /**
     * Written by NewMessageFragment when its view is built and null before that, so the callback
     * checks it.
     */
    private WebView xinxin_wv_notice;
    /**
     * Replaced by NoticeListFragment on each view creation; the callback and onResume skip it
     * while null.
     */
    private CommonAdapter commonAdapter;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_notice";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate restores the child fragments, so they are re-found after it; both come
        // before any view setup that uses them.
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    @SuppressLint("NewApi")
    private void initFragment(Bundle savedInstanceState) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // On restore the child manager already holds both fragments under these tags, so they are
        // looked up instead of being added again, and the commit below is then empty; the tags
        // must match the ones passed to add.
        if (savedInstanceState != null) {
            noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
        }else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();
            // Both children go into the same container, and which one is visible is decided when
            // initView checks the first tab.
            transaction.add(PelrovioUtils.addRInfo("id","pelrovio_fl_notice"), newMessageFragment,"newMessageFragment");
            transaction.add(PelrovioUtils.addRInfo("id","pelrovio_fl_notice"), noticeListFragment ,"noticeListFragment");
        }
        transaction.commit();

        // This notice request goes out before the child views exist; its callback fills the web
        // view and commonAdapter where the child fragments have made them already (the list's
        // own request fills them once they exist).
        initData();

    }

    private void initData() {

        PelrovioHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_gg")
                .addParams("type","1")
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // mContext stays set after the dialog is closed
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(NoticeBean bean) {
                        // An empty list leaves the web view as it was while the adapter still gets
                        // the empty list; with three notices, only the first one's page loads but
                        // all three are listed.
                        if(bean.getData().size()>0 && xinxin_wv_notice != null){
                            xinxin_wv_notice.loadUrl(bean.getData().get(0).getURL());
                        }
                        if (commonAdapter != null) {
                            commonAdapter.setDatas(bean.getData());
                        }

                    }
                });

    }

    @Override
    @SuppressLint("NewApi")
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // commitAllowingStateLoss lets the switch go through even after the dialog's state was
        // saved, where commit would throw IllegalStateException; such a switch may not survive a
        // restore.
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == xinxin_rb_new_notice.getId()) {
            transaction.hide(noticeListFragment);
            transaction.show(newMessageFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = newMessageFragment;
        } else if (checkedId == xinxin_rb_select_history.getId()) {
            transaction.hide(newMessageFragment);
            transaction.show(noticeListFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = noticeListFragment;

        }
    }

    @Override
    public void initView(View view) {
        xinxin_rg_notice = (RadioGroup) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_rg_notice"));
        xinxin_rb_new_notice = (RadioButton) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_rb_new_notice"));
        xinxin_rb_select_history = (RadioButton) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_rb_select_history"));
        // The listener is set before the check so that, when the check changes the selection,
        // onCheckedChanged runs and hides the list child.
        xinxin_rg_notice.setOnCheckedChangeListener(this);
        xinxin_rb_new_notice.setChecked(true);

        xinxin_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compared by identity; clicks from any other view do nothing.
        if (xinxin_iv_close_dia == view) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list when the dialog returns to the front, such as after closing the web
        // activity opened from a row; skipped while the list child has not built its adapter.
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Child fragment that writes the dialog's web view field when its view is built; static and
     * public, so the system can make it anew when it restores the dialog.
     */
    public static class NewMessageFragment extends Fragment {

        private View mConvertView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The inflated view is kept and reused when the view is rebuilt; it is detached from
            // any earlier parent first, because a view that still has a parent cannot be added to
            // another.
            if (mConvertView == null) {
                mConvertView = inflater.inflate(PelrovioUtils.addRInfo("layout","pelrovio_fragment_notice_newmessage"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView(mConvertView);
            return mConvertView;

        }

        @SuppressLint("SetJavaScriptEnabled")
        private void initView(View view) {
            // Configures the web view for the newest notice, then hands it to the parent dialog,
            // whose request callback loads the URL into it; the cast requires this fragment to be
            // a child of NoticeDialog.
            WebView xinxin_wv_notice = (WebView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_wv_notice"));
            xinxin_wv_notice.getSettings().setJavaScriptEnabled(true);  //开启js功能
            xinxin_wv_notice.getSettings().setSupportZoom(true);  //开启缩放功能
            xinxin_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);   //提高渲染等级
            // Cached content is used even when expired, and the network only when nothing is
            // cached.
            xinxin_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            xinxin_wv_notice.getSettings().setBuiltInZoomControls(false);
            xinxin_wv_notice.getSettings().setUseWideViewPort(true);
            xinxin_wv_notice.setInitialScale(70);
            ((NoticeDialog) getParentFragment()).xinxin_wv_notice = xinxin_wv_notice;

        }

    }

    /**
     * Child fragment that owns the dialog's commonAdapter; a new adapter replaces it each time the
     * view is created. Static and public, so the system can make it anew when it restores the dialog.
     */
    public static class NoticeListFragment extends Fragment {

        private ListView listView;
        private View mConvertView;
        private final int READ = 1;
        private final int NOREAD = 0;

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            if (mConvertView == null) {
                mConvertView = inflater.inflate(PelrovioUtils.addRInfo("layout","pelrovio_fragment_notice_list"), null);
            }
            ViewGroup parent = (ViewGroup) mConvertView.getParent();
            if (parent != null) {
                parent.removeView(mConvertView);
            }
            initView();
            return mConvertView;

        }

        private void initView() {
            // The parent must be a NoticeDialog; the row listener keeps this reference to reach
            // its context, adapter and initData.
            final NoticeDialog dialog = (NoticeDialog) getParentFragment();
            listView = (ListView) mConvertView.findViewById(PelrovioUtils.addRInfo("id","listView"));
            if (listView != null) {
                listView.setBackgroundColor(0xFFFFFFFF);
                // The cache hint matches the white background, so scrolling does not draw the
                // default hint colour.
                listView.setCacheColorHint(0xFFFFFFFF);
                listView.setVerticalFadingEdgeEnabled(false);
                listView.setHorizontalFadingEdgeEnabled(false);
            }
            // A new adapter is built on every view creation and stored in the dialog, replacing
            // any earlier one, so the dialog's callbacks feed the adapter of the current list.
            dialog.commonAdapter = new CommonAdapter<NoticeBean.DataBean>(dialog.mContext, PelrovioUtils.addRInfo("layout","pelrovio_item_notice")) {

                @Override
                public void convert(ViewHolder holder, NoticeBean.DataBean item, int position, View convertView) {

                    holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_time"), item.getTdate());
                    holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_title"), item.getTitle());

                    // Unread and read rows get different colours on both time and title; a flag
                    // other than 0 or 1 leaves the row's colours as they were.
                    if (item.getRead() == NOREAD) {
                        Log.i("pelrovio", "第" + position + "条消息未读");
                        holder.setTextColor(PelrovioUtils.addRInfo("id","pelrovio_tv_time"), 0xFFFF9A17);
                        holder.setTextColor(PelrovioUtils.addRInfo("id","pelrovio_tv_title"), 0xFFFF9A17);

                    } else if (item.getRead() == READ) {
                        Log.i("pelrovio", "第" + position + "条消息已读");
                        holder.setTextColor(PelrovioUtils.addRInfo("id","pelrovio_tv_time"), 0xFF616161);
                        holder.setTextColor(PelrovioUtils.addRInfo("id","pelrovio_tv_title"), 0xFF616161);
                    }

                }

            };
            // The adapter is attached before the fetch below, so the callback's setDatas reaches
            // this list.
            listView.setAdapter(dialog.commonAdapter);
            //初始化数据
            dialog.initData();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's notice comes from the adapter; its URL opens in the web
                    // activity at once, before the read report is sent.
                    final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                    dialog.mContext.startActivity(new Intent(dialog.mContext, PelrovioCommonWebActivity.class).putExtra("url", dataBean.getURL()));

                    // Reports the notice as read, with its id, the user name and the session id.
                    PelrovioHttpUtils.getInstance()
                            .postDATAS_URL()
                            .addDo("notice_read")
                            .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                            .addParams("notice_id", dataBean.getNotice_id())
                            .addParams("phpsessid", PelrovioBaseInfo.gSessionObj.getSessionid())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                // A failed report is dropped without a message, and nothing is
                                // fetched again.
                                @Override
                                protected void onError(int ret, String msg) {

                                }

                                @Override
                                protected void onNext(BaseData result) {
                                    // On success, a RedPointShowEvent carrying "0" is posted and
                                    // the notices are fetched again so the read flags come from
                                    // the server; the notifyDataSetChanged right after redraws
                                    // with whatever data the adapter holds at that moment.
                                    Log.i("pelrovio", "已读消息上报成功 : " + dataBean.getNotice_id());
                                    //小红点显示  更新
                                    EventBus.getDefault().post(new RedPointShowEvent("0"));
                                    //数据重新请求 刷新UI
                                    dialog.initData();
                                    if (dialog.commonAdapter != null) {
                                        dialog.commonAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });

        }

    }

}
