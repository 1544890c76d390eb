/*
 * Draws 27 index labels, A to Z then "#", in equal rows down the view and maps touches to them.
 * onTouchEvent turns the touch y into a row and highlights that row in red through choose and
 * onDraw. It tells the listener only when the row changes, and lifting or cancelling the touch
 * clears the highlight.
 */
package com.weldevan.HouseSale.ContactSortListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z and # index bar. Touching or sliding over a letter reports it once to
 * OnTouchingLetterChangedListener.
 */
public class SideBar extends View {
	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 当前触摸的字母
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Integer division: a 540 px view gives 20 px rows, and label i sits on baseline 20 * (i +
		// 1).
		int singleHeight = getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scales y to a row. A y of 105 in a 540 px view gives 105 / 540 * 27 = 5.25, truncated to
		// 5, which is "F". A y at or past the height gives 27 or more, which the bounds check
		// below ignores.
		int c = (int) (event.getY() / getHeight() * letters.length);// 点击y坐标所在的字母
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			if (choose != c && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true keeps the move events coming after ACTION_DOWN.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
