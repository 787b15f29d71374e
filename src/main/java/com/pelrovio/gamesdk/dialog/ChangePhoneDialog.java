/*
 * First step of changing a bound phone: the dialog shows the current number, asks the server for a
 * release code (release_phone_code) and checks the entered code with verify_release_phone. Both
 * calls send the user name, the phone stored in the session object and the session token. When the
 * check succeeds, it opens BindingPhoneDialog titled for rebinding, which collects and binds the
 * new number, and then closes itself.
 */
package com.pelrovio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.StringHelper;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.CountDownTimerButton;
import com.pelrovio.gamesdk.widget.CustomEditText;

public class ChangePhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private CountDownTimerButton pelrovio_btn_get_code;    //获取验证码
    private CustomEditText pelrovio_et_input_code;          //验证码
    private Button pelrovio_bt_next;    //下一步
    private ImageView pelrovio_iv_close_dia;
    private TextView pelrovio_tv_old_phone;    //旧手机号码

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_change_phone";
    }

    @Override
    public void initView(View v) {
        pelrovio_bt_next = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_bt_changephone_next"));
        pelrovio_bt_next.setOnClickListener(this);
        pelrovio_btn_get_code = (CountDownTimerButton) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_get_code"));
        pelrovio_btn_get_code.setOnClickListener(this);
        pelrovio_tv_old_phone = (TextView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_old_phone"));
        // The old number appears only when the session marks the phone as bound ("1") and holds a
        // non-empty number, formatted through StringHelper.phoneToSc; otherwise the view keeps its
        // layout text.
        if (PelrovioBaseInfo.gSessionObj.getBindPhone() != null && PelrovioBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            if(!TextUtils.isEmpty(PelrovioBaseInfo.gSessionObj.getPhone())){
                pelrovio_tv_old_phone.setText(StringHelper.phoneToSc("" + PelrovioBaseInfo.gSessionObj.getPhone()));
            }
        }
        pelrovio_iv_close_dia = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        pelrovio_iv_close_dia.setOnClickListener(this);
        pelrovio_et_input_code = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_et_input_code"));




    }

    @Override
    public void onClick(View v) {
        if (v == pelrovio_iv_close_dia) {
            dismiss();
        } else if (v == pelrovio_btn_get_code) {
            // This toast appears on every tap, before the result of the request is known.
            ToastUtils.toastShow(getActivity(), "获取手机验证码");
            getPhoneCode();
        } else if (v == pelrovio_bt_next) {
            // Only emptiness after trimming is checked here; the server decides whether the code
            // is correct.
            if (TextUtils.isEmpty(pelrovio_et_input_code.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请输入手机验证码", Toast.LENGTH_SHORT).show();
            }else{
                checkPhoneCode(pelrovio_et_input_code.getText().toString().trim());
            }
        }
    }

    private void getPhoneCode() {

        // There is no phone input in this dialog: the code is requested for the number stored in
        // the session object.
        PelrovioHttpUtils.getInstance().postBASE_URL()
                .addDo("release_phone_code")
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .addParams("phone", PelrovioBaseInfo.gSessionObj.getPhone())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(BaseData t) {
                        Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server confirms the send.
                        pelrovio_btn_get_code.startTimer();
                    }
                });
    }

    private void checkPhoneCode(String verify_code) {
        PelrovioHttpUtils.getInstance().postBASE_URL()
                .addDo("verify_release_phone")
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .addParams("phone", PelrovioBaseInfo.gSessionObj.getPhone()).addParams("code", verify_code)
                .isShowprogressDia(true, mContext, "正在验证中...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure the server message is shown and the dialog stays open for
                        // another try.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(BaseData t) {
                        // The new dialog is shown before this one is dismissed, so
                        // getFragmentManager is read while this fragment is still attached; the
                        // "修改绑定" title marks it as the rebinding step.
                        BindingPhoneDialog bindingPhoneDialog =new BindingPhoneDialog("修改绑定");
                        bindingPhoneDialog.show(getFragmentManager(),"xxBindingPhoneDialog");
                        dismiss();
                    }
                });
    }
}
