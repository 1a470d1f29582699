package com.dorravik.net114.api.message;

import com.dorravik.net114.po.BuyDetailInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgCustomBuyDetailInfoRes  extends MsgResponse {
	public BuyDetailInfo item=new BuyDetailInfo();
	@Override
	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);		
		if(!this.status.equals("200"))  
		{
			return getStatus();
		}
		// The first element child is read, past any whitespace text. When there is none or it is not
		// an <item> element, the fields keep their defaults and status is returned unchanged.
		Node n_item = e_root.getFirstChild();  
		while (n_item != null && n_item.getNodeType() != Node.ELEMENT_NODE)
			n_item = n_item.getNextSibling();
		if(n_item != null && n_item.getNodeType()==Node.ELEMENT_NODE && n_item.getNodeName().equals("item")){
			item.setContent(((Element)n_item).getAttribute("content"));
			item.setSpname(((Element)n_item).getAttribute("spname"));
			item.setContactor(((Element)n_item).getAttribute("contactor"));
			item.setPhone(((Element)n_item).getAttribute("phone"));
			item.setMobile(((Element)n_item).getAttribute("mobile"));
			item.setEmail(((Element)n_item).getAttribute("email"));
		}
		
		
		return status;
	}
}
