/*
 * Base for SDK popups: a subclass passes in the activity, supplies a layout name and binds views
 * in initView. The constructor does not build the view; the subclass must call initData, which
 * inflates the layout with no parent, binds it and sets it as the popup content.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

public abstract class BasePopupWindow extends PopupWindow {

    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        this.activity = activity;
    }

    public abstract void initView(View v);

    public abstract String getLayoutId();


    protected void initData() {
        LayoutInflater from = LayoutInflater.from(activity);
        View view = from.inflate(PelrovioUtils.addRInfo("layout", getLayoutId()), null);
        initView(view);
        setContentView(view);
    }

}
