/*
 * Offers four buttons and reports the choice through SavePlayCallBack. The error, reset and cancel
 * buttons call the callback's dismiss, and the error button also opens
 * ContactCustomerServicesDialog. Every button then closes this dialog, which cannot be cancelled
 * by back or an outside tap.
 */
package com.pelrovio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

public class SavePlayDialog extends BaseDialogFragment implements View.OnClickListener {

    private SavePlayCallBack mListener;
    private Button payErrorBtn;
    private Button payResetOrderBtn;
    private Button payCancelBtn;
    private Button continueBtn;

    /**
     * The callback is held from construction and must be non-null, since three buttons call it
     * without a check.
     */
    public SavePlayDialog(SavePlayCallBack dialog) {
        this.mListener = dialog;
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_urge_sb";
    }

    @Override
    public void initView(View view) {
        payErrorBtn = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_urgesb_error_btn"));
        payResetOrderBtn = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_urgesb_reset_btn"));
        payCancelBtn = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_urgesb_cancel_btn"));
        continueBtn = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_urgesb_continue_btn"));
        payErrorBtn.setOnClickListener(this);
        payResetOrderBtn.setOnClickListener(this);
        payCancelBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == payErrorBtn) {
            mListener.dismiss();
            ContactCustomerServicesDialog dialog = new ContactCustomerServicesDialog();
            dialog.show(mContext.getFragmentManager(), "xxContactCustomerServicesDialog");
        } else if (view == payResetOrderBtn) {
            mListener.dismiss();
        } else if (view == payCancelBtn) {
            mListener.dismiss();
        } else if (view == continueBtn) {

        }
        // Reached by every button, including continue, which only closes this dialog. The
        // state-loss variant does not throw if the activity has already saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside taps are disabled, so the dialog closes only through one of its
        // buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public interface SavePlayCallBack {
        void dismiss();
    }


}
