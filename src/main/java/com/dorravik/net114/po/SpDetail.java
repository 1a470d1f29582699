/*
 * Holds a company profile as twenty-five String fields, from imgsrc and sign through capital,
 * turnover and product_list to contact fields, province and city; each is null until its setter
 * runs and every accessor passes values through unchanged.
 */
package com.dorravik.net114.po;

/**
 * Profile of a company, from MsgSpDetailRes and MsgCompanyInfoRes.
 */
public class SpDetail {
	private String imgsrc;
	private String sign;
	private String vip_type;
	/**
	 * capital, worker_count and turnover are text; any arithmetic or numeric sorting needs a parse
	 * first, since "10" sorts before "9" as a String.
	 */
	private String capital;
	/**
	 * Kept as the text given; nothing here parses it into a date.
	 */
	private String create_time;
	private String lawer;
	private String worker_count;
	private String turnover;
	/**
	 * One String, not a list; splitting it into products is left to callers.
	 */
	private String product_list;
	private String introduct;
	/**
	 * phone, fixed and mobile are three separate fields; nothing here falls back from one to
	 * another when one is null or empty.
	 */
	private String phone;
	private String fixed;
	private String qq;
	private String hqua;
	private String contactor;
	/**
	 * A single String; province and city are kept separately and are not derived from it.
	 */
	private String addr;
	/**
	 * ispay and isauth are text; callers compare the Strings, since nothing here turns them into
	 * booleans.
	 */
	private String ispay;
	private String isauth;
	private String name;
	private String cid;
	private String mobile;
	private String email;
	private String sex;
	private String province;
	private String city;

	public String getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setLawer(String lawer) {
		this.lawer = lawer;
	}
	public void setWorker_count(String worker_count) {
		this.worker_count = worker_count;
	}
	public void setTurnover(String turnover) {
		this.turnover = turnover;
	}
	public String getProduct_list() {
		return product_list;
	}
	public void setProduct_list(String product_list) {
		this.product_list = product_list;
	}
	public String getIntroduct() {
		return introduct;
	}
	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getFixed() {
		return fixed;
	}
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
	/**
	 * The accessors are getQQ and setQQ, so bean-style tools that derive property names see QQ,
	 * not qq.
	 */
	public String getQQ() {
		return qq;
	}
	public void setQQ(String qq) {
		this.qq = qq;
	}
	public String getHqua() {
		return hqua;
	}
	public void setHqua(String hqua) {
		this.hqua = hqua;
	}
	public String getContactor() {
		return contactor;
	}
	public void setContactor(String contactor) {
		this.contactor = contactor;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
	}
	public String getIsauth() {
		return isauth;
	}
	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
