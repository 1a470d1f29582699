/*
 * Builds the base_serverinfo request. HttpXMLRequest sends this function name to
 * GlobalInfo.SERVER_INFO_URL rather than the common URL.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgBaseServerInfoReq extends MsgRequest {
	public MsgBaseServerInfoReq() {
		this.func = "base_serverinfo";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"base_serverinfo\" timestamp=\"%s\" checkcode=\"%s\"></request>";
		String xml = String.format(template, this.timestamp, this.checkcode);
		return xml;
	}
}
