/*
 * Holds one album image's id, title, imgsrc and orderno as Strings set through plain accessors.
 */
package com.dorravik.net114.po;

/**
 * One image of an album, from MsgPhotoImgListRes.
 */
public class PhotoImgItem {
	private String id;
	private String title;
	private String imgsrc;
	/**
	 * Text, so sorting on it directly gives text order, where "10" precedes "9".
	 */
	private String orderno;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
}
