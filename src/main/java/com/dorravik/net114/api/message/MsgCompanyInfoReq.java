/*
 * Builds a request with an empty body that carries only a timestamp and a check code; the
 * constructor sets func to company_info, while getXml writes the literal func "sp_info".
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCompanyInfoReq extends MsgRequest {
	public MsgCompanyInfoReq()
	{
		func="company_info";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"sp_info\" timestamp=\"%s\" checkcode=\"%s\">"+
				"</request>",timestamp,checkcode);
		return body;
	}
}
