/*
 * Reads the quarter list: the base parse sets status and info, and only on status "200" are the
 * name attributes of the item elements collected, in document order.
 */
package com.dorravik.net114.api.message;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Quarter list of the brand ranking: one &lt;item name="..."/&gt; per quarter.
 */
public class MsgTopBrandQuarterRes extends MsgResponse {
	/**
	 * Never cleared, so parsing a second reply into the same object appends to the first reply's
	 * names.
	 */
	public List<String> itemlist = new LinkedList<String>();

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		// status cannot be null here, as the base parse stores an empty string when the attribute
		// is missing, and that case also returns early.
		if (!this.status.equals("200")) {
			return this.getStatus();
		}

		// Searches all descendants, not just direct children; an item without a name attribute
		// adds an empty string.
		NodeList nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			itemlist.add(((Element) nodes.item(i)).getAttribute("name"));
		}
		return this.status;
	}
}
