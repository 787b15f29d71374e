/*
 * Shows the account name and password produced by quick registration, carried in through the
 * fragment arguments. Once the dialog has laid out, it passes the activity held in
 * PelrovioBaseInfo.gContext to ScreenshotUtils.copytocustompicturelib. It then toasts that the
 * screenshot was saved to the album. The close icon dismisses the dialog.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.ScreenshotUtils;

import java.io.IOException;

/**
 * description：快速注册页弹框
 */

public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {

    private String account;
    private String psd;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    private Context context;

    /**
     * The no-argument constructor lets the framework recreate the fragment; the arguments bundle
     * set by the other constructor is restored with it, so the credentials survive.
     */
    public RegisterQuickDialog() {
    }

    /**
     * Account and password go into the arguments bundle so they outlive recreation; the context is
     * kept only in a field, which a recreated instance does not get back.
     */
    public RegisterQuickDialog(Context context, String account, String psd) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("psd", psd);
        setArguments(args);
        this.context = context;
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        account = getArguments().getString("account");
        psd = getArguments().getString("psd");
        xinxin_account_hint = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_psd_hint"));
        xinxin_psd_hint.setText(psd);
        xinxin_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        // Waits for the first layout pass so the dialog is already drawn before the screen of
        // PelrovioBaseInfo.gContext is copied; the listener is then removed so the copy runs only
        // once.
        xinxin_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    xinxin_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                try {
                    // gContext must hold an Activity at this point, since it is cast before the
                    // copy starts.
                    ScreenshotUtils.copytocustompicturelib((Activity) PelrovioBaseInfo.gContext);
                    // told only once the copy is saved
                    ToastUtils.toastShow(getActivity(),"截图已存至相册");
                } catch (IOException e) {
                    // On an IOException only the stack trace is printed; no toast appears and the
                    // dialog stays open.
                    e.printStackTrace();
                }
                xinxin_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

}
