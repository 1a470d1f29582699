/*
 * Builds the custom_supplier request, which has no parameters; timestamp and checkcode are fixed
 * once in the constructor, so every getXml call on one object returns the same text.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomSupplierReq extends MsgRequest
{
	public MsgCustomSupplierReq()
	{
		super();
		func="custom_supplier";
		timestamp=DateUtil.getYYYYMMDDHHMMSS();		
		super.makeCheckcode();
	}
	@Override
	public String getXml()
	{
		String body;
		body=String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"custom_supplier\" timestamp=\"%s\" checkcode=\"%s\"></request>"
				,timestamp
				,checkcode);
		return body;
	}

}
