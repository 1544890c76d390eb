/*
 * Flat record of one detail entry, with string identifiers, a title, an add time and two integer
 * fields; each field is public and also has a getter and setter.
 */
package com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData;

public class JinDuDetailBeanThree {

	public String CustomerId;
	public String Id;
	public String EntTitle;
	public String AddressId;
	public int Creator;
	public String Addtime;
	/**
	 * Int fields left unset stay 0, so an absent value reads the same as an explicit 0.
	 */
	public int State;

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}



	public String getCustomerId() {
		return CustomerId;
	}

	/**
	 * The parameter shadows the field, so the this prefix is needed; without it the assignment
	 * would only set the parameter to itself.
	 */
	public void setCustomerId(String CustomerId) {
		this.CustomerId = CustomerId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getEntTitle() {
		return EntTitle;
	}

	public void setEntTitle(String EntTitle) {
		this.EntTitle = EntTitle;
	}

	public String getAddressId() {
		return AddressId;
	}

	public void setAddressId(String AddressId) {
		this.AddressId = AddressId;
	}

	public int getCreator() {
		return Creator;
	}

	public void setCreator(int Creator) {
		this.Creator = Creator;
	}

	

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}
}
