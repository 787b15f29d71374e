/*
 * Runs the account-and-password login screen: it inflates its layout, prefills both fields from a
 * saved account, and posts the credentials to the "login" endpoint when the button is tapped.
 * Saved accounts come from local storage when isPelrovioPlatform is true and from a "getuuid"
 * request otherwise; either way they end up in mList, which the history dropdown's adapter reads
 * directly. The dropdown is a PopupWindow wrapping a ListView that is built once, with pop and
 * isShow tracking its visibility, and a focus change on either field closes it. Other taps open
 * the forget-password or customer-service dialogs, or hand off to IClickCallback for phone login
 * and registration.
 */
package com.pelrovio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.LoginControl;
import com.pelrovio.gamesdk.dialog.ContactCustomerServicesDialog;
import com.pelrovio.gamesdk.dialog.ForgetPsdDialog;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.login.inter.IClickCallback;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.GetUuidBean;
import com.pelrovio.gamesdk.net.model.LoginInfo;
import com.pelrovio.gamesdk.net.model.LoginReturn;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.utils.DisplayUtil;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.LoginInfoUtils;
import com.pelrovio.gamesdk.utils.SPUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.logreport.LogReportUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 账号登录页面
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

	private EditText mET_Account;
	private EditText mET_PassWord;
	private Activity mActivity;
	private View mView;
	private Button mLogin;
	private ImageView mIV_DeleteAccount, mIV_DeletePassWord, mIV_AccountMore;
	/**
	 * Saved accounts shown in the dropdown, reversed from the order the store or server returned
	 * them; the whole list is replaced by getHistroyAccount or by the getuuid response, and the
	 * adapter reads whichever list was assigned last.
	 */
	private List<LoginInfo> mList;
	private LinearLayout mLayout;
	private ListView mListView;
	private PopupWindow pop;
	/**
	 * True while pop is on screen; closePopWindow, clickLoginMore and the history row tap handler
	 * keep it in step with pop.
	 */
	private boolean isShow = false;
	private LoginHistoryAdapter mAdapter;
	private IClickCallback mIClickCallback;
	private LinearLayout mXinxin_phone_login;
	private LinearLayout mXinxin_account_register;
	private CheckBox xinxin_cb_remember_psd;// 记住密码
	private CheckBox xinxin_cb_auto_login;// 自动登录
	private TextView xinxin_login_forget_password;// 忘记密码
	private String qq_url = "";
	private List<LoginInfo> mLoginInfoList;
	private GetUuidBean getUuidBean;
	private View mCustomerView;
	/**
	 * Inflates the layout without attaching it (root is null) and does not call initView, so no
	 * widgets are looked up and no listeners are set by this constructor.
	 */
	public LoginByAccountView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.mActivity = context;
		mView = inflate(mActivity, PelrovioUtils.addRInfo("layout", "pelrovio_login_account"), null);

	}

	/**
	 * Inflates straight into this view so that mView.findViewById can search the layout; initView
	 * must run after this because it looks up every widget through mView.
	 */
	public LoginByAccountView(Activity context, IClickCallback clickCallback) {
		super(context);
		this.mActivity = context;
		mView = inflate(mActivity,
				PelrovioUtils.addRInfo("layout", "pelrovio_login_account"), this);
		this.mIClickCallback = clickCallback;
		initView();
	}

	private void initView() {
		initFindId();
		if(PelrovioPlatformCenter.getInstance().isPelrovioPlatform()){
			LoginInfo info = initsetAccount();
			// With no saved history, falls back to the single pair stored under the
			// pelrovio_account and pelrovio_password keys, and appends it to mList only when the
			// name is non-empty, so the dropdown then has exactly that one entry.
			if(mList==null||mList.size()==0){
				String name = PelrovioUtils.getStringKeyForValue(mActivity, "pelrovio_account");
				String pwd = PelrovioUtils.getStringKeyForValue(mActivity, "pelrovio_password");
				if (!TextUtils.isEmpty(name)) {
					mET_Account.setText(name);
					mET_PassWord.setText(pwd);
					mList.add(new LoginInfo(name, pwd));
				}
			} else {
				// info is the account that getLastLoginInfo picked from the already reversed
				// mList.
				mET_Account.setText(info.getU());
				mET_PassWord.setText(info.getP());
			}
		} else{
			// Off the platform, the fields stay empty until the asynchronous getuuid response
			// arrives, so the listeners below are wired before any account has been filled in.
			initServerAccount();
		}
		initListern();
		TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_LOGIN_PAGE);
		if(mCustomerView!=null){
			mCustomerView.setOnClickListener(this);
		}
	}

	private void initServerAccount() {
		PelrovioHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
			@Override
			protected void onNext(GetUuidBean t) {
				getUuidBean = t;
				if (getUuidBean.getData() != null) {
					// Reverses the response list in place, so getLastLoginInfo and mList both see
					// the reversed order of the same list object.
					Collections.reverse(getUuidBean.getData());
				}
				//获取到最近登录的账号
				LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(PelrovioBaseInfo.gContext,getUuidBean.getData());
				mList = t.getData();
				// The fields are filled only when the server returned at least one account; an
				// empty or null list leaves them blank.
				if(mList!=null && mList.size()!=0){
					mET_Account.setText(loginInfo.getU());
					mET_PassWord.setText(loginInfo.getP());
				}
			}
		});
	}

	/**
	 * 查找控件
	 */
	private void initFindId() {
		// Each widget id is resolved from a resource type and name through PelrovioUtils.addRInfo.
		mET_Account = (EditText) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_login_account"));
		// This view may be absent from the layout; initView wires it only when it is non-null.
		mCustomerView = mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_login_customer_ly"));
		mET_PassWord = (EditText) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_login_password"));
		mXinxin_phone_login = (LinearLayout) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_phone_login"));
		mXinxin_phone_login.setOnClickListener(this);
		mXinxin_account_register = (LinearLayout) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_register"));
		mXinxin_account_register.setOnClickListener(this);

		xinxin_cb_remember_psd = (CheckBox) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_cb_remember_pad"));
		xinxin_cb_auto_login = (CheckBox) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_cb_auto_login"));

		mLayout = (LinearLayout) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_linearlayout_account"));
		mLogin = (Button) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_login_more"));

		xinxin_login_forget_password = (TextView) mView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_login_forget_password"));

	}

	/**
	 * 监听事件
	 */
	private void initListern() {

		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		xinxin_login_forget_password.setOnClickListener(this);

		// The clear icon appears only when the field gains focus while it already holds text, and
		// it is hidden on blur; typing alone does not change the icon because only focus changes
		// are observed.
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String str = mET_Account.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (str != null && !str.equals("")) {
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});

		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String str = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (str != null && !str.equals("")) {
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}

		});

	}

	/**
	 * 上次登录的账号
	 */
	private LoginInfo initsetAccount() {
		return getHistroyAccount();
	}

	/**
	 * Drops pop after dismissing it, so the next clickLoginMore builds a fresh PopupWindow sized
	 * to mLayout's current dimensions, while mAdapter and mListView are reused.
	 */
	private void closePopWindow() {
		if (isShow && pop != null) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	/**
	 * 获取老版本的账号
	 */
	private void getOldVersionAccount() {
		mLoginInfoList = new ArrayList<LoginInfo>();
		String listStr = PelrovioUtils.getStringKeyForValue(mActivity, "pelrovio_info");
		Log.i("pelrovio","getOldVersionAccount--"+listStr);
		// Runs only when the old pelrovio_info key holds text; each parsed entry is copied into
		// the SD card store with the flag set to true, and then the key is cleared so the copy is
		// not repeated.
		if (!TextUtils.isEmpty(listStr)) {
			mLoginInfoList = PelrovioUtils.getLoginInfo(mActivity, listStr);
			if (mLoginInfoList != null) {
				if(mLoginInfoList.size()>0){
					for (int i = 0; i < mLoginInfoList.size(); i++) {
						LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
					}
				}
			}
			//清除老版本的账号信息
			SPUtils.put(mActivity, "pelrovio_info", null);
		}
	}

	/**
	 * 获取本地历史账号
	 */
	private LoginInfo getHistroyAccount() {
		//获取历史账号
		mList = LoginInfoUtils.getLoginInfoFormSDCard();
		// Reverses the loaded list in place before the most recent login is chosen from it.
		Collections.reverse(mList);
		//获取到最近登录的账号
		return LoginInfoUtils.getLastLoginInfo(PelrovioBaseInfo.gContext,mList);
	}

	@Override
	public void onClick(View view) {
		if (view == mLogin) {
			PelrovioLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			final String uname = mET_Account.getText().toString();
			final String psd = mET_PassWord.getText().toString();
			int type = 1;
			// A password of exactly 32 characters is sent with type 2, and any other length with
			// type 1; for example, a 6-character password gives type 1.
			if(psd.length() == 32){
				type = 2;
			}
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_LOGIN_BTN);
			PelrovioHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname",uname).addParams("pwd",psd).addParams("type", "" + type).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
				@Override
				protected void onNext(LoginReturn loginReturn) {
					Log.i("pelrovio","loginReturn is "+loginReturn.toString());
					// Stores the session globally and saves both checkbox states as preferences
					// before the float service starts; that service receives the typed name and
					// password along with the remember-password flag.
					PelrovioBaseInfo.gSessionObj = loginReturn;
					SPUtils.put(mActivity, "isautologin", xinxin_cb_auto_login.isChecked());
					SPUtils.put(mActivity, "savepsd", xinxin_cb_remember_psd.isChecked());
					//启动悬浮框
					LoginControl.getInstance().startFloatViewService(mActivity,uname,psd, xinxin_cb_remember_psd.isChecked());
					//登录成功上报
					LogReportUtils.getDefault().onLoginReport(loginReturn);
				}
				@Override
				protected void onError(int ret, String msg) {
					PelrovioLoadingDialog.cancelDialogForLoading();
					// Cancels the loading dialog shown above, then passes the server's ret code
					// and message to LoginControl for failure handling.
					LoginControl.getInstance().dealLoginFialEvent(mActivity, ret, msg);
				}
			});

		} else if (view == mIV_DeleteAccount) {
			// Clearing the account also empties the password field.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		}else if(view==mIV_AccountMore){
			clickLoginMore();
		}else if(view==mIV_DeletePassWord){
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		}else if(view==xinxin_login_forget_password){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_FORGET_PASSWORD_BTN);
			ForgetPsdDialog forgetPsdDialog=new ForgetPsdDialog();
			forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");

		}else if(view==mXinxin_phone_login){
			// Logs the page close before the phone-button step, then hands navigation to the
			// callback.
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLOSE_LOGIN_PAGE);
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_LONGIN_BY_PHONE_BTN);
			mIClickCallback.onClickPhoneLogin();
		}else if(view==mXinxin_account_register){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLOSE_LOGIN_PAGE);
			mIClickCallback.onClickRegister();
		}else if(view==mCustomerView){
			ContactCustomerServicesDialog contactCustomerServicesDialog=new ContactCustomerServicesDialog();
			contactCustomerServicesDialog.show(mActivity.getFragmentManager(), "xxContactCustomerServicesDialog");
		}

	}

	/**
	 * Does nothing when mList is null or empty. The first call builds the adapter and ListView;
	 * after that, calls either create a new popup, when closePopWindow has dropped it, or toggle
	 * the existing one between shown and dismissed.
	 */
	protected void clickLoginMore() {

		if(mList !=null &&mList.size()>=1) {

			if (pop == null) {

				if (mAdapter == null) {
					mAdapter = new  LoginHistoryAdapter();
					mListView = new ListView(mActivity);
					mListView.setFooterDividersEnabled(true);
					mListView.setHeaderDividersEnabled(true);
					// Empty header and footer views, together with the enabled header and footer
					// dividers, put a divider line above the first row and below the last one.
					mListView.addHeaderView(new View(mActivity));
					mListView.addFooterView(new View(mActivity));
					mListView.setBackgroundColor(Color.WHITE);
					mListView.setCacheColorHint(Color.WHITE);
					mListView.setVerticalFadingEdgeEnabled(false);
					mListView.setHorizontalFadingEdgeEnabled(false);
					mListView.setDivider(ContextCompat.getDrawable(getContext(), PelrovioUtils.addRInfo("drawable", "pelrovio_divider")));
					mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
					mListView.setAdapter(mAdapter);
				}

				// The popup matches mLayout's width and is 3.5 times its height, truncated to an
				// int; for example, a 45 px layout gives (int) 157.5 = 157 px.
				pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
				pop.setOutsideTouchable(true);
				pop.showAsDropDown(mLayout);
				isShow = true;
			} else {
				if (isShow) {
					pop.dismiss();
					isShow = false;
				} else {
					if (!isShow) {
						pop.showAsDropDown(mLayout);
						isShow = true;
					}
				}
			}

		}

	}


	/**
	 * Inner class that reads the outer mList directly, so a list reassigned by initsetAccount is
	 * picked up on the next notifyDataSetChanged.
	 */
	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public LoginHistoryAdapter() {

		}

		@Override
		public int getCount() {

			// When the list has become empty, getCount also dismisses a showing popup, which hides
			// the dropdown after the last account is deleted.
			if (mList.size() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Captured as finals so the row's click listeners act on this position's account.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(PelrovioUtils.addRInfo("layout", "pelrovio_login_history_popup"), null);
				holder = new Holder();
				holder.accountTextView = (TextView) convertView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_history_account"));
				holder.image = (ImageView) convertView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_account_is_select"));
				holder.iv_del_account = (ImageView) convertView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_iv_del_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				// The row and all of its child views take the position as their id.
				convertView.setId(position);
				holder.setId(position);
				holder.accountTextView.setText(mList.get(position).getU());
				// The check mark is shown only on the row whose name equals the text currently in
				// the account field.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}

				holder.accountTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Choosing a row dismisses the popup but keeps pop, so isShow is set to
						// false below and the next clickLoginMore shows the same window again.
						pop.dismiss();

						mET_Account.setText(name);
						mET_PassWord.setText(password);

						if (PelrovioPlatformCenter.getInstance().isPelrovioPlatform()) {
							// On the platform, deleting and then re-adding the entry saves it
							// again, and initsetAccount reloads mList from the store in reversed
							// order.
							LoginInfoUtils.delAccountFormSDCard(name);
							LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
							initsetAccount();
						}

						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});

				// The delete icon is offered only on the platform branch, where history is held in
				// local storage.
				if(!PelrovioPlatformCenter.getInstance().isPelrovioPlatform()){
					holder.iv_del_account.setVisibility(View.GONE);
				} else{
					holder.iv_del_account.setVisibility(View.VISIBLE);
				}

				holder.iv_del_account.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (PelrovioPlatformCenter.getInstance().isPelrovioPlatform()) {
							// Removes the account from local storage and reloads mList, so the
							// refresh below draws the shortened list.
							LoginInfoUtils.delAccountFormSDCard(name);
							initsetAccount();
						}
						

						// Empties both fields only when the deleted account is the one typed in
						// the account field, compared after trimming.
						if (name.equals(mET_Account.getText().toString().trim()) ){
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						// Redraws the rows; if this removed the last account, getCount dismisses
						// the popup.
						notifyDataSetChanged();
					}
				});

			}

			return convertView;
		}


		/**
		 * Caches a row's three child views through the convertView tag, so recycled rows skip
		 * findViewById; setId gives all three views the row position as their id.
		 */
		class Holder {

			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;
			void setId(int position) {
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);
			}
		}
	}
}
