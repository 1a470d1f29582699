/*
 * Builds the top_brand_typeinfo request XML with a single typeid, stamped with the timestamp and
 * checkcode set in the constructor.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgTopBrandTypeInfoReq extends MsgRequest
{

	private String typeid;

	public MsgTopBrandTypeInfoReq()
	{
		super();
		func = "top_brand_typeinfo";
		timestamp = DateUtil.getYYYYMMDDHHMMSS();
		// Called once, after func and timestamp are assigned; getXml only reads the stored
		// timestamp and checkcode and never refreshes them.
		makeCheckcode();
	}

	public  String getXml()
	{
		String body = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + 
				"<request func=\"top_brand_typeinfo\" timestamp=\"%s\" checkcode=\"%s\">"+
				"<typeid>%s</typeid>" +
				"</request>",
				timestamp, checkcode, typeid);
 		return body;
	}

	public String getTypeid()
	{
		return typeid;
	}

	public void setTypeid(String typeid)
	{
		this.typeid = typeid;
	}
	
}
