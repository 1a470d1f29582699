/*
 * Reads a brand status response into the single BrandStatusInfo held in item. A non-200 status
 * returns early; otherwise the root's first child, if it is an <item> element, supplies name,
 * reg_info, reg_time, status and spid.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.BrandStatusInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgBrandQueryStatusRes extends MsgResponse {
	public BrandStatusInfo item=new BrandStatusInfo();
	@Override
			public String parsexml(Element e_root)
			{
				super.parsexml(e_root);		
				if(!this.status.equals("200"))  
				{
					return getStatus();
				}
				Node n_item = e_root.getFirstChild();  
				// For any other first child, including a whitespace text node, item keeps its
				// defaults and 200 is still returned.
				if(n_item.getNodeType()==Node.ELEMENT_NODE && n_item.getNodeName().equals("item")){
					item.setName(((Element)n_item).getAttribute("name"));
					item.setReg_info(((Element)n_item).getAttribute("reg_info"));
					item.setReg_time(((Element)n_item).getAttribute("reg_time"));
					item.setStatus(((Element)n_item).getAttribute("status"));
					item.setSpid(((Element)n_item).getAttribute("spid"));
				}
			
				return status;
			}
}
