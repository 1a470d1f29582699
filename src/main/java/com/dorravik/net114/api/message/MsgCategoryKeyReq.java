/*
 * Builds a category_key request whose body carries one <key> element taken from the key field.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCategoryKeyReq  extends MsgRequest {
	private String key;
	public MsgCategoryKeyReq()
	{
		func="category_key";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		// makeCheckcode runs once, after func and timestamp are set; setKey does not call it
		// again.
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"category_key\" timestamp=\"%s\" checkcode=\"%s\">"+
				"<key>%s</key>"+
				"</request>",timestamp,checkcode,escape(key));
		return body;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
