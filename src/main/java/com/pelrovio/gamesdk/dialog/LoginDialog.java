/*
 * Hosts the login and registration screens in one dialog that back presses and outside touches
 * can't cancel, swapping child views inside a LinearLayout. initView finds the container, title
 * and version label, then builds an IClickCallback. Each of its three methods clears the container
 * and adds the account, phone or quick-register screen. showLoginView then picks the first screen
 * from stored login history. Every child screen gets the same callback, so the screens switch
 * between each other through it.
 */
package com.pelrovio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.gamesdk.login.LoginByAccountView;
import com.pelrovio.gamesdk.login.LoginByPhoneNunView;
import com.pelrovio.gamesdk.login.LoginByPhoneOneKeyEnterView;
import com.pelrovio.gamesdk.login.RegisterQuickView;
import com.pelrovio.gamesdk.login.inter.IClickCallback;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.LoginInfoUtils;
import com.pelrovio.gamesdk.utils.SPUtils;
import de.greenrobot.event.EventBus;

/**
 * 登录界面Dialog
 */
public class LoginDialog extends BaseDialogFragment {


    /**
     * Holds only the current screen's views, because every switch calls removeAllViews before
     * adding the next screen.
     */
    private LinearLayout mBaseChildView; // 子view列表
    /**
     * 版本号
     */
    private TextView tv_version_code;
    private IClickCallback mIClickCallback;     //点击切换子View的回调

    private final String MSGLOGIN = "短信登录";
    private final String CODELOGIN = "手机登录";
    private TextView tv_title;

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog; the catch logs that
        // case instead of crashing onStart.
        try {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void showAccountLoginView() {
        tv_title.setText("账号登陆");
        LoginByAccountView  v=new LoginByAccountView(mContext,mIClickCallback);
        mBaseChildView.addView(v, getChildViewParams());
    }

    /**
     * The phone screen stacks two views: phone-number login above the one-key entry view.
     */
    private void showPhoneLoginView() {
        tv_title.setText("手机登陆");
        LoginByPhoneNunView loginByPhoneNunView = new LoginByPhoneNunView(mContext,mIClickCallback);
        mBaseChildView.addView(loginByPhoneNunView,getChildViewParams());
        mBaseChildView.addView(new LoginByPhoneOneKeyEnterView(mContext), getChildViewParams());
    }

    private void showRegisterQuickView() {
        tv_title.setText("快速注册");
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext,mIClickCallback);
        mBaseChildView.addView(registerQuickView,getChildViewParams());
    }

    //配置动态显示子View的参数
    private LinearLayout.LayoutParams getChildViewParams() {
        // Each child spans the container's width and takes only the height it needs.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_login_child";
    }

    @Override
    public void initView(View view) {

        mBaseChildView = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id",
                "pelrovio_linearlayout_logincontrol"));
        tv_version_code = (TextView) view.findViewById(PelrovioUtils.addRInfo("id",
                "pelrovio_tv_version_code"));
        tv_title = (TextView) view.findViewById(PelrovioUtils.addRInfo("id",
                "pelrovio_tv_top_title"));

        if (tv_version_code != null) {
            tv_version_code.setText(PelroVioConnectSDK.getInstance()
                    .getSdkVersion());
        }

        // The callback must exist before showLoginView runs, since each screen receives it in its
        // constructor.
        mIClickCallback=new IClickCallback() {
            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                showPhoneLoginView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                showAccountLoginView();
            }
        };
        showLoginView();


    }

    //有历史账号时显示账号登录，否则显示快速注册
    private void showLoginView() {

        // History means a non-empty saved name under "pelrovio_account" or at least one login
        // record on the SD card. With neither, the quick-register screen is shown.
        String uname = (String) SPUtils.get(getActivity(), "pelrovio_account","");
        if (LoginInfoUtils.getLoginInfoFormSDCard().size() > 0 ||!TextUtils.isEmpty(uname)) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }

    }

}
