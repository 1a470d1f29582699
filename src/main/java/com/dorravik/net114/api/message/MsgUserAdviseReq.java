/*
 * Builds the feedback request: command code, timestamp and checkcode are fixed at construction,
 * setTitle and setContent fill the two fields, and getXml formats everything into the
 * CommandFormat template.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Feedback to the operator.
 */
public class MsgUserAdviseReq extends MsgRequest {
	private String title = "";
	private String content = "";

	public MsgUserAdviseReq() {
		this.func = CommandCode.USER_ADVISE;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// Arguments follow the template's slot order; only the user's title and content pass
		// through escape.
		return String.format(CommandFormat.USER_ADVISE, timestamp, checkcode,
				escape(title), escape(content));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
