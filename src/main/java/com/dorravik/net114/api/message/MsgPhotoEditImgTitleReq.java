/*
 * Builds the request that changes an image's title, from the image id and the new title.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Changes the title of an image.
 */
public class MsgPhotoEditImgTitleReq extends MsgRequest {
	private String id = "";
	private String title = "";

	public MsgPhotoEditImgTitleReq() {
		this.func = CommandCode.PHOTO_EDITIMG_TITLE;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// id then title fill the placeholders; swapping them would send the title as the id.
		return String.format(CommandFormat.PHOTO_EDITIMG_TITLE, timestamp, checkcode,
				escape(id), escape(title));
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
