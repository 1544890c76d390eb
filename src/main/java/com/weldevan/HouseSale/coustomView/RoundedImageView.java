/*
 * Clips an ImageView to a centred circle as wide as its shorter side.
 */
package com.weldevan.HouseSale.coustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits it.
 */
public class RoundedImageView extends ImageView {
	private Path circle = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circle.reset();
		// For a 200×100 view, the circle is centred at (100, 50) with radius 50.
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is applied before the image is drawn, so everything drawn after it stays inside
		// the circle.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
