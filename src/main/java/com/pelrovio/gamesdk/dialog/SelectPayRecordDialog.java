/*
 * Lets the user pick a year and a month for the top-up history. Tapping the year or month row sets
 * dateType and drops a SelectPayRecordPop below that row. The popup posts the tapped row index as
 * an EventInt, and onEvent turns that index into label text and into yearAndMoon. The confirm
 * button posts yearAndMoon on EventBus, where PayRecordFrgment reloads from it, and then closes
 * the dialog. EventBus registration runs from initView to onDismiss.
 */
package com.pelrovio.gamesdk.dialog;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.mobile.eventbus.EventDoubleInt;
import com.pelrovio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private RelativeLayout xinxin_rl_select_year;
    private RelativeLayout xinxin_rl_select_moon;
    private TextView xinxin_tv_select_year;
    private TextView xinxin_tv_select_moon;
    private Button xinxin_btn_getselect_payrecord_date;

    /**
     * Built in the first layout callback, because its size is the year row's measured width, which
     * is used for both width and height.
     */
    private SelectPayRecordPop mPayRecordPop;
    /**
     * Static so that SelectPayRecordPop can compare its own dateType against it when choosing the
     * year list.
     */
    public static final String YEAR = "year";
    public final String MOON = "moon";
    /**
     * Set by the year or month row tap and read both when showing the popup and when its EventInt
     * arrives, so the chosen index updates the field whose row opened the popup.
     */
    private String dateType = null;
    private EventDoubleInt yearAndMoon;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_select_payrecord_date";
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Landscape windows take 45% of the width and 80% of the height, and portrait windows the
        // reverse. On a 1920x1080 landscape screen that gives 864 by 864 pixels.
        if (getDialog() != null && getDialog().getWindow() != null)
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.45), (int) (displayMetrics.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.8), (int) (displayMetrics.heightPixels * 0.45));
            }
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);

        xinxin_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        xinxin_rl_select_year = (RelativeLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rl_select_year"));
        xinxin_rl_select_moon = (RelativeLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rl_select_moon"));

        xinxin_tv_select_year = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_select_year"));
        xinxin_tv_select_year.setTextColor(getResources().getColor(PelrovioUtils.addRInfo("color", "pelrovio_dec_text_black_color")));

        xinxin_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");

        xinxin_tv_select_moon = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_select_moon"));
        xinxin_tv_select_moon.setTextColor(
                getResources().getColor(PelrovioUtils.addRInfo("color", "pelrovio_dec_text_black_color")));

        // Calendar.MONTH counts from 0, so 1 is added, and months before the tenth get a leading
        // zero: MONTH 2 shows "03月" and MONTH 10 shows "11月".
        xinxin_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        Log.i("pelrovio", "月 ：" + Calendar.getInstance().get(Calendar.MONTH) + "1");

        xinxin_btn_getselect_payrecord_date = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_getselect_payrecord_date"));

        xinxin_btn_getselect_payrecord_date.setOnClickListener(this);
        xinxin_rl_select_year.setOnClickListener(this);
        xinxin_rl_select_moon.setOnClickListener(this);
        xinxin_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPayRecordPop = new SelectPayRecordPop(getActivity(), xinxin_rl_select_year.getWidth(), xinxin_rl_select_year.getWidth());
                xinxin_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

        // Defaults to the current year and the month as 1 to 12, so confirming without picking
        // anything still posts a full selection.
        if (yearAndMoon == null) {
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_rl_select_year) {
            //往年
            dateType = YEAR;
        } else if (view == xinxin_rl_select_moon) {
            //月份
            dateType = MOON;
        } else if (xinxin_btn_getselect_payrecord_date == view) {
            // Delivered to every EventDoubleInt subscriber, which includes PayRecordFrgment. The
            // early return skips the popup code below.
            EventBus.getDefault().post(yearAndMoon);
            dismiss();
            return;
        }
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? xinxin_rl_select_year : xinxin_rl_select_moon);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        EventBus.getDefault().unregister(this);
    }

    /**
     * 列表选中后更新年份或月份
     *
     * @param position
     */
    public void onEvent(EventInt position) {
        // position is a row index into the popup's list. yearList starts at the current year, so
        // position 2 means two years back. moonList starts at "01月", so position 9 shows "10月" and
        // stores moon 10.
        if (dateType.equals(YEAR)) {
            xinxin_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) - position.getPosition() + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - position.getPosition());
        } else if (dateType.equals(MOON)) {
            xinxin_tv_select_moon.setText((position.getPosition() >= 9 ? position.getPosition() + 1 + "月" : "0" + (position.getPosition() + 1) + "月"));
            yearAndMoon.setMoon(position.getPosition() + 1);
        }
    }
}
