/*
 * Builds a request that moves images into an album, with the image ids passed as one string.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Moves images (ids, comma separated) into the album name.
 */
public class MsgPhotoMoveImgReq extends MsgRequest {
	private String name = "";
	/**
	 * Passed as one string; it is not split, trimmed or checked for commas here.
	 */
	private String ids = "";

	public MsgPhotoMoveImgReq() {
		this.func = CommandCode.PHOTO_MOVEING;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// name comes before ids in the placeholders.
		return String.format(CommandFormat.PHOTO_MOVEIMG, timestamp, checkcode,
				escape(name), escape(ids));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}
}
