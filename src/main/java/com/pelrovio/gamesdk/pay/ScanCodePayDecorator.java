/*
 * Requests QR-code payment data from the payment endpoint and passes back an Intent that opens
 * PelrovioQrPayActivity. The two pay overloads send the same app, agent, site, user and order
 * fields. The overriding one always sends op "qr_ym". The three-argument one lets the caller
 * choose op. Both show a progress dialog on the activity while the request runs. Both then report
 * either the Intent or the server's failure message through the stored XXPayCallback.
 */
package com.pelrovio.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.activity.PelrovioQrPayActivity;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.WebPayUrlBean;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.SystemUtil;

/**
 * 扫码支付工厂
 */
public class ScanCodePayDecorator extends PayPlun{

    /**
     * Target for both overloads' results, set once in the constructor.
     */
    XXPayCallback payCallback;

    public ScanCodePayDecorator(XXPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, PelrovioPayParams payParams) {
        // Unlike the web handlers, no addDo value is sent, so the server receives only the op and
        // the fields below.
        PelrovioHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", "qr_ym")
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
                        Intent intent = new Intent(activity, PelrovioQrPayActivity.class);
                        intent.putExtra("bg", "qr");
                        // The extra key here is "pay_yrl", not the "pay_url" used by the web
                        // handlers, so the QR activity has to read this exact key.
                        intent.putExtra("pay_yrl", info.getData());
                        // The Intent is handed over unstarted; the callback decides when to launch
                        // it.
                        payCallback.payWebGetDataCallback(intent);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // Only the message is forwarded; the ret code is discarded.
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }



    /**
     * Works the same as the two-argument pay, except that op comes from the caller; passing
     * "qr_ym" reproduces that overload exactly.
     */
    public void pay(final Activity activity, PelrovioPayParams payParams, String op) {

        PelrovioHttpUtils.getInstance()
                .postBASE_PAY_URL()
                .addParams("op", op)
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
                        Intent intent = new Intent(activity, PelrovioQrPayActivity.class);
                        // Success always opens the QR activity with "bg"="qr", whatever op was
                        // sent.
                        intent.putExtra("bg", "qr");
                        intent.putExtra("pay_yrl", info.getData());
                        payCallback.payWebGetDataCallback(intent);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }
                });
    }


}
