/*
 * Holds one browsed-product record: ids, name, time, logo, product list, supplier, brand and two
 * flags, each with a plain getter and setter and no checks. isauth and ispay are ints here, while
 * SpFavolitenItem keeps the same pair as strings, so code moving values between the two must
 * convert them.
 */
package com.dorravik.net114.po;

public class ProductBrowserInfo {
	/**
	 * seqid is an int, unlike productid and spid, which are kept as strings.
	 */
	private int seqid;
	private String productid;
	private String name;
	private String do_time;
	private String logo;
	private String product_list;
	private String spid;
	private String spname;
	private String brand;
	private int isauth;
	private int ispay;
	
	public int getSeqid() {
		return seqid;
	}
	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDo_time() {
		return do_time;
	}
	public void setDo_time(String do_time) {
		this.do_time = do_time;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getProduct_list() {
		return product_list;
	}
	public void setProduct_list(String product_list) {
		this.product_list = product_list;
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
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public int getIsauth() {
		return isauth;
	}
	public void setIsauth(int isauth) {
		this.isauth = isauth;
	}
	public int getIspay() {
		return ispay;
	}
	public void setIspay(int ispay) {
		this.ispay = ispay;
	}

}
