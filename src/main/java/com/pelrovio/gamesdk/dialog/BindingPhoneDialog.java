/*
 * Binds a phone number in two server calls. The user enters a number and requests a code, which
 * sends bind_phone_code with the user name, the number and the session token, and starts the
 * button's countdown on success. Entering the code then sends bind_phone; on success the shared
 * session object is marked bound with the number, the binding is reported, an
 * AccountBindPhoneEvent is posted on the default EventBus and the dialog closes. ChangePhoneDialog
 * opens this same dialog as its second step, with its own title, and each step is also logged
 * through TwReportUtil.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.CountDownTimerButton;
import com.pelrovio.gamesdk.widget.CustomEditText;
import com.pelrovio.mobile.eventbus.AccountBindPhoneEvent;
import de.greenrobot.event.EventBus;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Default heading; the one-argument constructor replaces it, and a fragment built through the
     * no-argument constructor keeps it.
     */
    private String title = "绑定手机";
    private CustomEditText xinxin_account_phone; //手机号
    private CustomEditText xinxin_et_input_code; //验证码
    private Button xinxin_btn_bind_phone;    //绑定确定按钮
    private CountDownTimerButton xinxin_btn_get_code;    //获取验证码

    private ImageView xinxin_iv_close_dia;    //关闭按钮
    private TextView pelrovio_tv_Title;    //标题

    public BindingPhoneDialog() {
    }

    @SuppressLint("ValidFragment")
    public BindingPhoneDialog(String title) {
        this.title = title;
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_binding_phone";
    }

    @Override
    public void initView(View v) {
        xinxin_iv_close_dia = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_account_phone = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_phone"));
        xinxin_et_input_code = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_et_input_code"));
        xinxin_btn_get_code = (CountDownTimerButton) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        pelrovio_tv_Title = (TextView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_top_title"));
        // The title is applied when the view is built, so it must be set before then, which the
        // constructor does.
        pelrovio_tv_Title.setText(title);
        xinxin_btn_bind_phone = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);
        // Logged each time the view is built, that is, each time the dialog is opened.
        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_BIND_PHONE_PAGE);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by reference because one listener serves all three clickable views.
        if (v == xinxin_btn_get_code) {
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                // An empty field shows that field's own hint as the toast, so the prompt text
                // comes from the layout.
                Toast.makeText(getActivity(), xinxin_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_BIND_PHONE_GET_CODE);
                getPhoneCode();
            }
        } else if (v == xinxin_btn_bind_phone) {
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                Toast.makeText(getActivity(), xinxin_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                Toast.makeText(getActivity(), xinxin_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_BIND_PHONE_CHECK_CODE);
                // The phone is trimmed here; the code field is read and trimmed again inside
                // bindPhone.
                bindPhone(xinxin_account_phone.getText().toString().trim());
            }
        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final String phone) {
        // The request carries the user name, the code and the session token; the phone argument is
        // not sent and is used only to update the session and the report after success. A progress
        // dialog runs on mContext during the call.
        PelrovioHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        Log.i("onNext: " + t.getMsg() + ";" + t.getRet() + ";" + t.getError());
                        // "1" is the bound marker that ChangePhoneDialog checks before it shows
                        // the number.
                        PelrovioBaseInfo.gSessionObj.setBindPhone("1");
                        PelrovioBaseInfo.gSessionObj.setPhone(phone);
                        Toast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();
                        TwReportUtil.getInstantce().ods_user_info_log("", "", phone);
                        // Subscribers on the default EventBus learn that the account now has a
                        // phone; the dialog closes only after the session is updated.
                        EventBus.getDefault().post(new AccountBindPhoneEvent());
                        dismiss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The server message is shown and the dialog stays open so the user can
                        // try again.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // Sends the trimmed number from the field, together with the user name and the session
        // token.
        PelrovioHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server accepts the request, so a
                        // failed request does not start it.
                        xinxin_btn_get_code.startTimer();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
