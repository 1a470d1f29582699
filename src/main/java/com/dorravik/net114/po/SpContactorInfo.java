/*
 * Holds a company's contact data as ten Strings, each null until its setter runs, with no checks
 * or conversions.
 */
package com.dorravik.net114.po;

/**
 * Contact data of a company, from MsgProductContactorInfoRes.
 */
public class SpContactorInfo {
	private String name;
	private String contactor;
	/**
	 * mobile and phone are separate fields; nothing here falls back from one to the other when one
	 * is missing.
	 */
	private String mobile;
	private String phone;
	private String fax;
	private String email;
	/**
	 * Stored as given; nothing here checks or completes the homepage value.
	 */
	private String homepage;
	/**
	 * One String; nothing here splits it into parts.
	 */
	private String address;
	private String la;
	private String lo;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContactor() {
		return contactor;
	}
	public void setContactor(String contactor) {
		this.contactor = contactor;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getHomepage() {
		return homepage;
	}
	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLa() {
		return la;
	}
	public void setLa(String la) {
		this.la = la;
	}
	public String getLo() {
		return lo;
	}
	public void setLo(String lo) {
		this.lo = lo;
	}
}
