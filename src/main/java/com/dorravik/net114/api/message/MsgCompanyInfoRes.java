/*
 * Fills the single SpDetail in item from a company info response. A non-200 status returns early;
 * otherwise only the root's first child node is examined, and if it is an <item> element its
 * attributes are copied across.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.SpDetail;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgCompanyInfoRes  extends MsgResponse {
	public SpDetail item=new SpDetail();
	@Override
			public String parsexml(Element e_root)
			{
				super.parsexml(e_root);		
				if(!this.status.equals("200"))  
				{
					return getStatus();
				}
				Node n_item = e_root.getFirstChild();  
				// Attribute names differ from the setters: spid goes to setCid, phone to setFixed,
				// spname to setName and address to setAddr. If the first child is not an <item>
				// element, item keeps its defaults and 200 is returned.
				if(n_item.getNodeType()==Node.ELEMENT_NODE && n_item.getNodeName().equals("item")){
					item.setCid(((Element)n_item).getAttribute("spid"));
					item.setFixed(((Element)n_item).getAttribute("phone"));
					item.setMobile(((Element)n_item).getAttribute("mobile"));
					item.setEmail(((Element)n_item).getAttribute("email"));
					item.setName(((Element)n_item).getAttribute("spname"));
					item.setContactor(((Element)n_item).getAttribute("contactor"));
					item.setSex(((Element)n_item).getAttribute("sex"));
					item.setQQ(((Element)n_item).getAttribute("qq"));
					item.setAddr(((Element)n_item).getAttribute("address"));
					item.setImgsrc(((Element)n_item).getAttribute("imgsrc"));
					item.setSign(((Element)n_item).getAttribute("sign"));
					item.setProvince(((Element)n_item).getAttribute("province"));
					item.setCity(((Element)n_item).getAttribute("city"));
				}
			
				return status;
			}
}
