/*
 * Builds one page of the images in an album, picked by album name, with pageno and pagesize as
 * strings.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of the images of an own album.
 */
public class MsgPhotoImgListReq extends MsgRequest {
	private String name = "";
	private String pageno = "";
	private String pagesize = "";

	public MsgPhotoImgListReq() {
		this.func = CommandCode.PHOTO_IMGLIST;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// name, pageno and pagesize fill the template in this order; none of them is checked for
		// range.
		return String.format(CommandFormat.PHOTO_IMGLIST, timestamp, checkcode,
				escape(name), escape(pageno), escape(pagesize));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
