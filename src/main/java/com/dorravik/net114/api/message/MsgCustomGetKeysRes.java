/*
 * Reads the text of the first <keys> element under the root into keys after a 200 status.
 */
package com.dorravik.net114.api.message;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MsgCustomGetKeysRes extends MsgResponse {
	private String keys;
	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if(!this.status.equals("200"))  
		{
			return getStatus();
		}
		NodeList ns_keys = e_root.getElementsByTagName("keys");
		// With no <keys> element, keys stays null and 200 is still returned.
		if(ns_keys.getLength()<1) 
		{
			return status;
		}
		// getTextContent joins all descendant text of that element into one string.
		keys = ns_keys.item(0).getTextContent();
		return status;
	}
	public String getKeys() {
		return keys;
	}
	public void setKeys(String keys) {
		this.keys = keys;
	}	
}
