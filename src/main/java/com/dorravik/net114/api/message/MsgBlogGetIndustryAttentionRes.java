/*
 * Parses the industry attention reply, turning each item element into an IndustryAttentionItem
 * holding id, type and subtype.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.IndustryAttentionItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgBlogGetIndustryAttentionRes extends MsgResponse {
	public List<IndustryAttentionItem> itemlist = new LinkedList<IndustryAttentionItem>();

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		if (!this.status.equals("200")) {
			return this.getStatus();
		}

		// Items are taken from anywhere under the root with no wrapper check. A 200 reply with no
		// items leaves an empty list.
		NodeList nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE
					|| !node.getNodeName().equals("item")) {
				continue;
			}
			Element e_item = (Element) node;
			IndustryAttentionItem item = new IndustryAttentionItem();
			item.setId(e_item.getAttribute("id"));
			item.setSubtype(e_item.getAttribute("subtype"));
			item.setType(e_item.getAttribute("type"));
			// Missing attributes are stored as empty strings. Entries accumulate if the same
			// object parses again.
			itemlist.add(item);
		}
		return this.status;
	}

}
