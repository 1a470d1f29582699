/*
 * Builds the photo-list request, stamping the current time and computing the check code at
 * construction so that getXml can embed both.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgPhotoListReq extends MsgRequest {
	public MsgPhotoListReq() {
		this.func = "photo_list";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The func attribute is written as a literal and does not read the func field.
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"photo_list\" timestamp=\"%s\" checkcode=\"%s\"></request>"
				, timestamp, checkcode);
		return body;
	}
}
