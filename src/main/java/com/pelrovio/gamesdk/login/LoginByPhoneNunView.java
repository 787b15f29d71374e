/*
 * Android login view that signs a user in with a phone number and an SMS code. The get-code button
 * posts the phone number to the "get_login_phone_code" action. On success it starts the button's
 * countdown and keeps the response in mResult, whose session id the login step must send back. The
 * login button will not post until mResult is set; it then sends that session id and the typed
 * code to "check_login_phone_code". The register row and the existing-account row hand control
 * back to the IClickCallback.
 */
package com.pelrovio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelrovio.gamesdk.LoginControl;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.login.inter.IClickCallback;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.CommenHttpResult;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.SPUtils;
import com.pelrovio.gamesdk.widget.CountDownTimerButton;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.logreport.LogReportUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener{

	private Activity mActivity;

	private IClickCallback mIClickCallback;

	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;

	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;

	/**
	 * Response of the latest successful code request; null until one succeeds. Nothing here resets
	 * it, so each later login attempt reuses the last session id received.
	 */
	private CommenHttpResult mResult;

	private LinearLayout mXinxin_account_register;
	private LinearLayout mXinxin_account_alreadyhave;

	private View mView;

	/**
	 * Inflates with a null root, so mView is not added as a child of this view. mActivity and
	 * mIClickCallback stay unset and no listeners are attached; only the two-argument constructor
	 * below builds a working view.
	 */
	public LoginByPhoneNunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = inflate(context, PelrovioUtils.addRInfo("layout", "pelrovio_login_phonenum"), null);
	}

	/**
	 * The context must be an Activity or the cast throws. Inflating with this view as the root
	 * attaches the layout as its child, so the lookups in initView find their views.
	 */
	public LoginByPhoneNunView(Context context, IClickCallback iClickCallback) {
		super(context);
		mActivity=(Activity) context;
        mView = inflate(context, PelrovioUtils.addRInfo("layout", "pelrovio_login_phonenum"), this);
		mIClickCallback = iClickCallback;
        initView();
    }

    private void initView() {
    	// 手机号输入框
    	mET_PhoneNumInput = (EditText) this.mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_phonenum_input"));
    	mET_VerificationCodeInput = (EditText) this.mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_verificationcode_input"));

    	// 获取验证码按钮
    	mBtn_GetVerificationCode = (CountDownTimerButton) this.mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_getverificationcode"));
    	// 手机号登录
    	mBtn_LoginByPhoneNum = (Button) this.mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_login_phonenum"));

    	mBtn_GetVerificationCode.setOnClickListener(this);
    	mBtn_LoginByPhoneNum.setOnClickListener(this);

		mXinxin_account_register=(LinearLayout) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_register"));
		mXinxin_account_alreadyhave=(LinearLayout) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_alreadyhave"));

		mXinxin_account_register.setOnClickListener(this);
		mXinxin_account_alreadyhave.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields that initView filled, so only the four
		// registered views take any branch.
		if(v == mBtn_GetVerificationCode){ // 获取验证码
			getVerificationCode();
		}else if(v == mBtn_LoginByPhoneNum){ // 手机号登录
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_LOGIN_BTN);
			doPhoneLogin();
		}else if (v == mXinxin_account_register){ // 快速注册
			mIClickCallback.onClickRegister();
		}else if(v == mXinxin_account_alreadyhave){ //已有帐号，账号登录
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_HAS_ACCOUNT_BTN);
			mIClickCallback.onClickAcountLogin();
		}
	}

    // 获取验证码
    private void getVerificationCode() {
    	
    	TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_LOGIN_GET_MSGCODE_BTN);
		PelrovioLoadingDialog.showDialogForLoading(mActivity,"验证码发送中",true);
		// The phone field's text is sent exactly as typed.
		PelrovioHttpUtils.getInstance()
        .postBASE_URL()
        .addDo("get_login_phone_code")
        .addParams("phone", mET_PhoneNumInput.getText().toString())
        .build()
        .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

			@Override
			protected void onNext(CommenHttpResult t) {
				// The countdown starts only after the server accepts the request, so a failed send
				// leaves the button ready to press again.
				mBtn_GetVerificationCode.startTimer();
				mResult = t;
		        ToastUtils.toastShow(mActivity, "发送验证码成功");
			}

			@Override
			protected void onError(int ret, String msg) {
				ToastUtils.toastShow(mActivity, msg);
			}
		});
    }
    
    // 手机号登陆
    private void doPhoneLogin() {
    	// Without a prior successful code request there is no session id to pair the code with, so
    	// the user is asked to request one first.
    	if (mResult != null) {
    		PelrovioLoadingDialog.showDialogForLoading(mActivity,"登陆中...",true);
    		PelrovioHttpUtils.getInstance()
            .postBASE_URL()
            .addDo("check_login_phone_code")
            .addParams("phpsessid", mResult.getSessionid())
            .addParams("code", mET_VerificationCodeInput.getText().toString())
            .build()
            .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				
				@Override
				protected void onNext(LoginReturn results) {

					// The session object is stored globally before the float view starts, since
					// later SDK calls read it from PelrovioBaseInfo.
					PelrovioBaseInfo.gSessionObj = results;
					Log.i("pelrovio", "result:"+ results);

					// PelrovioBaseInfo.gContext is cast to Activity, so it must hold one by the
					// time a login succeeds.
					LoginControl.getInstance().startFloatViewService((Activity) PelrovioBaseInfo.gContext,results.getUname(), results.getP(),true);
					// Both preference flags are set on every successful phone login.
					SPUtils.put(PelrovioBaseInfo.gContext,"isautologin",true);
					SPUtils.put(PelrovioBaseInfo.gContext,"savepsd",true);

					LogReportUtils.getDefault().onLoginReport(results);

					// getIsNew() equal to 1 marks an account the server created during this login.
					// It is logged with registration type "3", next to the "1" and "2" types that
					// the quick registration view sends.
					if(results.getIsNew()==1)			// 新注册用户
					{
						TwReportUtil.getInstantce().ods_uid_reg_log("3", results.getUname(), results.getUid());
					}
				}
				
				@Override
				protected void onError(int ret, String msg) {
					// Login failures of every code are passed to LoginControl for handling.
					LoginControl.getInstance().dealLoginFialEvent(mActivity, ret, msg);
				}
			});
		}else {
			ToastUtils.toastShow(mActivity, "请先获取验证码");
		}
		
	}
    
}
