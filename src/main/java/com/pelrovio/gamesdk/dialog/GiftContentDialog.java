/*
 * Shows one gift's details in a dialog. The gift travels in the fragment arguments under
 * "giftDatas", and initView reads it back. From it, initView loads the icon from the gift's image
 * URL, fills the name, remaining amount, deadline, content and usage views, and reports the
 * detail-page step. getLayoutId names the layout for BaseDialogFragment. The close icon is the
 * only view wired to onClick, and it dismisses the dialog.
 */
package com.pelrovio.gamesdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovio.gamesdk.defineview.PelrovioRoundCornerImageView;
import com.pelrovio.gamesdk.net.image.ImageLoader;
import com.pelrovio.gamesdk.net.model.GiftDatas;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView xinxin_tv_gift_name_detail;
    private TextView xinxin_tv_gift_surplus_detail;
    private TextView xinxin_tv_gift_content_detail;
    private TextView xinxin_tv_gift_deadline_detail;
    private TextView xinxin_tv_gift_getgift_detail;
    private PelrovioRoundCornerImageView xinxin_gift_gameicon_detail;
    private TextView xinxin_btn_lookforgamecode;
    private GiftDatas giftDatas;
    private ImageView xinxin_iv_close_dia;

    /**
     * The system re-creates fragments through the no-argument constructor; the gift then comes
     * back from the saved arguments, not from this constructor.
     */
    public GiftContentDialog() {
    }

    /**
     * The gift is kept in the fragment arguments, so the dialog comes back with it when the system
     * makes it anew.
     */
    public GiftContentDialog(GiftDatas giftDatas){
        Bundle args = new Bundle();
        args.putSerializable("giftDatas", giftDatas);
        setArguments(args);
    }
    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        // The gift is read from the arguments and not from a field, so a re-created dialog still
        // has it. Every following line dereferences giftDatas, so the arguments must carry it.
        giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        xinxin_gift_gameicon_detail= (PelrovioRoundCornerImageView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), xinxin_gift_gameicon_detail, true);

        xinxin_tv_gift_name_detail=(TextView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_name_detail"));
        xinxin_tv_gift_name_detail.setText(giftDatas.getName());

        xinxin_tv_gift_surplus_detail=(TextView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_surplus_detail"));
        // Concatenating with "" turns num into text; a null num shows as "null" instead of
        // throwing.
        xinxin_tv_gift_surplus_detail.setText(""+ giftDatas.getNum());

        xinxin_tv_gift_deadline_detail =(TextView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_deadline_detail"));
        xinxin_tv_gift_deadline_detail.setText(giftDatas.getE_date());

        xinxin_btn_lookforgamecode =(TextView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_btn_lookforgamecode"));

        xinxin_tv_gift_content_detail =(TextView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_content_detail"));
        xinxin_tv_gift_content_detail.setText(giftDatas.getContent());

        xinxin_tv_gift_getgift_detail =(TextView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_tv_gift_getgift_detail"));
        xinxin_tv_gift_getgift_detail.setText(giftDatas.getUsage());

        xinxin_iv_close_dia= (ImageView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        //上传步骤 礼包详情页
        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.LOOK_GIFT_CONTENT);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon registers this listener, so other views never reach this check.
        if(view == xinxin_iv_close_dia){
            this.dismiss();
        }
    }
}
