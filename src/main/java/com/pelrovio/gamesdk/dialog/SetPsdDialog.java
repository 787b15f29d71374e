/*
 * Collects a new password twice and posts it to the server as a password reset for the user name
 * and session id given to the constructor. initView binds the two inputs, the submit button and
 * the close image. onClick checks the inputs and calls toChangePsd only when both are non-blank
 * and equal. On success the optional callback hears changePsdSucceed and the dialog closes; on
 * error the server message is shown and the dialog stays open.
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
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.CustomEditText;

/**
 * Handles clicks for both the submit button and the close image itself, telling them apart by view
 * identity in onClick.
 */
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Entry and confirmation fields; their hints double as the toast text when a field is left
     * blank.
     */
    private CustomEditText xinxin_input_newpsd,xinxin_input_newpsd_again;
    private Button xinxin_btn_set_psd;
    private ImageView xinxin_iv_close_dia;
    /**
     * User name and session id are sent unchanged as uname and phpsessid in the reset request.
     */
    private String uname;
    private String sessionid;
    /**
     * May be null; success is then reported only by the toast.
     */
    private ChangePsdCallBack psdCallBack;

    public SetPsdDialog(String uName, String sessionId,ChangePsdCallBack psdCallBack) {
        this.uname = uName;
        this.sessionid = sessionId;
        this.psdCallBack = psdCallBack;
    }

    @Override
    public String getLayoutId() {
        // The layout is given by resource name rather than by an R id.
        return "pelrovio_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        // Views are looked up by resource name through PelrovioUtils.addRInfo, so the names here must
        // match the layout "pelrovio_dialog_set_psd".
        xinxin_input_newpsd = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_input_newpsd"));
        xinxin_input_newpsd_again = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_input_newpsd_again"));
        xinxin_btn_set_psd = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_set_psd"));
        xinxin_btn_set_psd.setOnClickListener(this);

        xinxin_iv_close_dia = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Two separate ifs rather than else-if; a click can match at most one of the two views.
        if (v == xinxin_btn_set_psd){
            //修改新密码
            if (TextUtils.isEmpty(xinxin_input_newpsd.getText().toString().trim())) {
                Toast.makeText(getActivity(),xinxin_input_newpsd.getHint(),Toast.LENGTH_SHORT).show();
                return;
            }
            // Checked only after the first field passes, so at most one toast appears per click.
            if (TextUtils.isEmpty(xinxin_input_newpsd_again.getText().toString().trim())) {
                Toast.makeText(getActivity(),xinxin_input_newpsd_again.getHint(),Toast.LENGTH_SHORT).show();
                return;
            }
            // Both values are trimmed before comparing, so "abc " and "abc" count as equal; a
            // field of only spaces counts as empty.
            String newpwd = xinxin_input_newpsd.getText().toString().trim();
            String confirmpwd = xinxin_input_newpsd_again.getText().toString().trim();

            // For example "abc1" against "abc2" stops here with a toast; the request goes out only
            // after all three checks pass.
            if (!newpwd.equals(confirmpwd)) {
                Toast.makeText(getActivity(),"您两次输入的密码不一致!",Toast.LENGTH_SHORT).show();
                return;
            }
            toChangePsd();

        }
        if (v == xinxin_iv_close_dia){
            dismiss();
        }
    }

    private void toChangePsd() {

        // Posts action getpwd_mobile_reset with uname, newpwd and phpsessid; newpwd is read and
        // trimmed from the field again, which gives the same value onClick just compared.
        PelrovioHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true,getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname",uname)
                .addParams("newpwd",xinxin_input_newpsd.getText().toString().trim())
                .addParams("phpsessid",sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    // Success path: toast, then the optional callback, then dismiss, so the
                    // callback runs before the dialog closes.
                    @Override
                    protected void onNext(BaseData data) {
                        Toast.makeText(getActivity(),"密码重置成功",Toast.LENGTH_SHORT).show();
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        dismiss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure only the server message is shown; the dialog stays open and
                        // the entered text is kept for another attempt.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                });
    }
}
