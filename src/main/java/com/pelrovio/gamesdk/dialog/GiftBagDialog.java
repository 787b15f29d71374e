/*
 * Shows two tabs in one dialog, the GiftBagFragment and NumberCaseFrgment pages, as child
 * fragments stacked in one frame. onCreate adds both fragments, or on re-creation finds them again
 * by tag. The radio group then switches between them by hiding one and showing the other. Checking
 * the first tab in initView fires that switch, so the gift tab is the one shown first.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup xinxin_rg_select_gift;
    private RadioButton xinxin_rb_select_gift;
    private RadioButton xinxin_rb_select_case_number;
    private ImageView xinxin_iv_close_dia;
    private FrameLayout xinxin_fl_gift_content;

    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment numberCaseFrgment;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_gift_bag";
    }

    @Override
    public void initView(View v) {
        xinxin_rg_select_gift = (RadioGroup) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rg_select_gift"));

        // The listener is set before the first tab is checked so that setChecked fires
        // onCheckedChanged, which hides NumberCaseFrgment; both fragments must already exist from
        // onCreate for that to work.
        xinxin_rg_select_gift.setOnCheckedChangeListener(this);
        xinxin_rb_select_gift = (RadioButton) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rb_select_gift"));

        xinxin_rb_select_gift.setChecked(true);
        xinxin_rb_select_case_number = (RadioButton) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rb_select_case_number"));

        xinxin_iv_close_dia = (ImageView) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_fl_gift_content = (FrameLayout) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_fl_gift_content"));

        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_GIFT_PAGE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // After re-creation the child manager has restored both fragments, so they are looked up
        // by the tags used when adding them instead of being created a second time.
        if (savedInstanceState != null) {
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
            numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        } else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = new NumberCaseFrgment();
            // Both are added to the same frame, and hide and show calls in onCheckedChanged decide
            // which one is visible.
            ft.add(PelrovioUtils.addRInfo("id", "pelrovio_fl_gift_content"), giftBagFragment, "xxGiftBagFragment");
            ft.add(PelrovioUtils.addRInfo("id", "pelrovio_fl_gift_content"), numberCaseFrgment, "xxNumberCaseFrgment");
        }

        // On re-creation the transaction is empty, and committing it changes nothing.
        ft.commit();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (checkedId == xinxin_rb_select_gift.getId()) {
            ft.hide(numberCaseFrgment);
            ft.show(giftBagFragment);

            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, at the cost of that switch not being restored.
            ft.commitAllowingStateLoss();
        } else if (checkedId == xinxin_rb_select_case_number.getId()) {
            TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_GIFT_HISTORY);
            ft.show(numberCaseFrgment);
            ft.hide(giftBagFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }
}
