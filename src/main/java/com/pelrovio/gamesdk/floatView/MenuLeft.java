/*
 * Popup menu of three radio buttons that open the account, customer-service and gift dialogs and
 * then close the menu. Every dismissal sends MSG_FLOAT_DIS to the float handler, which clears the
 * menu flag and restarts the idle countdown. A click also sends MSG_FLOAT_HIT through
 * FloatViewOntouch. The handler must be non-null and the context an Activity, since both are used
 * without checks.
 */
package com.pelrovio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelrovio.gamesdk.dialog.AccountDialog;
import com.pelrovio.gamesdk.dialog.ContactCustomerServicesDialog;
import com.pelrovio.gamesdk.dialog.GiftBagDialog;
import com.pelrovio.gamesdk.dialog.callback.onPageDismissListener;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    private View mMenuView;
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage, mRbtnService,mRbtnGift;

    private Handler mHandler;
    private ImageButton mFloatView;

    @SuppressWarnings("deprecation")
    public MenuLeft(Context context,Handler handler, ImageButton view) {
        super();
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = view;
        initMenu();
    }

    /**
     * Layout and ids are resolved by name through PelrovioUtils.addRInfo. Touches on the radio
     * group, not the buttons, drive the outside-tap check.
     */
    private void initMenu() {
        mMenuView = LayoutInflater.from(mContext).inflate(PelrovioUtils.addRInfo("layout", "pelrovio_floatview_left_bg") , null,false);
        mRGroup = (RadioGroup)mMenuView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rg_float_radiogroup_left"));

        mRbtnHomepage = (RadioButton)mMenuView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rbtn_float_account_left"));
        mRbtnService = (RadioButton)mMenuView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rbtn_float_service_left"));
        mRbtnGift = (RadioButton)mMenuView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rbtn_float_git_left"));

       	setContentView(mMenuView);
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
   
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            	Message msg = mHandler.obtainMessage();
            	msg.what = FloatViewOntouch.MSG_FLOAT_DIS;
             	// FloatView's handler reads only what, so obj has no effect there.
             	msg.obj = false;
            	mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Buttons are compared by identity; a click on anything else still dismisses the menu and
        // sends the hit message.
        if (v == mRbtnHomepage) {

        	// 左边弹窗页面一
        	AccountDialog accountDialog = new AccountDialog(new onPageDismissListener() {


        		@Override
        		public void onNext() {
        			// Runs when the account page calls onNext, dismissing this menu.
        			dismiss();
        		}
        	});

	        accountDialog.show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
           
        } else if (mRbtnService == v) {
        	// 左边弹窗页面二
        	ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
        	contactCustomerServicesDialog.show(((Activity) mContext).getFragmentManager(), "xxContactCustomerServicesDialog");
        	
        	
        } else if (mRbtnGift == v) {
        	// 左边弹窗页面三
        	GiftBagDialog giftBagDialog = new GiftBagDialog();
        	giftBagDialog.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
        	
        }
        // Dismissing first triggers MSG_FLOAT_DIS; MSG_FLOAT_HIT then clears the touch listener's
        // menu flag again.
        dismiss();
        FloatViewOntouch.getInstance().isFloatHint(false, FloatViewOntouch.MSG_FLOAT_HIT);
       
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Touch x is relative to the radio group, while getLeft is relative to the float button's
    	// parent. A touch right of that value closes the menu, and returning false lets the
    	// buttons still receive it.
    	if(event.getX() > mFloatView.getLeft()){
    		dismiss();
    	}
        return false;
    }
}
