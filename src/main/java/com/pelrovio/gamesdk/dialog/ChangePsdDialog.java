/*
 * Presents a change-password form with old, new and repeated-new fields, checks it on the client
 * and submits it to the server. initView binds the three inputs, and it routes a close icon and a
 * confirm button to onClick; it also logs that the page opened. Clicking confirm validates the
 * fields in order and then posts the request with the session user name and the user's token. A
 * success response stores the new credentials through LoginInfoUtils and closes the dialog, while
 * a failure only shows the server message and leaves the form open.
 */
package com.pelrovio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.LoginInfoUtils;
import com.pelrovio.gamesdk.widget.CustomEditText;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

/**
 * <p>Title: ChangePsdDialog.java</p>
 * <p>Package com.pelrovio.gamesdk.dialog </p>
 */
public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText xinxin_old_psd;

    private CustomEditText xinxin_new_psd;

    private CustomEditText xinxin_again_new_psd;

    private ImageView xinxin_iv_close_dia;

    private Button xinxin_btn_login_account;

    @Override
    public String getLayoutId() {

        return "pelrovio_dialog_changepsd";
    }

    @Override
    public void initView(View view) {

        // Views are looked up by resource name through PelrovioUtils.addRInfo, so each name must
        // exist in the pelrovio_dialog_changepsd layout; a missing clickable view makes the
        // setOnClickListener calls below throw.
        xinxin_old_psd = (CustomEditText) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_old_psd"));
        xinxin_new_psd = (CustomEditText) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_new_psd"));
        xinxin_again_new_psd = (CustomEditText) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_again_new_psd"));

        xinxin_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_btn_login_account = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_login_account"));
        xinxin_btn_login_account.setOnClickListener(this);

        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_ACCOUNT_CHANGE_PASSWORD_PAGE);
    }

    @Override
    public void onClick(View view) {

        if (view == xinxin_btn_login_account) {

            // Only the first empty field is reported, and the toast shows that field's own hint
            // text, so the user fixes the fields one at a time from top to bottom.
            if (TextUtils.isEmpty(xinxin_old_psd.getText())) {

                Toast.makeText(getActivity(), xinxin_old_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(xinxin_new_psd.getText())) {

                Toast.makeText(getActivity(), xinxin_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(xinxin_again_new_psd.getText())) {

                Toast.makeText(getActivity(), xinxin_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
            } else {

                // Values are trimmed only after the emptiness checks, so a field holding only
                // spaces passes them and is compared and sent as an empty string.
                final String oldpwd = xinxin_old_psd.getText().toString().trim();

                final String newpwd = xinxin_new_psd.getText().toString().trim();

                final String confirmpwd = xinxin_again_new_psd.getText().toString().trim();

                // Only the new and repeated passwords are compared here; the old password is
                // checked for nothing beyond being non-empty.
                if (!newpwd.equals(confirmpwd)) {

                    Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                } else {

                    // When Util.isFastDoubleClick(300) flags the click as a rapid repeat, nothing
                    // happens at all: no step log and no request.
                    if (!Util.isFastDoubleClick(300)) {

                        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_CHANGE_PASSWORD_CONFIRM_BTN);

                        // Request "password" carries the session user name, the old and new
                        // passwords and the current user's token as phpsessid, with a progress
                        // dialog up while it runs; gSessionObj and getUser() are dereferenced
                        // here, so both must be set.
                        PelrovioHttpUtils.getInstance().postBASE_URL().addDo("password").isShowprogressDia(true, getActivity(), "密码修改中...")
                                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname()).addParams("pwd", oldpwd)
                                .addParams("newpwd", newpwd).addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).build().execute(new Callback<BaseData>(BaseData.class) {

                            @Override
                            protected void onNext(BaseData t) {

                                // On success the user name and new password are passed to
                                // LoginInfoUtils with the flag true before the dialog closes, so
                                // the stored entry holds the new password.
                                Toast.makeText(getActivity(), "修改密码成功", Toast.LENGTH_SHORT).show();
                                // 填充帐号
                                LoginInfoUtils.addLoginInfoToSDCard(mContext, PelrovioBaseInfo.gSessionObj.getUname(), newpwd, true);
                                dismiss();
                            }

                            @Override
                            protected void onError(int ret, String msg) {

                                // Failures keep the dialog open with the typed values, so the user
                                // can correct them and confirm again.
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        } else if (xinxin_iv_close_dia == view) {

            dismiss();
        }
    }

}
