/*
 * Keeps one shared instance that shows a draggable floating button in a PopupWindow over an
 * Activity. When tapped, the button opens a fixed deep-link URI if a given app package is
 * installed, or tears itself down if not. createFloat must run first: it stores the Activity,
 * reads the screen size, and inflates and shows the popup, and showLinkFloat, hideLinkFloat and
 * destroyLinkFloat then act on that state. Dragging moves the popup, and on release it snaps to
 * the nearer screen side and swaps in the matching left or right drawable. A release within 5
 * pixels of the press counts as a tap and reaches onClick.
 */
package com.pelrovio.gamesdk.floatlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.service.SystemService;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 深链：浮点工具类
 */
public class PelrovioDeeplinkFloat implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener ,View.OnClickListener{
    private String TAG = getClass().getSimpleName();
    private static PelrovioDeeplinkFloat mInstance = null;
    private Activity mActivity;
    private int mScreenWidth;
    private int mScreenHeight;
    private RelativeLayout mFloatLayout;
    private PopupWindow mFirstPop;
    private ImageButton mFloatView;
    private int mFloatView_width;
    private int mFloatView_height;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin that each move is measured from.
     */
    private int lastX, lastY;
    /**
     * Latest popup position computed during a drag; dy is kept as the resting y on release.
     */
    private int dx, dy;
    private final static String POSITION_LEFT = "left";
    private final static String POSITION_RIGHT = "right";
    /**
     * Popup offset at rest after the last snap: x is 0 on the left or the screen width on the
     * right, and y is the last drag's dy.
     */
    private int mScreenX;
    private int mScreenY;

    private String mPosition = POSITION_LEFT;
    private boolean mbFloatShow = false;
    /**
     * Set by destroyLinkFloat when it closes a showing popup and cleared by createFloat; while it
     * is set, showLinkFloat does nothing.
     */
    private boolean mbShowFloatEnd = false;

    /**
     * The deep-link URI that onClick sets as the data of the Intent it starts.
     */
    private String mStrUri = "qqnews://article_9528?act=restore&from=xinxin";

    private PelrovioDeeplinkFloat() {
    }

    public static PelrovioDeeplinkFloat getInstance() {
        if (mInstance == null) {
            mInstance = new PelrovioDeeplinkFloat();
        }
        return mInstance;

    }

    /**
     * 创建浮点
     */
    public void createFloat(Activity activity) {

        // While the float is shown the existing popup is kept; after hideLinkFloat this flag is
        // false, so a new layout and popup are built.
        if (mbFloatShow) {
            return;
        }
        mbShowFloatEnd = false;
        mActivity = activity;
        initMeasure();
        initLayout();
    }

    /**
     * 初始化 屏幕尺寸
     */
    private void initMeasure() {
        mScreenWidth = PelrovioUtils.getScreenWidth(mActivity);
        mScreenHeight = PelrovioUtils.getScreenHeight(mActivity);
    }

