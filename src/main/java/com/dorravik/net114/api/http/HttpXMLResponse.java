/*
 * Turns an HTTP reply body into a DOM tree and hands it to the given MsgResponse, so one parser
 * serves every call; the response object is filled in place and its status is passed back to the
 * caller.
 */
package com.dorravik.net114.api.http;

import com.dorravik.net114.api.common.ErrorCode;
import com.dorravik.net114.api.message.MsgResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class HttpXMLResponse {

	/**
	 * Parses the reply body and hands its root &lt;response&gt; to res.parsexml. Whitespace nodes
	 * are kept, as the parsers read the first child of the root.
	 * 
	 * @return the status parsed, or "303" if the body is not well-formed XML
	 */
	public String doParse(InputStream in, MsgResponse res) throws IOException {
		try {
			// A new factory with default settings is made on every call; an IOException while
			// reading the stream is not caught here and reaches the caller.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			return res.parsexml(doc.getDocumentElement());
		} catch (ParserConfigurationException e) {
			return ErrorCode.FORMAT_UNVALID;
		} catch (SAXException e) {
			return ErrorCode.FORMAT_UNVALID;
		}
	}
}
