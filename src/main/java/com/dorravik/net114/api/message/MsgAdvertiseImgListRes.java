/*
 * Parses the advertise image reply by collecting the imgsrc attribute of every item element into
 * the public itemlist.
 */
package com.dorravik.net114.api.message;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgAdvertiseImgListRes extends MsgResponse {
	public List<String> itemlist = new LinkedList<String>();

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		// A non-200 status stops parsing and leaves the list as it was.
		if (!this.status.equals("200")) {
			return this.getStatus();
		}

		// This searches all descendants in document order. An item without imgsrc adds an empty
		// string.
		NodeList nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String imgsrc = ((Element) node).getAttribute("imgsrc");
			// Repeated parse calls on one object keep appending to the same list.
			itemlist.add(imgsrc);
		}
		return this.status;
	}
}
