/*
 * Adapter for a popup list of saved logins. Each row shows a stored account name, with a check
 * mark when it equals the text in the account field. Tapping a row copies that account and its
 * password into the two given text fields and dismisses the popup. The fields and popup come from
 * the caller and are only written here.
 */
package com.pelrovio.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovio.gamesdk.net.model.LoginInfo;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

import java.util.List;

public class PelrovioAccountAdapter extends BaseAdapter {
    private Context mContext;

    private List<LoginInfo> mLoginInfoList;
    private LayoutInflater mInflater;
    private TextView mAccount;
    private TextView mPassword;
    private String mCurrPassword = null;
    private boolean mIsShow = false;
    protected PopupWindow mPop;

    public PelrovioAccountAdapter(Context context, List<LoginInfo> loginInfoList,
                               TextView accountInfo, TextView passwordInfo, PopupWindow pop,
                               boolean isShow) {
        mContext = context;
        mAccount = accountInfo;
        mPassword = passwordInfo;
        mPop = pop;
        mIsShow = isShow;
        mLoginInfoList = loginInfoList;
        // The inflater is taken from the context once and reused for every new row.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The login list passed in must be non-null; its size sets the row count.
        return mLoginInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String name = mLoginInfoList.get(position).getU();
        final String password = mLoginInfoList.get(position).getP();
        // 将TextView对象提取到convertView中，提高效率

        Holder holder = null;
        // Rows are inflated only when no recycled view is offered; a recycled view brings its
        // Holder in the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(PelrovioUtils.addRInfo("layout",
                    "pelrovio_login_history_popup"), null);
            holder = new Holder();

            holder.view = (TextView) convertView.findViewById(PelrovioUtils.addRInfo(
                    "id", "pelrovio_history_account"));
            holder.image = (ImageView) convertView.findViewById(PelrovioUtils.addRInfo(
                    "id", "pelrovio_account_is_select"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder != null) {
            // The row and its two child views take the position as their id, reset on each bind
            // because recycled views move between positions.
            convertView.setId(position);
            holder.setId(position);
            holder.view.setText(name);

            // 相同则显示当前对号
            if (name.equals(mAccount.getText().toString())) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            // Name and password are captured as final locals, so the listener fills the fields
            // from the row it was bound for.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.dismiss();
                    mAccount.setText(name);
                    mPassword.setText(password);
                    mCurrPassword = password;

                    mIsShow = false;

                    // Redraws the list so the check mark moves to the row that now matches the
                    // account field.
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    class Holder {
        TextView view;
        ImageView image;

        void setId(int id) {
            view.setId(id);
            image.setId(id);
        }
    }

}
