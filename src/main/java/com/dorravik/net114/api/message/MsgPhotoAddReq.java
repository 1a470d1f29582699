/*
 * Builds the request that creates an album, whose name is its only field.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Adds a photo album.
 */
public class MsgPhotoAddReq extends MsgRequest {
	private String name = "";

	public MsgPhotoAddReq() {
		this.func = CommandCode.PHOTO_ADD;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// An album name holding < is sent as &lt;, so it stays element text.
		return String.format(CommandFormat.PHOTO_ADD, timestamp, checkcode,
				escape(name));
	}

	public void setName(String name) {
		this.name = name;
	}
}
