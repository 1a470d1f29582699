package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgTopBrandAreaReq extends MsgRequest {
	
	private String key;
	
	/**
	 * 区域ID
	 */
	private String areaid;
	
	/**
	 * 季度
	 */
	private String quarter;
	
	/**
	 * The timestamp and check code are fixed here; key, areaid and quarter can be set afterwards
	 * in any order.
	 */
	public MsgTopBrandAreaReq() {
		this.func = "top_brand_area";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"top_brand_area\" timestamp=\"%s\" checkcode=\"%s\"><key>%s</key><areaid>%s</areaid><quarter>%s</quarter></request>"
				, timestamp, checkcode, escapeXml(key), escapeXml(areaid), escapeXml(quarter));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand is replaced first so that entities from the later steps are not escaped a
		// second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getQuarter() {
		return quarter;
	}

	public void setQuarter(String quarter) {
		this.quarter = quarter;
	}
}
