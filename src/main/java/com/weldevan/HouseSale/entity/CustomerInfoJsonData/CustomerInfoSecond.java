package com.weldevan.HouseSale.entity.CustomerInfoJsonData;

/**
 * One address-book entry. SortLetters is not sent by the server; the list screen fills it.
 */
public class CustomerInfoSecond {

	public String Id;
	public String Title;
	public String Phone;
	public String PhotoUri;
	/**
	 * This stays null until the list screen calls setSortLetters.
	 */
	public String SortLetters;

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getPhone() {
		return Phone;
	}

	public String getPhotoUri() {
		return PhotoUri;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.SortLetters = sortLetters;
	}
}
