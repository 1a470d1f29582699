/*
 * Builds a private message to a company, from the company id, a title and the message text.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Private message to a company.
 */
public class MsgSpPrivateMsgReq extends MsgRequest {
	private String spid = "";
	private String title = "";
	/**
	 * Escaped like the other fields, so a message containing < or & cannot break the request XML.
	 */
	private String msg = "";

	public MsgSpPrivateMsgReq() {
		this.func = CommandCode.SP_PRIVATE_MSG;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// spid, title and msg fill the template in this order.
		return String.format(CommandFormat.SP_PRIVATE_MSG, timestamp, checkcode,
				escape(spid), escape(title), escape(msg));
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
