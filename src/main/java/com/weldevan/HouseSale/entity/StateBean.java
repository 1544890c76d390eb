package com.weldevan.HouseSale.entity;

import java.io.Serializable;

/**
 * One row of the 楼盘 / 状态 filter lists; isChoose marks the row last chosen.
 */
public class StateBean implements Serializable {

	/**
	 * id keys the choice and title is its shown text; isChoose stays false until set.
	 */
	private int id;
	private String title;
	private boolean isChoose;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The getter keeps the field's name, so it reads getIsChoose rather than isChoose.
	 */
	public boolean getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
}
