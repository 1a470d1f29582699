/*
 * Holds the account's spid, spname, mobile, email and username as Strings, each null until its
 * setter runs.
 */
package com.dorravik.net114.po;

/**
 * The logged-in user, from MsgUserLoginRes.
 */
public class UserInfo {
	private String spid;
	private String spname;
	private String mobile;
	private String email;
	/**
	 * username and spname are separate fields; nothing here derives one from the other.
	 */
	private String username;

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
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
