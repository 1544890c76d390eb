/*
 * One listing row holding id, title, commission and offer text, parameters, times, price, creator,
 * display order, picture and a coordinate pair; it implements Serializable, and since every field
 * is a primitive or a String the whole object can pass through Java serialization.
 */
package com.weldevan.HouseSale.entity.HouseInfoJsonData;

import java.io.Serializable;

public class HouseInfoThree implements Serializable {

	public int Id;
	public String Title;
	/**
	 * Kept as a String rather than a number, so any arithmetic on it needs parsing first.
	 */
	public String MaxCommission;
	public String Preferential;
	public String Parameter;
	public String Addtime;
	/**
	 * An int, so it holds whole values only, and it reads 0 when never set.
	 */
	public int Price;
	public int Creator;
	public int ShowOrder;
	/**
	 * Times here are plain strings; nothing in this class checks or parses their format.
	 */
	public String EndTime;
	public String Picture;
	/**
	 * Lat and Lng default to 0.0 when unset, which is itself a valid coordinate, so an unset
	 * position can't be told apart by value alone.
	 */
	public double Lat;
	public double Lng;

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getMaxCommission() {
		return MaxCommission;
	}

	public void setMaxCommission(String maxCommission) {
		this.MaxCommission = maxCommission;
	}

	public String getPreferential() {
		return Preferential;
	}

	public void setPreferential(String preferential) {
		this.Preferential = preferential;
	}

	public String getParameter() {
		return Parameter;
	}

	public void setParameter(String parameter) {
		this.Parameter = parameter;
	}

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		this.Addtime = addtime;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		this.Picture = picture;
	}

	public int getPrice() {
		return Price;
	}

	public void setPrice(int price) {
		this.Price = price;
	}

	public int getCreator() {
		return Creator;
	}

	public void setCreator(int creator) {
		this.Creator = creator;
	}

	public int getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(int showOrder) {
		this.ShowOrder = showOrder;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		// No this prefix is needed because the parameter lat differs in case from the field Lat.
		Lat = lat;
	}

	public double getLng() {
		return Lng;
	}

	public void setLng(double lng) {
		Lng = lng;
	}
}
