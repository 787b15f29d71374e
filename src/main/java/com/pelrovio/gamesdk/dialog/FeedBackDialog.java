/*
 * Lets a player file a complaint and see the reply to their last one. initView binds the views,
 * starts initData, and prefills and locks the role and server fields from the connect SDK's role
 * data. initData asks the server for the last complaint result and keeps its message in
 * mLastFeedbackResult, which the history link later shows in a CommomDialog. The submit button
 * checks that all five fields are filled and posts them with the session uid, uname and user
 * token. On success it toasts the server message and closes. onStart sizes the window to the
 * screen each time the dialog starts.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.PelrovioUserExtraData;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.StringHelper;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.CustomEditText;

public class FeedBackDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button feedbackBtn;
    private TextView mHistoryFeedBack;
    private ImageView closeV;
    private CustomEditText serverNameEt;
    private CustomEditText contactEt;
    private CustomEditText accountNameEt;
    private CustomEditText roleNameEt;
    private EditText contentEt;
    /**
     * Holds the result dialog so that its own close listener can reach it; each history tap
     * replaces it with a new one.
     */
    private CommomDialog dialog;

    /**
     * Starts empty, so the history link shows a no-result toast until initData's request comes
     * back with a message; it is only set in that request's success path.
     */
    private String mLastFeedbackResult = "";

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_feedback";
    }

    @Override
    public void initView(View v) {
        closeV = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        closeV.setOnClickListener(this);
        feedbackBtn = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_feedback_btn"));
        feedbackBtn.setOnClickListener(this);
        mHistoryFeedBack = (TextView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_feedback_history"));
        mHistoryFeedBack.setOnClickListener(this);
        mHistoryFeedBack.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serverNameEt = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_feedback_server"));
        accountNameEt = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_feedback_account"));
        contactEt = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_feedback_contact"));
        roleNameEt = (CustomEditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_feedback_role"));
        contentEt = (EditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_feedback_content"));

        // The request runs asynchronously, so the history link can be tapped before
        // mLastFeedbackResult is filled.
        initData();

        PelrovioUserExtraData data = PelroVioConnectSDK.getInstance().getRoleParams();
        // Prefill happens only when both the role name and the server name are non-empty;
        // otherwise both fields stay editable for the player to type.
        if (data != null && !TextUtils.isEmpty(data.getRoleName()) && !TextUtils.isEmpty(data.getServerName())) {
            String roleName = data.getRoleName();
            String servername = data.getServerName();
            roleNameEt.setText("" + roleName);
            // Disabled so that the values taken from the SDK are the ones read back and sent on
            // submit.
            roleNameEt.setEnabled(false);
            serverNameEt.setText("" + servername);
            serverNameEt.setEnabled(false);
        }
        Log.i("appname：" + CommonFunctionUtils.getAppName(getActivity()));
    }

    /**
     * Fetches the player's last complaint result with the getUserComplaint action, sending the
     * session uid and uname and the user token as phpsessid.
     */
    private void initData() {
        PelrovioHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getUserComplaint")
                .addParams("uid", PelrovioBaseInfo.gSessionObj.getUid())
                .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData bData) {
                        Log.i("onNext: " + bData.getMsg() + ";" + bData.getRet() + ";" + bData.getError());
                        // Stored as is; an empty or null message leaves the history link in its
                        // no-result state.
                        mLastFeedbackResult = bData.getMsg();
                    }

                    @Override
                    protected void onError(int ret, String msg) {

                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 宽度适配
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout(PelrovioUtils.getScreenHeight(getActivity()), (int) (PelrovioUtils.getScreenHeight(getActivity()) * 0.9));
            } else {
                // In portrait the window is 80% of the screen width by 72% of the screen height,
                // so a 1080 by 2400 screen, if the helpers return those, gives 864 by 1728.
                getDialog().getWindow().setLayout((int) (PelrovioUtils.getScreenWidth(getActivity()) * 0.8), (int) (PelrovioUtils.getScreenHeight(getActivity()) * 0.72));
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeV) {
            dismiss();
        } else if (view == mHistoryFeedBack) {
            // TextUtils.isEmpty treats both a null and an empty message as no result.
            if (TextUtils.isEmpty(mLastFeedbackResult)) {
                ToastUtils.toastShow(getActivity(), "暂无投诉反馈结果！");
            } else {
                dialog = new CommomDialog("投诉结果", mLastFeedbackResult, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show(getFragmentManager(), "CommomDialog");
            }

        } else if (view == feedbackBtn) {
            String roleName = roleNameEt.getText().toString().trim();
            String serverName = serverNameEt.getText().toString().trim();
            String accountName = accountNameEt.getText().toString().trim();
            String content = contentEt.getText().toString().trim();
            String contact = contactEt.getText().toString().trim();
            // Each field is trimmed first, so input of only spaces counts as missing; all five
            // must be present before anything is sent.
            if (!StringHelper.isBlank(roleName) && !StringHelper.isBlank(serverName) && !StringHelper.isBlank(accountName) && !StringHelper.isBlank(content) && !StringHelper.isBlank(contact)) {
                // Posts the complaint under the sendUserComplaint action, with a progress dialog
                // shown while it runs.
                PelrovioHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("sendUserComplaint")
                        .addParams("uid", PelrovioBaseInfo.gSessionObj.getUid())
                        .addParams("uname", PelrovioBaseInfo.gSessionObj.getUname())
                        .isShowprogressDia(true, mContext, "正在提交...")
                        .addParams("rolename", roleName)
                        .addParams("servername", serverName)
                        .addParams("contact", contact)
                        .addParams("content", content)
                        .addParams("account", accountName)
                        .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onNext(BaseData bData) {
                                Log.i("onNext: " + bData.getMsg() + ";" + bData.getRet() + ";" + bData.getError());
                                Toast.makeText(getActivity(), bData.getMsg(), Toast.LENGTH_SHORT).show();
                                // The dialog closes only on success; on error it stays open with
                                // the fields kept, so the player can send again.
                                dismiss();
                            }

                            @Override
                            protected void onError(int ret, String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                            }
                        });
            } else {
                ToastUtils.toastShow(getActivity(), "请填写完整您的相关信息");
            }
        }
    }

}
