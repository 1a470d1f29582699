package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

/**
 * 企业产品列表请求
 *
 */
public class MsgSpProductListReq extends MsgRequest {
	
	/**
	 * 企业id(spid)
	 */
	private String spid;
	
	/**
	 * The timestamp and check code are fixed at construction; a request object kept for a long
	 * time still sends its creation time.
	 */
	public MsgSpProductListReq() {
		this.func = "sp_product_list";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	@Override
	public String getXml() {
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"sp_product_list\" timestamp=\"%s\" checkcode=\"%s\"><spid>%s</spid></request>"
				, timestamp, checkcode, escapeXml(spid));
		return body;
	}
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand goes first so that "&lt;" produced by the next step is not turned into
		// "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	public String getSpid() {
		return spid;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
}
