/*
 * Collects a real name and an ID card number, sends them to the server's setFcm action and stores
 * the result in the shared session. getAuthenticationDialog hands out one static instance, and
 * showDialog adds it to the activity in PelrovioBaseInfo.gContext unless it is already showing.
 * With focus on, the dialog cannot be cancelled, closing it logs the user out, and a successful
 * check for a non-adult opens a blocking notice that logs out.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.FcmResult;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.CustomEditText;
import com.pelrovio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

/**
 * 实名认证界面
 */
public class AuthenticationDialog extends BaseDialogFragment implements
        View.OnClickListener {
    private CustomEditText pelrovio_et_authentication;
    private CustomEditText pelrovio_et_input_id;

    private Button pelrovio_btn_submit;
    private ImageView pelrovio_iv_close_dia;
    /**
     * Shared by every caller, so repeated show requests reuse one dialog; a plain dismiss leaves
     * it set, and only hideDialog clears it.
     */
    private static AuthenticationDialog mDialog;
    private boolean isFocus;

    public static AuthenticationDialog getAuthenticationDialog() {
        if (mDialog == null) {
            mDialog = new AuthenticationDialog();
        }
        return mDialog;
    }

    /**
     * Focus is only ever raised here, never lowered, so a later unfocused request does not weaken
     * an earlier focused one.
     */
    public void showDialog(boolean focus) {
        if (mDialog != null && focus) {
            mDialog.setFocus(focus);
        }
        // When the dialog is already visible, raising focus changes how closing and success are
        // handled later, but cancelability was already fixed when initView ran.
        if (mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing()) {
            if (focus) {
                mDialog.setFocus(focus);
            }
        } else {
            mDialog.setFocus(focus);
            FragmentManager fm = ((Activity) PelrovioBaseInfo.gContext).getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(mDialog, "AuthenticationDialog");
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            ft.commitAllowingStateLoss();
        }
    }

    public void hideDialog() {
        if (mDialog != null) {
            // Clearing the instance makes the next getAuthenticationDialog build a fresh dialog.
            mDialog.dismissAllowingStateLoss();
            mDialog = null;
        }
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        pelrovio_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        pelrovio_iv_close_dia.setOnClickListener(this);

        pelrovio_et_authentication = (CustomEditText) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_et_authentication"));
        // Both fields start empty each time the view is built.
        pelrovio_et_authentication.setText("");
        pelrovio_et_input_id = (CustomEditText) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_et_input_id"));
        pelrovio_et_input_id.setText("");
        pelrovio_btn_submit = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_submit"));
        pelrovio_btn_submit.setOnClickListener(this);
        // Focused mode blocks back and outside touches, so the only ways out are the close icon,
        // which logs out, or a successful submit.
        if (isFocus) {
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_IDENTIFY_PAGE);

    }

    @Override
    public void onClick(View v) {

        if (v == pelrovio_iv_close_dia) {
            dismiss();
            // Closing a focused check counts as refusing it, so the SDK logs the user out right
            // after dismissing.
            if (isFocus) {
                //退出游戏
                PelroVioConnectSDK.getInstance().sdkLogout(getActivity());
            }
        } else if (v == pelrovio_btn_submit) {
            // The name is checked before the ID number and the empty field's hint is shown as the
            // toast, so only the first missing field is reported.
            if (TextUtils.isEmpty(pelrovio_et_authentication.getText())) {
                Toast.makeText(getActivity(), pelrovio_et_authentication.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pelrovio_et_input_id.getText())) {
                Toast.makeText(getActivity(), pelrovio_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_IDENTIFY_CONFIRM_BTN);
                // The request sends the session uname, the current user's token as phpsessid, and
                // the trimmed ID and name, with a progress dialog shown on mContext.
                PelrovioHttpUtils.getInstance().postBASE_URL().addDo("setFcm")
                        .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                        .isShowprogressDia(true, mContext)
                        .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                        .addParams("idcard", pelrovio_et_input_id.getText().toString().trim())
                        .addParams("truename", pelrovio_et_authentication.getText().toString().trim())
                        .build().execute(new Callback<FcmResult>(FcmResult.class) {
                    @Override
                    protected void onNext(FcmResult t) {
                        //实名认证保存到本地
                        PelrovioBaseInfo.gSessionObj.setFcm("1");
                        // Any successful response sets fcm to "1"; adult is updated only when data
                        // is present, otherwise the earlier value stays.
                        if (t.getData() != null) {
                            PelrovioBaseInfo.gSessionObj.setAdult(t.getData().getAdult());
                        }
                        Toast.makeText(getActivity(), "认证成功", Toast.LENGTH_SHORT).show();
                        // Subscribers on the default EventBus learn that verification finished,
                        // before the entered values are reported.
                        EventBus.getDefault().post(new AuthenticationEvent());
                        XXSDK.getInstance().onResult(37, "fcm success");

                        TwReportUtil.getInstantce().ods_user_info_log(pelrovio_et_input_id.getText().toString().trim(),
                                pelrovio_et_authentication.getText().toString().trim(), "");

                        // Example: focused and the server returns adult 0, so the blocking notice
                        // appears; with adult 1, or with focus off, the dialog just dismisses.
                        if (AuthenticationDialog.this.isFocus &&
                                PelrovioBaseInfo.gSessionObj.getAdult() != 1) {
                            xiaxianDialog = new CommomDialog("温馨提示", "为保护未成年人身心健康，" +
                                    "未满18岁的用户都将受到健康系统、防沉迷系统的限制。" +
                                    "您暂时无法进行游戏体验!" , true,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PelroVioConnectSDK.getInstance().sdkLogout(mContext);

                                            xiaxianDialog.dismiss();
                                        }
                                    });
                            // The notice is added through the activity's fragment manager, so it
                            // stays up after this dialog dismisses on the following line.
                            xiaxianDialog.show(getActivity().getFragmentManager(), "xiaxianDialog");
                        }

                        dismiss();

                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // On error the dialog stays open with the entries kept, so the user can
                        // correct them and submit again.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    /**
     * Kept in a field so the anonymous click listener can dismiss the notice after logging out.
     */
    private CommomDialog xiaxianDialog;

}
