/*
 * Sends a request message's XML to the server as an HTTP POST and, on success, passes the reply
 * stream to HttpXMLResponse, which fills the given response object. The request object supplies
 * everything sent: its function name picks the URL, getXml() gives the body and getHttpheader()
 * gives the header values. The returned string is ErrorCode.LOCAL_ERR for local failures, the raw
 * HTTP status code when it differs from ErrorCode.SUCC, and otherwise whatever the parser returns.
 */
package com.dorravik.net114.api.http;

import com.dorravik.net114.api.common.ErrorCode;
import com.dorravik.net114.api.common.GlobalInfo;
import com.dorravik.net114.api.message.MsgRequest;
import com.dorravik.net114.api.message.MsgResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpXMLRequest {
	private String TAG = this.getClass().getName();

	/**
	 * do http POST request
	 * 
	 * @param req
	 *            http request
	 * @param res
	 *            http response
	 * @return status code
	 */
	@SuppressWarnings("deprecation")
	public String doPost(MsgRequest req, MsgResponse res) {
		// Every path that reaches the final return has already replaced this with the HTTP status
		// or the parser's result.
		String status = "0";

		// The header is checked before any client is built, so a request with a bad header never
		// reaches the network.
		if (!req.checkHttpheader()) {
			return ErrorCode.LOCAL_ERR;// http header error
		}

		HttpPost httppost = null;
		// Only base_serverinfo goes to the separate server-info URL. All other function names
		// share GlobalInfo.URL.
		if (req.getFunc().equals("base_serverinfo")) {
			httppost = new HttpPost(GlobalInfo.SERVER_INFO_URL);
		} else {
			httppost = new HttpPost(GlobalInfo.URL);
		}

		/* 配置连接，超时等 */
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时时间
			int timeoutConnection = 15000;
			// Both timeouts are in milliseconds: 15 s to connect and 10 s of socket inactivity
			// while reading.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// 设置socket超时时间
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

			/* 获得请求XML */
			String req_xml = req.getXml();
			// A null or empty body ends the call as a local error before anything is sent.
			if (req_xml == null || req_xml.equals("")) {
				return ErrorCode.LOCAL_ERR;// http request body error
			}
			// The body is encoded as UTF-8, which matches the encoding every request template
			// declares.
			StringEntity xmlEntity = new StringEntity(req_xml, "UTF-8");
			xmlEntity.setContentType("text/xml");
			xmlEntity.setContentType("application/atom+xml");
			httppost.setEntity(xmlEntity);

			/* 添加http头 */
			httppost.addHeader("ContentType", req.getHttpheader()
					.getContenttype());
			httppost.addHeader("User-Agent", req.getHttpheader().getUseragent());
			httppost.addHeader("Authorization", req.getHttpheader()
					.getAuthorization());
			httppost.addHeader("MSI", req.getHttpheader().getImei());
			httppost.addHeader("Size", req.getHttpheader().getSize());

			/* 执行请求 */

			HttpResponse httpResp = httpclient.execute(httppost);

			/* 测试状态行状态码 */
			status = String.valueOf(httpResp.getStatusLine().getStatusCode());

			// Only a status equal to ErrorCode.SUCC leads to parsing. Any other code is returned
			// as-is and res stays untouched.
			if (status.equals(ErrorCode.SUCC)) {

				HttpEntity entity = httpResp.getEntity();
				/* 获取XML数据流 */
				InputStream content = entity.getContent();
				/* 解析XML */
				HttpXMLResponse xmlRes = new HttpXMLResponse();
				// The parser's result replaces the HTTP status as the value returned to the
				// caller.
				status = xmlRes.doParse(content, res);
			}
		} catch (IOException ex) {
			// Connection failures, timeouts and stream errors all collapse into the same LOCAL_ERR
			// result.
			return ErrorCode.LOCAL_ERR; // http connect error
		}

		return status;
	}

}
