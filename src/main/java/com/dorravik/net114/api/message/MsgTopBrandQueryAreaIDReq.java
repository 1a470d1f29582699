/*
 * Builds the request that looks up the area id for a city name, sent as escaped text.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Area id of a city name.
 */
public class MsgTopBrandQueryAreaIDReq extends MsgRequest {
	private String name = "";

	/**
	 * The checkcode is made here, before the name can be set.
	 */
	public MsgTopBrandQueryAreaIDReq() {
		this.func = CommandCode.TOP_BRAND_QUERY_AREAID;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.TOP_BRAND_QUERY_AREAID, timestamp, checkcode,
				escape(name));
	}

	public void setName(String name) {
		this.name = name;
	}
}
