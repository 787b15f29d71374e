package com.pelrovio.gamesdk.login.inter;

/**
 * 登录框里切换子 View 的回调
 */
public interface IClickCallback {

    /** 切到账号登录 */
    void onClickAcountLogin();

    /** 切到手机号登录 */
    void onClickPhoneLogin();

    /** 切到快速注册 */
    void onClickRegister();
}
