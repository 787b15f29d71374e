/*
 * A base class for a page inside the platform panel. The public fields tell the panel how to draw
 * its title bar for this page. Subclasses build their content in initView before being added, and
 * resumeView runs after that. Showing a page records its panel helper both here and in the static
 * field that exitPlatform reads.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 平台面板里的一页。面板把它自己加进内容区，并按下面几个字段设置标题栏。
 */
public abstract class PelrovioFrameInnerView extends RelativeLayout {

    public boolean isTitleVisible;
    public boolean isTitleLeftVisible;
    public boolean isTitleRightVisible;
    public String mTitleText;
    public String mTitleLeftBtnText;
    public String mTitleRightBtnText;
    /** 标题栏左右按钮共用，按被点的 view 区分 */
    public View.OnClickListener mOnclickListener;

    protected PelrovioPlatformPanelHelper mHelper;

    public PelrovioFrameInnerView(Context context) {
        super(context);
    }

    /**
     * 面板显示这一页时调用；记下当前面板，供 PelrovioChangeCenterView.exitPlatform 关闭
     */
    public void setmHelper(PelrovioPlatformPanelHelper helper) {
        mHelper = helper;
        // The static field is shared, so the page shown last decides which panel exitPlatform
        // closes.
        PelrovioChangeCenterView.mPanelHelper = helper;
    }

    /**
     * 加进面板内容区的 view，就是这一页本身（面板取当前页时把子 view 转回本类）
     */
    public View getInstanceView() {
        return this;
    }

    /**
     * 建这一页的内容，在加进面板之前调用
     */
    public abstract void initView();

    /**
     * 加进面板之后调用
     *
     * @param bStartAni 是否播放进入动画
     * @param action    打开这一页的动作
     */
    public abstract void resumeView(boolean bStartAni, int action);
}
