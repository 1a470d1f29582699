/*
 * Builds an image upload with the XML written out here: id, album name, file name and the encoded
 * data go in as element text after the stamp set in the constructor.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.util.DateUtil;

/**
 * Uploads an image (encode = Base64 data; id "-1" for a new image) into the album name. The XML is
 * written here.
 */
public class MsgPhotoUploadImgReq extends MsgRequest {
	/**
	 * Empty by default; the "-1" for a new image must be set by the caller.
	 */
	private String id = "";
	private String name = "";
	private String file = "";
	private String encode = "";

	public MsgPhotoUploadImgReq() {
		this.func = CommandCode.PHOTO_UPLOADIMG;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// The func attribute is a literal and does not follow the func field; Base64 has no &, <
		// or >, so encode passes through escape unchanged, while timestamp and checkcode go into
		// attributes unescaped.
		return String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<request func=\"photo_uploadimg\" timestamp=\"%s\" checkcode=\"%s\">"
				+ "<id>%s</id><name>%s</name><file>%s</file><encode>%s</encode></request>",
				timestamp, checkcode, escape(id), escape(name), escape(file), escape(encode));
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}
}
