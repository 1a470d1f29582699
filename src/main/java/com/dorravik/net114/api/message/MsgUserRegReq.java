/*
 * Builds the user_reg registration request: the constructor fixes func, timestamp and checkcode,
 * the setters fill fourteen user fields, and getXml writes those fields as child elements of the
 * request. Every user field passes through escape before formatting, while timestamp and checkcode
 * are inserted directly.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgUserRegReq extends MsgRequest
{
 
 	private String mobile;    /* mobile */
 	private String check_code;  /* check_code mobile */
 
 	private String spname;
 	private String username;
 	private String password;
 	private String email;
 	
 	/**
 	 * Sent as the contactor element and accessed through getContant and setContant.
 	 */
 	private String contant_man;
 	private String qq;
 	private String address;
 	
 	/**
 	 * Sent as the phone element.
 	 */
 	private String fixednum;
 	/**
 	 * province_value and city_value are sent as the province and city elements and accessed
 	 * through getProv/setProv and getCity/setCity.
 	 */
 	private String province_value;
 	private String city_value;
 	private String sex;
 	private String photo;
 	
 	public MsgUserRegReq()
	{
		super();
		func = "user_reg";
		timestamp = DateUtil.getYYYYMMDDHHMMSS();
		// Runs after func and timestamp are assigned, so it sees this request's values.
		makeCheckcode();
	}
 
    public String getXml()
	{
 		// The sixteen %s placeholders are filled strictly in order: timestamp, checkcode, then the
 		// fourteen fields. Adding a field means adding its element and its argument at the same
 		// position, or every later value moves into the wrong element.
 		String body = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
 				"<request func=\"user_reg\" timestamp=\"%s\" checkcode=\"%s\">" +
 				"<mobile>%s</mobile>"+
 				"<check_code>%s</check_code>"+
 				"<spname>%s</spname>"+
 				"<username>%s</username>"+
 				"<password>%s</password>"+
 				"<email>%s</email>"+
 				"<contactor>%s</contactor>"+
 				"<qq>%s</qq>"+
 				"<address>%s</address>"+
 				"<phone>%s</phone>"+	
 				"<province>%s</province>"+
 				"<city>%s</city>"+
 				"<sex>%s</sex>"+
 				"<photo>%s</photo>"+
 				"</request>", 
 				timestamp,
 				checkcode,
 				escape(mobile),
 				escape(check_code),
 				escape(spname),
 				escape(username),
 				escape(password),
 				escape(email),
 				escape(contant_man),
 				escape(qq),
 				escape(address),
 				escape(fixednum),
 				escape(province_value),
 				escape(city_value),
 				escape(sex),
 				escape(photo));
 		return body;
	  
	}

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getCity()
	{
		return city_value;
	}

	public void setCity(String city_value)
	{
		this.city_value = city_value;
	}

	public String getProv()
	{
		return province_value;
	}

	public void setProv(String province_value)
	{
		this.province_value = province_value;
	}

	public String getPhoto()
	{
		return photo;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}

	public String getFixednum()
	{
		return fixednum;
	}

	public void setFixednum(String fixednum)
	{
		this.fixednum = fixednum;
	}

	/**
	 * The getter and setter are spelled Adress; the field they use is address, written as the
	 * address element.
	 */
	public String getAdress()
	{
		return address;
	}

	public void setAdress(String address)
	{
		this.address = address;
	}

	public String getQQ()
	{
		return qq;
	}

	public void setQQ(String qq)
	{
		this.qq = qq;
	}

	public String getContant()
	{
		return contant_man;
	}

	public void setContant(String contant_man)
	{
		this.contant_man = contant_man;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
 
	public String getCheck_code()
	{
		return check_code;
	}

	public void setCheck_code(String check_code)
	{
		this.check_code = check_code;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getSpname()
	{
		return spname;
	}

	public void setSpname(String spname)
	{
		this.spname = spname;
	}
	
}
