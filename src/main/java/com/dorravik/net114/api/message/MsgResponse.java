/*
 * Base reply that reads the status and info attributes from the root element; subclasses call
 * parsexml first and then read the child elements.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.api.common.XMLBaseTag;

import org.w3c.dom.Element;

/**
 * A reply that carries only status and info; the Res subclasses also read the children.
 */
public class MsgResponse extends MsgBase {
	/**
	 * null until a reply has been parsed.
	 */
	protected String status;

	protected String info;

	/**
	 * Reads status and info from the attributes of the root &lt;response&gt;; the children are left
	 * to the subclasses.
	 */
	public String parsexml(Element e_root) {
		// getAttribute gives an empty string when the attribute is absent, so status is never null
		// after a parse.
		status = e_root.getAttribute(XMLBaseTag.TAG_STATUS);
		info = e_root.getAttribute(XMLBaseTag.TAG_INFO);
		// This value is what HttpXMLResponse.doParse passes back to its caller.
		return status;
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Lets a caller replace the info text after parsing; status has no setter.
	 */
	public void setInfo(String info) {
		this.info = info;
	}
}
