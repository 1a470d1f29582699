/*
 * Builds the detail request for one buy demand, addressed by id.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Detail of a buy demand.
 */
public class MsgCustomBuyDetailInfoReq extends MsgRequest {
	/**
	 * Empty unless setId is called; the request is still built and sent with an empty id.
	 */
	private String id = "";

	public MsgCustomBuyDetailInfoReq() {
		this.func = CommandCode.CUSTOM_BUY_DETAILINFO;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.CUSTOM_BUY_DETAILINFO, timestamp, checkcode,
				escape(id));
	}

	public void setId(String id) {
		this.id = id;
	}
}
