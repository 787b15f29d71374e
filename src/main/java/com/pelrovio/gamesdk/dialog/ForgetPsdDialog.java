/*
 * Runs a two-step password recovery for an account bound to a phone. The get-code button sends the
 * username and phone to getpwd_mobile_code; on success it starts the button's countdown and keeps
 * the returned session id. The confirm button sends the username, phone, code and that session id
 * to getpwd_mobile_check. On success it opens SetPsdDialog for the same account and session. When
 * SetPsdDialog reports a changed password, this dialog dismisses itself. A code request must
 * succeed before confirming, since sessionid is set only there.
 */
package com.pelrovio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrovio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.model.CommenHttpResult;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.CountDownTimerButton;
import com.pelrovio.gamesdk.widget.CustomEditText;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomEditText xinxin_input_account, xinxin_input_phone;
    private CustomEditText xinxin_et_input_code;
    private CountDownTimerButton xinxin_btn_get_code;
    private Button xinxin_btn_bind_phone;

    private ImageView xinxin_iv_close_dia;
    /**
     * Session id returned by the code request and reused for the check and for SetPsdDialog; it is
     * null until a code request succeeds and is overwritten by each later one.
     */
    private String sessionid;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_forget_psd";
    }

    @Override
    public void initView(View v) {
        xinxin_input_account = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_input_account"));
        xinxin_input_phone = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_input_phone"));
        xinxin_et_input_code = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_et_input_code"));
        xinxin_btn_get_code = (CountDownTimerButton) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The checks test the untrimmed text, so input of only spaces passes and is then sent,
        // after trimming, as an empty string.
        if (xinxin_btn_get_code == v) {
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            toGetCode(xinxin_input_account.getText().toString().trim(), xinxin_input_phone.getText().toString().trim());

        }
        // These are separate ifs rather than else-if, but each one compares against a different
        // view, so one click runs at most one branch.
        if (xinxin_btn_bind_phone == v) {
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Logs the confirm-click step before the request, so the step is recorded even when
            // the check later fails.
            TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_FORGET_PASSWORD_CONFIRM_BTN);
            toChangePsd();

        }

        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Verifies the code against the phone for the username; the fields are read again here, so any
     * edits made after the code was sent are what get checked.
     */
    private void toChangePsd() {
        PelrovioHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("uname", xinxin_input_account.getText().toString().trim())
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phone", xinxin_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData customData) {
                        // The response body is not used; reaching onNext is enough to move on to
                        // setting the new password.
                        actChangePsd();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The try keeps an exception from the toast, such as one from a null
                        // activity once the dialog has been removed, from escaping the callback.
                        try {
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void actChangePsd() {
        // The callback closes this dialog only when SetPsdDialog reports success through
        // changePsdSucceed.
        SetPsdDialog setPsdDialog = new SetPsdDialog(xinxin_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                ForgetPsdDialog.this.dismiss();
            }
        });
        setPsdDialog.show(getFragmentManager(), "xxSetPsdDialog");
    }

    /**
     * 获取验证码
     *
     * @param username
     * @param phone
     */
    private void toGetCode(String username, String phone) {
        PelrovioHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", username)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(CommenHttpResult customData) {

                        Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server confirms that the code was
                        // sent, so a failed request leaves the button's timer unstarted.
                        xinxin_btn_get_code.startTimer();
                        sessionid = customData.getSessionid();
                    }

                });


    }
}
