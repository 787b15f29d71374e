/*
 * Hosts the platform panel: a frame inflated from resources that holds a title bar and one content
 * area, plus a large spinner added as its own window. init builds these on its first call.
 * replaceFrameInnerContentView swaps content in: it hands the helper to the inner view, builds it,
 * inserts it and updates the title bar from the inner view's flags. destory removes the spinner
 * window. A service hotline line in the frame is turned into a tappable phone link.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

public class PelrovioPlatformPanelHelper {
    private View mFrameView;
    private PelrovioTitleBar mTitleBar;
    private RelativeLayout mRelativeLayout;
    /**
     * Lives in its own window, not inside mFrameView, and starts INVISIBLE.
     */
    private volatile ProgressBar mProgressBar;//加载页面
    private volatile WindowManager mWindowManager = null;
    private Context mContext;
    private TextView mServiceTelTv;
    public PelrovioPlatformPanelHelper() {
    }
    public void init(Context context) {
        mContext = context;
        // Inflation and the spinner window happen only on the first call; later calls only replace
        // the context and rebuild the hotline text.
        if (mFrameView ==null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            Log.i("test", "1");
            // Resources are looked up by name through PelrovioUtils.addRInfo, so a renamed layout or
            // id in the resources must be renamed here too.
            mFrameView = layoutInflater.inflate(PelrovioUtils.addRInfo("layout","pelrovio_frame"),null);
            Log.i("test", "2");
            mTitleBar = (PelrovioTitleBar) mFrameView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_titlepanel"));
            Log.i("test", "3");
            mRelativeLayout = (RelativeLayout) mFrameView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_content"));

            // Wrap-content application window that takes no focus and lets touches outside it
            // reach the windows below; TRANSLUCENT keeps the spinner's transparent pixels
            // see-through.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
            mProgressBar.setIndeterminate(true);
            mProgressBar.setVisibility(View.INVISIBLE);
            mProgressBar.setIndeterminateDrawable(mProgressBar.getContext().getResources().getDrawable(
                    PelrovioUtils.addRInfo("drawable","pelrovio_progress_large")));
            // The spinner window stays attached until destory removes it.
            mWindowManager.addView(mProgressBar, layoutParams);
            mServiceTelTv = (TextView) mFrameView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_frame_service_tel"));
        }
        // Runs on every init, so the hotline link is rebuilt each time.
        getContactInfoText(mServiceTelTv,"客服热线 : 4000000000");

        }
    /**
     * Returns the only child of the content area, or null when the area has zero or several
     * children.
     */
    public PelrovioFrameInnerView getCurrentInnerContent() {
        PelrovioFrameInnerView pelrovioFrameInnerContent = null;
        int count = mRelativeLayout.getChildCount();
        if (1 == count) {
            pelrovioFrameInnerContent = (PelrovioFrameInnerView) mRelativeLayout.getChildAt(0);
        }
        return pelrovioFrameInnerContent;
    }
    /**
     * Both visible buttons get the inner view's single click listener, so that listener has to
     * tell them apart by the clicked view.
     */
    private void changeTitleBar(PelrovioFrameInnerView pelrovioFrameInnerView) {
        if (pelrovioFrameInnerView.isTitleVisible) {
            mTitleBar.setVisibility(View.VISIBLE);
            if (!pelrovioFrameInnerView.isTitleLeftVisible) {
                mTitleBar.setLeftButton(false, null, null);
            } else {
                mTitleBar.setLeftButton(true, pelrovioFrameInnerView.mTitleLeftBtnText, pelrovioFrameInnerView.mOnclickListener);
            }
            mTitleBar.setText(pelrovioFrameInnerView.mTitleText);
            if (!pelrovioFrameInnerView.isTitleRightVisible) {
                mTitleBar.setRightButton(false, null, null);
            } else {
                mTitleBar.setRightButton(true, pelrovioFrameInnerView.mTitleRightBtnText, pelrovioFrameInnerView.mOnclickListener);
            }
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty content area the title bar is hidden; otherwise it follows the current inner
     * view's title flags.
     */
    protected void changeTitleAndBottom() {
        int count = mRelativeLayout.getChildCount();
        if (count <= 0) {
            mTitleBar.setVisibility(View.GONE);
            return;
        }
        PelrovioFrameInnerView currentInnerView = getCurrentInnerContent();
        if (null != currentInnerView) {
            changeTitleBar(currentInnerView);
        }
    }
    /**
     * Old content is cleared only when exactly one child exists. Passing null removes that content
     * without adding any and leaves the title bar as it was.
     */
    public void replaceFrameInnerContentView(PelrovioFrameInnerView pelrovioFrameInnerView, boolean bStartAni, int action) {
        PelrovioFrameInnerView oldFrameInnerContent = getCurrentInnerContent();
        if (null != oldFrameInnerContent) {
            mRelativeLayout.removeAllViews();
        }
        if (pelrovioFrameInnerView != null) {
            // The helper is set before initView so the inner view can reach it while building.
            pelrovioFrameInnerView.setmHelper(this);
            pelrovioFrameInnerView.initView();
            mRelativeLayout.addView(pelrovioFrameInnerView.getInstanceView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
            pelrovioFrameInnerView.resumeView(bStartAni, action);
            // Runs after addView because it reads the content area's children.
            changeTitleAndBottom();
        }
    }
    public View getFrameView() {
        return mFrameView;
    }
    public void destory() {
        mWindowManager.removeView(mProgressBar);
        mProgressBar = null;
    }


    /**
     * Only the first occurrence of the hotline number becomes a link and is tinted; text that
     * lacks the number is never set on the view.
     */
    protected void getContactInfoText(TextView tv, String str) {
        if (str == null || str.length() < 1) {
            return;
        }
        String phone = "4000000000";
        if (str.indexOf(phone) != -1) {
            SpannableString msp = new SpannableString(str);
            int start = str.indexOf(phone);
            msp.setSpan(new URLSpan("tel:4000000000"), start, start
                    + phone.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136)), start,
                    start + phone.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(msp);
            // Without LinkMovementMethod the URLSpan would not respond to taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
