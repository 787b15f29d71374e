/*
 * Displays one gift code and copies it to the clipboard on request; the close icon and the copy
 * button both dismiss the dialog.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

/**
 * Shows a gift code and copies it to the clipboard. The code is kept in the arguments, so the
 * dialog comes back with it when the system makes it anew.
 */
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;
    private ImageView xinxin_iv_close_dia;
    private String code;

    /**
     * Callers should use the String constructor; this one exists so the system can re-create the
     * dialog, and the re-created dialog gets its arguments back.
     */
    public GetGiftCodeDialog() {
    }

    public GetGiftCodeDialog(String code) {
        Bundle args = new Bundle();
        args.putString("code", code);
        setArguments(args);
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_getgift_code";
    }

    @Override
    public void initView(View v) {
        code = getArguments().getString("code");
        xinxin_iv_close_dia = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_giftcode = (TextView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_giftcode"));
        xinxin_tv_giftcode.setText(code);

        xinxin_getgiftcode_copy = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("pelrovio_getgiftcode_copy","code="+code);
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                // The clip holds the code as plain text under a fixed label.
                ClipData clipData = ClipData.newPlainText("kkk", code);
                cmb.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
                // Copying also closes the dialog, right after the confirmation toast.
                dismiss();
            }
        });
        // Records an open step each time the view is built, including when the system re-creates
        // the dialog.
        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_GIFT_HISTORY);
    }

    /**
     * Only the close icon is registered with this listener, because the copy button has its own,
     * so any click that arrives here dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
