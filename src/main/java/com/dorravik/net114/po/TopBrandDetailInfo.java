/*
 * Receives one ranked brand's id, name, typeid, typename and orderno through setters, all Strings
 * that start as null.
 */
package com.dorravik.net114.po;

/**
 * Detail of a ranked brand, from MsgTopBrandDetailRes.
 */
public class TopBrandDetailInfo {
	private String id;
	private String name;
	private String typeid;
	private String typename;
	/**
	 * As text, "10" sorts before "9"; parse orderno before ordering numerically.
	 */
	private String orderno;

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
}
