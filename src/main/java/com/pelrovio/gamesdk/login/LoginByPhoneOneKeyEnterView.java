/*
 * Android one-key login view that authenticates by SMS and then polls the server. A click checks
 * that a SIM card can be read. It then sends a generated message to a fixed number and queries the
 * "reg_msg" action with that same message until the server returns a session. Each query waits 2
 * seconds on its own Timer. A ret of -1 from the server causes another query, up to a retry limit,
 * after which a LoginEvent("", 2) is posted on EventBus. On success the session is stored globally
 * and the float view service starts.
 */
package com.pelrovio.gamesdk.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelrovio.gamesdk.LoginControl;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class LoginByPhoneOneKeyEnterView extends FrameLayout{
	
	private Activity mActivity;

	private LinearLayout mOneKeyEnter;
	
	private String mNet_num;
	private String mMsg;
	private PendingIntent mIntent;
	private SmsManager mManager;
	
	private View mView;

	private PelrovioLoadingDialog xxLoadingDialog;

	public LoginByPhoneOneKeyEnterView(Context context ) {
		super(context);
		mActivity=(Activity) context;
		mView = inflate(context, PelrovioUtils.addRInfo("layout",
				"pelrovio_login_onekeyenter"), this);
		initView();
	}

	/**
	 * Inflates with a null root and never calls initView, so mView stays detached and no click
	 * listener is set.
	 */
	public LoginByPhoneOneKeyEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mView = inflate(context, PelrovioUtils.addRInfo("layout",
				"pelrovio_login_onekeyenter"), null);
	}
	
    // 获取权限
  	public final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10000;
  	//信息状态
  	private int mCheckMsgStute = 0;

	private void initView() {
		mOneKeyEnter = (LinearLayout) mView.findViewById(PelrovioUtils
				.addRInfo("id", "pelrovio_img_entermoment"));
		mOneKeyEnter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SMS is attempted only when CommonFunctionUtils reports a usable SIM;
				// otherwise the user only sees a toast.
				if (CommonFunctionUtils.readSIMCard(mActivity)) {
					sendMSG();
				}else{ 
					ToastUtils.toastShow(mActivity, "您的手机没有可用的SIM卡");
				}
					
			}
		});

	}

	private void sendMSG() {
		// mMsg is cleared first so that a send which cannot happen leaves it null, and polling is
		// then skipped.
		mMsg = null;
		mCheckMsgStute = 0;
		sendMsg();
		if (mMsg != null) {
			checkMsgStute();
		}
	}
	
    public void sendMsg(){
        TelephonyManager telephonyManager = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telephonyManager.getSubscriberId();  
        if (IMSI != null) {  
            mNet_num = "106908300302";
            // The long + int is evaluated before the string concatenation, so the message is the
            // numeric sum, not the two numbers joined. For example, 1000000 + 42 gives "1000042".
            // The random part is in the range 0 to 99998.
            mMsg=System.currentTimeMillis() + new SecureRandom().nextInt(99999) +"";
            // The empty broadcast PendingIntent is passed as the sent-status intent; no delivery
            // intent is given.
            mIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(), 0);  
            mManager = SmsManager.getDefault();  
            mManager.sendTextMessage(mNet_num, null, mMsg, mIntent, null);  
        } else{  
        	Log.i("pelrovio", "运营商代码:无");  
        }  
    }

	private void checkMsgStute() {
		// Any earlier dialog is cancelled before a new one is shown, so retries don't stack
		// dialogs.
		PelrovioLoadingDialog.cancelDialogForLoading();
		PelrovioLoadingDialog.showDialogForLoading(mActivity,"验证码发送中",true);

		Timer timer = new Timer();
		// The task runs once after 2000 ms. The timer.cancel() at the end of run stops this
		// Timer's thread, and each retry creates a fresh Timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				PelrovioHttpUtils.getInstance()
		        .postBASE_URL()
		        .addDo("reg_msg")
		        .addParams("msg", mMsg)
		        .build()
		        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
					@Override
					protected void onNext(LoginReturn results) {
						PelrovioLoadingDialog.cancelDialogForLoading();
						PelrovioBaseInfo.gSessionObj = results;
						LoginControl.getInstance().startFloatViewService((Activity) PelrovioBaseInfo.gContext,results.getUname(),results.getP(),true);
					}
			
					@Override
					protected void onError(int ret, String msg) {
						// Only ret -1 is retried. With the counter starting at 0, retries happen
						// at counts 0 through 4, giving 6 requests about 12 s apart in total
						// before the loop gives up at count 5.
						if (ret == -1) {
							if (mCheckMsgStute<=4) {
								Log.i("pelrovio","mCheckMsgStute : "+mCheckMsgStute);
								mCheckMsgStute++;
								checkMsgStute();
							}else{
								PelrovioLoadingDialog.cancelDialogForLoading();
								mCheckMsgStute = 0;
								EventBus.getDefault().post(new LoginEvent("",2));
							}
						}else{
							// Any other error code ends polling immediately and is handed to
							// LoginControl.
							LoginControl.getInstance().dealLoginFialEvent(mActivity, ret, msg);
						}
					}
				});
				
				timer.cancel();
			}
		}, 2000);

	}

}
