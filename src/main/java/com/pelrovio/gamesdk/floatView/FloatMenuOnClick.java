/*
 * Click handler for a float button: each click logs a float-button step through TwReportUtil and
 * opens UserCenterDialog on the host's fragment manager. It also holds left and right menu popups
 * and a side position. setPopToHint and destory only dismiss whichever menu is non-null and
 * showing, and onClick never touches them.
 */
package com.pelrovio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.pelrovio.gamesdk.dialog.UserCenterDialog;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class FloatMenuOnClick implements View.OnClickListener {
	private ImageButton mFloatView;
	private View mParentView;
	private Context mContext;
	private MenuLeft mViewLeft;
	private MenuRight mViewRight;
	private Handler mHandler;
	private boolean mIsPopShow = false;
	private int mPosition = FloatViewOntouch.MSG_POP_LEFT;
	private int[] v_XY;

	/**
	 * context must be an Activity, because onClick casts it to reach the fragment manager.
	 */
	public FloatMenuOnClick(Context context, Handler handler, ImageButton mFloatView, View parentView) {
		mContext = context;
		mHandler = handler;
		this.mFloatView = mFloatView;
		mParentView = parentView;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	/**
	 * isHint true also clears the shown flag; false keeps the flag but still dismisses any open
	 * menu.
	 */
	public void setPopToHint(boolean isHint) {
		if (isHint) {
			mIsPopShow = false;
		}
		if (mViewLeft != null) {
			if (mViewLeft.isShowing()) {
				mViewLeft.dismiss();
			}
		}
		if (mViewRight != null) {
			if (mViewRight.isShowing()) {
				mViewRight.dismiss();
			}
		}
	}

	public void destory() {
		if (mViewLeft != null) {
			if (mViewLeft.isShowing()) {
				mViewLeft.dismiss();
			}
		}
		if (mViewRight != null) {
			if (mViewRight.isShowing()) {
				mViewRight.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_FLOAT_BTN);

		UserCenterDialog xxUserCenterDialog = new UserCenterDialog();
		xxUserCenterDialog.show(((Activity) mContext).getFragmentManager(), "用户中心");
	}

	private void getPoint() {
		v_XY = new int[2];
		mFloatView.getLocationOnScreen(v_XY);
	}
}
