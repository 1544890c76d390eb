package com.weldevan.HouseSale.util;

/**
 * Callback interface with one method that receives an int identifying a view.
 */
public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
