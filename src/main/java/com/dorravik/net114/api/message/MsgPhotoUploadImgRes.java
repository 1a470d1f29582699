package com.dorravik.net114.api.message;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MsgPhotoUploadImgRes extends MsgResponse {
	private String id;
	private String imgsrc;
	
	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);
		if(!this.status.equals("200")) {
			return this.getStatus();
		}
		NodeList ns_id = e_root.getElementsByTagName("id");
		// Without an id element the method stops here, so imgsrc is not read even when it is
		// present.
		if(ns_id.getLength()<1) {
			return this.status;
		}
		// Only the first match counts; any later id elements are ignored.
		this.id = ns_id.item(0).getTextContent();
		
		NodeList ns_imgsrc = e_root.getElementsByTagName("imgsrc");
		if(ns_imgsrc.getLength()<1) {
			return this.status;
		}
		this.imgsrc = ns_imgsrc.item(0).getTextContent();
		return this.status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

}
