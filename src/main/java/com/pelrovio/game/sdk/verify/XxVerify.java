/*
 * Signs in a user through a remote auth endpoint. auth builds query parameters from the app,
 * channel, device and session details plus an MD5 signature, sends them by HTTP GET, and passes
 * the reply to parseAuthResult, which builds a PelrovioUser from the JSON data. If the request
 * throws, the reply is empty, the state is not 1, or the JSON is malformed, the caller gets a
 * PelrovioUser made with the no-argument constructor instead.
 */
package com.pelrovio.game.sdk.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.game.sdk.utils.XXEncryptUtils;
import com.pelrovio.game.sdk.utils.XXHttpUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.service.SystemService;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.AppSignUtils;
import com.pelrovio.gamesdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XxVerify {
    /**
     * Used as the tag when the receipt of the auth result is reported to the server.
     */
    private static final String TAG = "XXVerify";
	private static final String URL_GETTOKEN = "https://auth.example/mpsw/auth.php";
	
	
	public static PelrovioUser auth(Activity ctx, String extString) {
		PelrovioUser user;
		try {
			Map<String, String> params = new HashMap<String, String>();
			String appID = PelrovioPlatformCenter.getInstance().getAppId() + "";
			String channelID = PelrovioPlatformCenter.getInstance().getAppChannel();
			String sign;

			params.put("appID", appID);
			params.put("channelID", channelID);
			params.put("extension", extString);
			params.put("sdkVersionCode", XXSDK.getInstance().getSDKVersionCode());
			params.put("os", "android ");

			// sign source: appID=..channelID=..extension=.. followed by the app key
			StringBuilder sb = new StringBuilder();
			// The pairs are joined with no separators, so appID 12, channel a and extension x give
			// appID=12channelID=aextension=x, with the app key appended after it.
			sb.append("appID=").append(""+PelrovioPlatformCenter.getInstance().getAppId())
					.append("channelID=").append(PelrovioPlatformCenter.getInstance().getAppChannel())
					.append("extension=").append(extString)
					.append(PelrovioPlatformCenter.getInstance().getAppKey());

			// The MD5 digest is lowercased before it is sent as the sign parameter.
			sign = XXEncryptUtils.md5(sb.toString()).toLowerCase();

			params.put("sign", sign);
			params.put("devicebrand", SystemUtil.getDeviceBrand());
			params.put("model", SystemUtil.getSystemModel());
			params.put("sessionid", PelrovioBaseInfo.gSessionObj.getSessionid());
			params.put("sdkversion", PelroVioConnectSDK.getInstance().getSdkVersion());
			// Sends the signature info of this app's package, as AppSignUtils returns it in MD5
			// form.
			params.put("md5key", AppSignUtils.getSingInfo(PelrovioBaseInfo.gContext, PelrovioBaseInfo.gContext.getPackageName(), "MD5"));
			params.put("systemversion", SystemUtil.getSystemVersion());
			params.put("mnos", SystemUtil.getNetwordType(PelrovioBaseInfo.gContext) + "");
			//多语平台登录标识
			params.put("platflag", PelrovioPlatformCenter.getInstance().isPelrovioPlatform() ? "1" : "");

			// The reply may be null or empty, and parseAuthResult turns both into a default user.
			String result = XXHttpUtils.httpGet(URL_GETTOKEN, params);
			// the sign and the token in the result are credentials: neither is logged nor uploaded
			Log.i("pelrovio", "The auth result is received");
			SystemService.getInstance().upInfoToServer(TAG, "The auth result is received");
			user = parseAuthResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			user = new PelrovioUser();
		}

		return user;
	}

	private static PelrovioUser parseAuthResult(String result) {
		PelrovioUser user;
		if (result == null || TextUtils.isEmpty(result)) {
			user = new PelrovioUser();
		} else {
			try {
				JSONObject object = new JSONObject(result);

				// If state is missing, getInt throws a JSONException, which the catch below turns
				// into a default user.
				int state = object.getInt("state");
				// Only a state of 1 counts as success.
				if (state != 1) {
					Log.d("pelrovio", "auth failed. the state is " + state);
					user = new PelrovioUser();
				} else {
					JSONObject data = object.getJSONObject("data");

					// All six fields are required. If any one is missing, a JSONException is
					// thrown and the whole reply becomes a default user.
					int pelrovioUserID = data.getInt("userID");
					String sdkUserID = data.getString("sdkUserID");
					String username = data.getString("username");
					String sdkUserName = data.getString("sdkUserName");
					String token = data.getString("token");
					String extension = data.getString("extension");

					// Logs the ids, names and extension, but leaves the token out.
					Log.d("pelrovio",
							"userID:" + pelrovioUserID + ", sdkUserID:" + sdkUserID + ", username:" + username
									+ ", sdkUserName:" + sdkUserName + ", extension"
									+ extension);

					user = new PelrovioUser(pelrovioUserID, sdkUserID, username, sdkUserName, token, extension);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				user = new PelrovioUser();
			}
		}

		return user;
	}

}
