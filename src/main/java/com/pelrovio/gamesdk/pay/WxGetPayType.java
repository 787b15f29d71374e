/*
 * Asks the server which WeChat payment method to use and returns its pay_do value through a
 * BaseCallback.
 */
package com.pelrovio.gamesdk.pay;

import android.app.Activity;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.PayType;
import com.pelrovio.gamesdk.net.service.BaseService;

public class WxGetPayType extends PayPlun{

    /**
     * 获取微信支付方式
     * */
    @Override
    public  void getWxPayType(final Activity activity, final BaseCallback callback){

        // Posts to BaseService.GET_PAY_TYPE with do "wx_switch" and json=1, instead of using the
        // shared pay URL the other handlers use.
        PelrovioHttpUtils.getInstance()
                .post()
                .url(BaseService.GET_PAY_TYPE)
                .addDo("wx_switch")
                .isShowprogressDia(true,activity)
                .addParams("json","1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {

                    @Override
                    protected void onNext(PayType t) {
                        Log.i("pelrovio","微信支付方式："+t.getPay_do());
                        // Only the pay_do string reaches the caller; the rest of PayType is
                        // discarded.
                        callback.onSuccess(t.getPay_do());
                    }


                    @Override
                    protected void onError(int ret, String msg) {
                        // Unlike the pay handlers, this passes both the error code and the message
                        // through unchanged.
                        callback.onFail(ret,msg);
                    }
                });

    }
}
