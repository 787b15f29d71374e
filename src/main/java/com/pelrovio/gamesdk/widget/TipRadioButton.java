/*
 * Draws a RadioButton with an optional tip badge: a filled circle, optionally ringed by a border,
 * that holds a short count text. The badge sits near the top-right corner, or just right of a top
 * compound drawable. The setters store badge state in fields and call postInvalidate, and onDraw
 * reads those fields on every pass. When the button has both a top drawable and a label, onDraw
 * paints them itself instead of calling the RadioButton drawing. setDrawableSize rescales a lone
 * left or top drawable and keeps its aspect ratio.
 */
package com.pelrovio.gamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.pelrovio.gamesdk.utils.DisplayUtil;

public class TipRadioButton extends RadioButton {

    /**
     * Only onDraw reads this flag, and false skips all badge drawing, so the badge setters show
     * nothing until changeTipStatus(true) is called.
     */
    private boolean showTip = false;// 是否显示提示
    /**
     * onDraw uses this value as the circle radius. Whenever tip text is set, onDraw overwrites it
     * with the text width plus 2, so the value from updateTipsSize lasts only while the text is
     * empty.
     */
    private int diam; // 圆点直径
    private int border; // 圆点或者圆弧粗细
    private int color = 0xffff0000; // 默认填充色为红色
    private int borderColor = 0xffffffff;
    private int top;
    private int right;
    private String text;
    private int number;
    private int textSize;
    private int textColor = 0xffffffff;
    private boolean isUpdate = false;

