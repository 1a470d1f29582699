/*
 * On a 200 reply, scans the item elements and copies the value of the item named UPLOAD_PATH into
 * the shared static GlobalInfo.UPLOAD_PATH, so later code reads it from there.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.GlobalInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgBaseServerInfoRes extends MsgResponse {

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		if (!this.status.equals("200")) {
			return this.getStatus();
		}

		NodeList nodes = e_root.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			// "URL" items are ignored
			if (((Element) node).getAttribute("name").equals("URL")) {

			} else if (((Element) node).getAttribute("name")
					.equals("UPLOAD_PATH")) {
				// If several UPLOAD_PATH items appear, the last one wins. Items with any other
				// name change nothing.
				GlobalInfo.UPLOAD_PATH = ((Element) node).getAttribute("value");
			}
		}

		return this.status;
	}

}
