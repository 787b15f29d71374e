/*
 * Shows a wrap-content popup with three radio buttons, each of which opens a dialog fragment on
 * the host Activity's fragment manager. After the dialog opens, the click closes the popup and
 * asks FloatViewOntouch to put the float button in its hidden state. The dismiss listener reports
 * every close to the caller's Handler. The Context passed in must be an Activity, since each
 * button click casts it to one.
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

public class MenuRight extends PopupWindow implements View.OnTouchListener, View.OnClickListener {
    private Context mContext;
    private View mMenuView;
    /**
     * Must not be null, because the dismiss listener calls obtainMessage on it for every close.
     */
    private Handler mHandler;
    /*浮点按钮RadioGroup*/
    private RadioGroup mRGroup;
    private RadioButton mRbtnHomepage;
    private RadioButton mRbtnService;
    private RadioButton mRbtnGift;

    /**
     * Read only for its left edge, which is the threshold that onTouch compares the touch x
     * against.
     */
    private ImageButton mFloatView;


    public MenuRight(Context context, Handler handler, ImageButton floatView) {
        this.mContext=context;
        this.mHandler=handler;
        this.mFloatView=floatView;
        initMenu();
    }
    private void initMenu() {
        /*载入浮点按钮-居右-菜单视图*/
        mMenuView= LayoutInflater.from(mContext).inflate(PelrovioUtils.addRInfo("layout","pelrovio_floatview_right_bg"),null,false);
         /*获取浮点按钮-居右-RadioGroup*/
        mRGroup=mMenuView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_rg_float_radiogroup_right"));
        /*获取浮点按钮-居右-帐号*/
        mRbtnHomepage=mMenuView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_rbtn_float_account_right"));
        /*获取浮点按钮-居右-客服*/
        mRbtnService=mMenuView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_rbtn_float_service_right"));
        /*获取浮点按钮-居右-礼包*/
        mRbtnGift=mMenuView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_rbtn_float_git_right"));
        /*设置弹出窗体的视图*/
        this.setContentView(mMenuView);

        /*设置事件监听*/
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        /*设置弹出窗体的宽度*/
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        /*设置弹出窗体的高度*/
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        //PopupWindow关闭监听器
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including those from onTouch and onClick, sends MSG_FLOAT_DIS with
                // obj=false to the handler.
                Message msg=mHandler.obtainMessage();
                msg.what=FloatViewOntouch.MSG_FLOAT_DIS;
                msg.obj=false;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 浮点按钮-居右-触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch x is relative to the RadioGroup, while getLeft is relative to the float
        // button's parent, so the two are compared as plain pixel numbers; for example, with the
        // button's left at 40, a touch at x 60 closes the menu.
        if (event.getX()>mFloatView.getLeft()){
            /**隐藏弹出菜单*/
            this.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the radio buttons still receive it and
        // their clicks still fire.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the three radio buttons have this listener, so v is always one of them; whichever
        // dialog opens, the dismiss below fires the dismiss listener's message before isFloatHint
        // posts its own.
        if (v==mRbtnHomepage){
            // Its onNext callback closes this menu when the account dialog reports it is done.
            AccountDialog accountDialog = new AccountDialog(new onPageDismissListener() {
                @Override
                public void onNext() {
                    MenuRight.this.dismiss();
                }
            });
            // Casting mContext throws ClassCastException unless the menu was built with an
            // Activity; each dialog is shown under its own fragment tag.
            accountDialog.show(((Activity)mContext).getFragmentManager(),"xxUserCenterDialog");
        }else if (mRbtnService==v){
            ContactCustomerServicesDialog contactCustomerServicesDialog=new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(((Activity)mContext).getFragmentManager(),"xxContactCustomerServicesDialog");
        }else if (mRbtnGift==v){
            GiftBagDialog giftBagDialog=new GiftBagDialog();
            giftBagDialog.show(((Activity)mContext).getFragmentManager(),"xxGiftBagDialog");
        }
        /** 隐藏弹出菜单*/
        this.dismiss();
        /** Handler_Main更改浮点按钮状态：false(隐藏状态)*/
        FloatViewOntouch.getInstance().isFloatHint(false,FloatViewOntouch.MSG_FLOAT_HIT);

    }
}