    /**
     * 初始化浮点布局
     */
    private void initLayout() {
        mbFloatShow = true;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflater.inflate(PelrovioUtils.addRInfo("layout", "pelrovio_deeplink_float"), null, false);
        //获取最外层窗口视图
        ViewGroup viewGroup=(ViewGroup)mActivity.getWindow().getDecorView();
        // The decor view's first child serves only as the anchor view that showAtLocation
        // requires; the popup's position comes from the gravity and offsets.
        View view=viewGroup.getChildAt(0);
        mFloatView = (ImageButton) mFloatLayout.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_deeplink_IB"));

        //设置触摸监听器
        mFloatView.setOnTouchListener(this);
        //设置点击监听器
        mFloatView.setOnClickListener(this);
        ViewTreeObserver vto_img_floatView = mFloatView.getViewTreeObserver();
        //增加布局监听器
        vto_img_floatView.addOnPreDrawListener(this);

        //普通显示浮动布局；一个仍在显示的旧浮点先关掉
        if (mFirstPop != null && mFirstPop.isShowing()) {
            mFirstPop.dismiss();
        }
        mFirstPop = new PopupWindow(mFloatLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the popup against the left side of the window, 50 pixels down.
        mFirstPop.showAtLocation(view, Gravity.LEFT, 0, 50);
    }
    /*浮点按钮-点击监听器*/
    @Override
    public void onClick(View v) {
        Log.d("pelrovio","点击了");
        // If the package is missing, the float is removed instead; otherwise an update call
        // carrying the agent, site and app IDs is made before the Intent starts.
        if (!CommonFunctionUtils.isAppInstalled(mActivity,"com.tencent.news")){
            destroyLinkFloat();
        }else {
            SystemService.getInstance().zhtUpdate(PelroVioConnectSDK.getInstance().getAgent_id(),
                    PelroVioConnectSDK.getInstance().getSite_id(),
                    ""+ PelrovioPlatformCenter.getInstance().getAppId());
            Intent intent=new Intent();
            intent.setData(Uri.parse(mStrUri));
            mActivity.startActivity(intent);
        }

    }


    /**
     * 浮点按钮-触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mFloatView) {
            // A true result consumes the gesture, so the click listener does not fire after a
            // drag.
            return touchLayoutFloatView(v, event);
        }
        return false;
    }

    /**
     * 浮点按钮-刷新监听器
     */
    @Override
    public boolean onPreDraw() {
        mFloatView_width = mFloatView.getMeasuredWidth();
        mFloatView_height = mFloatView.getMeasuredHeight();
        // Returning true lets the frame go ahead and draw.
        return true;
    }

    /**
     * 浮点按钮位置变化
     *
     * @return 手指移动过则为true，消耗事件不触发点击
     */
    private boolean touchLayoutFloatView(View v, MotionEvent event) {
        boolean isFloatViewClick = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:
                // 手机屏幕上的浮点按钮在手指移动的时候
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                // Passing -1 for width and height keeps the popup's current size; for example,
                // resting at mScreenX 0, pressed at raw x 100 and moved to 160, dx is 60.
                mFirstPop.update(dx, dy, -1, -1);
                break;

            case MotionEvent.ACTION_UP:
                // 手机屏幕上的浮点按钮在用手指放开的时候regain  mScreenY
                mScreenY = dy;
                floatViewWhereToGo(v, event);

                // Movement under 5 pixels on both axes counts as a tap: pressed at (100,200) and
                // released at (103,202), the method returns false, so onClick runs.
                if (Math.abs((int) event.getRawX() - lastX) < 5 && Math.abs((int) event.getRawY() - lastY) < 5) {
                    isFloatViewClick = false;
                } else {
                    isFloatViewClick = true;
                }

                break;
            default:
                break;
        }
        return isFloatViewClick;
    }

    /**
     * 浮点按钮-帖边最终位置
     */
    private void floatViewWhereToGo(View v, MotionEvent event) {
        int point[] = new int[2];
        v.getLocationOnScreen(point);
        // Half the screen width; on a 1080-pixel-wide screen, a button whose left edge is at x 300
        // snaps left and one at x 600 snaps right.
        int centerX = (mScreenWidth >> 1);

        int targetX = 0;
        if (point[0] < centerX) { // 向左边靠拢
            // Resetting mScreenX to 0 makes later drags measure from the left edge.
            mScreenX = 0;
            mPosition = POSITION_LEFT;
            mFirstPop.update((int) (-(event.getRawX())), mScreenY, -1, -1);
        } else {// 向右边靠拢
            targetX = mScreenWidth;
            mPosition = POSITION_RIGHT;
            mScreenX = targetX;
            // mScreenX now equals the screen width, so the next drag's dx starts from that value.
            mFirstPop.update(mScreenWidth,mScreenY,-1,-1);
        }
        switchFloatImg(mPosition);
    }

    /**
     * 浮点按钮-判断左右位置变化
     */
    private void switchFloatImg(String strDirection) {
        int res = PelrovioUtils.addRInfo("drawable", "pelrovio_deeplink_left");
        // Any value other than "right" keeps the left drawable.
        if (strDirection.equals("right")) {
            res = PelrovioUtils.addRInfo("drawable", "pelrovio_deeplink_right");
        }
        Resources resources = mActivity.getResources();
        Drawable drawable = resources.getDrawable(res);
        mFloatView.setBackground(drawable);
    }

    /**
     * Appk-显示浮点（浮点按钮、弹出菜单）
     */
    public void showLinkFloat() {

        // After destroyLinkFloat, nothing is shown until createFloat clears this flag.
        if (mbShowFloatEnd) {

        } else if (mFloatView != null) {

            mFloatView.setVisibility(View.VISIBLE);
            mbFloatShow = true;
        }
    }

    /**
     * Appk-隐藏浮点（浮点按钮、弹出菜单）
     */
    public void hideLinkFloat() {

        if (mFloatView != null) {
            // INVISIBLE hides only the button and keeps its space; the popup itself stays showing.
            mFloatView.setVisibility(View.INVISIBLE);
            mbFloatShow = false;
        }
    }

    /**
     * Appk-注销浮点（浮点按钮、弹出菜单）
     */
    public void destroyLinkFloat() {
        // The flags change only if the popup was showing, but the drag state and the Activity are
        // cleared in every case, so createFloat must run again with an Activity before further
        // use.
        if (mFirstPop != null && mFirstPop.isShowing()) {
            mFirstPop.dismiss();
            mbFloatShow = false;
            mbShowFloatEnd = true;
        }
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
        mActivity = null;
    }
}
