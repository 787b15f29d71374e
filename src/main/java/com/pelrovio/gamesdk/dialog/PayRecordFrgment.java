/*
 * Shows the user's cumulative top-up total for a period and one list row per top-up record. When
 * the view is built it creates the list adapter and loads with an empty date. After that, each
 * EventDoubleInt arriving on EventBus reloads the data for that year and month;
 * SelectPayRecordDialog posts this event when its confirm button is pressed. Registration lasts
 * from onAttach to onDestroy. Each successful reply fills the header labels and replaces the
 * adapter's rows.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.adapter.CommonAdapter;
import com.pelrovio.gamesdk.adapter.ViewHolder;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.PayRecordBean;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.mobile.eventbus.EventDoubleInt;
import de.greenrobot.event.EventBus;

public class PayRecordFrgment extends BaseDialogFragment {

    private TextView xinxin_pay_record_date;
    private TextView xinxin_pay_record_money;
    private ListView xinxin_lv_pay_record;
    /**
     * initView creates this before its first initData call, because every successful reply writes
     * into it through setDatas.
     */
    protected CommonAdapter commonAdapter;
    private ImageView xinxin_img_select;
    private ImageView xinxin_iv_close_dia;

    @Override
    public void onAttach(Activity activity) {


        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }

    /**
     * Sends the "get_yb_list" action with the current user's name and a date filter. A null or
     * empty dateType is sent as an empty string, which is what the first load from initView uses.
     */
    private void initData(String dateType) {
        PelrovioLoadingDialog.showDialogForLoading(mContext, "正在查询...", false);
        PelrovioHttpUtils.getInstance().postDATAS_URL().addDo("get_yb_list").addParams("uname", XXSDK.getInstance().getUser().getUsername()).addParams("date", TextUtils.isEmpty(dateType) ? "" : dateType).build().
                execute(new Callback<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // A failure only raises a toast with the server message; the list and
                        // header keep whatever they showed before.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(PayRecordBean t) {
                        Log.i("pelrovio", "date : " + t.getDate());
                        Log.i("pelrovio", "money : " + t.getAllM());
                        // The date and total labels change only when the reply carries a date;
                        // otherwise they keep their earlier text, while the list below is still
                        // replaced.
                        if (!TextUtils.isEmpty(t.getDate())) {
                            xinxin_pay_record_date.setText(t.getDate());
                            xinxin_pay_record_money.setText("累计充值￥" + t.getAllM());
                        }
                        commonAdapter.setDatas(t.getData());
                    }
                });
    }

    /**
     * 充值账单统计
     *
     * @param eventDoubleInt
     */
    public void onEvent(EventDoubleInt eventDoubleInt) {
        // Joins year and month with a dash and no padding, so a moon of 3 produces a string ending
        // in "-3", not "-03".
        initData(eventDoubleInt.getYear() + "-" + eventDoubleInt.getMoon());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_fragment_pay_record";
    }

    @Override
    public void initView(View view) {
        xinxin_pay_record_date = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_pay_record_date"));
        xinxin_pay_record_money = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_pay_record_money"));
        xinxin_pay_record_money.setTextColor(getResources().getColor(PelrovioUtils.addRInfo("color", "pelrovio_main_text_hint")));
        xinxin_lv_pay_record = (ListView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_lv_pay_record"));
        xinxin_img_select = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_img_select"));
        xinxin_img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the year and month picker; its confirm button posts the EventDoubleInt
                // that onEvent here turns into a reload.
                SelectPayRecordDialog dialog = new SelectPayRecordDialog();
                dialog.show(getFragmentManager(), "XxSelectPayRecordDialog");

            }
        });
        xinxin_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        commonAdapter = new CommonAdapter<PayRecordBean.DataBean>(mContext, PelrovioUtils.addRInfo("layout", "pelrovio_item_pay_record")) {
            @Override
            public void convert(ViewHolder holder, PayRecordBean.DataBean t, int position, View convertView) {

                holder.setText(PelrovioUtils.addRInfo("id", "pelrovio_pay_record_title"), t.getPrdN());
                holder.setText(PelrovioUtils.addRInfo("id", "pelrovio_pay_record_time"), t.getDate());
                holder.setTextColorRes(PelrovioUtils.addRInfo("id", "pelrovio_pay_record_time"), PelrovioUtils.addRInfo("color", "pelrovio_main_text_hint"));
                // The amount is the raw getOiM value with ".00" appended, so a value of 30
                // displays as "￥30.00".
                holder.setText(PelrovioUtils.addRInfo("id", "pelrovio_tv_pay_record_money"), "￥" + t.getOiM() + ".00");
            }
        };
        xinxin_lv_pay_record.setAdapter(commonAdapter);
        initData("");
    }

}
