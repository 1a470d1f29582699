/*
 * Builds the profile request for one company, addressed by spid.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Profile of a company.
 */
public class MsgSpDetailReq extends MsgRequest {
	/**
	 * Empty unless setSpid is called; the request is still built with an empty element.
	 */
	private String spid = "";

	public MsgSpDetailReq() {
		this.func = CommandCode.SP_DETAIL;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.SP_DETAIL, timestamp, checkcode,
				escape(spid));
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}
}
