/*
 * A drop-down list for the year and month picker in SelectPayRecordDialog. The constructor records
 * the size and builds both label lists, and setDateType decides which list initView binds. Tapping
 * a row posts its index as an EventInt and closes the popup. The order of the labels is what lets
 * the dialog map that index back to a year or month.
 */
package com.pelrovio.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrovio.gamesdk.adapter.CommonAdapter;
import com.pelrovio.gamesdk.adapter.ViewHolder;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {
    private ListView xinxin_ls_select_payrecord_data;
    private CommonAdapter<String> commonAdapter;
    private String dateType;
    private List<String> yearList;
    private List<String> moonList;
    private int width;
    private int height;

    /**
     * w and h are kept for the setWidth and setHeight calls in initView; the dialog passes the
     * year row's width for both.
     */
    public SelectPayRecordPop(Activity activity, int w, int h) {
        super(activity);
        this.width = w;
        this.height = h;
        Log.i("pelrovio", "pop width : " + width);
        Log.i("pelrovio", "pop height : " + height);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        getList(year);

    }

    /**
     * 选择时间
     */
    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }

    /**
     * 获取需要的列表
     *
     * @param year
     */
    private void getList(int year) {
        // moonList holds "01月" to "12月". yearList runs downward from the given year to 2015, so a
        // year five past 2015 gives six entries and index i means year minus i. A year before 2015
        // would leave it empty.
        yearList = new ArrayList<>();
        moonList = new ArrayList<>();

        for (int i = 1; i <= 12; i++) {
            moonList.add((i < 10 ? "0" + i : "" + i) + "月");
        }
        for (int i = 0; i <= year - 2015; i++) {
            yearList.add(year - i + "年");
        }

    }

    @Override
    public String getLayoutId() {
        return "pelrovio_pop_select_payrecord_date";
    }

    @Override
    public void initView(View popupView) {
        xinxin_ls_select_payrecord_data = (ListView) popupView.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_ls_select_payrecord_data"));
        if (xinxin_ls_select_payrecord_data != null) {
            xinxin_ls_select_payrecord_data.setBackgroundColor(Color.WHITE);
            xinxin_ls_select_payrecord_data.setCacheColorHint(Color.WHITE);
            xinxin_ls_select_payrecord_data.setVerticalFadingEdgeEnabled(false);
            xinxin_ls_select_payrecord_data.setHorizontalFadingEdgeEnabled(false);
        }

        // Rows are plain label strings. The list bound below is yearList when dateType equals
        // SelectPayRecordDialog.YEAR and moonList for any other value.
        commonAdapter = new CommonAdapter<String>(activity, PelrovioUtils.addRInfo("layout", "pelrovio_item_select_payrecord_date")) {
            @Override
            public void convert(ViewHolder holder, String t, int position, View convertView) {
                holder.setText(PelrovioUtils.addRInfo("id", "pelrovio_tv_select_payrecord_data"), t);
                holder.setTextColorRes(PelrovioUtils.addRInfo("id", "pelrovio_tv_select_payrecord_data"), PelrovioUtils.addRInfo("color", "pelrovio_dec_text_black_color"));
            }
        };
        xinxin_ls_select_payrecord_data.setAdapter(commonAdapter);
        xinxin_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Posts only the row index, not the label; the dialog rebuilds the year or month
                // from that index.
                EventBus.getDefault().post(new EventInt(i));
                dismiss();
            }
        });
        //  设置列表数据
        commonAdapter.setDatas((dateType.equals(SelectPayRecordDialog.YEAR)) ? yearList : moonList);
        setWidth(width);
        setHeight(height);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        // Being focusable with a background drawable set lets the popup take input and close on a
        // touch outside it.
        setFocusable(true);
        setBackgroundDrawable(dw);
    }

}
