/*
 * Builds the status query for one brand, sent by name.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Registration status of a brand.
 */
public class MsgBrandQueryStatusReq extends MsgRequest {
	private String name = "";

	/**
	 * The checkcode is made here, before setName can run.
	 */
	public MsgBrandQueryStatusReq() {
		this.func = CommandCode.BRAND_QUERY_STATUS;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The escaped name is the only value after timestamp and checkcode.
		return String.format(CommandFormat.BRAND_QUERY_STATUS, timestamp, checkcode,
				escape(name));
	}

	public void setName(String name) {
		this.name = name;
	}
}
