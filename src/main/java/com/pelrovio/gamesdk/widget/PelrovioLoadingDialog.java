/*
 * Shows and closes a single global loading dialog. The static field holds the one dialog on
 * screen. Showing a new one first closes the old one, and closing clears the field.
 */
package com.pelrovio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 加载中的弹框，同一时间只有一个
 */
public class PelrovioLoadingDialog {

    /**
     * Holds at most one dialog. It is null when none is open.
     */
    private static Dialog mLoadingDialog;

    /**
     * 显示加载框，已有的先关掉
     *
     * @param context    所在的 Activity
     * @param msg        提示文字
     * @param cancelable 能否按返回键取消
     * @return 显示的 Dialog，可再设置取消监听
     */
    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Closing first keeps a single dialog on screen, even when show is called twice in a row.
        cancelDialogForLoading();
        View view = LayoutInflater.from(context).inflate(PelrovioUtils.addRInfo("layout", "pelrovio_dialog_loading"), null);
        TextView loadingText = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "tv_loadview_msg"));
        loadingText.setText(msg);
        ImageView loadingImage = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "iv_loadview"));
        // The pivot is at half the image's own width and height, so the image spins about its
        // centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // One turn per 1000 ms, repeated without end and at an even speed thanks to the linear
        // interpolator.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(rotate);

        mLoadingDialog = new Dialog(context, PelrovioUtils.addRInfo("style", "pelrovio_CustomDialog"));
        mLoadingDialog.setCancelable(cancelable);
        // Taps outside never close the dialog. Only the back key can, and only when cancelable is
        // true.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    /**
     * 关闭加载框；用 dismiss，不触发取消监听
     */
    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The field is cleared even if the dialog had already stopped showing, so the next
            // show starts clean.
            mLoadingDialog = null;
        }
    }
}
