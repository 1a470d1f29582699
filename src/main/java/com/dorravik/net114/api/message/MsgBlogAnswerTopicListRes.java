/*
 * Parses a paged answer-topic reply. It reads the total and page counts from the root's leading
 * items element, then turns every item element into an AnswerTopicItem appended to itemlist.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.AnswerTopicItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgBlogAnswerTopicListRes extends MsgResponse {
	private int count;		//总列数
	private int pagecount;	//总页数
	public List<AnswerTopicItem> itemlist = new LinkedList<AnswerTopicItem>();

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		if (!this.status.equals("200")) {
			return this.getStatus();
		}

		Node n_root = e_root;
		// The root's first child must be the items element. Anything else, including a whitespace
		// text node, returns "303" and leaves the counts and list unchanged.
		Node n_items = n_root.getFirstChild();
		if (!n_items.getNodeName().equals("items")) {
			return "303";
		}
		// For example, count="25" pagecount="3" yields 25 and 3. A missing or non-numeric
		// attribute makes parseInt throw NumberFormatException out of this method.
		this.count = Integer.parseInt(((Element) n_items)
				.getAttribute("count"));
		this.pagecount = Integer.parseInt(((Element) n_items)
				.getAttribute("pagecount"));

		// Items are gathered from the whole tree, not only from inside the items element.
		NodeList nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE
					|| !node.getNodeName().equals("item")) {
				continue;
			}

			Element e_item = (Element) node;
			AnswerTopicItem item = new AnswerTopicItem();
			item.setId(e_item.getAttribute("id"));
			item.setContent(e_item.getAttribute("content"));
			item.setPublish_time(e_item.getAttribute("publish_time"));
			item.setSpname(e_item.getAttribute("spname"));
			// Each item copies four attributes, and a missing one becomes an empty string. The
			// list grows across repeated parses.
			itemlist.add(item);
		}
		return this.status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
}
