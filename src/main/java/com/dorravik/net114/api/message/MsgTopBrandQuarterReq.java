/*
 * Builds the top_brand_quarter request XML that carries a key and an areaid, using the timestamp
 * and checkcode fixed when the object is constructed.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgTopBrandQuarterReq extends MsgRequest
{
	private String key;
	private String areaid;
	
	public MsgTopBrandQuarterReq()
	{
		super();
		func = "top_brand_quarte";
		timestamp = DateUtil.getYYYYMMDDHHMMSS();
		// Runs only after func and timestamp are assigned, so it sees this request's values rather
		// than what super() left.
		makeCheckcode();
	}
	
	public  String getXml()
	{
		
 		// key and areaid are inserted as given, and String.format writes an unset one as the text
 		// null.
 		String body = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
 				"<request func=\"top_brand_quarter\" timestamp=\"%s\" checkcode=\"%s\">"+
 				"<key>%s</key>" +
 				"<areaid>%s</areaid>" +
 				"</request>", timestamp, checkcode,key, areaid);
 		return body;
		
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getAreaid()
	{
		return areaid;
	}

	public void setAreaid(String areaid)
	{
		this.areaid = areaid;
	}
	
}
