/*
 * Holds one company entry of a list as nine Strings, each null until its setter runs, passed
 * through unchanged.
 */
package com.dorravik.net114.po;

/**
 * One company of a search or follow list, from MsgBlogSearchSPRes and MsgBlogAttentionUserRes.
 */
public class SpInfoItem {
	private String spid;
	private String spname;
	private String hqua;
	/**
	 * Named auth and pay here but isauth and ispay in ProductItem, so copying between the two
	 * classes must map these by hand.
	 */
	private String auth;
	private String pay;
	/**
	 * One String, not a list; splitting it is left to callers.
	 */
	private String product_list;
	/**
	 * The setter keeps the number as given, with no formatting or trimming.
	 */
	private String phone;
	private String img;
	private String contactor;

	public String getSpid() {
		return spid;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public String getHqua() {
		return hqua;
	}
	public void setHqua(String hqua) {
		this.hqua = hqua;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public String getProduct_list() {
		return product_list;
	}
	public void setProduct_list(String product_list) {
		this.product_list = product_list;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getContactor() {
		return contactor;
	}
	public void setContactor(String contactor) {
		this.contactor = contactor;
	}
}
