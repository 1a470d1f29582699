/*
 * Holds one album's name, orderno and logo as Strings, null until set.
 */
package com.dorravik.net114.po;

/**
 * One photo album, from MsgPhotoListRes.
 */
public class PhotoItem {
	private String name;
	/**
	 * Sorting on this String directly is text order, so "10" precedes "9".
	 */
	private String orderno;
	private String logo;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
}
