/*
 * Negative result codes from -1001 to -1008 for restrictions on minors and guest mode: curfew,
 * time-of-day limits, playtime reminders, recharge and guest payment limits, and guest time-outs.
 */
package com.pelrovio.gamesdk.net.status;

public class ErrorCode {
    //未成年宵禁
    public static final int ERROR_CODE_CURFEW_TIME = -1001;
    //未成年时段限制
    public static final int ERROR_CODE_TIME_LIMIT = -1002;
    //:时间控制
    public static final int ERROR_CODE_TIME_PALT_REMIND = -1003;
    //未成年人充值限制
    public static final int ERROR_CODE_TOTAL_LIMIT = -1004;
    //注册游客模式时间限制
    public static final int ERROR_CODE_TOURIST_REMIND = -1007;
    //游客模式超时
    public static final int ERROR_CODE_TOURIST_TIME_OUT = -1008;

    //游客模式下支付限制
    public static final int ERROR_CODE_PRICE_LIMIT = -1005;
    public static final int ERROR_CODE_AGE_NO_EIGHT = -1006;
}
