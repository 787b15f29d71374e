/*
 * Base for dialog fragments that inflate a layout named by getLayoutId and pass the inflated view
 * to initView. onAttach stores the activity as mContext. onCreateView gives the window a
 * transparent, untitled, centred setup before initView runs. onStart then resizes the window to a
 * share of the screen that depends on orientation.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

public abstract class BaseCustomDialogFragment extends DialogFragment {

    public Context mContext;
    protected static final float ALPHA = 1.0f;	//透明度


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Subclasses return a layout resource name, not an id; addRInfo turns it into the id
        // passed to inflate.
        View view = inflater.inflate(PelrovioUtils.addRInfo("layout",getLayoutId()), container);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Removes the dialog title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // We set the dialog layout gravity here.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = lp.height;
        window.setAttributes(lp);

        // initView runs last, after window setup, so subclass code can already use getDialog().
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        // onStart runs after onCreateView, so these sizes replace the earlier layout settings.
        // Example: 1920x1080 landscape gives 768x432, and 1080x1920 portrait gives 756x432.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        //按屏幕方向调整Dialog的宽高
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            //横屏的时候
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.4), (int) (dmDisplayMetrics.heightPixels * 0.4));

        } else {
            //竖屏的时候
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.7), (int) (dmDisplayMetrics.heightPixels * 0.225));
        }
    }

    /**
     * Must name a layout resource that addRInfo can resolve under the "layout" type.
     */
    public abstract  String getLayoutId();
    public abstract void initView(View view);
}
