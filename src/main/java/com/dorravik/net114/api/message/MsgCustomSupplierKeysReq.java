package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgCustomSupplierKeysReq extends MsgRequest
{
	private String keys;

	public MsgCustomSupplierKeysReq()
	{
		super();
		func="custom_supplier_keys";
		// The timestamp is fixed at construction, so every getXml call on this object sends the
		// same one.
		timestamp=DateUtil.getYYYYMMDDHHMMSS();		
		// Called after func and timestamp are assigned, so it sees this request's values.
		super.makeCheckcode();
	}
	@Override
	public String getXml()
	{
		String body;
		// keys goes into the element text with markup characters escaped. If it is never set, the
		// text is "null".
		body=String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"custom_supplier_keys\" timestamp=\"%s\" checkcode=\"%s\"><keys>%s</keys></request>"
				, timestamp
				, checkcode,escape(keys));
		return body;
	}
	public String getKeys()
	{
		return keys;
	}
	public void setKeys(String keys)
	{
		this.keys = keys;
	}

}
