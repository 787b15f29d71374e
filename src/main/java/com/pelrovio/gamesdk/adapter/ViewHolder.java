/*
 * Caches the child views of one list row, so each id is looked up once per row. The constructor
 * inflates the row and stores the holder as the row's tag, and get returns that same holder when
 * the list passes the row back for reuse. Each setter finds a child by id through the cache, then
 * sets its text, colour, enabled state, click listener or network image.
 */
package com.pelrovio.gamesdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovio.gamesdk.net.image.ImageLoader;

/**
 * CommonAdapter 一行的 view 缓存，按 id 取子 view 并设置内容
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // row to it. The list adds the row itself once the adapter returns it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 上的 holder，没有时新建一行
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row is expected to carry a holder, because only the constructor sets the
        // row's tag.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 按 id 取这一行里的 view，取过的会缓存
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // An id that is not found caches null, so the next lookup for that id searches the row
            // again.
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(mContext.getResources().getColor(colorRes));
    }

    public void setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /**
     * 从网络加载图片到 ImageView
     */
    public void setImageUrl(int viewId, String url) {
        // The loader is shared. The thread count and LIFO order take effect only if this is the
        // first getInstance call, and the url is always loaded as a network image.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, (ImageView) getView(viewId), true);
    }
}
