/*
 * Plugin contract for user account actions: login variants, logout, exit, gift codes, account
 * center, anti-addiction queries, real-name registration and role data submission.
 */
package com.pelrovio.game.sdk;

public interface XXUser extends XXPlugin {

    /**
     * Type number 1 sets this plugin apart from share, which uses 4.
     */
    public static final int PLUGIN_TYPE = 1;

    /**
     * 登陆
     */
    void login();

    /**
     * 登录（自定义渠道参数）
     */
    void loginCustom(String param);

    /**
     * 切换登录
     */
    void switchLogin();

    /**
     * 登出，退出账号
     */
    void logout();

    /**
     * 退出游戏
     */
    void exit();

    /**
     * 提供玩家参与渠道活动的礼包码页面，显示礼包码输入界面
     */
    void postGiftCode(String code);

    /**
     *
     * 打开游戏中心页面，游戏中心页面中提供账号中心等功能
     */
    boolean showAccountCenter();

    /***
     * 防沉迷查询
     */
    void queryAntiAddiction();

    /**
     * 实名注册
     */
    void realNameRegister();

    /**
     * 提交角色数据
     */
    void submitExtraData(PelrovioUserExtraData data);

}
