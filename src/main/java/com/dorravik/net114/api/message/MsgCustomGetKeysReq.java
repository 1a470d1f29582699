/*
 * Builds a custom_get_keys request whose body carries one <type> element from the type field.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomGetKeysReq  extends MsgRequest {
	private String type;
	public MsgCustomGetKeysReq()
	{
		func="custom_get_keys";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		// type goes into the body exactly as set; a null type is written as the text null by
		// String.format.
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"custom_get_keys\" timestamp=\"%s\" checkcode=\"%s\">"+
				"<type>%s</type>"+
				"</request>",timestamp,checkcode,type);
		return body;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
