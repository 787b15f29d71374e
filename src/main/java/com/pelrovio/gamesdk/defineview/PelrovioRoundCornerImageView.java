/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the whole view, so the
 * image shows corners with a fixed radius of 15. All three constructors set up the same
 * anti-aliased stroke paint, so the view behaves the same whether it comes from code or from a
 * layout.
 */
package com.pelrovio.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PelrovioRoundCornerImageView extends ImageView {
	private Paint paint;

	public PelrovioRoundCornerImageView(Context context) {
		super(context);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public PelrovioRoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	public PelrovioRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw from the current width and height, so the clip follows
		// size changes. A 200x100 view clips to the rect (0,0)-(200,100) with corners of radius
		// 15.
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		int radio = 15;

		// radio是圆角的半径
		path.addRoundRect(new RectF(0, 0, w, h), radio, radio, Path.Direction.CW);
		// The clip must be applied before super.onDraw so the image is drawn inside the rounded
		// shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
