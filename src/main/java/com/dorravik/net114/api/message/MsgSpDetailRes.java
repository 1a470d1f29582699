package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SpDetail;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgSpDetailRes extends MsgResponse {
	
	public SpDetail item;
	
	public MsgSpDetailRes() {
		item = new SpDetail();
	}

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);
		if(!status.equals("200")) {
			return this.getStatus();
		}
		{
			Node n_item = e_root.getFirstChild();
			if(n_item.getNodeType()==Node.ELEMENT_NODE && n_item.getNodeName().equals("item")) {
				item.setImgsrc( ((Element)n_item).getAttribute("imgsrc"));
				item.setSign( ((Element)n_item).getAttribute("sign"));
				item.setVip_type( ((Element)n_item).getAttribute("vip_type"));
				item.setCapital( ((Element)n_item).getAttribute("capital"));
				item.setCreate_time( ((Element)n_item).getAttribute("create_time"));
				item.setLawer( ((Element)n_item).getAttribute("lawer"));
				item.setWorker_count( ((Element)n_item).getAttribute("worker_count"));
				item.setTurnover( ((Element)n_item).getAttribute("turnover"));
				item.setProduct_list( ((Element)n_item).getAttribute("product_list"));
				item.setIntroduct( ((Element)n_item).getAttribute("introduct"));
				// Attribute names and setters do not match one to one: mobile goes to setPhone,
				// phone to setFixed, ishqua to setHqua and address to setAddr. Any change on
				// either side must keep this mapping.
				item.setPhone( ((Element)n_item).getAttribute("mobile"));
				item.setFixed( ((Element)n_item).getAttribute("phone"));
				item.setQQ( ((Element)n_item).getAttribute("qq"));
				item.setHqua( ((Element)n_item).getAttribute("ishqua"));
				item.setContactor( ((Element)n_item).getAttribute("contactor"));
				item.setAddr( ((Element)n_item).getAttribute("address"));
				item.setEmail( ((Element)n_item).getAttribute("email"));
				item.setIspay( ((Element)n_item).getAttribute("ispay"));
				item.setIsauth( ((Element)n_item).getAttribute("isauth"));
				item.setName( ((Element)n_item).getAttribute("name"));
			}
		}
		return status;
	}

}
