/*
 * Builds a request that carries one <keys> element. func comes from
 * CommandCode.CUSTOM_SERVICE_KEYS, while getXml writes the literal custom_service_keys and does
 * not read func.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomServiceKeysReq extends MsgRequest {
	private String keys;
	public MsgCustomServiceKeysReq()
	{
		func=CommandCode.CUSTOM_SERVICE_KEYS;
		timestamp= DateUtil.getYYYYMMDDHHMMSS();
		// makeCheckcode runs once here, so a later setKeys changes only the body, not the check
		// code.
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		// keys is null until setKeys is called, and is then written as "null".
		String  body= String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"custom_service_keys\" timestamp=\"%s\" checkcode=\"%s\">"+
				"<keys>%s</keys>"+
				"</request>",timestamp,checkcode,escape(keys));
		return body;
	}
	public String getKeys() {
		return keys;
	}
	public void setKeys(String keys) {
		this.keys = keys;
	}
	
	
}
