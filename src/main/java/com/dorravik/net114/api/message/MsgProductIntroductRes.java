package com.dorravik.net114.api.message;

import com.dorravik.net114.po.ProductIntroduct;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgProductIntroductRes extends MsgResponse {

	public ProductIntroduct item;
	
	public MsgProductIntroductRes() {
		item = new ProductIntroduct();
	}

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);
		if(!status.equals("200")) {
			return this.getStatus();
		}
		{
			// Only the root's first child is looked at, so an item after leading whitespace or any
			// other node is not read; missing attributes become empty strings.
			Node n_item = e_root.getFirstChild();
			if(n_item.getNodeType()==Node.ELEMENT_NODE && n_item.getNodeName().equals("item")) {
				item.setPrice_info( ((Element)n_item).getAttribute("price_info"));
				item.setModel( ((Element)n_item).getAttribute("model"));
				item.setSpec( ((Element)n_item).getAttribute("spec"));
				item.setMin_count( ((Element)n_item).getAttribute("min_count"));
				item.setDeliver_city( ((Element)n_item).getAttribute("deliver_city"));
				item.setSupplier( ((Element)n_item).getAttribute("supplier"));
			}
		}
		return status;
	}
}
