/*
 * Builds the detail request for one ranked brand, addressed by id.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Detail of a ranked brand.
 */
public class MsgTopBrandDetailReq extends MsgRequest {
	private String id = "";

	/**
	 * The timestamp is taken here, once, when the object is made.
	 */
	public MsgTopBrandDetailReq() {
		this.func = CommandCode.TOP_BRAND_DETAIL;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The escaped id is the only value after timestamp and checkcode.
		return String.format(CommandFormat.TOP_BRAND_DETAIL, timestamp, checkcode,
				escape(id));
	}

	public void setId(String id) {
		this.id = id;
	}
}
