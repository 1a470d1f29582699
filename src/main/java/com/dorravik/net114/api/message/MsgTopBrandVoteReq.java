/*
 * Builds the request that casts a vote for a brand: the constructor fixes the command code,
 * timestamp and checkcode once, the setters fill name, typeid and areaid, and getXml drops them
 * into the CommandFormat template.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Votes for a brand.
 */
public class MsgTopBrandVoteReq extends MsgRequest {
	private String name = "";
	private String typeid = "";
	private String areaid = "";

	public MsgTopBrandVoteReq() {
		this.func = CommandCode.TOP_BRAND_VOTE;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		// Runs only after the timestamp is assigned, because the checkcode is made from it; setter
		// values come later and never enter it.
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.TOP_BRAND_VOTE, timestamp, checkcode,
				escape(name), escape(typeid), escape(areaid));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
}
