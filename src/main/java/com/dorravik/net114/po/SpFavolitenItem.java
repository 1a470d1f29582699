/*
 * Holds one favourite-supplier entry with plain getters and setters. Every field is a string,
 * including the isauth and ispay flags and create_time, so comparisons on them are text
 * comparisons and any numeric meaning is read by the caller.
 */
package com.dorravik.net114.po;

public class SpFavolitenItem {
	private String spname;
	private String create_time;
	private String product_list;
	private String type;
	private String brand;
	private String isauth;
	private String ispay;
	private String spid;
	
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getProduct_list() {
		return product_list;
	}
	public void setProduct_list(String product_list) {
		this.product_list = product_list;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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

}
