package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgPhotoOrderReq extends MsgRequest {

	private String src_name;
	
	private String src_orderno;
	
	private String des_name;
	
	private String des_orderno;
	
	public String getSrc_name() {
		return src_name;
	}

	public void setSrc_name(String src_name) {
		this.src_name = src_name;
	}

	public String getDes_name() {
		return des_name;
	}

	public void setDes_name(String des_name) {
		this.des_name = des_name;
	}

	public String getSrc_orderno() {
		return src_orderno;
	}

	public void setSrc_orderno(String src_orderno) {
		this.src_orderno = src_orderno;
	}

	public String getDes_orderno() {
		return des_orderno;
	}

	public void setDes_orderno(String des_orderno) {
		this.des_orderno = des_orderno;
	}

	public MsgPhotoOrderReq() {
		this.func = "photo_order";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	
	@Override
	public String getXml() {
		// Each orderno field is written to an attribute called value, not orderno, and the source
		// pair must come before the target pair.
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"photo_order\" timestamp=\"%s\" checkcode=\"%s\"><item name=\"%s\" value=\"%s\"/>" +
				"<item name=\"%s\" value=\"%s\"/></request>"
				, 
				timestamp, checkcode, escapeXml(src_name), escapeXml(src_orderno), escapeXml(des_name), escapeXml(des_orderno));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand goes first so entities made by the later replacements stay intact; a quote
		// becomes &quot;, not &amp;quot;. Null is returned unchanged.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
