/*
 * Asks the payment endpoint for a web payment URL and passes back an Intent that opens
 * PelrovioWebReActivity on it. pay builds a POST carrying app, agent, site, user and order fields
 * and shows a progress dialog on the given activity while it runs. On success the Intent is tagged
 * "bg"="alipay" and handed to the stored XXPayCallback. On failure only the server message is
 * forwarded.
 */
package com.pelrovio.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.activity.PelrovioWebReActivity;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.WebPayUrlBean;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.SystemUtil;

/**
 * H5网页支付工厂
 */
public class AliWebPayDecorator extends PayPlun {
    /**
     * Receives the prepared Intent or the failure message, so it must be non-null before pay is
     * called.
     */
    XXPayCallback payCallback;

    public AliWebPayDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }


    @Override
    public void pay(final Activity activity, PelrovioPayParams payParams) {
        Log.i("pelrovio","AliWebPayDecorator");
        // Unlike the WeChat web and QR handlers, this request also sends the pay params' do value
        // through addDo.
        PelrovioHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addDo(payParams.getDo())
                .addParams("op", "w_ym")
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
                    protected void onNext(WebPayUrlBean result) {
                        Intent web_intent = new Intent(activity, PelrovioWebReActivity.class);
                        web_intent.putExtra("bg", "alipay");
                        web_intent.putExtra("pay_url", result.getData());
                        // The Intent is only built here, not started; launching it is left to the
                        // payCallback implementation.
                        payCallback.payWebGetDataCallback(web_intent);
                    }
                    @Override
                    protected void onError(int ret, String msg) {
                        // The numeric ret code is dropped; only msg reaches the callback.
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }


}
