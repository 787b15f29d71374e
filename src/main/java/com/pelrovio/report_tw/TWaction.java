package com.pelrovio.report_tw;

/**
 * 台湾上报action
 * 生命周期相关
 */

public class TWaction {
    
    /**
     * 应用打开
     */
    public static final int OPEN_APP = 10;
    /**
     * SDK进入注册界面
     */
    public static final int OPEN_REGIST_PAGE = 20;
    /**
     * SDK进入登录注册界面
     */
    public static final int OPEN_LOGIN_PAGE = 30;
    /**
     * SDK退出登录注册界面
     */
    public static final int CLOSE_LOGIN_PAGE = 40;
    /**
     * 一键随机注册
     */
    public static final int CLICK_RAMDOM_REGIST_BTN = 50;
    /**
     * 注册界面一键注册
     */
    public static final int CLICK_ONE_KEY_REGIST_BTN = 60;
    /**
     * 手机号进入登录界面
     */
    public static final int CLICK_LONGIN_BY_PHONE_BTN = 70;
    /**
     * 短信登录点击获取验证码
     */
    public static final int CLICK_LOGIN_GET_MSGCODE_BTN = 80;
    /**
     * 登录按钮
     */
    public static final int CLICK_LOGIN_BTN = 90;
    /**
     * 已有账号
     */
    public static final int CLICK_HAS_ACCOUNT_BTN = 100;
    /**
     * 忘记密码
     */
    public static final int CLICK_FORGET_PASSWORD_BTN = 110;
    /**
     * 完成
     */
    public static final int CLICK_FORGET_PASSWORD_CONFIRM_BTN = 120;
    /**
     * 实名认证弹出
     */
    public static final int EJECT_IDENTIFY_PAGE = 130;
    /**
     * 里面弹出绑定手机
     */
    public static final int EJECT_BIND_PHONE_PAGE = 140;
    /**
     * 点击显示/隐藏浮标
     */
    public static final int CLICK_FLOAT_BTN = 150;
    /**
     * 打开浮标页面
     */
    public static final int OPEN_FLOAT_LAYOUT = 160;
    /**
     * 点击充值历史
     */
    public static final int CLICK_PAY_HISTORY_BTN = 170;
    /**
     * 充值历史界面打开
     */
    public static final int OPEN_HISTORY_PAY_PAGE = 180;
    /**
     * 点击账号中心
     */
    public static final int CLICK_USERCENTER_ACCOUNT_BTN = 190;
    /**
     * 打开用户中心界面
     */
    public static final int OPEN_USERCENTER_ACCOUNT_PAGE = 200;
    /**
     * 点击升级账号
     */
    public static final int CLICK_UPDATE_ACCOUNT_BTN = 210;
    /**
     * 打开引导升级账号界面
     */
    public static final int OPEN_GUIDE_UPDATE_BIND_PHONE_PAGE = 220;
    /**
     * 打开升级账号界面
     */
    public static final int OPEN_UPDATE_ACCOUNT_PAGE = 230;
    /**
     * 进行获取验证码
     */
    public static final int UPDATE_ACCOUNT_GET_CODE = 240;
    /**
     * 确定升级
     */
    public static final int UPDATE_ACCOUNT_CLICK_BTN = 250;
    /**
     * 点击修改密码
     */
    public static final int CLICK_CHANGE_PASSWORD_BTN = 260;
    /**
     * 打开引导绑定手机界面
     */
    public static final int OPEN_GUIDE_BIND_PHONE_PAGE = 270;
    /**
     * 打开修改密码页面
     */
    public static final int OPEN_ACCOUNT_CHANGE_PASSWORD_PAGE = 280;

    /**
     * 点击确认修改
     */
    public static final int CLICK_CHANGE_PASSWORD_CONFIRM_BTN = 290;
    /**
     * 点击绑定手机
     */
    public static final int CLICK_BIND_PHONE_BTN = 300;
    /**
     * 打开绑定手机页面
     */
    public static final int OPEN_BIND_PHONE_PAGE = 310;
    /**
     * 点击获取验证码
     */
    public static final int CLICK_BIND_PHONE_GET_CODE = 320;

