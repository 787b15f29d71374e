/*
 * Lists the user's saved gift codes. initView builds the adapter and fetches the "gamecode" list,
 * whose callback drops every entry whose had value is not 1 and shows the rest, with an empty text
 * when none remain. Tapping a row opens GetGiftCodeDialog with that row's code. A GiftDatas event
 * posted on EventBus triggers the same fetch again; the fragment stays registered from its first
 * view creation until onDestroy.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.adapter.CommonAdapter;
import com.pelrovio.gamesdk.adapter.ViewHolder;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.GiftDatas;
import com.pelrovio.gamesdk.net.model.GiftFragmentJBean;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import de.greenrobot.event.EventBus;

/**
 * @Description : 存号Fragment
 */
public class NumberCaseFrgment extends Fragment {


    /**
     * 本Frgm上下文
     */
    private Context mContext;
    protected CommonAdapter<GiftDatas> commonAdapter;
    /**
     * 存号Fragment视图view
     */
    private View mConvertView;
    /**
     * 显示存号礼包的ListView
     */
    private ListView pelrovio_lv_number_case;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from onAttach for the adapter, and cast back to Activity by the request for its
        // progress dialog argument.
        mContext = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registers on the first view creation; a view built again finds it registered. It
        // unregisters in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The view is inflated once and reused; it is detached from any earlier parent because a
        // view with a parent cannot be added to another.
        if (mConvertView == null) {
            mConvertView = inflater.inflate(PelrovioUtils.addRInfo("layout","pelrovio_fragment_number_case"), null);
        }
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();

        return mConvertView;
    }

    private void initView() {

        pelrovio_lv_number_case = (ListView) mConvertView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_lv_number_case"));
        TextView emptyView = (TextView) mConvertView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_empty_tv"));

        // The empty text is used only when the layout has this view; the ListView shows it while
        // the adapter holds no rows.
        if (emptyView != null) {
            emptyView.setText("暂无存号~~");
            pelrovio_lv_number_case.setEmptyView(emptyView);
        }

        commonAdapter = new CommonAdapter<GiftDatas>(mContext, PelrovioUtils.addRInfo("layout","pelrovio_item_number_case")) {

            @Override
            public void convert(ViewHolder holder, GiftDatas item, int position, View convertView) {

                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_name"), item.getName());
                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_end_time"), item.getE_date());
                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_content"), item.getContent());

                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_code"),item.getCode());

            }

        };

        pelrovio_lv_number_case.setAdapter(commonAdapter);

        pelrovio_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's code goes to the dialog, which is shown through this fragment's
                // own manager.
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(giftDatas.getCode());
                getGiftCodeDialog.show(getFragmentManager(),"getGiftCodeDialog");
            }
        });

        // Fetched after setAdapter, since the callback writes into commonAdapter.
        initData();

    }

    /**
     * 接受事件 EventBus
     * @param giftDatas 事件携带的信息
     */
    public void onEventMainThread(GiftDatas giftDatas){
        // EventBus delivers GiftDatas events here on the main thread because of the method's name;
        // the event's content is not used and only triggers a refetch.
        initData();
    }

    private void initData() {

        PelrovioHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(false, (Activity) mContext)
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("from","u8")
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid",PelrovioBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean bean) {
                        //移除活动内部非存号礼包
                        for (int i = bean.getData().size()-1; i >=0; i--) {
                            // The loop runs from the end so a removal shifts only entries already
                            // checked: for had values [1, 0, 0] it removes index 2, then index 1,
                            // and keeps index 0, where a forward loop would skip the entry after
                            // each removal.
                            if(bean.getData().get(i).getHad()!=1){
                                bean.getData().remove(i);
                            }
                        }
                        commonAdapter.setDatas(bean.getData());
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView, so refetch events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
