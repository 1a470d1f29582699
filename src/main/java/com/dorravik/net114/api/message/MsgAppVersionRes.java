/*
 * Reads the version and download_url text from a 200 reply into fields that callers read through
 * the getters.
 */
package com.dorravik.net114.api.message;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MsgAppVersionRes extends MsgResponse {
	private String version;
	private String download_url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	@Override
	public String parsexml(Element e_root) {
		super.parsexml(e_root);

		if (!this.status.equals("200")) {
			return this.getStatus();
		}

		// The first matching element anywhere under the root is used. If version is missing,
		// parsing stops and both fields keep their previous values.
		NodeList ns_version = e_root.getElementsByTagName("version");
		if (ns_version.getLength() < 1) {
			return this.status;
		}
		this.version = ns_version.item(0).getTextContent();
		// download_url is looked up only after a version was found. A missing element still
		// returns the server's status.
		NodeList ns_downloadurl = e_root.getElementsByTagName("download_url");
		if (ns_downloadurl.getLength() < 1) {
			return this.status;
		}
		this.download_url = ns_downloadurl.item(0).getTextContent();
		return this.status;
	}
}
