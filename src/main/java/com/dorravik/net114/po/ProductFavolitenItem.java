/*
 * Holds one favourite product's id, imgsrc, content, spname, brand, isauth, ispay and spid as
 * Strings, each null until its setter runs.
 */
package com.dorravik.net114.po;

/**
 * One favourite product, from MsgCustomProductFavolitenRes.
 */
public class ProductFavolitenItem {
	private String id;
	/**
	 * Stored as given; nothing here checks or completes the imgsrc value.
	 */
	private String imgsrc;
	private String content;
	private String spname;
	private String brand;
	/**
	 * isauth and ispay stay text; no boolean conversion happens here, so callers compare the
	 * Strings.
	 */
	private String isauth;
	private String ispay;
	private String spid;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getIsauth() {
		return isauth;
	}
	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}
	public String getIspay() {
		return ispay;
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
}