    public TipRadioButton(Context context) {
        this(context, null);
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /*
     * 对各个成员变量做一些初始化
     */
    private void init() {
        // Converts the dp defaults to pixels; with density 2.0 this gives diam 10, top 20, right
        // 20 and textSize 24.
        float density = getContext().getResources().getDisplayMetrics().density;
        diam = (int) (5 * density);     // 圆点直径
        top = (int) (10 * density);     // 圆点在上方的位置：距离上边界10dp
        right = (int) (10 * density);   // 圆点在右方的位置：距离右边界10dp
        textSize = (int) (12 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(showTip) {
            Paint paint = getPaint();
            if (!TextUtils.isEmpty(this.text)) {
                // The text is measured at the label's text size, because textSize is applied only
                // further down. The badge grows with its text, so "99+" gets a wider circle than
                // "5".
                diam = (int) (paint.measureText(this.text) + 2);

            }
            // 绘制显示文本的圆点
            float cx = getWidth() - right - diam;
            // The centre sits one radius in from both offsets, so the circle's right edge is right
            // pixels from the view's right side and its top edge is top pixels below the top.
            float cy = top + diam;
            int left = 0;


            // 查看顶部是否有drawable控件
            Drawable draw = getCompoundDrawables()[1];

            if (draw != null) {
                int intrinsicWidth = draw.getIntrinsicWidth();       // drawableTop的宽度
                if (intrinsicWidth > 0) {
                    // Moves the badge to just right of a centred top drawable: with a view width
                    // of 200 and a 48 px drawable, left is 124, and a radius of 10 puts cx at 134.
                    left = getWidth() / 2 + intrinsicWidth / 2;
                    // 圆心位于顶部图片right偏右一点点
                    cx =  diam + left;
                }
            }

            // Only the color and the text size are saved and restored below; the style,
            // anti-aliasing, stroke width and xfermode stay on the shared label paint as set here.
            int oldColor = paint.getColor();
            float oldTextSize= getPaint().getTextSize();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            // 绘制空心圆圈用于覆盖显示的提示数字
            if (border > 0) {
                // Fills an inner disc and strokes a ring over its edge. With diam 10 and border 4,
                // the fill has radius 8 and the 4 px ring centred on radius 10 covers 8 to 12. If
                // border/2 reaches diam, nothing is drawn.
                int diamOffSet = diam - border / 2;
                if (diamOffSet > 0) {
                    canvas.drawCircle(cx, cy, diamOffSet, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setColor(borderColor);
                    paint.setStrokeWidth(border);
                    canvas.drawCircle(cx, cy, diam, paint);
                }
            } else {
                canvas.drawCircle(cx, cy, diam, paint);
            }

            if (!TextUtils.isEmpty(this.text)) {
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
                paint.setXfermode(xfermode);

                // 绘制显示数字文本
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // 数字文本起始坐标x
                int x = (int) (cx - getFontWidth(paint, this.text) / 2 + 1);
                // 计算文本起始坐标y (上边距 + 2 + 数字文本高度 - fontMetrics.bottom)
                int y = (int) ((top + 2) + getFontHeight(paint) - fontMetrics.bottom);

                // x is cx minus half the text width, which centres the text on the circle.
                canvas.drawText(this.text, x, y, paint);
            }

            paint.setColor(oldColor);
            paint.setTextSize(oldTextSize);

        }
        // The tip is drawn before this point, so the button content drawn next paints over it
        // wherever they overlap.
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables[1] == null || getText().toString().isEmpty()) {
            // only a top drawable with a label is painted by hand below
            super.onDraw(canvas);
        }
        if(drawables != null) {
            Drawable topDrawable =  drawables[1];
            if(topDrawable != null) {
                int drawableHeight = topDrawable.getIntrinsicHeight();
                int drawableWidth  = topDrawable.getIntrinsicWidth();

                TextPaint textPaint = getPaint();
                textPaint.setTextAlign(Paint.Align.CENTER);
                if(!getText().toString().isEmpty()) {
                    // The top drawable is painted centred and 15 px from the top, and the label is
                    // painted bold at the centre, in place of super.onDraw.
                    canvas.drawBitmap(DisplayUtil.DrawableToBitmap(topDrawable), (getWidth()-drawableWidth)/2, 15, textPaint);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    // The baseline y is (height + drawableHeight + 15) / 2; for a 120 px tall view
                    // and a 48 px drawable it is 91.
                    canvas.drawText(getText().toString(), getWidth()/2,(getHeight()+drawableHeight+15)/2, textPaint);
                }
            }
        }
    }

    public void refresh(int count) {
    }

    /**
     * 获取字体宽度
     */
    private float getFontWidth(Paint p, String str) {
        float width = 0;
        if (TextUtils.isEmpty(str)) {
            return width;
        }
        width += p.measureText(str);
        return width;
    }

    /**
     * 获取字体高度
     */
    private float getFontHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 获取是否显示提示
     */
    public boolean isShowTip() {
        return showTip;
    }

    /**
     * 改变显示提示的状态
     */
    public void changeTipStatus(boolean showTip) {
        this.showTip = showTip;
        // postInvalidate queues a redraw and may be called off the UI thread; each setter below
        // relies on it the same way.
        this.postInvalidate();
    }

    /**
     * 改变提示圆点的大小
     *
     * @param diam
     *            圆点直径
     * @param top
     *            距离上边界
     * @param right
     *            距离右边界
     */
    public void updateTipsSize(int diam, int top, int right) {
        this.diam = diam < 0 ? 0 : diam;
        this.top = top < 0 ? 0 : top;
        this.right = right < 0 ? 0 : right;
        this.postInvalidate();
    }

    /**
     * 设置显示的提示数字（大于99时显示"99+"）
     *
     * @param number
     *            提示数字
     */
    public void setTipNumberText(int number, int textSize, int textColor, int top, int right) {
        // Numbers above 99 show as "99+" while the raw number is kept. A textSize of 0 or less, or
        // a textColor of 0, keeps the previous value, so 0 means "unchanged" for both.
        this.text = number > 99 ? "99+" : String.valueOf(number);
        this.number = number;
        this.textSize = textSize > 0 ? textSize : this.textSize;
        this.textColor = textColor != 0? textColor : this.textColor;
        this.top = top < 0 ? 0 : top;
        this.right = right < 0 ? 0 : right;

        this.postInvalidate();
    }

    /**
     * 获取当前显示的tip number
     * @return number
     */
    public int getTipNumber(){
        // the number set, also when the label shows "99+"
        return TextUtils.isEmpty(this.text) ? 0 : number;
    }

    /**
     * 改变提示的空心圆大小
     *
     * @param border
     *            圆弧大小
     */
    public void setBorderSize(int border) {
        this.border = border;
        this.postInvalidate();
    }

    /**
     * 改变提示的空心圆大小和颜色
     */
    public void setBorder(int border, int borderColor) {
        this.border = border;
        this.borderColor = borderColor;
        this.postInvalidate();
    }

    /**
     * 设置drawable size 大小
     * @param drawableSize
     */
    public void setDrawableSize(int drawableSize) {
        Drawable[] drawables = this.getCompoundDrawables();

        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];

        // Only a drawable that is the sole compound drawable gets rescaled; with two or more set,
        // all four are passed back unchanged.
        if(left != null && top == null && right == null && bottom == null) {
            left = resetDrawable(left, drawableSize,Gravity.LEFT);
        }
        if(top != null && left == null && right == null && bottom == null) {
            top = resetDrawable(top, drawableSize, Gravity.TOP);

        }

        // setCompoundDrawables uses the bounds each drawable already has, which is why
        // resetDrawable sets them first.
        this.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 重置drawable
     * @param drawable
     * @param drawableSize
     * @param gravity
     * @return
     */
    private Drawable resetDrawable(Drawable drawable, int drawableSize, int gravity) {
        float textW = getFontWidth(getPaint(), getText().toString());
        float textH = getFontHeight(getPaint());

        int padding = getCompoundDrawablePadding();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // A zero intrinsic height gives an infinite ratio, and with it a height of 0.
        float level = (float) intrinsicWidth / intrinsicHeight;      // 宽高对照

        // A negative drawableSize keeps the intrinsic size. Otherwise the width is drawableSize
        // and the height follows the aspect ratio, so a 96x48 drawable with size 60 becomes 60x30.
        int width = drawableSize < 0 ? intrinsicWidth : drawableSize;
        int height = drawableSize < 0 ?intrinsicHeight : (int) (drawableSize / level);

        if(intrinsicWidth != width) {
            // Adds half the shrink to the padding, so 96 down to 60 adds 18 px; growing the
            // drawable lowers the padding instead.
            padding += (intrinsicWidth - width) / 2;
            setCompoundDrawablePadding(padding);
        }

        int left = 0;
        int top = 0;

        if(gravity == Gravity.LEFT) {
            // Centres the drawable, the padding and the label as one group across the view;
            // getWidth is 0 before layout, which makes left negative.
            left = (int) ((getWidth() - width - padding - textW) / 2);
            drawable.setBounds(left, top, width+left, top+height);
        } else if(gravity == Gravity.TOP) {
            int offset = (int) ((getHeight() - height - padding - textH) / 2);

            drawable.setBounds(left, top, width, top + height);

        }

        return drawable;
    }

}
