/*
 * One search result: customer and address identifiers, a title, a phone and a name, an enterprise
 * number, and a nested CustomerJinDuSearchBeanThree that carries its state.
 */
package com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData;

public class CustomerJinDuSearchBeanSecond {

	public String CustomerId;
	public String AddressId;
	public String EntTilte;
	public String Phone;
	public String Name;
	public int EnterpriseId;
	/**
	 * Null until set, so code calling getProgress should check it before reading the state inside.
	 */
	public CustomerJinDuSearchBeanThree Progress;

	public String getCustomerId() {
		return CustomerId;
	}

	/**
	 * Parameter and field share a name, so this is required for the field to receive the value.
	 */
	public void setCustomerId(String CustomerId) {
		this.CustomerId = CustomerId;
	}

	public String getAddressId() {
		return AddressId;
	}

	public void setAddressId(String AddressId) {
		this.AddressId = AddressId;
	}

	public String getEntTilte() {
		return EntTilte;
	}



	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public int getEnterpriseId() {
		return EnterpriseId;
	}

	public void setEnterpriseId(int EnterpriseId) {
		this.EnterpriseId = EnterpriseId;
	}

	public CustomerJinDuSearchBeanThree getProgress() {
		return Progress;
	}

	public void setProgress(CustomerJinDuSearchBeanThree Progress) {
		this.Progress = Progress;
	}

	
}
