package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgSynCallEnterpriseReq extends MsgRequest {
	private String spname;
	private String mobile;
	private String spid;
	private String call_time;
	private String type;
	
	/**
	 * The timestamp and check code are set here, before any of the five fields, and are
	 * independent of call_time.
	 */
	public MsgSynCallEnterpriseReq() {
		this.func = "syn_call_enterprise";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	public String getSpname() {
		return spname;
	}

	public void setSpname(String spname) {
		this.spname = spname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getCall_time() {
		return call_time;
	}

	public void setCall_time(String call_time) {
		this.call_time = call_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String getXml() {
		// The argument order must match the placeholders: after timestamp and checkcode come the
		// five values, in the same order as their elements.
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"syn_call_enterprise\" timestamp=\"%s\" checkcode=\"%s\">" +
				"<spname>%s</spname><mobile>%s</mobile><spid>%s</spid>" +
				"<call_time>%s</call_time><type>%s</type></request>"
				
				, timestamp, checkcode, escapeXml(spname), escapeXml(mobile), escapeXml(spid),
				escapeXml(call_time), escapeXml(type));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand is replaced first so the entities added by the later replacements are not
		// escaped twice.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
