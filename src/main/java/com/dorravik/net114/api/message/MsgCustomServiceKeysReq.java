package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomServiceKeysReq extends MsgRequest {
	private String keys;
	public MsgCustomServiceKeysReq()
	{
		func="custom_supplier_keys";
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		// The body's func attribute matches the func field, custom_supplier_keys. keys is null
		// until setKeys is called, and is then written as "null".
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"custom_supplier_keys\" timestamp=\"%s\" checkcode=\"%s\">"+
				"<keys>%s</keys>"+
				"</request>",timestamp,checkcode,keys);
		return body;
	}
	public String getKeys() {
		return keys;
	}
	public void setKeys(String keys) {
		this.keys = keys;
	}
	
	
}
