/*
 * Builds a title bar in code: left and right buttons pinned to the edges with 10 dp margins, and a
 * single-line title centred in a container stretched between them. Backgrounds, the text style and
 * view ids are looked up by name through PelrovioUtils.addRInfo. The panel helper shows, hides and
 * labels the buttons through setLeftButton and setRightButton.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

public class PelrovioTitleBar extends RelativeLayout{
    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView mTextView;
    public PelrovioTitleBar (Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }
    public PelrovioTitleBar (Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    public PelrovioTitleBar (Context context){
        super(context);
        init();
    }
    private void init() {
        setBackgroundResource(PelrovioUtils.addRInfo("drawable","pelrovio_bg_topbar"));
        Context context = super.getContext();
        mLeftBtn = new Button(context);
        // This id must match the one in the title container's RIGHT_OF rule, or the title would
        // not sit beside the button.
        mLeftBtn.setId(PelrovioUtils.addRInfo("id","pelrovio_title_left_btn_id"));
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.addRule(ALIGN_PARENT_LEFT);
        lParams.addRule(CENTER_VERTICAL);
        lParams.setMargins(PelrovioUtils.dip2px(context, 10.0F),0,0,0);
        addView(mLeftBtn, lParams);
        // setTextSize takes sp and scales it itself.
        mLeftBtn.setTextSize(16.0F);
        mLeftBtn.setTextColor(Color.WHITE);
        mLeftBtn.setBackgroundResource(PelrovioUtils.addRInfo("drawable","rect_select_btn"));
        mLeftBtn.setGravity(Gravity.CENTER);

        mRightBtn = new Button(context);
        // Must match the id in the title container's LEFT_OF rule.
        mRightBtn.setId(PelrovioUtils.addRInfo("id","pelrovio_title_right_btn_id"));
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rParams.addRule(ALIGN_PARENT_RIGHT);
        rParams.addRule(CENTER_VERTICAL);
        rParams.setMargins(0, 0, PelrovioUtils.dip2px(context, 10.0F), 0);
        addView(mRightBtn, rParams);
        mRightBtn.setTextColor(Color.WHITE);
        mRightBtn.setTextSize(16.0F);
        mRightBtn.setBackgroundResource(PelrovioUtils.addRInfo("drawable","rect_select_btn"));

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The container fills the space between the two buttons and the title is centred inside
        // it, so a long title is cut short instead of running under a button.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, PelrovioUtils.addRInfo("id","pelrovio_title_left_btn_id"));
        titleParams.addRule(RelativeLayout.LEFT_OF, PelrovioUtils.addRInfo("id","pelrovio_title_right_btn_id"));
        titleParams.addRule(CENTER_VERTICAL);
        addView(relativeLayout, titleParams);
        mTextView = new TextView(context);
        mTextView.setId(PelrovioUtils.addRInfo("id","pelrovio_title_txt_id"));
        // Together these keep the title on one line and cut long text with an ellipsis at the end.
        mTextView.setSingleLine();
        mTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // The style is looked up by name, so renaming it in the resources means renaming it here.
        mTextView.setTextAppearance(context,PelrovioUtils.addRInfo("style","pelrovio_title_style"));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(mTextView, textParams);
    }
    public void setLeftButton(boolean isVisible,String text,View.OnClickListener clickListener){
        setButton(mLeftBtn, isVisible, text, clickListener);
    }
    public void setRightButton(boolean isVisible,String text,View.OnClickListener clickListener){
        setButton(mRightBtn, isVisible, text, clickListener);
    }
    /**
     * Hidden buttons become INVISIBLE, not GONE, so they keep their space and the title container
     * stays between them. Text and listener change only when showing, so a hidden button keeps its
     * old ones.
     */
    public static void  setButton(Button button,boolean isVisible, String text, View.OnClickListener clickListener){
        if (!isVisible){
            button.setVisibility(View.INVISIBLE);
        }else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(clickListener);
        }
    }
    public void setText(String str) {
        mTextView.setText(str);
    }
}
