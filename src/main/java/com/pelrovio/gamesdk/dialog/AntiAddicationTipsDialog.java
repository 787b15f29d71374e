/*
 * Shows an anti-addiction message and reports back through CallBack.onContinue whenever the dialog
 * is dismissed. Callers should call setContent, setFocus and setCallBack before the view is built,
 * because initView reads content and isFocus only once.
 */
package com.pelrovio.gamesdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 防沉迷提示
 */

public class AntiAddicationTipsDialog extends BaseDialogFragment {


    /**
     * Called from onDismiss, so it fires on every way out: the button, and also back or an outside
     * touch when focus is off.
     */
    public interface CallBack {
        void onContinue();
    }

    private TextView mContentTv;
    private Button mCommitBtn;

    private String content;
    private CallBack mCallBack;
    private boolean isFocus;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_antiaddiction";
    }

    @Override
    public void initView(View view) {
        if (isFocus) {
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        mContentTv = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_antiaddication_content"));
        // Joining with an empty string shows the text "null" instead of throwing when setContent
        // was never called.
        mContentTv.setText("" + content);
        mCommitBtn = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_antiaddication_submit"));
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallBack != null) {
            mCallBack.onContinue();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

}
