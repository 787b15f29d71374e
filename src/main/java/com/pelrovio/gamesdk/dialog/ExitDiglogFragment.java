/*
 * An exit confirmation dialog that reports the user's choice to a listener supplied by the caller.
 * The confirm button logs the exit and calls PelrovioExitListener.exitSuccess before closing,
 * while the cancel button only logs and closes. onStart gives the window a transparent background
 * and a size derived from the screen.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.logreport.LogReportUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class ExitDiglogFragment extends BaseDialogFragment{

    private Button mBtnExitSure;
    private Button mBtnExitCancel;
    private PelrovioExitListener mExitListener;

    /**
     * With this constructor mExitListener stays null, so confirm only dismisses, without logging
     * the exit or notifying anyone.
     */
    public ExitDiglogFragment() {

    }

    @SuppressLint("ValidFragment")
    public ExitDiglogFragment(PelrovioExitListener listener) {

        mExitListener = listener;
    }

    @Override
    public String getLayoutId() {

        return "pelrovio_exit_fragment";
    }


    @Override
    public void initView(View view) {

        mBtnExitSure = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both exit logs and the callback sit inside the null check, while dismiss runs
                // either way.
                if(mExitListener != null) {

                    // 退出App日志
                    LogReportUtils.getDefault().exitApp();
                    TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_EXITPAGE_EXIT_BTN);
                    // The listener is called before dismiss, always with the code 34.
                    mExitListener.exitSuccess(34);
                }
                dismiss();
            }
        });
        mBtnExitCancel = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_EXITPAGE_CANCEL_BTN);
                dismiss();
            }
        });

        // Open and show events are both logged each time the view is built.
        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_EXIT_PAGE);

        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.SHOW_EXIT_PAGE);

    }

    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {

            Window window = dialog.getWindow();
            window.findViewById(android.R.id.content);

            // A fully transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));

            DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

            // Orientation is judged from the activity's display metrics. In landscape both sizes
            // come from the screen height, so a height of 1080 gives 864 by 648. In portrait they
            // come from the screen width, so a width of 1080 gives the same 864 by 648.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {

                getDialog().getWindow().setLayout(

                        (int) (PelrovioUtils.getScreenHeight(getActivity()) * 0.8),
                        (int) (PelrovioUtils.getScreenHeight(getActivity()) * 0.6)
                );
            } else {

                getDialog().getWindow().setLayout(

                        (int) (PelrovioUtils.getScreenWidth(getActivity()) * 0.8),
                        (int) (PelrovioUtils.getScreenWidth(getActivity()) * 0.6));
            }
        }
    }

    public interface PelrovioExitListener{

        void exitSuccess(int exitCode);
    }

}
