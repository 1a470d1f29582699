package com.dorravik.net114.api.message;

import com.dorravik.net114.po.PhotoItem;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgPhotoListRes extends MsgResponse {
	
	public List<PhotoItem> itemlist;
	
	public MsgPhotoListRes() {
		itemlist = new LinkedList<PhotoItem>();
	}
	
	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);
		// Any status other than 200 returns at once and leaves itemlist empty.
		if(!status.equals("200")) {
			return this.getStatus();
		}
		// getElementsByTagName finds item elements at any depth, in document order; a missing
		// attribute reads as an empty string.
		NodeList nodes= e_root.getElementsByTagName("item");
		for(int i=0;i<nodes.getLength();i++) {
			Node node = nodes.item(i);
			if(node.getNodeType()==Node.ELEMENT_NODE && node.getNodeName().equals("item")) {
				Element e_item = (Element)node;
				PhotoItem item = new PhotoItem();
				item.setName(e_item.getAttribute("name"));
				item.setOrderno(e_item.getAttribute("orderno"));
				item.setLogo(e_item.getAttribute("logo"));
				itemlist.add(item);
			}
		}
		return status;
	}
}
