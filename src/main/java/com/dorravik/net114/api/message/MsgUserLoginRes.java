/*
 * When the status is 200, fills a UserInfo from the first spid, spname, mobile, email and username
 * elements anywhere under the root. The tags are read in that fixed order, and parsing stops at
 * the first one that is missing while still returning the status.
 */
package com.dorravik.net114.api.message;

import com.dorravik.net114.po.UserInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MsgUserLoginRes extends MsgResponse
{
	private UserInfo userinfo = new UserInfo();

	public String parsexml(Element e_root)
	{
		super.parsexml(e_root);
		if(status.equals("200"))
		{
					NodeList ns_spid = e_root.getElementsByTagName("spid");
					// Example: a response with spid and spname but no mobile sets those two
					// fields, leaves mobile, email and username unset and returns 200.
					if(ns_spid.getLength() < 1)
					{
						return status;
					}
					
					userinfo.setSpid(ns_spid.item(0).getTextContent());
					NodeList ns_spname = e_root.getElementsByTagName("spname");
					if(ns_spname.getLength() < 1)
					{
						return status;
					}
					
					userinfo.setSpname(ns_spname.item(0).getTextContent());
					NodeList ns_mobile = e_root.getElementsByTagName("mobile");
					if(ns_mobile.getLength() < 1)
					{
						return status;
					}
					
					userinfo.setMobile(ns_mobile.item(0).getTextContent());
					NodeList ns_email = e_root.getElementsByTagName("email");
					if(ns_email.getLength() < 1)
					{
						return status;
					}
					
					userinfo.setEmail(ns_email.item(0).getTextContent());
					NodeList ns_username = e_root.getElementsByTagName("username");
					if(ns_username.getLength() < 1)
					{
						return status;
					}
					
					userinfo.setUsername(ns_username.item(0).getTextContent());
					return status;
		}
		return getStatus();
	}

	public UserInfo getUserinfo()
	{
		return userinfo;
	}
	
}
