/*
 * Requests a WeChat web payment URL and passes back an Intent that opens PelrovioWebReActivity on
 * it. pay posts op "w_htm" with app, agent, site, user and order fields, and shows a progress
 * dialog on the activity. On success the Intent is tagged "bg"="wei" and handed to the stored
 * XXPayCallback. On failure only the message is forwarded.
 */
package com.pelrovio.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.activity.PelrovioWebReActivity;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.WebPayUrlBean;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.SystemUtil;

/**
 * H5网页支付工厂
 */
public class WxWebPayDecorator extends PayPlun {
    /**
     * Must be non-null, since both outcomes of pay are delivered to it.
     */
    XXPayCallback payCallback;

    public WxWebPayDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }


    @Override
    public void pay(final Activity activity, PelrovioPayParams payParams) {
        // No addDo call is made here, unlike the Alipay web handler, which sends the pay params'
        // do value.
        PelrovioHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("is_simulator", SystemUtil.notHasLightSensorManager(PelrovioBaseInfo.gContext)+ "")
                .addParams("gmi", PelrovioPlatformCenter.getInstance().getAppId()+ "")
                .addParams("agi", PelroVioConnectSDK.getInstance().getAgent_id())
                .addParams("sti", PelroVioConnectSDK.getInstance().getSite_id())
                .addParams("oiM", payParams.getPrice()+ "")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID()+ "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean info) {
                        Intent web_intent = new Intent(activity, PelrovioWebReActivity.class);
                        // The "bg" tag lets the shared web activity distinguish this flow from the
                        // "alipay" one; both use the "pay_url" key.
                        web_intent.putExtra("bg", "wei");
                        web_intent.putExtra("pay_url", info.getData());
                        payCallback.payWebGetDataCallback(web_intent);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The ret code is dropped; the callback receives only msg.
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }

}
