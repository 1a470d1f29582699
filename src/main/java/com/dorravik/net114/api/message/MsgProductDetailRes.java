/*
 * Parses a product-detail response: it runs the base parse, returns the status early unless it is
 * 200, then reads content_url.
 */
package com.dorravik.net114.api.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgProductDetailRes extends MsgResponse {

	public String content_url;

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);
		if (!status.equals("200")) {
			return this.getStatus();
		}
		{
			Node n_item = e_root.getFirstChild();
			// Only the root's first child is examined. If that child is a text node or another
			// element, content_url stays unset.
			if (n_item.getNodeType() == Node.ELEMENT_NODE
					&& n_item.getNodeName().equals("item")) {
				content_url = ((Element) n_item).getAttribute("content_url");
			}
		}
		return status;
	}

}
