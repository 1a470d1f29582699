/*
 * Collects a brand's registration fields as Strings through setters, each starting as null.
 */
package com.dorravik.net114.po;

/**
 * Registration status of a brand, from MsgBrandQueryStatusRes.
 */
public class BrandStatusInfo {
	private String name;
	private String reg_info;
	private String reg_time;
	/**
	 * Stored as a String with no check against a set of allowed values.
	 */
	private String status;
	private String spid;

	public void setName(String name) {
		this.name = name;
	}
	public void setReg_info(String reg_info) {
		this.reg_info = reg_info;
	}
	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
}
