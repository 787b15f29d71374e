/*
 * Payment requests. The Alipay, UnionPay and WeChat order uploads and the order-result query sign
 * with the app-id key template plus the millisecond time. The uploads POST to the pay endpoint and
 * the query POSTs to the account endpoint. The two platform-flag methods instead sign gameId, a
 * time in seconds and the platform type without the key template, POST to the login/pay type
 * endpoint and return the raw body. Only UpmpUpload, getPayResult and wechatUpload check the HTTP
 * status before parsing.
 */
package com.pelrovio.gamesdk.net.service;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.model.AlipayOrderResult;
import com.pelrovio.gamesdk.net.net.HttpCallResult;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.net.utilss.json.JsonUtility;
import com.pelrovio.gamesdk.net.utilss.reflection.ReflectionUtils;

import org.json.JSONObject;

public class PayService extends BaseService {

    /**
     * 上传支付宝订单号
     *
     * @return 服务端返回的 orderString，失败时为 null
     */

    public String alipayUpload(String appId, String appKey, String serverId,
                               String payMoney, String userName, String agentId,
                               String corpsId, String ext, String placeid)
            throws Exception {
        // Creates an Alipay order and returns the orderString field of the reply. The ext argument
        // is sent as orderid.
        Log.i("paysdk", "alipayUpload--");
        String parameter;
        long ts = System.currentTimeMillis();
        String sign = MD5.getMD5String(
                String.format(KEY, appId) + ts
        );
        parameter = "sign=" + sign

                + "&do=alipay_aop"
                + "&appid=" + appId
                + "&serverid=" + serverId
                + "&os=android"
                + "&paymoney=" + payMoney
                + "&username=" + userName
                + "&agentid=" + agentId
                + "&orderid=" + ext
                + "&placeid=" + placeid
                + "&time=" + ts;

        Log.i("gamesdk", "alipayUpload--parameter : " + parameter);

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8",
                parameter, HttpMethod.POST);

        Log.i("gamesdk", "alipayUpload--result.result : " + result.result);

        String orderString = null;
        // The result stays null unless the body starts with {"ret, which is how error statuses
        // fall through without throwing. optString gives an empty string when the field is absent.
        if (result != null && result.result.startsWith("{\"ret")) {
            orderString = new JSONObject(result.result).optString("orderString");
        }

        return orderString;
    }

    //银联事件
    public AlipayOrderResult UpmpUpload(String appId, String appKey, String serverId, String payMoney,
                                        String userName, String agentId, String corpsId, String ext,
                                        String placeid)
            throws Exception {
        // Uses the same signing and common fields as the Alipay upload, but with the unionpay
        // action and with corpsid and ext sent under their own names. A non-200 status throws
        // before the body is parsed into AlipayOrderResult.
        long ts = System.currentTimeMillis();
        String sign = MD5.getMD5String(
                String.format(KEY, appId) + ts
        );

        String parameter = "sign=" + sign
                + "&do=unionpay"
                + "&appid=" + appId
                + "&serverid=" + serverId
                + "&os=android"
                + "&paymoney=" + payMoney
                + "&username=" + userName
                + "&agentid=" + agentId
                + "&corpsid=" + corpsId
                + "&ext=" + ext
                + "&placeid=" + placeid
                + "&time=" + ts;

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8",
                parameter, HttpMethod.POST);

        transformsException(result);

        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(AlipayOrderResult.class),
                result.result);
    }

    // 请求支付结果
    public int getPayResult(String order) throws Exception {
        // Queries an order's result from the account endpoint, not the pay endpoint. The body is
        // returned as an int, so a non-numeric body throws NumberFormatException.
        long ts = System.currentTimeMillis();
        // 此处签名使用未格式化的 KEY 模板
        String sign = MD5.getMD5String(
                KEY + ts
        );
        String parameter = "sign="
                + sign
                + "&time="
                + ts + "&do=getorderresult" + "&orderid=" + order;

        HttpCallResult result = callHttpRequestAndResponse(BASE_ACCOUNT_URL,
                "utf8", parameter, HttpMethod.POST);
        transformsException(result);
        return Integer.parseInt(result.result);
    }

    //威富通微信支付
    public AlipayOrderResult wechatUpload(String appId, String appKey, String serverId,
                                          String payMoney, String userName, String agentId,
                                          String corpsId, String ext, String placeid)
            throws Exception {
        // WeChat counterpart of UpmpUpload, using the wft_wx action with the same fields, status
        // check and result type.
        long ts = System.currentTimeMillis();
        String sign = MD5.getMD5String(
                String.format(KEY, appId) + ts
        );
        String parameter = "sign=" + sign
                + "&do=wft_wx"
                + "&appid=" + appId
                + "&serverid=" + serverId
                + "&os=android"
                + "&paymoney=" + payMoney
                + "&username=" + userName
                + "&agentid=" + agentId
                + "&corpsid=" + corpsId
                + "&ext=" + ext
                + "&placeid=" + placeid
                + "&time=" + ts;

        Log.i("gamesdk", "parameter : " + parameter);

        HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8",
                parameter, HttpMethod.POST);
        transformsException(result);

        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(AlipayOrderResult.class),
                result.result);
    }

    //充值环节的平台请求
    public String getChargePlatformFlag(String gameId, String mPlatformType, String username,
                                        String agentId, String siteId) {
        // Time here is in seconds, not milliseconds. The signature is the MD5 of gameId, that time
        // and the platform type joined together. For example, gameId 5, time 1000 and platform 2
        // hash the string 510002.
        long loginTime = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(gameId + loginTime + mPlatformType);
        String parameter = "sign=" + sign
                + "&do=pay"
                + "&appid=" + gameId
                + "&platform=" + mPlatformType
                + "&time=" + loginTime
                + "&uname=" + username
                + "&agent_id=" + agentId
                + "&site_id=" + siteId;
        // The request line is reported through SystemService before the call, and the result is
        // reported after it.
        SystemService.getInstance().upInfoToServer(this.getClass().toString(),
                "getChargePlatformFlag url : " + Login_Pay_Type + " :parameter : " + parameter);
        HttpCallResult result = callHttpRequestAndResponse(Login_Pay_Type, "utf8",
                parameter, HttpMethod.POST);
        SystemService.getInstance().upInfoToServer(this.getClass().toString(), "getChargePlatformFlag result : "
                + result.result);
        // Returns the raw body without a status check, so the text of an error response comes back
        // like a normal reply.
        return result.result;
    }

    //登陆环节的平台请求
    public String getLoginPlatformFlag(String gameId, String mPlatformType,
                                       String agentId, String siteId) {
        // Signed the same way as getChargePlatformFlag, but sends the login action without a user
        // name and reports nothing to SystemService.
        long loginTime = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(gameId + loginTime + mPlatformType);
        String parameter = "sign=" + sign
                + "&do=login"
                + "&appid=" + gameId
                + "&platform=" + mPlatformType
                + "&time=" + loginTime
                + "&agent_id=" + agentId
                + "&site_id=" + siteId;
        HttpCallResult result = callHttpRequestAndResponse(Login_Pay_Type, "utf8",
                parameter, HttpMethod.POST);
        return result.result;
    }
}
