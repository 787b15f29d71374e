/*
 * Drives the SDK login flow for a game activity: login() may first show platform notices, then
 * startLogin either runs an auto-login with saved credentials behind a cancellable loading popup,
 * or fetches customer-service info and opens the manual login dialog. Each successful login
 * request stores its response in PelrovioBaseInfo.gSessionObj before calling
 * startFloatViewService, which saves credentials, starts the float view, reports a JSON login
 * parameter to XXSDK and runs the real-name and minor checks. Failed requests go through
 * dealLoginFialEvent. The class is a lazily created singleton, so its dialog and notice state
 * persist across login attempts.
 */
package com.pelrovio.gamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.assistant.AssistantUtil;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.dialog.AuthenticationDialog;
import com.pelrovio.gamesdk.dialog.AuthenticationTipsDialog;
import com.pelrovio.gamesdk.dialog.CommomDialog;
import com.pelrovio.gamesdk.dialog.LoginDialog;
import com.pelrovio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.pelrovio.gamesdk.dialog.RegisterQuickDialog;
import com.pelrovio.gamesdk.dialog.SwiAccountLoadingPop;
import com.pelrovio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.pelrovio.gamesdk.dialog.callback.onPageDismissListener;
import com.pelrovio.gamesdk.floatView.FloatView;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.context.PelrovioApplicationContext;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.ChackAccountUpgradeBean;
import com.pelrovio.gamesdk.net.model.GetGameCssBean;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.model.PlatFromInfo;
import com.pelrovio.gamesdk.net.service.LoginService;
import com.pelrovio.gamesdk.net.service.SystemService;
import com.pelrovio.gamesdk.net.status.ErrorCode;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.statistics.util.Util;
import com.pelrovio.gamesdk.utils.Constants;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.LoginInfoUtils;
import com.pelrovio.gamesdk.utils.SPUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;

import org.json.JSONObject;

/**
 * 登录控制类 1.自动登录 2.显示登录窗口以及检查更新
 */
public class LoginControl {
	private static final String TAG = "XxLoginControl";
	/**
	 * Created on the first getInstance call; the network callbacks below reach back through
	 * getInstance, so they share this instance's dialog and notice state.
	 */
	private static LoginControl mLoginControl = null;
	/**
	 * Static, but assigned only in the private constructor, so startUploadInfo and init depend on
	 * getInstance having run first.
	 */
	private static  SystemService mSystemService;
	private static LoginService mLoginService;
	private boolean issavePsd=true;
	private  boolean isautologin;
	/**
	 * Agent, site and device ids are refreshed on every successful login and are written into the
	 * JSON passed to XXSDK.onLoginResult.
	 */
	private String mAgentId;
	private String mSiteId;
	private String mDeviceId;
	private static Handler mHandler;
	/**
	 * One LoginDialog is reused by showLoginDialog and is dismissed by startFloatViewService once
	 * a login succeeds.
	 */
	private LoginDialog loginDialog;
	private Fragment prev;
	private CommomDialog xiaxianDialog;
	/**
	 * Set when the notices are shown; unless the config asks for them every time, this limits them
	 * to the first login of this instance.
	 */
	private boolean noticesShown;
	private LoginControl() {
		mSystemService = new SystemService();
		mLoginService = new LoginService();
	}



	public static LoginControl getInstance() {
		if (mLoginControl == null)
			mLoginControl = new LoginControl();
		return mLoginControl;
	}


	public static Handler getmHandler() {
		return mHandler;
	}


