package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * Top bar with the logo aligned left and a close image aligned right; tapping close leaves the
 * platform.
 */
public class PelrovioTopBar extends RelativeLayout {
    private ImageView mLeftView;
    private ImageView mRightView;

    private static final String TAG = "XxTopBar";

    public PelrovioTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PelrovioTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PelrovioTopBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundResource(PelrovioUtils.addRInfo("color","pelrovio_black"));
        Context context = super.getContext();

        //LOGO
        mRightView = new ImageView(context);
        mRightView.setImageResource(PelrovioUtils.addRInfo("drawable","pelrovio_platform_logo"));
        mRightView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        localLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mRightView, localLayoutParams1);

        //X
        mLeftView = new ImageView(context);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        localLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mLeftView, localLayoutParams2);
        mLeftView.setBackgroundResource(PelrovioUtils.addRInfo("drawable","pelrovio_dialog_close"));
        mLeftView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "exit platform onClick");
                PelrovioChangeCenterView.exitPlatform();
            }
        });
    }
}
