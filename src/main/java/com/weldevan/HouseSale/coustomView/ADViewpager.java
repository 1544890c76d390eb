/*
 * A ViewPager that also reports taps. A down and up that stay within the touch slop on both axes
 * call OnSingleTouchListener; any touch is still passed on to the pager's own handling.
 */
package com.weldevan.HouseSale.coustomView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Banner pager: a touch that goes down and up without moving past the touch slop is reported
 * to OnSingleTouchListener; swipes only turn the page.
 */
public class ADViewpager extends ViewPager {
	private float downX, downY;
	private int touchSlop;
	private OnSingleTouchListener onSingleTouchListener;

	public ADViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The platform's touch slop scaled for this screen's density, in pixels.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// With a slop of 16, an up 5 px from the down point on both axes counts as a tap,
			// while 20 px on either axis counts as a swipe.
			if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		// The pager still gets every event, so paging works whether or not a tap was reported.
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
