/*
 * Fills a list from one shared row layout. getView asks ViewHolder.get to reuse the recycled row
 * or inflate a new one, then passes the holder, the item and its position to the subclass's
 * convert, which fills the row. The items live in mDatas, which setDatas replaces whole before
 * asking the list to redraw.
 */
package com.pelrovio.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，子类在 convert 里填一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<T>();
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * 换成新的数据并刷新列表
     */
    public void setDatas(List<T> datas) {
        // The caller's list is kept by reference, so later changes to it show up on the next
        // redraw. datas must not be null, because getCount calls size() on it.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id names the same item only while the list
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    /**
     * 把第 position 条数据 t 填进这一行
     */
    public abstract void convert(ViewHolder holder, T t, int position, View convertView);
}
