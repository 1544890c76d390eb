/*
 * Holds the state of one search result: the customer id it belongs to, an integer state and that
 * state's date as a string.
 */
package com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData;

public class CustomerJinDuSearchBeanThree {

	public String CustomerId;
	public String StateDate;
	/**
	 * Defaults to 0 when never set.
	 */
	public int State;

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String CustomerId) {
		this.CustomerId = CustomerId;
	}

	public String getStateDate() {
		return StateDate;
	}

	public void setStateDate(String StateDate) {
		this.StateDate = StateDate;
	}

	public int getState() {
		return State;
	}

	public void setState(int State) {
		this.State = State;
	}
}
