/*
 * Consent dialog shown before SDK initialization: two underlined links open the user agreement and
 * the privacy policy in the SDK web activity, and two buttons report the user's choice to a
 * BeforeInitListener. Agreeing calls onAgree and then dismisses the dialog, while disagreeing only
 * calls onDisAgree and leaves it up. onStart resizes the window itself and blocks cancellation, so
 * the user has to press a button.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrovio.gamesdk.activity.PelrovioCommonWebActivity;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 初始化前的用户协议与隐私政策确认弹窗
 */
public class BeforeInitDialog extends BaseDialogFragment {
    private TextView mUserAgreementTv;
    private TextView mPolicyTv;
    private Button mBtnDisagree;
    private Button mBtnAgree;

    /**
     * Null when the fragment is built through the no-argument constructor; the buttons then skip
     * the callback.
     */
    private BeforeInitListener mListener;

    public interface BeforeInitListener {
        void onAgree();
        void onDisAgree();
    }

    public BeforeInitDialog() {
    }
    @SuppressLint("ValidFragment")
    public BeforeInitDialog(BeforeInitListener listener) {
        this.mListener = listener;
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_before_init_fragment";
    }

    @Override
    public void initView(View v) {
        mBtnAgree = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_before_init_sure"));
        mBtnAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onAgree();
                }
                // The listener runs first, then the dialog closes through
                // BaseDialogFragment.dismiss, which copes with a saved state.
                dismiss();
            }
        });
        mBtnDisagree = (Button) v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_before_init_cencal"));
        mBtnDisagree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // No dismiss here: the dialog stays open, and any follow-up is up to the
                    // listener.
                    mListener.onDisAgree();
                }
            }
        });
        mUserAgreementTv  = (TextView)v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_before_init_text"));
        if(mUserAgreementTv !=null){
            // setFlags replaces every paint flag with the underline flag, which is why
            // anti-aliasing is switched back on right after.
            mUserAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mUserAgreementTv.getPaint().setAntiAlias(true);
            mUserAgreementTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url =CommonFunctionUtils.getAgreementUrl(getActivity());
                    // The URL comes from CommonFunctionUtils and is handed to the web activity as
                    // the "url" extra.
                    startActivity(new Intent(getActivity(), PelrovioCommonWebActivity.class).putExtra("url", url));
                }
            });
        }
        mPolicyTv  = (TextView)v.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_before_init_policy"));
        if(mPolicyTv !=null){
            mPolicyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mPolicyTv.getPaint().setAntiAlias(true);
            mPolicyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url =CommonFunctionUtils.getPolicyUrl(getActivity());
                    startActivity(new Intent(getActivity(), PelrovioCommonWebActivity.class).putExtra("url", url));
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if(dm.widthPixels>dm.heightPixels){
                // Overrides the size that super.onStart just applied. In landscape the width
                // equals the screen height and the height is 90 percent of it, so a screen height
                // of 1080 gives 1080 by 972 px; in portrait the window is 80 percent of the width
                // by 72 percent of the height.
                getDialog().getWindow().setLayout(PelrovioUtils.getScreenHeight(getActivity()), (int)(PelrovioUtils.getScreenHeight(getActivity())*0.9));
            }else{
                getDialog().getWindow().setLayout((int)(PelrovioUtils.getScreenWidth(getActivity())*0.8), (int)(PelrovioUtils.getScreenHeight(getActivity())*0.72));
            }
            // With both turned off, neither an outside touch nor the back key closes the dialog
            // without a choice.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }


}
