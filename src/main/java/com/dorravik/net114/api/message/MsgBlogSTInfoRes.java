/*
 * Reads the blog, attention and fans totals from a 200 reply into string fields. Each field is
 * filled only if its element, and every element before it, is present.
 */
package com.dorravik.net114.api.message;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MsgBlogSTInfoRes extends MsgResponse {
	private String blog_count; // 微博总条数
	private String attention_count;// 关注总数
	private String fans_count;// 粉丝总数

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		if (!this.status.equals("200")) {
			return this.getStatus();
		}
		// The elements are read in a fixed order, and the first missing one ends parsing. For
		// example, a reply with blog_count and fans_count but no attention_count sets only
		// blog_count, leaving the other two at their prior values.
		NodeList ns_blogcount = e_root.getElementsByTagName("blog_count");
		if (ns_blogcount.getLength() < 1) {
			return this.status;
		}
		this.blog_count = ns_blogcount.item(0).getTextContent();
		NodeList ns_attentioncount = e_root.getElementsByTagName("attention_count");
		if (ns_attentioncount.getLength() < 1) {
			return this.status;
		}
		this.attention_count = ns_attentioncount.item(0).getTextContent();
		NodeList ns_fanscount = e_root.getElementsByTagName("fans_count");
		if (ns_fanscount.getLength() < 1) {
			return this.status;
		}
		this.fans_count = ns_fanscount.item(0).getTextContent();
		// The totals stay as the elements' raw text, and the server's status is returned whether
		// all three were found or not.
		return this.status;
	}

	public String getBlog_count() {
		return blog_count;
	}

	public void setBlog_count(String blog_count) {
		this.blog_count = blog_count;
	}

	public String getAttention_count() {
		return attention_count;
	}

	public void setAttention_count(String attention_count) {
		this.attention_count = attention_count;
	}

	public String getFans_count() {
		return fans_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}
}
