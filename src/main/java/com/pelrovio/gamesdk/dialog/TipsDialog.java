package com.pelrovio.gamesdk.dialog;

import android.view.View;

/**
 * Shows the "pelrovio_dialog_tips" layout as is, with no views bound.
 */
public class TipsDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_tips";
    }

    @Override
    public void initView(View view) {

    }

}
