/*
 * Base class for the SDK's HTTP services. It picks the server host once, when the class loads, and
 * builds the endpoint URLs from that host. It also holds the signing key template that subclasses
 * fill with an app id and hash together with a timestamp. Subclasses send form POSTs through the
 * inherited HTTP call and pass the HttpCallResult to transformsException, which turns a non-200
 * status into an exception before any body is parsed.
 */
package com.pelrovio.gamesdk.net.service;

import com.pelrovio.gamesdk.net.context.PelrovioApplicationContext;
import com.pelrovio.gamesdk.net.exception.NetworkException;
import com.pelrovio.gamesdk.net.exception.TimeoutException;
import com.pelrovio.gamesdk.net.net.HttpCallResult;
import com.pelrovio.gamesdk.net.net.HttpUtility;
import com.pelrovio.gamesdk.net.utilss.Base64;
import com.pelrovio.gamesdk.net.utilss.RuntimeContext;
import com.pelrovio.gamesdk.net.utilss.StringHelper;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class BaseService extends HttpUtility {

    public static String DOMAIN = "https://face.gamevendor.example";
    /**
     * Only the static block below reads this. It must be declared above that block so the block
     * sees its value. Any value other than 2 or 3 keeps the production host.
     */
    public static int URL_TYPE = 1;//1 代表正式域名;2 代表测试环境 ; 3 本地调试环境

    public static Map<String, String> doMainMap = new HashMap<>();

    static {
        if (URL_TYPE == 2) {
            DOMAIN = "http://test.face.gamevendor.example";
        } else if (URL_TYPE == 3) {
            DOMAIN = "http://local.face.gamevendor.example";
        }
        doMainMap.put("pelrovio", "gamevendor.example");
        doMainMap.put("hnjinhuan", "partnervendor.example");
    }

    public static final String USER_AGREEMENT_URL = "https://image.gamevendor.example/html/u_agreement.html";
    public static final String USER_POLICY_URL = "https://image.gamevendor.example/html/privacy_policy.html";

    public static final String USER_AGREEMENTURL = "https://image.gamevendor.example/html/user_agreement.html";

    public static final String RED_BAG_URL = "https://h5.gamevendor.example/redpack888/index.html";


    /**
     * Format template with one %s slot. Callers usually substitute the app id with String.format,
     * then append the request timestamp before MD5 hashing.
     */
    public static final String KEY = "SIGN_KEY_PART1#%s#SIGN_KEY_PART2";

    public static final String SUBMIT_GAME_ROLEINFO = "https://poster.gamevendor.example/face/andUserInfo.php";//游戏角色信息

    public static final String DEVICE_REPORT_COMMIT = "https://poster.gamevendor.example/face/tj.php";

    // base url
    public static final String BASE_ACCOUNT_URL = DOMAIN + "/mpsw/index.php";
    /**
     * These URLs are built once, when the class loads, so changing DOMAIN at run time does not
     * change them.
     */
    public static final String Login_Pay_Type = DOMAIN + "/mpsw/lyZt.php";

    public static final String BASE_PAY_URL = DOMAIN + "/mpsw/pm.php";
    public static final String GET_PAY_TYPE = DOMAIN + "/mpsw/p_change.php";
    //日志地址
    protected static final String LOG_URL = DOMAIN + "/mpsw/log.php";

    /**
     * 异常转换
     */
    protected void transformsException(HttpCallResult objResult)
            throws Exception { // 网络请求通过异常体现。
        // Only 200 counts as success. 408 becomes a TimeoutException and every other status a
        // NetworkException carrying the status and raw body.
        if (objResult.state == 200)
            return;

        if (objResult.state == 408)
            throw new TimeoutException();
        throw new NetworkException("服务器异常::" + objResult.state + "|result:"
                + objResult.result);
    }

    /**
     * Encrypts the shared context's UDID with its stored key using RSA with PKCS#1 v1.5 padding,
     * then Base64-encodes the bytes. Both values must be set first.
     */
    public static String encryptUDID() throws Exception {
        String encrypted = null;
        if (PelrovioApplicationContext.shareContext().privateKey == null) {
            throw new IllegalArgumentException("私钥不能为空");
        }
        if (StringHelper.isBlank(PelrovioApplicationContext.shareContext().UDID)) {
            throw new IllegalArgumentException("UDID不能为空");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, PelrovioApplicationContext
                .shareContext().privateKey);
        // getBytes() uses the platform default charset. PKCS#1 v1.5 limits input to the key size
        // in bytes minus 11, for example 117 bytes for a 1024-bit key, and longer input makes
        // doFinal throw.
        byte[] enBytes = cipher.doFinal(PelrovioApplicationContext
                .shareContext().UDID.getBytes());
        RuntimeContext.writeDebugMsg("GameSDK", new String(enBytes));
        encrypted = Base64.encode(enBytes);
        RuntimeContext.writeDebugMsg("GameSDK", "encrypted:" + encrypted);
        return encrypted;
    }
}
