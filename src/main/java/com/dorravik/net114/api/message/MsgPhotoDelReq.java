/*
 * Builds the request that deletes an album, which is named rather than addressed by id.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Deletes a photo album.
 */
public class MsgPhotoDelReq extends MsgRequest {
	private String name = "";

	public MsgPhotoDelReq() {
		this.func = CommandCode.PHOTO_DEL;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The escaped name is the only value after timestamp and checkcode.
		return String.format(CommandFormat.PHOTO_DEL, timestamp, checkcode,
				escape(name));
	}

	public void setName(String name) {
		this.name = name;
	}
}
