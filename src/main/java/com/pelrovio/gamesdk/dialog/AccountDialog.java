/*
 * Account-center dialog that offers password change, phone binding or change, identity
 * registration, logout and account upgrade, and opens a separate dialog for most of them. Which
 * entries show depends on the global session object and the platform center's upgrade flag. It
 * registers with EventBus in initView and unregisters in onDestroyView, and its onEvent handlers
 * recompute the same visibility when other dialogs post events. Logout calls the server and
 * reports the result to the game through XXSDK. Upgrade first asks the server whether a phone is
 * bound and then opens either the upgrade form or a hint dialog.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.dialog.callback.onPageDismissListener;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.CheckBindPhonesBean;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.SPUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.mobile.eventbus.AccountBindPhoneEvent;
import com.pelrovio.mobile.eventbus.AccountUpgradeEvent;
import com.pelrovio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener{

	private ImageView xinxin_iv_close_dia;
	/**
	 * Each view is found by a resource name resolved at runtime through PelrovioUtils.addRInfo,
	 * and onClick matches it by reference to pick the action.
	 */
	private View xinxin_change_psd,xinxin_tv_account_upgrade,xinxin_tv_binding_phone,xinxin_tv_registration,xinxin_tv_unsubscribe,pelrovio_tv_change_phone;
	/**
	 * Set only by the second constructor and called only after a successful logout. It stays null
	 * with the no-arg constructor, which is why it is null-checked.
	 */
	private onPageDismissListener onPageDismissListener;
	
	/**
	 * This is the constructor the fragment framework uses when it recreates the dialog. In that
	 * case no dismiss listener is set.
	 */
	public AccountDialog() {
		super();
	}
	
	/**
	 * SuppressLint silences the lint warning about non-default fragment constructors. A listener
	 * passed here does not survive the system recreating the fragment through the no-arg
	 * constructor.
	 */
	@SuppressLint("ValidFragment")
	public AccountDialog(onPageDismissListener onPageDismissListener) {
		super();
		this.onPageDismissListener = onPageDismissListener;
		
	}
	
	@Override
	public String getLayoutId() {
		return "pelrovio_dialog_account";
	}

	@Override
	public void initView(View v) {
		
		// Pairs with the unregister in onDestroyView, and the onEvent methods only receive events
		// between the two.
		EventBus.getDefault().register(this);
		
		xinxin_change_psd = v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_change_psd"));
		xinxin_change_psd.setOnClickListener(this);
		xinxin_tv_binding_phone = v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_binding_phone"));
		xinxin_tv_binding_phone.setOnClickListener(this);
		pelrovio_tv_change_phone = v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_change_phone"));
		pelrovio_tv_change_phone.setOnClickListener(this);
		xinxin_tv_registration = v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_registration"));
		xinxin_tv_registration.setOnClickListener(this);
		xinxin_tv_unsubscribe = v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_unsubscribe"));
		xinxin_tv_unsubscribe.setOnClickListener(this);
		xinxin_iv_close_dia = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
		xinxin_iv_close_dia.setOnClickListener(this);
		xinxin_tv_account_upgrade = v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_account_upgrade"));
		xinxin_tv_account_upgrade.setOnClickListener(this);
		
		
		// The same check runs again in onEvent(AccountUpgradeEvent) so the entry can change while
		// the dialog is open.
		if(PelrovioPlatformCenter.getInstance().isCanUpdateAccount()){
			xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
		}else{
			xinxin_tv_account_upgrade.setVisibility(View.GONE);
		}
		
		// With no session object the identity entry stays visible. It is hidden only when fcm is
		// exactly "1".
		if(PelrovioBaseInfo.gSessionObj != null && PelrovioBaseInfo.gSessionObj.getFcm().equals("1")){
			xinxin_tv_registration.setVisibility(View.GONE);
		}else{
			xinxin_tv_registration.setVisibility(View.VISIBLE);
		}
		
		// Exactly one of bind-phone and change-phone is visible. A bindPhone value of "1" offers
		// change, and anything else, or a missing session, offers bind.
		if(PelrovioBaseInfo.gSessionObj != null && PelrovioBaseInfo.gSessionObj.getBindPhone().equals("1")){
			xinxin_tv_binding_phone.setVisibility(View.GONE);
			pelrovio_tv_change_phone.setVisibility(View.VISIBLE);
		}else{
			xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
			pelrovio_tv_change_phone.setVisibility(View.GONE);
		}
		TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_USERCENTER_ACCOUNT_PAGE);
	}

	@Override
	public void onClick(View v) {
		// Each branch except close and change-phone logs a step before acting. Each new dialog is
		// shown through the same fragment manager with its own tag.
		if(xinxin_change_psd == v){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_CHANGE_PASSWORD_BTN);
			ChangePsdDialog changePsdDialog = new ChangePsdDialog();
			changePsdDialog.show(getFragmentManager(), "xxUserCenterDialog");
		}else if(xinxin_iv_close_dia == v){
			dismiss();
		}else if(v == xinxin_tv_binding_phone){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_BIND_PHONE_BTN);
			BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog("绑定手机");
			bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
		}else if(v == xinxin_tv_registration){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_IDENTIFY_BTN);
			AuthenticationDialog authenticationDialog = new AuthenticationDialog();
			authenticationDialog.show(getFragmentManager(), "authenticationDialog");
		}else if(v == xinxin_tv_unsubscribe){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_LOGOUT_BTN);
			// The loading dialog is not cancelable. The CallBackAdapter overrides only onNext, so
			// the steps below run only on a successful response.
			PelrovioLoadingDialog.showDialogForLoading(getActivity(), "正在注销", false);
			PelrovioHttpUtils.getInstance().postBASE_URL()
			.addDo("unlogin")
			.build()
			.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				@Override
				protected void onNext(LoginReturn results) {
					// Result code 8 goes to the game on logout. AccountUpgradeDialog sends the
					// same code when the token check after re-login fails.
					XXSDK.getInstance().onResult(8, "logout success");
					if (onPageDismissListener != null) {
						onPageDismissListener.onNext();
					}
					// The stored isautologin flag is set to false after the listener has run and
					// before the dialog closes.
					SPUtils.put(mContext, "isautologin", false);
					dismiss();
				}
			});
		}else if(v == xinxin_tv_account_upgrade){
			chackAccountUpgrade();
		}else if(v == pelrovio_tv_change_phone){
			ChangePhoneDialog changePhoneDialog = new ChangePhoneDialog();
			changePhoneDialog.show(getFragmentManager(), "changePhoneDialog");
		}
	}
	
	/**
	 * @Title: chackAccountUpgrade 
	 * @Description: 判断用户是否可升级 
	 */
	private void chackAccountUpgrade() {
		// Eligibility for upgrade is decided only by the phone-binding check below.
		checkBindPhone();
	}
	/**
	 * @Title: checkBindPhone 
	 * @Description: 判断手机是否已绑定 
	 */
	private void checkBindPhone() {
		// Reads gSessionObj without a null check, so a session must exist before the upgrade entry
		// is clicked.
		PelrovioLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
		PelrovioHttpUtils.getInstance().postBASE_URL()
		    .addDo("checkBindPhones")
			.addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
			.addParams("uid", PelrovioBaseInfo.gSessionObj.getUid())
			.build().execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
				
				//验证是否绑定手机过程 发生异常
				@Override
				protected void onError(int ret, String msg) {
					// The server's -16 can arrive on the error path as well as in a normal
					// response. Both lead to the same hint dialog, so an unbound phone is handled
					// the same either way.
					if(ret == -16){
						TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_GUIDE_UPDATE_BIND_PHONE_PAGE);
						AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
						accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
					}else{
						ToastUtils.toastShow(getActivity(), msg);
					}
				}

				@Override
				protected void onNext(CheckBindPhonesBean t) {
					// Code 1 leads to the upgrade form and -16 to the bind-phone hint. Any other
					// code just shows the server's message and opens nothing.
					if (t.getCode() == 1) {
						//已绑定手机
						TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_UPDATE_ACCOUNT_BTN);
						AccountUpgradeDialog accountUpgradeDialog = new AccountUpgradeDialog();
						accountUpgradeDialog.show(getFragmentManager(), "xxAccountUpgradeDialog");
					}else if(t.getCode() == -16){
						//未绑定手机
						TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_GUIDE_UPDATE_BIND_PHONE_PAGE);
						AccountUpgradeHintDialog accountUpgradeHintDialog = new AccountUpgradeHintDialog();
						accountUpgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
					}else{
						ToastUtils.toastShow(getActivity(), t.getMsg());
					}
				}
			});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this unregister, EventBus would keep delivering events to a dialog whose views
		// are already gone.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * AccountUpgradeDialog sets the platform flag to false and then posts this event after a
	 * successful upgrade, so here the entry becomes GONE.
	 */
	public void onEvent(AccountUpgradeEvent accountUpgradeEvent){
		if(PelrovioPlatformCenter.getInstance().isCanUpdateAccount()){
			xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
		}else{
			xinxin_tv_account_upgrade.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike initView, these handlers read gSessionObj without a null check, so they assume a
	 * session exists whenever the event arrives.
	 */
	public void onEvent(AuthenticationEvent authenticationEvent){
		if(PelrovioBaseInfo.gSessionObj.getFcm().equals("1")){
			xinxin_tv_registration.setVisibility(View.GONE);
		}else{
			xinxin_tv_registration.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The same bind-or-change toggle as in initView, rerun after the binding state changes
	 * elsewhere.
	 */
	public void onEvent(AccountBindPhoneEvent bindPhoneEvent){
		if(PelrovioBaseInfo.gSessionObj.getBindPhone().equals("1")){
			xinxin_tv_binding_phone.setVisibility(View.GONE);
			pelrovio_tv_change_phone.setVisibility(View.VISIBLE);
		}else{
			xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
			pelrovio_tv_change_phone.setVisibility(View.GONE);
		}
	}
	
}