    /**
     * 提交点击
     */
    public static final int CLICK_BIND_PHONE_CHECK_CODE = 330;
    /**
     * 点击实名认证
     */
    public static final int CLICK_IDENTIFY_BTN = 340;
    /**
     * 打开实名认证
     */
    public static final int OPEN_IDENTIFY_PAGE = 350;

    /**
     * 提交实名认证
     */
    public static final int CLICK_IDENTIFY_CONFIRM_BTN = 360;
    /**
     * 点击注销账号
     */
    public static final int CLICK_LOGOUT_BTN = 370;

    /**
     * 点击官方网页
     */
    public static final int CLICK_OFFICE_BTN = 380;
    /**
     * 打开官方页面
     */
    public static final int OPEN_OFFICE_URL_PAGE = 390;
    /**
     * 点击礼包
     */
    public static final int CLICK_GIFT_BTN = 400;

    /**
     * 打开礼包页面
     */
    public static final int OPEN_GIFT_PAGE = 410;
    /**
     * 查看礼包内容
     */
    public static final int LOOK_GIFT_CONTENT = 420;
    /**
     * 点击领取礼包
     */
    public static final int CLICK_GIFT_RECEIVE_BTN = 430;

    /**
     * 点击领取历史
     */
    public static final int CLICK_GIFT_HISTORY = 440;
    /**
     * 打开领取历史
     */
    public static final int OPEN_GIFT_HISTORY = 450;

    /**
     * 点击公告
     */
    public static final int CLICK_NOTICE_BTN = 460;
    /**
     * 点击新公告
     */
    public static final int CLICK_NOTICE_NEWS_BTN = 470;
    /**
     * 打开新公告
     */
    public static final int OPEN_NOTICE_NEWS_PAGE = 480;
    /**
     * 点击进入旧公告
     */
    public static final int CLICK_NOTICE_OLD_BTN = 490;
    /**
     * 打开旧公告
     */
    public static final int OPEN_NOTICE_OLD_PAGE = 500;

    /**
     * 点击切换游戏
     */
    public static final int CLICK_OTHER_GAME_BTN = 510;

    /**
     * 打开其他游戏页面
     */
    public static final int OPEN_OTHER_GAME_PAGE = 520;
    /**
     * 点击客服
     */
    public static final int CLICK_CLIENT_BTN = 530;
    /**
     * 打开客服页面
     */
    public static final int OPEN_CLIENT_PAGE = 540;
    /**
     * 点击客服qq
     */
    public static final int CLICK_CLIENT_QQ_PAGE = 570;
    /**
     * 点击客服qq群
     */
    public static final int CLICK_CLIENT_QQ_GROURD = 590;
    /**
     * 打开客服qq页面
     */
    public static final int OPEN_CLIENT_QQ_PAGE = 580;
    /**
     * 点击客服热线
     */
    public static final int CLICK_CLIENT_HOT_PHONE = 550;
    /**
     * 点击在线客服
     */
    public static final int CLICK_CLIENT_ONLINE_KF = 610;
    /**
     * 打开在线客服
     */
    public static final int OPEN_CLIENT_ONLINE_KF = 620;
    /**
     * 打开退出界面
     */
    public static final int OPEN_EXIT_PAGE = 630;
    /**
     * 显示退出界面
     */
    public static final int SHOW_EXIT_PAGE = 640;

    /**
     * 点击取消
     */
    public static final int CLICK_EXITPAGE_CANCEL_BTN = 650;
    /**
     * 点击退出
     */
    public static final int CLICK_EXITPAGE_EXIT_BTN = 660;

    /**
     * 点击关闭游戏
     */
    public static final int CLICK_EXITPAGE_CLOSE_BTN = 670;
}
