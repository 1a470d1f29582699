/*
 * Builds the hot_area request, which carries one typeid element; the constructor fixes timestamp
 * and checkcode once.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgHotAreaReq extends MsgRequest
{
	private String typeid;

	public MsgHotAreaReq()
	{
		super();
		func="hot_area";
		timestamp=DateUtil.getYYYYMMDDHHMMSS();		
		super.makeCheckcode();
	}
	@Override
	public String getXml()
	{
		String body;
		// typeid goes into the element text as given; if setTypeid was never called, String.format
		// writes "null".
		body=String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"hot_area\" timestamp=\"%s\" checkcode=\"%s\"><typeid>%s</typeid></request>",
				timestamp
				,checkcode
				,typeid
				);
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
