package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

/**
 * 检查用户名
 *
 */
public class MsgRegCkUserNameReq extends MsgRequest {
	
	/**
	 * 用户名
	 */
	private String username;

	/**
	 * setUsername after construction changes only the body; the timestamp and check code keep the
	 * values computed here.
	 */
	public MsgRegCkUserNameReq() {
		this.func = "reg_ck_username";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}
	
	@Override
	public String getXml() {
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"user_check\" timestamp=\"%s\" checkcode=\"%s\"><username>%s</username></request>"
				, timestamp, checkcode, escapeXml(username));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand goes first, so a name holding "<" is sent as &lt; and not &amp;lt;; null is
		// returned unchanged.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
