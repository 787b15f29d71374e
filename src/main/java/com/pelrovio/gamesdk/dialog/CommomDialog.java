/*
 * A reusable confirm dialog that shows a title and message given by the caller, with a fixed
 * confirm label on the left button and a fixed cancel label on the right. The constructors store
 * everything initView later applies, so text and listeners must be supplied at construction.
 * onStart makes the dialog impossible to dismiss by back press or outside touch, so closing is
 * left to whatever the button listeners do.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * <p>Title: CommomDialog.java</p>
 * <p>Package com.pelrovio.gamesdk.dialog </p>
 */
@SuppressLint("ValidFragment")
public class CommomDialog extends BaseDialogFragment {

    private String title;

    private String content;

    private TextView xinxin_tv_dialog_title;

    private TextView xinxin_tv_dialog_content;

    private TextView xinxin_tv_dialog_lift;

    private TextView xinxin_tv_dialog_right;

    private boolean isShowOneBtn = false;

    private View.OnClickListener liftClickListener;

    private View.OnClickListener rightClickListener;

    /**
     * Leaves rightClickListener null, so the right button gets no handler and tapping it does
     * nothing unless isShowOneBtn hides it.
     */
    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener) {

        super();
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
    }

    public CommomDialog(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener, View.OnClickListener rightClickListener) {

        super();
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public String getLayoutId() {

        return "pelrovio_dialog_commom";
    }

    @Override
    public void onStart() {

        super.onStart();
        // getDialog() is null when the fragment is shown without a dialog; the caught
        // NullPointerException then skips both settings instead of ending the call with an error.
        try {

            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {

        xinxin_tv_dialog_title = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_dialog_title"));

        xinxin_tv_dialog_title.setText(title);

        xinxin_tv_dialog_content = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_dialog_content"));

        xinxin_tv_dialog_content.setText(content);

        xinxin_tv_dialog_lift = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_dialog_lift"));

        xinxin_tv_dialog_lift.setText("确定");
        // A null listener leaves that button without a click handler, so it neither acts nor
        // closes the dialog.
        if (liftClickListener != null) {

            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }

        xinxin_tv_dialog_right = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("取消");

        if (rightClickListener != null) {

            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }

        // With isShowOneBtn the right button is set to GONE, so only the confirm button remains
        // and takes no space from it.
        if (isShowOneBtn) {

            xinxin_tv_dialog_right.setVisibility(View.GONE);
        }
    }

}
