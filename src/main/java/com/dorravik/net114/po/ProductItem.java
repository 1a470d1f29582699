/*
 * Holds one product row with its company fields as twelve Strings, all null until set, read and
 * written through plain accessors with no checks or conversions.
 */
package com.dorravik.net114.po;

/**
 * One product of a search or company list, from MsgCategorySearchProductRes and MsgProductListRes.
 */
public class ProductItem {
	/**
	 * id and spid are separate values; setting one never changes the other.
	 */
	private String id;
	private String name;
	private String imgsrc;
	/**
	 * A single String, not a list; splitting it into products is left to callers.
	 */
	private String product_list;
	private String brand;
	/**
	 * isauth, ispay and isfav are text; comparisons with them must be String comparisons, since
	 * nothing here turns them into booleans.
	 */
	private String isauth;
	private String ispay;
	private String spid;
	private String spname;
	private String isfav;
	/**
	 * The setter keeps the number as given, with no formatting or trimming.
	 */
	private String phone;
	private String hqua;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
	public String getProduct_list() {
		return product_list;
	}
	public void setProduct_list(String product_list) {
		this.product_list = product_list;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getIsauth() {
		return isauth;
	}
	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}
	public String getIspay() {
		return ispay;
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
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
	public String getIsfav() {
		return isfav;
	}
	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getHqua() {
		return hqua;
	}
	public void setHqua(String hqua) {
		this.hqua = hqua;
	}
}
