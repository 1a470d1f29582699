/*
 * Builds the advertise_imglist request, whose XML carries only the timestamp and checkcode fixed
 * when the object is constructed.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgAdvertiseImgListReq extends MsgRequest {
	public MsgAdvertiseImgListReq() {
		this.func = "advertise_imglist";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The timestamp and checkcode are inserted into the attributes without escaping.
		String template = "<?xml version=\"1.0\" encoding=\"utf-8\"?><request func=\"advertise_imglist\" timestamp=\"%s\" checkcode=\"%s\"></request>";
		String xml = String.format(template, this.timestamp, this.checkcode);
		return xml;
	}
}
