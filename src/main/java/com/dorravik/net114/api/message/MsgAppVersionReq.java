/*
 * Builds the appversion request, sending the value held in os inside a version element.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgAppVersionReq extends MsgRequest {
	private String os;

	public MsgAppVersionReq() {
		this.func = "appversion";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"appversion\" timestamp=\"%s\" checkcode=\"%s\"><version>%s</version></request>";
		// If os was never set, String.format writes the text "null" into the version element.
		String xml = String.format(template, this.timestamp, this.checkcode, this.os);
		return xml;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
