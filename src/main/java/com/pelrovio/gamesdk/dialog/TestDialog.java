/*
 * A dialog fragment that shows the pelrovio_dialog_user_center1 layout and binds no views in
 * initView.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;

public class TestDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_user_center1";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
    }
}
