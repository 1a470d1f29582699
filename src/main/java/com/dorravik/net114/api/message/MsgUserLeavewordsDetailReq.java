/*
 * Builds the request for one customer message's detail; getXml puts the timestamp, checkcode and
 * escaped id into the CommandFormat template.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Detail of a customer message.
 */
public class MsgUserLeavewordsDetailReq extends MsgRequest {
	/**
	 * Starts empty, so a request sent before setId carries an empty id.
	 */
	private String id = "";

	public MsgUserLeavewordsDetailReq() {
		this.func = CommandCode.USER_LEAVEWORDS_DETAIL;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		return String.format(CommandFormat.USER_LEAVEWORDS_DETAIL, timestamp, checkcode,
				escape(id));
	}

	public void setId(String id) {
		this.id = id;
	}
}
