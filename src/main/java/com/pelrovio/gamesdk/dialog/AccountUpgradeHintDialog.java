/*
 * Shows a hint that the account needs upgrading; the upgrade button opens BindingPhoneDialog and
 * closes this one, while the close icon only dismisses.
 */
package com.pelrovio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * @ClassName: AccountUpgradeHintDialog
 * @Description: 提示用户账户需要升级
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener{

    private Button xinxin_btn_upgrade_account;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_hint;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View view) {
        // Each view id comes from PelrovioUtils.addRInfo by resource name, so the layout named in
        // getLayoutId must define all three ids.
        xinxin_btn_upgrade_account = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_upgrade_account"));
        xinxin_btn_upgrade_account.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_hint = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_hint"));
        // Back and outside touches are ignored, so the dialog closes only through the two click
        // targets handled in onClick.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_upgrade_account) {
            //打开绑定手机号码的Dialog
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            // The fragment manager is read before dismiss, while this fragment is still attached,
            // and the new dialog is shown before this one goes away.
            bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
            dismiss();

        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}
