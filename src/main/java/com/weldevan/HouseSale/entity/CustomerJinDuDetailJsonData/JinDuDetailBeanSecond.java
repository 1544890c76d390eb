/*
 * Middle layer of the detail structure, pairing a title with the list of JinDuDetailBeanThree
 * records under it.
 */
package com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData;

import java.util.ArrayList;

public class JinDuDetailBeanSecond {

	public String EntTitle;
	public ArrayList<JinDuDetailBeanThree> StateArray;

	public String getEntTitle() {
		return EntTitle;
	}

	public void setEntTitle(String EntTitle) {
		this.EntTitle = EntTitle;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits through it change this object.
	 */
	public ArrayList<JinDuDetailBeanThree> getStateArray() {
		return StateArray;
	}

	public void setStateArray(ArrayList<JinDuDetailBeanThree> StateArray) {
		this.StateArray = StateArray;
	}

	
}
