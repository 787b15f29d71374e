/*
 * Shows the user's gift list, lets them claim a gift code, and opens a detail dialog when a row is
 * tapped. onCreateView keeps one inflated root view, and initView wires the adapter and listeners,
 * then calls initData, which posts a "gamecode" request and feeds the reply into the adapter. A
 * claim button calls getGiftCode, which posts "get_gamecode". On success it reloads the list
 * without a progress dialog, posts the claimed gift on the EventBus and shows the code in a
 * GetGiftCodeDialog. Every list load also recomputes the session gift flag and calls
 * FloatView.setFloatView.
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
import com.pelrovio.gamesdk.floatView.FloatView;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.GiftCodeJBean;
import com.pelrovio.gamesdk.net.model.GiftDatas;
import com.pelrovio.gamesdk.net.model.GiftFragmentJBean;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import de.greenrobot.event.EventBus;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class GiftBagFragment extends Fragment {

    private ListView pelrovio_lv_gift_bag;     //容纳礼包
    private View mConvertView;              //根视图
    private CommonAdapter<GiftDatas> commonAdapter;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once and kept in mConvertView, so a view recreated for the
        // same fragment object reuses it.
        if (null == mConvertView) {
            mConvertView = inflater.inflate(PelrovioUtils.addRInfo("layout","pelrovio_fragment_gift_bag"), null);
        }
        // A reused root may still hang on its former parent. A View can have only one parent, so
        // it is detached here; otherwise the container adding it again would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // initView runs on every onCreateView, so each new view rebinds a fresh adapter and starts
        // a new list load.
        initView();
        return mConvertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so mContext is set by the time the adapter and
        // initData use it; initData casts it to Activity.
        mContext = activity;
    }

    private void initView() {

        pelrovio_lv_gift_bag= (ListView) mConvertView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_lv_gift_bag"));

        // The list shows this text while the adapter holds no items, which includes the time
        // before the first reply arrives.
        TextView emptyView = (TextView) mConvertView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_empty_tv"));   //显示空数据
        if (emptyView != null) {
            emptyView.setText("暂无礼包~~");
            pelrovio_lv_gift_bag.setEmptyView(emptyView);
        }

        commonAdapter = new CommonAdapter<GiftDatas>(mContext,PelrovioUtils.addRInfo("layout","pelrovio_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas t, int position, View convertView) {
                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_name"),t.getName());
                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_main_text_content"),t.getContent());
                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_surplus"),"剩余量:"+t.getNum());
                holder.setText(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_deadline"),"截止日期:"+t.getE_date());
                holder.setImageUrl(PelrovioUtils.addRInfo("id","pelrovio_gift_gameicon"),t.getImg());

                // The button state is picked in this order, so a claimed gift wins over stock: had
                // 1 with num "0" shows 已领取. Num is compared as the string "0", so only that exact
                // text counts as sold out.
                if (t.getHad() == 1){       //是否已领取
                    holder.setText(PelrovioUtils.addRInfo("id","pelrovio_btn_getgift"),"已领取");
                    holder.setEnable(PelrovioUtils.addRInfo("id","pelrovio_btn_getgift"),false);
                }else if (t.getNum().equals("0")){    //剩余量为0
                    holder.setText(PelrovioUtils.addRInfo("id","pelrovio_btn_getgift"),"已领完");
                    holder.setEnable(PelrovioUtils.addRInfo("id","pelrovio_btn_getgift"),false);
                }else {
                    holder.setText(PelrovioUtils.addRInfo("id","pelrovio_btn_getgift"),"领取");
                    holder.setEnable(PelrovioUtils.addRInfo("id","pelrovio_btn_getgift"),true);
                }

                // The listener is set again on every bind, so a recycled row claims the gift it
                // now shows, not the one it held before.
                holder.setOnClickListener(PelrovioUtils.addRInfo("id","pelrovio_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getGiftCode(t);
                    }
                });
            }
        };

        pelrovio_lv_gift_bag.setAdapter(commonAdapter);

        //礼包列表item点击监听事件
        pelrovio_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter by position, so it is the GiftDatas bound to
                // the tapped row.
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                GiftContentDialog giftContentDialog = new GiftContentDialog(giftDatas);
                giftContentDialog.show(getFragmentManager(),"xxGiftContentDialog");
            }
        });
        initData(true);
    }

    /**
     * 领取礼包并显示礼包码
     */
    private void getGiftCode(final GiftDatas giftDatas) {

        // The click step is reported before the request, so it is logged whether or not the claim
        // succeeds.
        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_GIFT_RECEIVE_BTN);

        // The claim sends the gift's hd with the session user name, uid, token and device
        // parameters; isShowprogressDia(true, ...) requests a progress dialog during the call.
        PelrovioHttpUtils
                .getInstance()
                .postDATAS_URL()
                .addDo("get_gamecode")
                .addParams("username",PelrovioBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true,getActivity())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken()) //token
                .addParams("from", "u8")
                .addParams("hd",giftDatas.getHd())
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", PelrovioBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(),""+msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftCodeJBean t) {
                        // Reloading without a progress dialog updates the row to its claimed state
                        // and new remaining count, and recomputes the gift flag.
                        initData(false);
                        Log.i("giftDatas",t.getCode());
                        // The GiftDatas object posted to the default EventBus is the one bound to
                        // the tapped row, from before this claim.
                        EventBus.getDefault().post(giftDatas);
                        GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(t.getCode());
                        // the answer may come after the activity saved its state
                        getFragmentManager().beginTransaction().add(getGiftCodeDialog, "xxGetGiftCodeDialog").commitAllowingStateLoss();
                    }
                });
    }


    /**
     * Fetches the gift list; showProgress controls whether the progress dialog is shown, true on first load
     * and false on refresh after a claim.
     */
    private void initData(boolean showProgress) {
        // Loads the gift list. The reply replaces the adapter data and drives the session gift
        // flag.
        PelrovioHttpUtils
                .getInstance()
                .postDATAS_URL()
                .addDo("gamecode")
                .addParams("uname",PelrovioBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(showProgress,(Activity)mContext)
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken()) //token
                .addParams("from", "u8")
                .addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
                .addParams("userid", PelrovioBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    protected void onNext(GiftFragmentJBean t) {
                        // setDatas replaces the whole list with the reply's items.
                        commonAdapter.setDatas(t.getData());

                        // The flag becomes true when at least one gift is unclaimed (had 0) and
                        // its num is not "0". For example, [{had 1, num "5"}, {had 0, num "0"}]
                        // gives false, and adding {had 0, num "3"} gives true.
                        boolean flag = false;
                        for (GiftDatas gift : t.getData()) {
                            if (gift.getHad() == 0  &&!gift.getNum().equals("0")) {
                                flag = true;
                                break;
                            }
                        }

                        // The flag is stored before setFloatView is called, so that call sees the
                        // value just computed.
                        PelrovioBaseInfo.gSessionObj.setGiftflag(flag);
                        FloatView.getInstance().setFloatView();
                    }
                });
    }

}
