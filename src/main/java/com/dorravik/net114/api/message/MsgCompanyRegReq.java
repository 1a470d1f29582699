/*
 * Holds a company's editable profile fields and writes them out as a request. Callers fill the
 * fields through the setters and then call getXml. getXml places each value, passed through
 * escape, in its own element after the timestamp and check code that were taken at construction.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCompanyRegReq extends MsgRequest {
	private String fixednum;
	private String address;
	private String qq;
	private String contactor;
	private String email;
	private String city;
	private String province;
	private String sex;
	private String spname;
	private String photo;
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * The province accessors use the shorter names getProv and setProv, unlike the field.
	 */
	public String getProv() {
		return province;
	}
	public void setProv(String province) {
		this.province = province;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getFixednum() {
		return fixednum;
	}
	public void setFixednum(String fixednum) {
		this.fixednum = fixednum;
	}
	/**
	 * The address accessors are spelled getAdress and setAdress, and callers must use those names.
	 */
	public String getAdress() {
		return address;
	}
	public void setAdress(String address) {
		this.address = address;
	}
	public String getQQ() {
		return qq;
	}
	public void setQQ(String qq) {
		this.qq = qq;
	}
	public String getContactor() {
		return contactor;
	}
	public void setContactor(String contactor) {
		this.contactor = contactor;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSpname() {
		return spname;
	}
	public void setSpname(String spname) {
		this.spname = spname;
	}
	public MsgCompanyRegReq()
	{
		func="updatecompany";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		// makeCheckcode runs once, after func and timestamp are set; none of the setters call it
		// again, so the check code stays as it was made at construction.
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		// The body's func attribute is the literal "sp_updateinfo", independent of the func field.
		// Arguments must stay in placeholder order: fixednum pairs with <mobile>, and any field left
		// unset is written as the text "null".
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"sp_updateinfo\" timestamp=\"%s\" checkcode=\"%s\">"+
				"<mobile>%s</mobile><spname>%s</spname>"+
				"<email>%s</email><contactor>%s</contactor>"+
				"<qq>%s</qq><address>%s</address>"+
				"<province>%s</province><city>%s</city><sex>%s</sex><photo>%s</photo>"+
				"</request>"
				,timestamp,checkcode,
				escape(fixednum),escape(spname),
				escape(email),escape(contactor),
				escape(qq),escape(address),
				escape(province),escape(city),escape(sex),escape(photo));
		return body;
	}
}
