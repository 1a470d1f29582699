package com.dorravik.net114.api.message;

import com.dorravik.net114.api.util.DateUtil;

public class MsgSpPhotoImgListReq extends MsgRequest {
	/**
	 * 企业id(spid)
	 */
	private String spid;
	
	/**
	 * 相册名
	 */
	private String name;
	
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Timestamp and check code are computed once here, before spid or name are set; the setters
	 * affect only the body.
	 */
	public MsgSpPhotoImgListReq() {
		this.func = "sp_photo_imglist";
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		String body = String.format(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
				"<request func=\"sp_photo_imglist\" timestamp=\"%s\" checkcode=\"%s\"><spid>%s</spid><name>%s</name></request>"
				, timestamp, checkcode, escapeXml(spid), escapeXml(name));
		return body;
	}

	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Ampersand is replaced first so the entities added afterwards are not escaped again; null
		// is returned unchanged.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

}
