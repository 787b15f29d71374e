package com.pelrovio.gamesdk.widget.view;

/**
 * 各个view的标示，不能重复
 */
public class PelrovioViewID {
	/**
	 * These view IDs must stay distinct from each other.
	 */
	public static final int LOGIN_HOME_VIEW_ID = 1004;
	public static final int APP_PROMOTION_VIEW_ID = 300;
	public static final int GAME_GUIDE_VIEW_ID = 400;
	public static final int GAME_CALL_CENTER_VIEW_ID = 500;
	public static final int RESET_EMAIL_VIEW_ID = 606;
	public static final int RESET_PERSONDATA_VIEW_ID = 607;
	public static final int PAY_CENTER_HELP_VIEW_ID = 9060;
	public static final int PAY_TYPE_MORE_VIEW_ID = 9055;

	public static final String KEY_HOME_MENU_SHOW_URL = "home_bbs_url";// 首页显示论坛url
	public static final String KEY_CARD_PASSWORD = "payCardPassword";// 卡密支付密码
	public static final String KEY_CARD_ID = "payCardId";// 卡密id

	/**
	 * These key strings must match the keys read through PelrovioTransferInfo.getValueByKey.
	 * ControlAllPay reads "productCount" and "payDescription" literally, so renaming these values
	 * breaks the order body.
	 */
	public static final String KEY_COIN_COUNT = "productCount";// 货币的个数
	public static final String KEY_DESCRIPTION = "payDescription"; //支付描述
	
	public static final String KEY_ACCCOUNT_LOGIN = "loginAccount"; //账号登录
	public static final String KEY_PASSWORD_LOGIN = "loginPassword"; //密码登录

	
	/**
	 * This is the unique order number created on the game side.
	 */
	public static final String KEY_ORDER_SERIAL = "cooOrderSerial"; //游戏端生成的唯一标识订单号
	public static final String KEY_SERVER_ID = "payServerId"; //serverId

	public static final String PAY_PASS_TYPE = "pay_pass_type";
	public static final String KEY_SHOW_HELP_PAYTYPE = "showHelpByPayType"; //帮助以何种支付方式展示
}
