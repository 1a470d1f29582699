/*
 * Builds the index news request; the constructor sets func, a timestamp and a one-time checkcode,
 * and getXml writes only timestamp and checkcode into the request element.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgIndexNewsReq  extends MsgRequest
{	
	private String pageno;	
	private String pagesize;
	public MsgIndexNewsReq()
	{
		super();
		func="index_news";
		timestamp=DateUtil.getYYYYMMDDHHMMSS();		
		super.makeCheckcode();
	}
	@Override
	public String getXml()
	{
		String body;
		body=String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"news_list\" timestamp=\"%s\" checkcode=\"%s\"></request>"
				,timestamp
				,checkcode				
				,pageno
				,pagesize);
		return body;	
	}

}
