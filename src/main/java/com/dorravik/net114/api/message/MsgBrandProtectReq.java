/*
 * Builds a brand protection request carrying the brand name, a file name and the encoded image,
 * with the XML written out in getXml rather than taken from CommandFormat.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Applies for brand protection with a certificate image (encode = Base64 data). The XML is written
 * here.
 */
public class MsgBrandProtectReq extends MsgRequest {
	private String name = "";
	private String file = "";
	private String encode = "";

	public MsgBrandProtectReq() {
		this.func = CommandCode.BRAND_PROTECT;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The func attribute is a literal here and does not follow the func field, so both must
		// change together; Base64 text has no &, < or >, so escape leaves encode unchanged.
		return String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<request func=\"brand_protect\" timestamp=\"%s\" checkcode=\"%s\">"
				+ "<name>%s</name><file>%s</file><encode>%s</encode></request>",
				timestamp, checkcode, escape(name), escape(file), escape(encode));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}
}
