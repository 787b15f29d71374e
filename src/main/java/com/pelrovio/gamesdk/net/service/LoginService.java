/*
 * Account requests sent to the account endpoint. Most methods sign by MD5-hashing the key template
 * filled with the app id plus the current millisecond time, and they send that same time as the
 * time field. Each method joins a do action and its fields into a form string by concatenation and
 * POSTs it. Replies are parsed from JSON into models, except in bindMail, which parses an integer.
 * register, getHistoryAccount, bindMail and registerByPhone check the HTTP status with
 * transformsException first. uploadGameInfo and getRegisterVerificationCode parse the body
 * whatever the status.
 */
package com.pelrovio.gamesdk.net.service;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.context.PelrovioApplicationContext;
import com.pelrovio.gamesdk.net.model.CommenHttpResult;
import com.pelrovio.gamesdk.net.model.HistoryLoginResult;
import com.pelrovio.gamesdk.net.model.LoginInfo;
import com.pelrovio.gamesdk.net.model.RegisterModel;
import com.pelrovio.gamesdk.net.net.HttpCallResult;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.net.utilss.StringHelper;
import com.pelrovio.gamesdk.net.utilss.json.JsonUtility;
import com.pelrovio.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.pelrovio.gamesdk.statistics.util.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class LoginService extends BaseService {

    /**
     * Records a game login. Returns 1 when the reply's ret is 1, and otherwise the error value
     * from the same reply. No status check is made, so an error response is still parsed as JSON.
     */
    public int uploadGameInfo(String uname, String appid, String server_id)
            throws Exception {
        String parameter;
        long ts = System.currentTimeMillis();

        // The same ts goes into both the signature and the time field, so both must come from one
        // read of the clock.
        String sign = MD5.getMD5String(
                String.format(KEY, appid) + ts
        );
        parameter = "sign="
                + sign
                + "&time="
                + ts + "&do=loginlog"
                + "&uname=" + uname
                + "&appid=" + appid
                + "&server_id=" + server_id
                + "&os=android";

        HttpCallResult result = callHttpRequestAndResponse(BASE_ACCOUNT_URL,
                "utf8", parameter, HttpMethod.POST);

        CommenHttpResult obj = JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class),
                result.result);
        return (obj.getRet() == 1 ? obj.getRet() : obj.getError());
    }

    /**
     * map supplies appid and the channel fields. A missing key is appended as the text null,
     * because concatenating a null reference yields "null". Only username and password are
     * URL-encoded.
     */
    public RegisterModel register(String username, String pwd,
                                  HashMap<String, String> map) throws Exception {
        long timestamp = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, map.get("appid"))
                + timestamp);
        String parameter = "sign=" + sign
                + "&time=" + timestamp
                + "&do=reg"
                + "&uname=" + URLEncoder.encode(username, "UTF-8") + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")
                + "&agent_id=" + map.get("agent_id")
                + "&placeid=" + map.get("placeid")
                + "&cplaceid=" + map.get("cplaceid")
                + "&adid=" + map.get("adid")
                + "&appid=" + map.get("appid")
                + "&server_id=" + map.get("server_id")
                + "&uuid=" + Util.getDeviceParams(PelrovioBaseInfo.gContext)
                + "&reg_type=1";

        HttpCallResult result = callHttpRequestAndResponse(BASE_ACCOUNT_URL,
                "utf8", parameter, HttpMethod.POST);

        Log.i("gamesdk", "result.result : " + result.result);

        // Throws for any non-200 status before parsing, so a RegisterModel is returned only for a
        // 200 response.
        transformsException(result);

        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(RegisterModel.class),
                result.result);
    }

    // 请求 验证码
    public CommenHttpResult getRegisterVerificationCode(String gameid, String phone) throws Exception {
        // Asks the server for a registration code for phone. The parsed reply is returned without
        // any HTTP status check, and its msg is logged first.
        long ts = System.currentTimeMillis();

        String parameter;
        String sign = MD5.getMD5String(
                String.format(KEY, gameid) + ts
        );
        parameter = "sign="
                + sign
                + "&time="
                + ts + "&do=get_reg_phone_code"
                + "&os=android"
                + "&phone=" + phone
                + "&appid=" + gameid
                + "&uuid=" + Util.getDeviceParams(PelrovioBaseInfo.gContext);

        HttpCallResult result = callHttpRequestAndResponse(BASE_ACCOUNT_URL,
                "utf8", parameter, HttpMethod.POST);

        CommenHttpResult obj = JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CommenHttpResult.class),
                result.result);
        Log.i("gamesdkregister", obj.getMsg());
        return obj;
    }

    // 查询历史登录的账号
    public List<LoginInfo> getHistoryAccount(String gameid, HashMap<String, String> map, String mtype)
            throws Exception {
        // Fetches accounts previously used on this device. The context UDID must be non-blank,
        // even though the request's uuid field comes from Util.getDeviceParams.
        String parameter;
        if (StringHelper.isBlank(PelrovioApplicationContext.shareContext().UDID)){
            throw new IllegalArgumentException("设备id不能为空");
        }
        long timestamp = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, gameid)
                + String.valueOf(timestamp));

        // App id 17 uses the autogetuuid action with the channel fields from map and reg_type=1.
        // Every other id uses getuuid with only device, app and mtype. gameid must not be null,
        // since equals is called on it.
        if (gameid.equals("17")) {
            parameter = "sign=" + sign
                    + "&time=" + timestamp
                    + "&do=autogetuuid" + "&os=android"
                    + "&agent_id=" + map.get("agent_id")
                    + "&placeid=" + map.get("placeid")
                    + "&cplaceid=" + map.get("cplaceid")
                    + "&adid=" + map.get("adid")
                    + "&server_id=" + map.get("server_id")
                    + "&reg_type=1"
                    + "&uuid=" + Util.getDeviceParams(PelrovioBaseInfo.gContext)
                    + "&appid=" + gameid
                    + "&mtype=" + mtype;
        } else {
            parameter = "sign=" + sign + "&time=" + timestamp
                    + "&do=getuuid" + "&os=android" + "&uuid=" + Util.getDeviceParams(PelrovioBaseInfo.gContext)
                    + "&appid=" + gameid + "&mtype=" + mtype;
        }
        HttpCallResult result = callHttpRequestAndResponse(BASE_ACCOUNT_URL,
                "utf8", parameter, HttpMethod.POST);

        List<LoginInfo> loginInfos = null;
        transformsException(result);
        // A null body or one shorter than 10 characters counts as no history and returns null
        // rather than an empty list. For example, a body of [] (length 2) returns null.
        if (result.result != null && result.result.length() >= 10) {
            HistoryLoginResult model = JsonUtility.createStrongObjectFromJSON(
                    ReflectionUtils.discoverType(HistoryLoginResult.class),
                    result.result);
            loginInfos = model.getData();
        }
        return loginInfos;
    }

    // 绑定邮箱
    public int bindMail(String uname, String pwd, String email)
            throws Exception {
        long ts = System.currentTimeMillis();
        String parameter;
        // 此处签名使用未格式化的 KEY 模板
        String sign = MD5.getMD5String(
                KEY + ts
        );
        // Unlike the other requests, each user field is URL-encoded here.
        parameter = "sign="
                + sign
                + "&time="
                + ts
                + "&do=bindemail"
                + "&uname=" + URLEncoder.encode(uname, "UTF-8")
                + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")
                + "&email=" + URLEncoder.encode(email, "UTF-8");

        HttpCallResult result = callHttpRequestAndResponse(BASE_ACCOUNT_URL,
                "utf8", parameter, HttpMethod.POST);
        transformsException(result);
        // The body must be a plain integer, because any other text makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(result.result);
    }

    // 手机注册
    public RegisterModel registerByPhone(String gameid, String phpsessid, String pwd, String vfcode) throws Exception {
        // Sends vfcode and phpsessid as given, and only pwd is URL-encoded. A RegisterModel is
        // parsed only after a 200 status.
        long ts = System.currentTimeMillis();
        String parameter;
        String sign = MD5.getMD5String(
                String.format(KEY, gameid) + ts
        );
        parameter = "sign="
                + sign
                + "&time="
                + ts + "&do=reg_phone"
                + "&os=android"
                + "&uuid=" + Util.getDeviceParams(PelrovioBaseInfo.gContext)
                + "&pwd=" + URLEncoder.encode(pwd, "UTF-8")
                + "&code=" + vfcode
                + "&phpsessid=" + phpsessid
                + "&appid=" + gameid;
        // Masks the password in the log by replacing the exact encoded &pwd= segment. This matches
        // because the segment is encoded the same way as in the parameter string.
        Log.i("gamesdkregister", "parameter = " + parameter.replace("&pwd=" + URLEncoder.encode(pwd, "UTF-8"), "&pwd=***"));
        HttpCallResult result = callHttpRequestAndResponse(BASE_ACCOUNT_URL,
                "utf8", parameter, HttpMethod.POST);
        transformsException(result);
        return JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(RegisterModel.class),
                result.result);
    }

}
