/*
 * Shows one news article in a WebView. initViews reads news_id and title from the intent extras,
 * shows the title and queues a PRODUCT_DETAIL task for that id with type "news", with a loading
 * dialog open. When the reply arrives through onRefreshPerformed, the WebView loads the reply's
 * content_url, or a portal page built from the id when that URL is empty. The dialog is closed
 * after the reply is handled, and again when the page finishes or fails; onDestroy releases the
 * WebView.
 */
package com.torremex.ztc.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgProductDetailRes;
import com.torremex.ztc.R;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives task results through RefreshLiestener.onRefreshPerformed.
 */
public class NewsInfoActivity extends BaseActivity implements RefreshLiestener{
	
	private WebView webView; // webview对象
	private TextView title_tx;//标题
	private Button titlefh_img;
	private String proid,title;//proid-新闻ID title-新闻标题
	
	// 刷新常量
	private static final int REF_INFO_DETAIL = 0;
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.news_info);

		webView = (WebView) findViewById(R.id.webView);
		
		final WebSettings webSettings = webView.getSettings();
		// JavaScript is on for the pages loaded from content_url.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);

		titlefh_img=(Button)findViewById(R.id.titlefh_img);
		title_tx=(TextView)findViewById(R.id.titlefh_text);
		
		Bundle bundle = this.getIntent().getExtras();
		// Without extras no request is sent and no dialog is shown, so the page stays empty apart
		// from the back button.
		if(bundle!=null){
			proid = bundle.getString("news_id");
			title = bundle.getString("title");
			title_tx.setText(title);
			
			Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
			doProductDetailReq(proid);
		}
	}

	/**
	 * 请求产品详细信息
	 * @param proid
	 */
	private void doProductDetailReq(String proid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_INFO_DETAIL);
		// The id comes first and the type second; "news" selects news content for the
		// PRODUCT_DETAIL task.
		taskParam.put("http_req_params", new Object[] { proid, "news" });
		Task task = new Task(TaskID.PRODUCT_DETAIL, taskParam);
		MainService.addTask(task);
	}

	/**
	 * refresh interface
	 */
	public void onRefreshPerformed(Object ...response) {
		int refType = (Integer) response[0];
		switch (refType) {
		case REF_INFO_DETAIL:
			doProductDetailRes(response[1]);
			break;
		}
		// Runs for every reply, whatever its status, so the dialog does not wait for the page to
		// load; the WebViewClient callbacks below also dismiss it.
		Utils.dismissLoading();
	}

	/**
	 * 产品详细信息请求后处理
	 * @param object 结果集
	 */
	private void doProductDetailRes(Object object) {
		MsgProductDetailRes response = (MsgProductDetailRes)object;
		if("200".equals(response.getStatus())){
			// A null or empty content_url is replaced by a portal page whose name ends in the news
			// id, so for an id of 42 it ends in "-id-42.html".
			if("".equals(response.content_url)||response.content_url==null)
				response.content_url="http://www.portal.example/mobile/mdetail-cmd-news-id-"+proid+".html";
			webView.loadUrl(response.content_url);
		}else{
			Toast.makeText(this, response.getInfo(), Toast.LENGTH_LONG).show();
			Utils.dismissLoading();
		}
	}
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view,int newProgress) {	
				super.onProgressChanged(view, newProgress);
			}
		});
		
		webView.setWebViewClient(new WebViewClient(){
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {			
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A failed load also closes the dialog, so it is not left open on error.
				Utils.dismissLoading();
			};
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Utils.dismissLoading();
			}
		});
		
		titlefh_img.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView is null if initViews never ran; its child views are removed before destroy
		// releases it.
		if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
	}

}