	public static void setmHandler(Handler handler) {
		mHandler = handler;
	}
	/**
	 * 开启小浮动框服务
	 * */
	public void startFloatViewService(final Activity activity,String account,String password,boolean isSave){
		//存储 用户信息 到手机
		mAgentId = CommonFunctionUtils.getAgentId(activity);
		// Callers must set PelrovioBaseInfo.gSessionObj before calling, because the login
		// parameter below reads the session's uname and session id.
		mSiteId = CommonFunctionUtils.getSiteId(activity);
		mDeviceId = Util.getDeviceParams(activity);
		// Closes the loading spinner and any open login dialog before the float view and greeting
		// toast appear.
		PelrovioLoadingDialog.cancelDialogForLoading();
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
		
		// Credentials are stored only when both are non-empty; isSave is passed on unchanged.
		if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)){
			LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
		}
		//开启客服 浮动框
		FloatView.getInstance().startFloatView(activity);
		
		//显示登陆成功的 文字
		View view = LayoutInflater.from(activity).inflate(PelrovioUtils.addRInfo("layout", "pelrovio_dialog_swiaccountloading"), null);
		TextView xinxin_tv_loading_text = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_loading_text"));
		// The greeting uses the account argument, not the uname from the session.
		xinxin_tv_loading_text.setText("亲爱的"+account+",欢迎回来");
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setView(view);
		toast.show();
		
		String xinxinLoginParam = getXinxinLoginParam(PelrovioBaseInfo.gSessionObj.getUname(),
				PelrovioBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId, "1");
		XXSDK.getInstance().onLoginResult(xinxinLoginParam);
		AssistantUtil.getDefault().startCountDown();
		// A type above FCM_TYPE_NONEED turns on the real-name check; an unverified session (fcm
		// not "1") gets the tips dialog, and a verified one is checked for age only in force mode.
		int loginFcmType = PelrovioPlatformCenter.getInstance().getLoginFcm();
		if (loginFcmType > Constants.FCM_TYPE_NONEED) {
			if (!PelrovioBaseInfo.gSessionObj.getFcm().equals("1")) {
				AuthenticationTipsDialog twAuthenticationDialog = new AuthenticationTipsDialog();
				twAuthenticationDialog.setTips(0);
				// Voluntary mode makes the tips dialog dismissible; force or higher sets focus, so
				// cancelling logs the user out; any other type above NONEED leaves setFocus
				// uncalled.
				if(loginFcmType==Constants.FCM_TYPE_VOLUNTARILY){
					twAuthenticationDialog.setFocus(false);
				}else if(loginFcmType>=Constants.FCM_TYPE_FORCE){
					twAuthenticationDialog.setFocus(true);
				}
				twAuthenticationDialog.setCallBack(new AuthenticationTipsDialog.CallBack() {

					@Override
					public void onConfirm(boolean focus) {
						// The focus flag is carried into the real authentication dialog, so the
						// same mode applies there.
						AuthenticationDialog authenticationDialog = new AuthenticationDialog();
						authenticationDialog.setFocus(focus);
						authenticationDialog.show(activity.getFragmentManager(), "authenticationDialog");
					}

					@Override
					public void onCancel(boolean focus) {
						if (focus) {
							PelroVioConnectSDK.getInstance().sdkLogout(activity);
						}
					}
				});
				// Uses the global context's fragment manager rather than the activity argument;
				// commitAllowingStateLoss lets the dialog be added even after the activity has
				// saved its state.
				FragmentTransaction ft = ((Activity) PelrovioBaseInfo.gContext).getFragmentManager().beginTransaction();
				ft.add(twAuthenticationDialog, "XxAuthenticationTipsDialog");
				ft.commitAllowingStateLoss();
			}else{
				// Only an exact FCM_TYPE_FORCE blocks verified minors: when adult is not 1, a
				// dialog is shown whose button logs the user out and closes it.
				if (loginFcmType == Constants.FCM_TYPE_FORCE) {
					if(PelrovioBaseInfo.gSessionObj.getAdult() != 1){
						xiaxianDialog = new CommomDialog("温馨提示", "为保护未成年人身心健康，未满18岁的用户都将受到健康系统、防沉迷系统的限制。您暂时无法进行游戏体验!", true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PelroVioConnectSDK.getInstance().sdkLogout(activity);
								xiaxianDialog.dismiss();
							}
						});
						xiaxianDialog.show(activity.getFragmentManager(), "xiaxianDialog");
					}
				}
			}
		}
		
		
		
	}

	/**
	 * Builds a JSON object with openid, sessionid, uuid, agent_id and site_id; isrealname is not
	 * written. If a put throws, the trace is printed and the partly filled object is still
	 * returned.
	 */
	private String getXinxinLoginParam(String openid, String sessionid, String uuid, String agentid, String siteid,
			String isrealname) {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("openid", openid);
			jsonobj.put("sessionid", sessionid);
			jsonobj.put("uuid", uuid);
			jsonobj.put("agent_id", agentid);
			jsonobj.put("site_id", siteid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 点击进入游戏
	 * 
	 * 1.手动登录 
	 *  2.自动登录
	 * 
	 * @param context
	 * @param uname
	 * @param pwd
	 */
	public void startAutoLogin(final Context context, final String uname, final String pwd, String phpsessid,final boolean isInput) {
		try {
			// A 32-character pwd is sent with type 2 and any other length with type 1. A null pwd
			// throws here, and the catch below only logs it, so no request is sent.
			int type = (pwd.length() == 32) ? 2: 1;
			PelrovioHttpUtils.getInstance().postBASE_URL().addDo("login")
					.addParams("uname", uname)
					.addParams("pwd", pwd)
					.addParams("phpsessid", phpsessid)
					.addParams("type", "" +type).build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
								@Override
								protected void onNext(final LoginReturn results) {
									// 客户信息
									PelrovioBaseInfo.gSessionObj = results;
									//存储的是自动登录
									SPUtils.put(PelrovioBaseInfo.gContext, "isautologin",true);
									// Both flags are forced to true, so the savepsd read just
									// below always yields true, and the next startLogin tries
									// auto-login if a saved account and password are found.
									SPUtils.put(PelrovioBaseInfo.gContext, "savepsd",true);
									
									LoginControl.getInstance().startFloatViewService(
											(Activity)PelrovioBaseInfo.gContext, 
											uname, 
											pwd, 
											(boolean) SPUtils.get(PelrovioBaseInfo.gContext, "savepsd", true));
									
									// With isInput, a quick-register dialog holding the same
									// credentials is shown after the float view has started.
									if (isInput) {
										RegisterQuickDialog registerQuickDialog = new RegisterQuickDialog(context, uname, pwd);
										FragmentTransaction ftt = ((Activity)PelrovioBaseInfo.gContext).getFragmentManager().beginTransaction();
										ftt.add(registerQuickDialog, "SignDialog");
										ftt.commitAllowingStateLoss();
									}

								}

								@Override
								protected void onError(int ret, String msg) {
									// Closes the spinner first so it does not stay over the
									// failure toast or the tips dialog.
									PelrovioLoadingDialog.cancelDialogForLoading();
									getInstance().dealLoginFialEvent((Activity)PelrovioBaseInfo.gContext, ret, msg);
								}
							});
		} catch (Exception e) {
			// Errors while building or sending the request are only logged; the caller gets no
			// callback.
			Log.e("登陆报错了----------------------------");
			e.printStackTrace();
		}

	}
	@SuppressLint("NewApi")
	public void login(final Activity activity) {
		// The float view is removed before any login UI appears, and startFloatViewService starts
		// it again after success.
		FloatView.getInstance().onDestroyFloatView();
		// the platform's notices come first (every login when is_always_bc, else once); closing them goes on to the login
		PlatFromInfo.NoticeConfig notices = PelrovioPlatformCenter.getInstance().getGameInfo().getBc_cof();
		// Notices need a config with is_bc 1, and either is_always_bc 1 or none shown yet. For
		// example, with is_bc 1 and is_always_bc 0, the first login shows them and later ones skip
		// straight to startLogin. The flag is set before the dialog appears, so a second call
		// cannot show them twice.
		if (notices != null && notices.getIs_bc() == 1 && (notices.getIs_always_bc() == 1 || !noticesShown)) {
			noticesShown = true;
			new NoticeBeforeLoginDialog(new onPageDismissListener() {
				@Override
				public void onNext() {
					startLogin(activity);
				}
			}).show(activity.getFragmentManager(), "noticeBeforeLoginDialog");
		} else {
			startLogin(activity);
		}
	}

	/**
	 * Auto-login needs the isautologin flag plus a non-empty saved account and password; if any is
	 * missing, the manual path with customer-service loading is taken.
	 */
	private void startLogin(Activity activity) {
		//是否自动登录
		if ((Boolean) SPUtils.get(activity, "isautologin", false)
				&& !TextUtils.isEmpty(PelrovioUtils.getStringKeyForValue(activity,"pelrovio_account"))
				&& !TextUtils.isEmpty(PelrovioUtils.getStringKeyForValue(activity,"pelrovio_password"))) {
			initAutoLogin(activity);
		} else {
			initLoginKfInfo(activity);
		}
	}

	/**
	 * 获取游戏客服信息
	 * @param activity
	 */
	private void initLoginKfInfo(final Activity activity){
		//显示 正在加载
		PelrovioLoadingDialog.showDialogForLoading(activity, "加载中...", true);
		//登录界面加载资料
		PelrovioHttpUtils.getInstance().postBASE_URL().addDo("kf")
				.build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
			// Customer info is optional: both outcomes open the login dialog, and only success
			// stores it in gCustomer.
			@Override
			protected void onError(int ret, String msg) {
				Log.e("login page get customer fail :"+msg);
				//无客服 
				showLoginDialog(activity);
			}
			@Override
			protected void onNext(GetGameCssBean t) {
				PelrovioBaseInfo.gCustomer = t;
				//有客服
				showLoginDialog(activity);
			}
		});
	}
	/**
	 * Acts as a toggle: the first call creates the dialog and adds it through the global context.
	 * Later calls show it when no fragment tagged "logindialog" is in the activity and dismiss it
	 * otherwise, so calling while it is visible closes it.
	 */
	private void showLoginDialog(Activity activity) {
		FloatView.getInstance().onDestroyFloatView();
		if(loginDialog==null){
			loginDialog = new LoginDialog();
			FragmentTransaction ft = ((Activity) PelrovioBaseInfo.gContext).getFragmentManager().beginTransaction();
			ft.add(loginDialog, "logindialog");
			ft.commitAllowingStateLoss();
		}else{
			prev = activity.getFragmentManager().findFragmentByTag("logindialog");
			//登录窗口未添加时显示,否则关闭
			if (prev == null&&loginDialog!=null) {
				loginDialog.show(activity.getFragmentManager(),"logindialog");
			}else if(loginDialog!=null){
				loginDialog.dismissAllowingStateLoss();
			}
		}
	}
	
	/**
	 * 检测帐号是否可以升级游戏
	 */
	public void chackAccountUpgrade() {
		// Needs a logged-in user: the token comes from XXSDK's current user and the uid from
		// gSessionObj. A state of 1 marks the account as upgradable; errors leave the flag as it
		// was.
		PelrovioHttpUtils.getInstance().postBASE_URL().addDo("accountUp").addParams("type", "1")
		    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
				.addParams("uid",PelrovioBaseInfo.gSessionObj.getUid())
				.build()
				.execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
					@Override
					protected void onError(int ret, String msg) {
					}
					@Override
					protected void onNext(ChackAccountUpgradeBean t) {
						PelrovioPlatformCenter.getInstance().setCanUpdateAccount(t.getState() ==1);
					}
				});
	}

	/**
	 * The popup gives the user a window to cancel. timeOutLogin logs in with the saved
	 * credentials, and swiAccount opens the manual login dialog instead.
	 */
	private void initAutoLogin(final Activity activity) {
		
		SwiAccountLoadingPop swiAccountLoadingDialog = new SwiAccountLoadingPop(activity);
		swiAccountLoadingDialog.setTwSwiAccountCallBack(new SwiAccountCallBack() {
			
			@Override
			public void timeOutLogin() {
				final String uname = (String) SPUtils.get(
						activity, "pelrovio_account","");
				final String pwd = (String) SPUtils.get(
						activity, "pelrovio_password","");
				// Same type rule as startAutoLogin; this request sends no phpsessid.
				int type = (pwd.length() == 32) ? 2 : 1;
				PelrovioHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname)
						.addParams("pwd", pwd).addParams("type", "" + type).build()
						.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
									@Override
									protected void onNext(final LoginReturn results) {
										// 存储 用户信息
										PelrovioBaseInfo.gSessionObj = results;
										Log.i("---------自动登陆成功之后---------------");
										// Saving is forced on here because these credentials
										// already came from storage.
										LoginControl.getInstance().startFloatViewService(activity, uname, pwd, true);
									}
									@Override
									protected void onError(int ret, String msg) {
										PelrovioLoadingDialog.cancelDialogForLoading();
										getInstance().dealLoginFialEvent(activity, ret, msg);
									}
								});
			}

			@SuppressLint("NewApi")
			@Override
			public void swiAccount() {
				Log.i("---------取消自动登陆---------------");
				showLoginDialog(activity);
			}
		});
		swiAccountLoadingDialog.showPop();
	}


	/**
	 * 调用上传服务器
	 *
	 * */	
	public int startUploadInfo(String sUserID,String sServer){
		// Stays -1 if uploadGameInfo throws; otherwise it holds the service's return value.
		int m_ret = -1;
		try{
			m_ret = mLoginService.uploadGameInfo(sUserID,""+ PelrovioPlatformCenter.getInstance().getAppId(),sServer);
		}catch(Exception e){
			Log.i(TAG,"bindPhoneCode exception:"+e.toString());
			e.printStackTrace();
		}
		Log.i("activity","UploadInfo:"+m_ret);
		return m_ret;
	}

	@Deprecated
	public void init(Context context){
		// Runs only while UDID or privateKey is still null. If fetching the key throws, the trace
		// is printed and UDID is still assigned.
		if(PelrovioApplicationContext.shareContext().UDID == null || PelrovioApplicationContext.shareContext().privateKey == null){
			try {
				String m_ret = mSystemService.getPrivateKey(""+PelrovioPlatformCenter.getInstance().getAppId());
				PelrovioApplicationContext.shareContext().constructPrivateKey(m_ret);
			}catch (Exception e) {
				e.printStackTrace();
			}
			PelrovioApplicationContext.shareContext().UDID = Util.getDeviceParams(context);
		}
	}
	
	public void  dealLoginFialEvent(Activity activity,int ret,String msg){
		// The curfew, time-limit and play-time-reminder codes show msg in the anti-addiction tips
		// dialog; any other code just toasts msg.
		switch (ret) {
			case ErrorCode.ERROR_CODE_CURFEW_TIME:
			case ErrorCode.ERROR_CODE_TIME_LIMIT:
			case ErrorCode.ERROR_CODE_TIME_PALT_REMIND:
				AntiAddictionSystem.getDefault().showTipsDialog(msg, false, null);
				break;
			default:
				ToastUtils.toastShow(activity, msg);
				break;
		}
	}
}
