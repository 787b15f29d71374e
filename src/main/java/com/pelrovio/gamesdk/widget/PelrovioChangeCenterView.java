/*
 * Closes whichever platform panel was last recorded. It detaches the panel's frame view from its
 * parent and tears the helper down. The static panel field is the only link between the panel
 * pages and this closer.
 */
package com.pelrovio.gamesdk.widget;

import android.view.View;
import android.view.ViewGroup;

import com.pelrovio.gamesdk.log.Log;

/**
 * 关闭平台面板
 */
public class PelrovioChangeCenterView {

    private static final String TAG = "PelrovioChangeCenterView";

    /** 当前显示页所在的面板，由 PelrovioFrameInnerView.setmHelper 记下 */
    static PelrovioPlatformPanelHelper mPanelHelper;

    /**
     * 把面板从所在的布局里移除，并移除它的加载圈；没有打开的面板时什么也不做
     */
    public static void exitPlatform() {
        PelrovioPlatformPanelHelper helper = mPanelHelper;
        if (helper == null) {
            Log.i(TAG, "no platform panel to exit");
            return;
        }
        // The field is cleared before teardown, so a second call returns at the null check instead
        // of closing the same panel twice.
        mPanelHelper = null;
        View frameView = helper.getFrameView();
        // A frame view already without a parent is not removed, but the helper is still destroyed.
        if (frameView.getParent() instanceof ViewGroup) {
            ((ViewGroup) frameView.getParent()).removeView(frameView);
        }
        helper.destory();
    }
}
