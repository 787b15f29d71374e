/*
 * Form dialog that upgrades the current account to a named account with a password, confirmed by a
 * phone code. The get-code button sends account and password to the server and starts a countdown
 * on success. The upgrade button checks that all three fields are filled and then posts the
 * upgrade. On success, the saved local logins are swapped to the new name, the upgrade flag is
 * cleared, the session is renamed and AccountUpgradeEvent is posted. The new credentials are then
 * logged in again in the background, the session object is replaced, and a JSON login result built
 * from it is passed to the game.
 */
package com.pelrovio.gamesdk.dialog;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.LoginControl;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.BaseData;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.model.UpdaMobileCode;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.LoginInfoUtils;
import com.pelrovio.gamesdk.widget.CountDownTimerButton;
import com.pelrovio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

import org.json.JSONObject;

public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener{
	private ImageView xinxin_iv_close_dia;
	/**
	 * Account and password are read, trimmed, both when requesting the code and when upgrading, so
	 * the server sees the same values in both requests.
	 */
	private EditText xinxin_account_input_account,xinxin_et_ungraccount_password,xinxin_verificationcode_input;
	private CountDownTimerButton xinxin_btn_getverificationcode;
	private Button xinxin_btn_upgrade_account;
	private CheckBox xinxin_cb_upgrade_hide_show;
	
	@Override
	public String getLayoutId() {
		return "pelrovio_dialog_account_upgrade";
	}

	@Override
	public void initView(View v) {
		xinxin_iv_close_dia = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
		xinxin_iv_close_dia.setOnClickListener(this);
		xinxin_account_input_account = (EditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_input_account"));
		xinxin_et_ungraccount_password = (EditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_et_ungraccount_password"));
		xinxin_verificationcode_input = (EditText) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_verificationcode_input"));
		xinxin_btn_getverificationcode = (CountDownTimerButton) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_getverificationcode"));
		xinxin_btn_getverificationcode.setOnClickListener(this);
		xinxin_btn_upgrade_account = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_upgrade_account"));
		xinxin_btn_upgrade_account.setOnClickListener(this);
		xinxin_cb_upgrade_hide_show = (CheckBox) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_cb_upgrade_hide_show"));
		// Toggles the password field between plain and masked text, and setSelection keeps the
		// cursor at the end after the switch.
		xinxin_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					xinxin_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					xinxin_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				xinxin_et_ungraccount_password.setSelection(xinxin_et_ungraccount_password.length());
			}
		});
		
		// The dialog cannot be cancelled, so it closes only through the close icon or the dismiss
		// calls in the login flow.
		setCancelable(false);
		
		TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_UPDATE_ACCOUNT_PAGE);
	}
	/**
	 * @Title: setAccountUpgrade 
	 * @Description: 升级账号过程 
	 * @param uname
	 * @param pwd
	 * @param phoneUpgradeCode 
	 */
	private void setAccountUpgrade(final String uname,final String pwd,String phoneUpgradeCode) {
		// The request is sent only when Util.isFastDoubleClick(300) returns false. Otherwise the
		// click is silently ignored.
		if (!Util.isFastDoubleClick(300)) {
			PelrovioHttpUtils.getInstance().postBASE_URL()
					.isShowprogressDia(true,mContext, "正在升级账号")
					.addDo("accountUp")
					.addParams("type", "2")
					.addParams("uname", uname)
					.addParams("pwd", pwd)
					.addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
					.addParams("phone_code", phoneUpgradeCode)
					.addParams("uid", PelrovioBaseInfo.gSessionObj.getUid())
					.build().execute(new Callback<BaseData>(BaseData.class) {

						@Override
						protected void onError(int ret, String msg) {
							ToastUtils.toastShow(mContext, msg);
						}

						@Override
						protected void onNext(BaseData t) {
							// The old name has to be removed from the saved logins before setUname
							// overwrites the session name below. Reversing the order would delete
							// the new entry instead.
							LoginInfoUtils.delAccountFormSDCard(PelrovioBaseInfo.gSessionObj.getUname());
							LoginInfoUtils.addLoginInfoToSDCard(mContext, uname, pwd, true);
							// The flag is cleared before the event is posted, so AccountDialog's
							// handler reads false and hides its upgrade entry.
							PelrovioPlatformCenter.getInstance().setCanUpdateAccount(false);
							PelrovioBaseInfo.gSessionObj.setUname(uname);
							EventBus.getDefault().post(new AccountUpgradeEvent(uname));
							loginInBack(uname,pwd);
						}
					});
		}
	}
	
	protected void loginInBack(final String uname,final String pwd) {
		// A password exactly 32 characters long is sent as login type 2, treated as an MD5 hash,
		// and any other length as type 1. So "abc12345" is sent with type "1", and a 32-character
		// string, typed or stored, with type "2".
		int loginType = 1;
		if (pwd.length() == 32) {//md5加密
			loginType = 2;
		}
		PelrovioHttpUtils.getInstance().postBASE_URL()
				.addDo("login")
				.addParams("uname", uname)
				.addParams("pwd", pwd)
				.addParams("type", loginType + "").isShowprogressDia(true, mContext).build()
				.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
							@Override
							protected void onError(int ret, String msg) {
								// The upgrade itself has already succeeded here. A failed re-login
								// goes to LoginControl's failure handling and the dialog closes.
								LoginControl.getInstance().dealLoginFialEvent(mContext, ret, msg);
								dismiss();
							}

							@Override
							protected void onNext(LoginReturn results) {
								ToastUtils.toastShow(mContext, "账号升级成功");
								// The login response replaces the global session before
								// getLoginResult reads the name and session id from it.
								PelrovioBaseInfo.gSessionObj = results;
								dismiss();
								getLoginResult(uname, pwd);
							}
						});
	}
	/**
	 * @Title: getLoginResult 
	 * @Description: 回调登录状态给game 
	 * @param uname
	 * @param pwd
	 */
	protected void getLoginResult(String uname, String pwd) {
		// The callback is registered before onLoginResult is called. A false result reports code
		// 8, the same code AccountDialog sends after logout.
		XXSDK.getInstance().setGetToketResultCallBack(new XXSDK.GetToketResultCallBack() {
			@Override
			public void getTokenResult(boolean isSuc) {
				if (!isSuc) {
					XXSDK.getInstance().onResult(8, "账号升级,切换登录");
				}
			}
		});
		// The name and session id come from the refreshed session, agent and site ids from
		// PelroVioConnectSDK, and platflag is fixed at "1".
		String result = getXinxinLoginParam(PelrovioBaseInfo.gSessionObj.getUname(),PelrovioBaseInfo.gSessionObj.getSessionid(), Util.getDeviceParams(mContext),
				PelroVioConnectSDK.getInstance().getAgent_id(),
				PelroVioConnectSDK.getInstance().getSite_id(), "1");
		XXSDK.getInstance().onLoginResult(result);
	}

	/**
	 * @Title: getXinxinLoginParam 
	 * @Description: 拼接登录参数JSON 
	 * @param userName
	 * @param sessionId
	 * @param deviceid
	 * @param agent_id
	 * @param site_id
	 * @param platType
	 * @return 
	 */
	private String getXinxinLoginParam(String userName, String sessionId,
			String deviceid, String agent_id, String site_id, String platType) {
		// Builds a flat JSON object with the six string fields. If a put throws, the fields added
		// so far are still returned as the string.
		JSONObject ext = new JSONObject();
		try {
			ext.put("openid", userName);
			ext.put("sessionid", sessionId);
			ext.put("uuid", deviceid);
			ext.put("agent_id", agent_id);
			ext.put("site_id", site_id);
			ext.put("platflag", platType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ext.toString();
	}
	
	@Override
	public void onClick(View v) {
		if(v == xinxin_btn_upgrade_account){
			// Checks stop at the first empty field, so only one toast shows. Values are trimmed
			// only afterwards, so input of only spaces passes the check and is sent as an empty
			// string.
			if(TextUtils.isEmpty(xinxin_account_input_account.getText())){
				ToastUtils.toastShow(getActivity(), "请输入账号");
			}else if(TextUtils.isEmpty(xinxin_et_ungraccount_password.getText())){
				ToastUtils.toastShow(getActivity(), "请输入密码");
			}else if(TextUtils.isEmpty(xinxin_verificationcode_input.getText())){
				ToastUtils.toastShow(getActivity(), "请输入手机验证码");
			}else{
				TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.UPDATE_ACCOUNT_CLICK_BTN);
				setAccountUpgrade(xinxin_account_input_account.getText().toString().trim(),xinxin_et_ungraccount_password.getText().toString().trim(),xinxin_verificationcode_input.getText().toString().trim());
			}
		}else if(v == xinxin_btn_getverificationcode){
			// The code request does not require the fields to be filled and sends whatever the
			// account and password inputs hold.
			if (!Util.isFastDoubleClick(300)) {
				TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.UPDATE_ACCOUNT_GET_CODE);
				doGetCode(xinxin_account_input_account.getText().toString().trim(),xinxin_et_ungraccount_password.getText().toString().trim());
			}
		}else if(xinxin_iv_close_dia == v){
			dismiss();
		}
		
	}
	
	/**
	 * @Title: doGetCode 
	 * @Description: 获取验证码 
	 * @param uname
	 * @param pwd 
	 */
	private void doGetCode(String uname,String pwd) {
		PelrovioHttpUtils.getInstance().postBASE_URL()
				.isShowprogressDia(true,mContext, "正在获取验证码")
				.addDo("accountUpCode")
				.addParams("log", "14")
				.addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
				.addParams("uid", PelrovioBaseInfo.gSessionObj.getUid())
				.addParams("uname", uname)
				.addParams("pwd", pwd)
				.build().execute(new Callback<UpdaMobileCode>(UpdaMobileCode.class) {

					@Override
					protected void onError(int ret, String msg) {
						ToastUtils.toastShow(getActivity(), msg);
					}

					@Override
					protected void onNext(UpdaMobileCode t) {
						// The countdown starts only after the server accepts the request, and on
						// error the button stays usable.
						xinxin_btn_getverificationcode.startTimer();
					}
				});
	}
}
