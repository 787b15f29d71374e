package com.pelrovio.gamesdk.net.http;

import com.pelrovio.gamesdk.net.service.BaseService;

/**
 * Entry of the request layer: each post method gives a form builder for one of the platform's
 * addresses; post() leaves the address to the caller's url(...).
 */
public class PelrovioHttpUtils {

    private static PelrovioHttpUtils mInstance = null;

    public static PelrovioHttpUtils getInstance() {
        // The instance holds no state. Each post method returns a new builder, so requests share
        // nothing.
        if (mInstance == null) {
            mInstance = new PelrovioHttpUtils();
        }
        return mInstance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    //账号接口
    public PostFormBuilder postBASE_URL() {
        // Each builder is bound to one platform base address from BaseService.
        return new PostFormBuilder(BaseService.BASE_ACCOUNT_URL);
    }

    //支付接口
    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder(BaseService.BASE_PAY_URL);
    }

    //数据接口 (signed with appid + time + channel, see PostFormBuilder)
    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder(BaseService.Login_Pay_Type);
    }
}
