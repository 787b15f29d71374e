/*
 * Sizes this LinearLayout as a square whose side is the shorter screen dimension, ignoring the
 * parent's measure specs, and then measures its children exactly within that square.
 */
package com.pelrovio.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

//登录界面的父类 不规则界面需要继承该类
public class LoginBaseView extends LinearLayout{

    public LoginBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In landscape the height is used: on a 1920 by 1080 screen the view becomes 1080 by 1080.
        // Equal sides fall to the width branch, which gives the same result.
        if (PelrovioUtils.getScreenWidth(getContext())>PelrovioUtils.getScreenHeight(getContext())){
            setMeasuredDimension((int)PelrovioUtils.getScreenHeight(getContext()),(int)PelrovioUtils.getScreenHeight(getContext()));
        }else {
            setMeasuredDimension((int)PelrovioUtils.getScreenWidth(getContext()),(int)PelrovioUtils.getScreenWidth(getContext()));
        }

        // The children are measured within the square set above, which stays the view's size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
