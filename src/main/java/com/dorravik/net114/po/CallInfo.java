/*
 * Holds one dialled company as five Strings, read and written through plain accessors with no
 * checks.
 */
package com.dorravik.net114.po;

/**
 * A dialled company, stored in call_info by CallInfoImpl.
 */
public class CallInfo {
	/**
	 * The setter keeps the number as given, with no formatting or trimming.
	 */
	private String phone;
	private String spid;
	private String spname;
	private String contactor;
	/**
	 * One String, not a list; splitting it into products is left to callers.
	 */
	private String product_list;

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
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
	public String getContactor() {
		return contactor;
	}
	public void setContactor(String contactor) {
		this.contactor = contactor;
	}
	public String getProduct_list() {
		return product_list;
	}
	public void setProduct_list(String product_list) {
		this.product_list = product_list;
	}
}
