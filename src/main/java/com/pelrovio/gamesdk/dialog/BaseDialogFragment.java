/*
 * Base for the SDK's full-screen dialogs: a subclass names a layout and binds its views, and this
 * class inflates the layout, removes the title and default background, sizes the window and keeps
 * the game's immersive mode. onCreateView prepares the window and sets an OnShowListener. onStart
 * then sizes the window from the configured page width and height. When the FragmentManager has
 * already saved its state, show and dismiss switch to transactions that tolerate state loss. The
 * nav-bar helpers read the framework configuration plus a system property override.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1.0f;
    /**
     * Host activity captured in onAttach; subclasses pass it to request builders as the context
     * for their progress dialogs.
     */
    public Activity mContext;
    public Dialog mDialog;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    public abstract String getLayoutId();

    public abstract void initView(View v);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // keep the window unfocusable until shown so the system bars stay hidden
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mDialog = getDialog();
        if (mDialog != null) {
            Window window = mDialog.getWindow();
            if (window != null){
                // Color 0 is fully transparent, so only the inflated layout's own background is
                // drawn instead of the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
            // Must be requested before the dialog gets its content, which DialogFragment sets
            // after onCreateView returns.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The subclass's layout name is turned into a resource id by PelrovioUtils.addRInfo, so
        // subclasses refer to layouts by string name.
        View view = inflater.inflate(PelrovioUtils.addRInfo("layout", getLayoutId()), container);
        initView(view);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    // Focus is granted only once the window is visible, and then fullscreen and
                    // immersive flags are applied to the decor view; any failure is logged, not
                    // thrown, so showing the dialog cannot crash here.
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    fullScreenImmersive(getDialog().getWindow().getDecorView());
                } catch (Exception e) {
                    Log.e("UI ERROR:" + e.getMessage());
                }
            }
        });

        return view;
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, so a swipe reveals them only
     * briefly; below KitKat the view is left unchanged.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (mDialog != null && mDialog.getWindow() != null) {
            // minSide is the shorter screen side, e.g. 1080 on a 1080x2340 display, and every
            // fractional size scales from it.
            int minSide = dmDisplayMetrics.heightPixels;
            if (dmDisplayMetrics.widthPixels <= dmDisplayMetrics.heightPixels) {
                minSide = dmDisplayMetrics.widthPixels;
            }
            int width = 0;
            int height = 0;
            try {
                String pageWidth = CommonFunctionUtils.getPageWidth(getActivity());
                String pageheight = CommonFunctionUtils.getPageHeight(getActivity());
                // Values are parsed as floats and made positive: 0.9 gives 0.9*1080 = 972 px, 300
                // goes through dip2px, and exactly 1 means the full shorter side.
                Float wd = Math.abs(Float.valueOf(pageWidth));
                Float ht = Math.abs(Float.valueOf(pageheight));
                // values above 1 are dp sizes, otherwise fractions of the shorter screen side
                if (wd > 1) width = PelrovioUtils.dip2px(getActivity(), wd);
                else width = (int) (wd * minSide);
                if (ht > 1) height = PelrovioUtils.dip2px(getActivity(), ht);
                else height = (int) (ht * minSide);
            } catch (Exception e) {
                // A missing or unparsable value lands here and leaves width and height at 0, so
                // the fallback below applies.
                Log.e("页面的布局大小出错了~~~");
            }
            // Zero results fall back to 80 percent of the shorter side, which is 864 px in the
            // 1080 example.
            if (width <= 0) width = (int) (minSide * 0.8);
            if (height <= 0) height = (int) (minSide * 0.8);
            mDialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Navigation bar height in pixels from the framework dimen, or 0 when hasNavBar reports no bar
     * or the resource is not found.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        if (hasNavBar()) {
            Resources res = getActivity().getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    private boolean hasNavBar() {
        Resources res = getActivity().getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            // check override flag
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            // An override of "1" forces no bar and "0" forces one; null or any other value keeps
            // the framework setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the framework flag, a device with no permanent menu key is assumed to show
            // an on-screen bar.
            return !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the qemu.hw.mainkeys system property by reflection on the hidden SystemProperties
     * class; returns null below KitKat or when the lookup throws.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Uses the public API on O and later and the private mStateSaved field before that; a null
     * manager or a failed reflective read counts as saved, so callers take the state-loss path.
     */
    private boolean isStateSaved(FragmentManager fragmentManager) {
        boolean stateSaved = true;
        if (fragmentManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stateSaved = fragmentManager.isStateSaved();
            } else {
                try {
                    Field mStateSaved = fragmentManager.getClass().getDeclaredField("mStateSaved");
                    mStateSaved.setAccessible(true);
                    stateSaved = mStateSaved.getBoolean(fragmentManager);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return stateSaved;
    }

    @Override
    public void dismiss() {
        // A normal dismiss after the state is saved throws IllegalStateException, so that case
        // uses dismissAllowingStateLoss.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, the base class is told to act as a plain fragment and skips setting up a
        // dialog that does not exist; exceptions from the base setup are printed and swallowed.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A plain show would throw once the state is saved, so the fragment is added with
        // commitAllowingStateLoss, and that add may be lost if the activity is restored later.
        if (isStateSaved(fragmentManager)) {
            fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(fragmentManager, tag);
        }
    }
}
