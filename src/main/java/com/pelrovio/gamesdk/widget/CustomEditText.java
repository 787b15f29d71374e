/*
 * An EditText that keeps a clear icon as its right compound drawable, shown only while the field
 * has focus and is not empty. Focus and text callbacks switch the icon on and off. A touch release
 * inside the icon's horizontal strip empties the text.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 输入框：获得焦点且有内容时右边显示清除图标，点它清空内容
 */
public class CustomEditText extends EditText {

    private Drawable mClearDrawable;

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The id that PelrovioUtils.addRInfo gives for this drawable name is used as the drawable
        // resource id.
        mClearDrawable = getResources().getDrawable(PelrovioUtils.addRInfo("drawable", "pelrovio_et_clear_del"));
        // setCompoundDrawables draws with the drawable's current bounds, so these bounds must be
        // set or the icon is not sized.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会调到这里，那时图标还没取
        if (mClearDrawable != null) {
            setClearIconVisible(hasFocus() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. A touch counts only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Only x is tested, over an icon-wide strip that ends at the right padding. For
            // example, with a width of 600, a right padding of 20 and a 48-pixel icon, x must lie
            // between 532 and 580.
            boolean touchIcon = event.getX() > right - mClearDrawable.getIntrinsicWidth() && event.getX() < right;
            if (touchIcon) {
                // Emptying the text runs onTextChanged, which hides the icon again.
                setText("");
            }
        }
        // The event still goes to EditText, so cursor and focus handling work as usual, even on
        // the icon.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes. The left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
