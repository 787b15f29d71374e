/*
 * Lays radio buttons out left to right and wraps them onto a new row when the running width passes
 * the group width plus a 3 px slack. onMeasure walks the visible children and fixes the column
 * count on the first wrap. On later passes it forces every child to an equal width, records each
 * child's cell in a map and sets the group height to the last row's bottom. onLayout repeats the
 * same walk to place the children. refreshGroupParams rebuilds the map from the cached item size,
 * so it only has an effect after a measure pass.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

public class FlowRadioGroup extends RadioGroup {
    /**
     * Cell of each visible child from the last measure or refresh; the map is cleared at the start
     * of each, so GONE children have no entry.
     */
    private Map<View, GroupParams> params;
    /**
     * Pixels a row may overrun the group width before the next child wraps.
     */
    private int offset = 3;
    private int itemWidth;
    private int itemHeight;
    //列数最大值
    private int columns = 0;
    private int rows = 0;
    private int maxWidth;

    private int xOffset = 0;

    private int horizontal = 0;
    private int vertical = 1;
    private int orientation;


    public FlowRadioGroup(Context context) {
        super(context);

        init();
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        params = new HashMap<View, GroupParams>();
    }

    public Map<View, GroupParams> getParams(){
        return params;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int x = 0;
        int y = 0;
        int row = 0;
        // Example: width 300, 100 px children, columns 0. The fourth child takes x to 400 > 303,
        // so columns becomes 400 / 100 = 4, and the next pass sizes each child 300 / 4 = 75, which
        // fits four per row.
        int itemWidth = getChildWidth(maxWidth);
        params.clear();
        for (int index = 0; index < count;
             index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                // A zero spec is UNSPECIFIED, so the child reports its natural size; row positions
                // use row * height, so children are expected to share one height.
                child.measure(0, 0);
                int width = child.getMeasuredWidth();
                if (itemWidth > 0) {
                    width = itemWidth;
                    updateChildView(child, width);
                }
                int height = child.getMeasuredHeight();
                // Cached for refreshGroupParams; they hold the size of the last visible child
                // measured.
                this.itemWidth = width;
                this.itemHeight = height;
                x += width;
                // x and y track the right and bottom edges of the current child, not its top-left
                // corner.
                y = row * height + height;
                if (x > offset + maxWidth) {

                    if(columns == 0){
                        columns = x/width;
                    }
                    x = width;
                    row++;
                    y = row * height + height;
                }
                rows = row + 1;
                // With equal widths, x / width is the 1-based column; row + 1 makes the row
                // 1-based as well.
                GroupParams p = new GroupParams(width, height, x, y, x / width, row + 1);
                params.put(child, p);

            }

        }
        // Height is the bottom of the last row; with no visible children it is 0.
        setMeasuredDimension(maxWidth, y);
    }

    private int getChildWidth(int maxWidth) {
        int width = 0;
        if (columns > 0) {
            width = maxWidth / columns;
        }
        return width;
    }

    private void updateChildView(View child, int width) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.width = width;
        child.setLayoutParams(lp);
        if (child instanceof TipRadioButton) {
            ((TipRadioButton) child).refresh(xOffset);
            //修改对应标签位置
        }
    }

    /**
     * Reruns the measure walk with the laid-out width so positions match the map; it reads
     * measured heights, so it depends on a prior onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int x = 0;
        int yRet;
        int y = 0;

        int width = 0;
        int height = 0;
        int row = 0;
        int maxWidth = r - l;
        int itemWidth = getChildWidth(maxWidth);
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                width = child.getMeasuredWidth();

                if (itemWidth > 0) {
                    width = itemWidth;
                    updateChildView(child, width);
                }

                height = child.getMeasuredHeight();
                x += width;
                yRet = row * height + height;
                if (x > offset + maxWidth) {
                    x = width;
                    row++;
                    yRet = row * height + height;
                }
                y = yRet;

                // x and y are right and bottom edges, so left and top come from subtracting the
                // child's size.
                child.layout(x - width, y - height, x, y);
            }
        }
    }

    public class GroupParams {
        public int width;
        public int height;
        public int column;
        public int row;
        public int x;
        public int y;

        GroupParams(int w, int h, int ltX, int ltY, int column, int row) {
            this.width = w;
            this.height = h;
            this.x = ltX;
            this.y = ltY;
            this.column = column;
            this.row = row;
        }
    }

    /**
     * Assumes all children share the cached item size, which holds once columns is set; before any
     * measure itemWidth is 0 and nothing changes.
     */
    public void refreshGroupParams(){
        if(params == null){
            return;
        }
        if(itemWidth>0 && maxWidth > 0) {
            params.clear();
            int width = 0;
            int x = 0;
            int row = 0;

            final int count = getChildCount();
            for (int index = 0; index < count;
                 index++) {
                View child = getChildAt(index);
                if (child.getVisibility() != View.GONE) {
                    width = itemWidth;
                    x += width;
                    int y = row * itemHeight + itemHeight;
                    if (x > offset + maxWidth) {

                        x = width;
                        row++;
                        y = row * itemHeight + itemHeight;
                    }
                    rows = row + 1;
                    GroupParams p = new GroupParams(width, itemHeight, x, y, x / width, row + 1);
                    params.put(child, p);
                }
            }
        }
    }

    /**
     * A positive value makes each child maxWidth / column wide on the next measure.
     */
    public void setMaxColumn(int column) {
        columns = column;
    }

    public int getMaxColumn() {
        return columns;
    }

    public int getMaxRow() {
        return rows;
    }

    /**
     * Passed to each TipRadioButton's refresh whenever its width is forced.
     */
    public void setxOffset(int xoff) {
        xOffset = xoff;
    }
}
