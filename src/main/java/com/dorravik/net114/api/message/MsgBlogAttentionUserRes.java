/*
 * Parses a reply listing followed users, turning every item element into an SpInfoItem with spid,
 * name, product list, contactor and phone attributes.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SpInfoItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgBlogAttentionUserRes extends MsgResponse {
	public List<SpInfoItem> itemlist = new LinkedList<SpInfoItem>();

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		if (!this.status.equals("200")) {
			return this.getStatus();
		}

		// Unlike the paged list replies, this one neither requires an items wrapper nor reads
		// counts. Every item element anywhere under the root is taken.
		NodeList nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			if (node.getNodeType() != Node.ELEMENT_NODE
					|| !node.getNodeName().equals("item")) {
				continue;
			}
			Element e_item = (Element) node;
			SpInfoItem item = new SpInfoItem();
			item.setSpid(e_item.getAttribute("spid"));
			item.setSpname(e_item.getAttribute("spname"));
			item.setProduct_list(e_item.getAttribute("product_list"));
			item.setContactor(e_item.getAttribute("contactor"));
			item.setPhone(e_item.getAttribute("phone"));
			// Absent attributes become empty strings. Items are appended, so parsing twice
			// duplicates entries.
			itemlist.add(item);
		}
		return this.status;
	}

}
