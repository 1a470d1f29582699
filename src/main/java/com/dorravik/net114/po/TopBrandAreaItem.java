/*
 * Pairs an area's name with its areaid; AreaAdapter shows the name of each item in its rows.
 */
package com.dorravik.net114.po;

/**
 * One area of the brand ranking, from MsgTopBrandAreaRes.
 */
public class TopBrandAreaItem {
	private String name;
	private String areaid;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
}
