/*
 * Holds the text of one buy demand and its contact fields, all Strings that stay null until set.
 */
package com.dorravik.net114.po;

/**
 * Detail of a buy demand, from MsgCustomBuyDetailInfoRes.
 */
public class BuyDetailInfo {
	private String content;
	private String spname;
	private String contactor;
	/**
	 * phone and mobile are separate fields; nothing here falls back from one to the other when one
	 * is null or empty.
	 */
	private String phone;
	private String mobile;
	/**
	 * The setter accepts any String, null included, with no format check.
	 */
	private String email;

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
	public String getContactor() {
		return contactor;
	}
	public void setContactor(String contactor) {
		this.contactor = contactor;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
