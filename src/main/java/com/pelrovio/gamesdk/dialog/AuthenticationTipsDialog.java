/*
 * Asks the user to complete real-name verification, with wording chosen by setTips: MODEL_REG for
 * registration or MODEL_PAY for payment. Both buttons dismiss the dialog and then pass the focus
 * flag to the CallBack, which decides what confirm or cancel means. Back and outside touches never
 * close it; focus only changes the cancel button's label.
 */
package com.pelrovio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 实名认证提示弹窗
 * 游戏账号注册和充值的：提示弹窗
 */
public class AuthenticationTipsDialog extends BaseDialogFragment implements
        View.OnClickListener {

    private TextView tvTips;
    private Button pelrovio_btn_cancel;
    private Button pelrovio_btn_submit;

    private CallBack mCallBack;
    private boolean isFocus;

    /**
     * Allowed values for model; if setTips is never called, model stays 0, so the registration
     * wording is shown.
     */
    public static final int MODEL_REG = 0;
    public static final int MODEL_PAY = 1;
    private int model;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_authenticationtips";
    }

    @Override
    public void initView(View view) {
        pelrovio_btn_cancel = (Button) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_btn_cancel"));
        pelrovio_btn_cancel.setOnClickListener(this);
        tvTips = (TextView) view.findViewById(PelrovioUtils.addRInfo("id","tvTips"));
        pelrovio_btn_submit = (Button) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_btn_submit"));
        pelrovio_btn_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == pelrovio_btn_cancel) {
            dismiss();
            if (mCallBack != null) {
                // The callback runs after dismiss; with no callback set, either button only closes
                // the dialog.
                mCallBack.onCancel(isFocus);
            }
        } else if (v == pelrovio_btn_submit) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onConfirm(isFocus);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The text is applied in onResume rather than initView, so a setTips or setFocus call made
        // after the view exists takes effect on the next resume; any other model value leaves the
        // layout's own text in place.
        switch (model) {
            case MODEL_REG: //游戏注册
                tvTips.setText("亲爱的用户：\n" +
                        "依据国家新闻出版署发布的有关通知，游戏用户必须完成实名认证后方可进入游戏，体验游戏服务，请您尽快完成实名认证。\n" +
                        "温馨提示：完成实名认证后，成年用户可自行游戏，不受时间限制。身份信息将严格保密，不做他用。");
                if (isFocus) {
                    // Example: focused registration labels cancel as quitting the game, while
                    // unfocused offers to verify next time.
                    pelrovio_btn_cancel.setText("退出游戏");
                } else {
                    pelrovio_btn_cancel.setText("下次认证");
                }
                break;
            case MODEL_PAY: //游戏充值
                tvTips.setText("尊敬的用户，您好：\n" +
                        "根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，未完成实名认证的用户将不能在游戏中进行充值，请完成实名认证后再进行相关的充值操作。");
                if (isFocus) {
                    // Focused payment labels cancel as cancelling the payment instead of
                    // postponing.
                    pelrovio_btn_cancel.setText("取消支付");
                } else {
                    pelrovio_btn_cancel.setText("下次认证");
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Set in onStart, when the dialog exists; a null dialog is caught and logged instead
            // of crashing.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setTips(int model) {
        this.model = model;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        /**
         * 提交实名认证
         */
        void onConfirm(boolean isFocus);

        /**
         * 下次认证
         */
        void onCancel(boolean isFocus);
    }

}
