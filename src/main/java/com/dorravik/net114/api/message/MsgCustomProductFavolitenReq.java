/*
 * Builds a custom_product_favoliten request with no body elements; only the timestamp from
 * construction and the check code are sent.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomProductFavolitenReq extends MsgRequest {
	
	public MsgCustomProductFavolitenReq()
	{
		func="custom_product_favoliten";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"custom_product_favoliten\" timestamp=\"%s\" checkcode=\"%s\">"+
				"</request>",timestamp,checkcode);
		return body;
	}
}
