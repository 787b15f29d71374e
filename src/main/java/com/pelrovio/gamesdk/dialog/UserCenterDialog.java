/*
 * Builds the user-center menu, where each row opens another dialog, and the menu closes itself
 * after a click. The feedback, red-packet and share rows appear only when their flags on
 * PelrovioPlatformCenter are set. The gift reminder icon follows a flag on the current session.
 * Opening the menu and tapping rows log step events through TwReportUtil.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.dialog.callback.onPageDismissListener;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

/**
 * 用户中心界面
 */
@SuppressLint("ValidFragment")
public class UserCenterDialog extends BaseDialogFragment implements
		View.OnClickListener {
	//账号管理
	private LinearLayout mAccountLayout;
	//客户服务
	private LinearLayout mCustomerLayout;
	//礼包领取
	private LinearLayout mGiftbagLayout;
	//红包福利
	private LinearLayout mHongbaoLayout;
	//分享
	private LinearLayout mShareLayout;

	private ImageView pelrovio_iv_gift_remind;
	private ImageView xinxin_iv_close_dia;

	//问题反馈
	private LinearLayout mFeedBackLayout;

	@Override
	public String getLayoutId() {
		return "pelrovio_dialog_user_center";
	}

	@Override
	public void initView(View rootView) {
		mAccountLayout = (LinearLayout) rootView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_center_account"));
		mAccountLayout.setOnClickListener(this);
		pelrovio_iv_gift_remind = (ImageView) rootView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_center_gift_remind"));
		mFeedBackLayout = (LinearLayout) rootView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_center_feedback"));
		// Only this row is null-checked, and the other rows assume the layout contains their
		// views.
		if(mFeedBackLayout!=null){
			mFeedBackLayout.setOnClickListener(this);
			if(PelrovioPlatformCenter.getInstance().isOpenFeedBack()){
				mFeedBackLayout.setVisibility(View.VISIBLE);
			}else{
				mFeedBackLayout.setVisibility(View.GONE);
			}
		}
		mCustomerLayout=(LinearLayout)rootView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_center_customer"));
		mCustomerLayout.setOnClickListener(this);
		mHongbaoLayout=(LinearLayout)rootView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_center_hongbao"));
		// A hidden row gets no click listener, so it can never reach its branch in onClick.
		if(PelrovioPlatformCenter.getInstance().isRedbagType()){
			mHongbaoLayout.setVisibility(View.VISIBLE);
			mHongbaoLayout.setOnClickListener(this);
		}else{
			mHongbaoLayout.setVisibility(View.GONE);
		}
		mShareLayout=(LinearLayout)rootView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_center_share"));
		if(PelrovioPlatformCenter.getInstance().isCanShare()){
			mShareLayout.setOnClickListener(this);
			mShareLayout.setVisibility(View.VISIBLE);
		}else{
			mShareLayout.setVisibility(View.GONE);
		}
		mGiftbagLayout=(LinearLayout)rootView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_center_gift"));
		mGiftbagLayout.setOnClickListener(this);
		xinxin_iv_close_dia = (ImageView) rootView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_iv_close_dia"));
		xinxin_iv_close_dia.setOnClickListener(this);
		// A null session is treated the same as having no gift to claim.
		if(PelrovioBaseInfo.gSessionObj!=null&&PelrovioBaseInfo.gSessionObj.isGiftflag()){
			pelrovio_iv_gift_remind.setVisibility(View.VISIBLE);
		}else {
			pelrovio_iv_gift_remind.setVisibility(View.GONE);
		}
		TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_FLOAT_LAYOUT);//弹出用户中心
	}

	@Override
	public void onStart() {  
        super.onStart();  
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/**
	 * Rows are matched by object identity, and the final dismiss runs for every click except the
	 * two early returns, which keep the menu open so the toast is shown over it.
	 */
	@Override
	public void onClick(View v) {
		if (v == mAccountLayout) {
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_USERCENTER_ACCOUNT_BTN);//账号管理
			// The account dialog receives a callback that closes this menu when it calls onNext.
			AccountDialog accountDialog = new AccountDialog(new onPageDismissListener() {
				@Override
				public void onNext() {
					dismiss();
				}
			});
			// These child dialogs use mContext's fragment manager, while share and feedback cast
			// PelrovioBaseInfo.gContext to Activity, so both contexts must hold a usable Activity.
			accountDialog.show(mContext.getFragmentManager(), "pelrovioUserCenterDialog");
		} else if(mCustomerLayout == v){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_CLIENT_BTN);//联系客服
			ContactCustomerServicesDialog contactCustomerServicesDialog=new ContactCustomerServicesDialog();
			contactCustomerServicesDialog.show(mContext.getFragmentManager(), "pelrovioContactCustomerServicesDialog");
		}else if(mGiftbagLayout==v){
			TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_GIFT_BTN);//礼包领取
			GiftBagDialog giftBagDialog=new GiftBagDialog();
			giftBagDialog.show(mContext.getFragmentManager(), "pelrovioGiftBagDialog");
		}else if(mHongbaoLayout == v){
			String redbagurl = PelrovioPlatformCenter.getInstance().getRedBagUrl();
			// An empty red-packet URL stops here with a toast and opens no dialog.
			if(TextUtils.isEmpty(redbagurl)){
				ToastUtils.toastShow(getActivity(),"活动出错了，请重新进入游戏");
				return;
			}
			RedBagDialog redBagDialog=new RedBagDialog();
			redBagDialog.show(mContext.getFragmentManager(), "redBagDialog");
		}else if(mShareLayout == v){
			// The share flag is checked again at click time, because the listener is attached only
			// when the flag was on during initView.
			if(!PelrovioPlatformCenter.getInstance().isCanShare()){
				ToastUtils.toastShow(getActivity(), "游戏暂不支持分享，尽请期待！！");
				return;
			}
			ShareGameDialog shareGameDialog=new ShareGameDialog();
			shareGameDialog.show(((Activity)PelrovioBaseInfo.gContext).getFragmentManager(), "shareGameDialog");
		}else if(mFeedBackLayout==v){
			FeedBackDialog feedBackDialog=new FeedBackDialog();
			feedBackDialog.show(((Activity)PelrovioBaseInfo.gContext).getFragmentManager(), "feedBackDialog");
		}
		// Child dialogs are shown before this dismiss, so the menu closes behind them.
		dismiss();
	}

}
