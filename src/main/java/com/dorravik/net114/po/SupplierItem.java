/*
 * Holds one entry's id, spname, productlist, contactor and phone as Strings, null until set.
 */
package com.dorravik.net114.po;

/**
 * One supplier or service provider, from MsgCustomSupplierRes and MsgCustomServiceRes.
 */
public class SupplierItem {
	private String id;
	private String spname;
	/**
	 * Spelled productlist here but product_list in ProductItem and SpDetail, so copying between
	 * them must map the name by hand; it is one String, not a list.
	 */
	private String productlist;
	private String contactor;
	private String phone;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public String getProductlist() {
		return productlist;
	}
	public void setProductlist(String productlist) {
		this.productlist = productlist;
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
}
