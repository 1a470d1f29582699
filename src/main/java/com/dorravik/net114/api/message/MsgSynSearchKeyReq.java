package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgSynSearchKeyReq extends MsgRequest {
	private String key;
	private String do_time;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDo_time() {
		return do_time;
	}

	public void setDo_time(String do_time) {
		this.do_time = do_time;
	}

	public MsgSynSearchKeyReq() {
		this.func = "syn_search_key";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		// The check code is derived from the timestamp set just before; the order of these two
		// lines matters.
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"syn_search_key\" timestamp=\"%s\" checkcode=\"%s\">" +
				"<key>%s</key><do_time>%s</do_time></request>"
				, timestamp, checkcode, escapeXml(key), escapeXml(do_time));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand goes first, so a key holding "&" is sent as &amp; and "<" as &lt;, with no
		// double escaping.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
