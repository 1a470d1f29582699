/*
 * Builds a brand registration from a name and a registration time.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Registers a brand.
 */
public class MsgBrandRegReq extends MsgRequest {
	private String name = "";
	/**
	 * Sent as given; no date format is checked or applied here.
	 */
	private String reg_time = "";

	public MsgBrandRegReq() {
		this.func = CommandCode.BRAND_REG;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// name then reg_time fill the BRAND_REG placeholders after timestamp and checkcode.
		return String.format(CommandFormat.BRAND_REG, timestamp, checkcode,
				escape(name), escape(reg_time));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}
}
