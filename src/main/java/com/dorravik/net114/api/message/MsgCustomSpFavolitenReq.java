/*
 * Builds a custom_enterprise_favoliten request that has no body elements, carrying only the
 * timestamp taken at construction and the check code made right after it.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomSpFavolitenReq extends MsgRequest {
	
	public MsgCustomSpFavolitenReq()
	{
		func="custom_enterprise_favoliten";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"custom_enterprise_favoliten\" timestamp=\"%s\" checkcode=\"%s\">"+
				"</request>",timestamp,checkcode);
		return body;
	}
}
