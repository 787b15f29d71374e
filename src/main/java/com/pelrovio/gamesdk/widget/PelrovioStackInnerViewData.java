/*
 * Pairs a view id with its inner view, plus a type id that starts at 1 and can be changed with
 * setViewTypeId.
 */
package com.pelrovio.gamesdk.widget;

public class PelrovioStackInnerViewData {
    protected int mViewId;
    protected PelrovioFrameInnerView mInnerView;
    protected int mViewTypeId;
    public PelrovioStackInnerViewData( int viewId, PelrovioFrameInnerView frameInnerView) {
        mViewId = viewId;
        mInnerView = frameInnerView;
        mViewTypeId = 1;
    }
    public int getViewId() {
        return mViewId;
    }
    public PelrovioFrameInnerView getFrameInnerView() {
        return mInnerView;
    }
    public int getViewTypeId() {
        return mViewTypeId;
    }
    public void setViewTypeId(int viewTypeId) {
        mViewTypeId = viewTypeId;
    }

}
