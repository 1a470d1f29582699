package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SpContactorInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgProductContactorInfoRes extends MsgResponse {
	
	public SpContactorInfo item;
	
	public MsgProductContactorInfoRes() {
		item = new SpContactorInfo();
	}

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);
		if(!status.equals("200")) {
			return this.getStatus();
		}
		{
			// Only the root's first child node is checked; if it is a text node such as
			// whitespace, or an element with another name, item keeps its empty state and status
			// is still returned.
			Node n_item = e_root.getFirstChild();
			if(n_item.getNodeType()==Node.ELEMENT_NODE && n_item.getNodeName().equals("item")) {
				item.setName( ((Element)n_item).getAttribute("name"));
				item.setContactor( ((Element)n_item).getAttribute("contactor"));
				item.setMobile( ((Element)n_item).getAttribute("mobile"));
				item.setPhone( ((Element)n_item).getAttribute("phone"));
				item.setFax( ((Element)n_item).getAttribute("fax"));
				item.setEmail( ((Element)n_item).getAttribute("email"));
				item.setHomepage( ((Element)n_item).getAttribute("homepage"));
				item.setAddress( ((Element)n_item).getAttribute("address"));
				item.setLa( ((Element)n_item).getAttribute("la"));
				item.setLo( ((Element)n_item).getAttribute("lo"));
			}
		}
		return status;
	}
}
