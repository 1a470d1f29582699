/*
 * Pairs an areaid with its display name; both are Strings that stay null until their setters run.
 */
package com.dorravik.net114.po;

/**
 * One hot area, from MsgHotAreaRes.
 */
public class HotAreaItem {
	private String areaid;
	private String name;

	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
