/*
 * Builds the request for one page of replies: the constructor stamps func, timestamp and
 * checkcode, the setters give the topic id and paging, and getXml fills the template.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.CommandCode;
import com.dorravik.net114.api.common.CommandFormat;
import com.dorravik.net114.api.util.DateUtil;

/**
 * One page of the replies to a topic.
 */
public class MsgBlogAnswerTopicListReq extends MsgRequest {
	private String id = "";
	private String pageno = "";
	private String pagesize = "";

	public MsgBlogAnswerTopicListReq() {
		this.func = CommandCode.BLOG_ANSWER_TOPIC_LIST;
		this.timestamp = DateUtil.getYYYYMMDDHHMMSS();
		// func and timestamp are set before makeCheckcode runs, and none of the setters call it
		// again, so later changes to id or paging come after that call.
		super.makeCheckcode();
	}

	@Override
	public String getXml() {
		// pageno and pagesize are strings sent as given; nothing here checks that they are numbers
		// or greater than zero.
		return String.format(CommandFormat.BLOG_ANSWER_TOPIC_LIST, timestamp, checkcode,
				escape(id), escape(pageno), escape(pagesize));
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPageno(String pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
}
