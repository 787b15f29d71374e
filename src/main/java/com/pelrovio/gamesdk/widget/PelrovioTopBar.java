/*
 * Builds a black top bar with the platform logo at the left and a close icon at the right. Tapping
 * the close icon logs the tap and calls PelrovioChangeCenterView.exitPlatform. The color and
 * images are looked up by name through PelrovioUtils.addRInfo.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

public class PelrovioTopBar extends RelativeLayout {
    private ImageView mCloseView;
    private ImageView mLogoView;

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
        mLogoView = new ImageView(context);
        mLogoView.setImageResource(PelrovioUtils.addRInfo("drawable","pelrovio_platform_logo"));
        // FIT_XY stretches the logo to the view's bounds, which with wrap-content are the image's
        // own size.
        mLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mLogoView, logoParams);

        //X
        mCloseView = new ImageView(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mCloseView, closeParams);
        mCloseView.setBackgroundResource(PelrovioUtils.addRInfo("drawable","pelrovio_dialog_close"));
        mCloseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Nothing is kept here; closing is left entirely to the static exitPlatform call.
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "exit platform onClick");
                PelrovioChangeCenterView.exitPlatform();
            }
        });
    }
}
