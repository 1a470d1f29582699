/*
 * Builds the request that adds a company to the favourites or removes it, from the company id and
 * a type.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Adds (type "0") or removes a favourite company.
 */
public class MsgSpAddFavolitenReq extends MsgRequest {
	private String spid = "";
	/**
	 * Any string is sent; this class does not limit it to "0" or another value.
	 */
	private String type = "";

	public MsgSpAddFavolitenReq() {
		this.func = CommandCode.SP_ADD_FAVOLITEN;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// spid comes before type in the placeholders.
		return String.format(CommandFormat.SP_ADD_FAVOLITEN, timestamp, checkcode,
				escape(spid), escape(type));
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setType(String type) {
		this.type = type;
	}
}
