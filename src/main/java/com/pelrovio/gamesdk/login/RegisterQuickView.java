/*
 * Android quick-registration view. It fetches a server-generated account from "get_reg_user" when
 * it is built and whenever the refresh icon is tapped, fills the account and password fields, and
 * remembers the generated password. The register button requires both fields to be non-empty and
 * the agreement box to be ticked. It then posts the trimmed values to "reg". On success it passes
 * them, with the session id, to ControlCenter.registerSuccess and logs registration type 2 if the
 * generated password was kept, or 1 if it was not. The agreement and policy links open a web
 * activity, and the phone-login and account-login rows delegate to IClickCallback.
 */
package com.pelrovio.gamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.ControlCenter;
import com.pelrovio.gamesdk.activity.PelrovioCommonWebActivity;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.login.inter.IClickCallback;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.FastRegResult;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.logreport.LogReportUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class RegisterQuickView extends FrameLayout implements View.OnClickListener {

	private Activity mActivity;
	private ImageView iv_login_refurbish;
	private Button mBtnAccountLoginRe;

	private EditText mEtAccountLoginAccount;
	private EditText mEtAccountLoginPassword;

	private TextView tvAgreement;
	private TextView tvPolicy;

	private CheckBox xinxin_cb_register_agreement;

	private LinearLayout mXinxin_phone_login;
	private LinearLayout mXinxin_account_login;

	private IClickCallback mIClickCallback;

	/**
	 * Password from the last successful account fetch, or "" if no fetch has succeeded. It is
	 * compared at registration time to see whether the user kept it.
	 */
	private String randomPsd = "";

	private View mView;


	/**
	 * Inflates with a null root, so mView is not added as a child. initView and initData still run
	 * against that tree, and mIClickCallback stays null.
	 */
	public RegisterQuickView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mView = inflate(context, PelrovioUtils.addRInfo("layout", "pelrovio_register_quick"), null);
		this.mActivity = context;
		initView();
		initData();
	}
	
	/**
	 * mView must be set before initView, because every lookup goes through it. initView runs
	 * before initData so the EditText fields exist when the account response writes into them.
	 */
	public RegisterQuickView(Activity context, IClickCallback iClickCallback) {
		super(context);
		this.mActivity = context;
		mView = inflate(context, PelrovioUtils.addRInfo("layout", "pelrovio_register_quick"), this);
		mIClickCallback = iClickCallback;
		initView();
		initData();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private void initData() {
		// This step log and the network request repeat on every refresh tap as well as at
		// construction.
		TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_RAMDOM_REGIST_BTN);
		PelrovioLoadingDialog.showDialogForLoading(mActivity,"账号获取中",true);
		PelrovioHttpUtils.getInstance()
				.postBASE_URL()
				.addDo("get_reg_user")
				.addParams("cplaceid", "cplaceid")
				.addParams("appid", ""+PelrovioPlatformCenter.getInstance().getAppId())
				.addParams("adid", "")
				.addParams("server_id", "1")
				.addParams("reg_type", "1")
				.build()
				.execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
					@Override
					protected void onNext(FastRegResult t) {

						PelrovioLoadingDialog.cancelDialogForLoading();

						Log.i("pelrovio", t.toString());
						
						// Any text the user typed is overwritten by the newly generated account
						// and password.
						mEtAccountLoginAccount.setText(t.getUname());
						mEtAccountLoginPassword.setText(t.getPwd());
						
						randomPsd  = t.getPwd();
					}

					@Override
					protected void onError(int ret, String msg) {
						PelrovioLoadingDialog.cancelDialogForLoading();
						ToastUtils.toastShow(mActivity, msg);
					}
				});
	}

	private void initView() {
		mEtAccountLoginAccount = (EditText) mView.findViewById(PelrovioUtils
				.addRInfo("id", "pelrovio_account_login_account"));
		mEtAccountLoginPassword = (EditText) mView.findViewById(PelrovioUtils
				.addRInfo("id", "pelrovio_account_login_password"));

		tvAgreement = (TextView) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_register_agreement"));
		tvPolicy = (TextView) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_register_policy"));

		mBtnAccountLoginRe = (Button) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_login_reg"));
		mBtnAccountLoginRe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initRegister();
			}
		});

		// The agreement and policy links are optional in the layout; if one is absent, its
		// listener is simply not set.
		if (tvAgreement != null) {
			tvAgreement.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = CommonFunctionUtils.getAgreementUrl(mActivity);
					mActivity.startActivity(new Intent(mActivity, PelrovioCommonWebActivity.class).putExtra("url", url));
				}
			});
		}

		if (tvPolicy != null) {
			tvPolicy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = CommonFunctionUtils.getPolicyUrl(mActivity);
					mActivity.startActivity(new Intent(mActivity, PelrovioCommonWebActivity.class).putExtra("url", url));
				}
			});
		}

		iv_login_refurbish = (ImageView)this.mView.findViewById(PelrovioUtils.addRInfo("id", "iv_login_refurbish"));
		iv_login_refurbish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initData();
			}
		});
		xinxin_cb_register_agreement = (CheckBox) this.mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_cb_register_agreement"));
		// The agreement box always starts unticked, so initRegister refuses to proceed until the
		// user ticks it.
		xinxin_cb_register_agreement.setChecked(false);

		mXinxin_phone_login = (LinearLayout) this.mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_phone_login"));
		mXinxin_account_login = (LinearLayout) this.mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_login"));
		mXinxin_phone_login.setOnClickListener(this);
		mXinxin_account_login.setOnClickListener(this);
		TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_REGIST_PAGE);
	}

	protected void initRegister() {
		// The checks run in order and only the first failure is shown. An empty account field
		// blocks registration even if the password field is filled.
		if (TextUtils.isEmpty(mEtAccountLoginAccount.getText())) {
			ToastUtils.toastShow(mActivity, "未获取账号");
		} else if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
			ToastUtils.toastShow(mActivity, "未获取密码");
		} else if(!xinxin_cb_register_agreement.isChecked()){
			ToastUtils.toastShow(mActivity, "请先同意协议");
		} else {
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_ONE_KEY_REGIST_BTN);
			PelrovioHttpUtils.getInstance()
					.postBASE_URL()
					.addDo("reg")
					.addParams("uname", mEtAccountLoginAccount.getText().toString().trim())
					.addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
					.addParams("cplaceid", "")
					.addParams("adid", "")
					.addParams("server_id", "1")
					.addParams("reg_type", "1")
					.isShowprogressDia(true, mActivity)
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						@Override
						protected void onNext(LoginReturn t) {
							LogReportUtils.getDefault().onRegisterSuccReport(t);

							// The trimmed field text, as it was sent to the server.
							ControlCenter.getInstance().registerSuccess(mActivity,mEtAccountLoginAccount.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(),t.getSessionid(),true);
							// For example, a generated "abc123" submitted unchanged logs type 2,
							// while an edited password logs type 1. If no fetch ever succeeded,
							// randomPsd is "", and since the field cannot be empty here, the type
							// stays 1.
							int type=1;
							if (randomPsd.equals(mEtAccountLoginPassword.getText().toString().trim())) {
								type=2;
							}
							TwReportUtil.getInstantce().ods_uid_reg_log(type+"", t.getUname(), t.getUid());
						}

						@Override
						protected void onError(int ret, String msg) {
							// The toast uses this view's own context rather than mActivity.
							ToastUtils.toastShow(RegisterQuickView.this.getContext(), msg);
							LogReportUtils.getDefault().onRegisterErrorReport(ret,msg);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// The phone-login and account-login rows are matched by identity and forwarded to the
		// callback given to the constructor.
		if(v == mXinxin_phone_login){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_LONGIN_BY_PHONE_BTN);
			mIClickCallback.onClickPhoneLogin();
		}else if(v == mXinxin_account_login){
			mIClickCallback.onClickAcountLogin();
		}
	}

}
