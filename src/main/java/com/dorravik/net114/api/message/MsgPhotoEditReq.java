/*
 * Builds an album rename, giving the current name and the new one.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Renames a photo album.
 */
public class MsgPhotoEditReq extends MsgRequest {
	private String name = "";
	/**
	 * Empty by default, so leaving it unset sends an empty new name.
	 */
	private String newname = "";

	public MsgPhotoEditReq() {
		this.func = CommandCode.PHOTO_EDIT;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The old name must come first and the new one second, the order the placeholders are
		// filled in.
		return String.format(CommandFormat.PHOTO_EDIT, timestamp, checkcode,
				escape(name), escape(newname));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewname(String newname) {
		this.newname = newname;
	}
}
