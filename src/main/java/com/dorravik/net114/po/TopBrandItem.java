/*
 * Holds one ranked brand with its type and vote fields as seven Strings, each null until set.
 */
package com.dorravik.net114.po;

/**
 * One ranked brand, from MsgTopBrandSearchKeyRes.
 */
public class TopBrandItem {
	private String id;
	private String name;
	/**
	 * orderno and procent are text; numeric sorting or arithmetic needs a parse first, since "10"
	 * sorts before "9" as a String.
	 */
	private String orderno;
	private String procent;
	private String typeid;
	private String typename;
	/**
	 * isvote stays text; nothing here turns it into a boolean.
	 */
	private String isvote;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getProcent() {
		return procent;
	}
	public void setProcent(String procent) {
		this.procent = procent;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getIsvote() {
		return isvote;
	}
	public void setIsvote(String isvote) {
		this.isvote = isvote;
	}
}
