/*
 * Shows a product's detailed description as a web page. initViews takes the product id from the
 * intent extras, shows a loading dialog and queues a PRODUCT_DETAIL task on MainService with this
 * activity as listener. The service answers through onRefreshPerformed. On success the WebView is
 * pointed at the returned content URL; otherwise the server's message is shown in a toast. On
 * success the loading dialog stays up until the WebViewClient set in initViewsLsnr sees the page
 * finish or fail.
 */
package com.torremex.ztc.view;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
 * 产品详细介绍页面
 */
public class ProductDetailsActivity extends BaseActivity implements
		RefreshLiestener {

	private WebView webView;

	private static final int REF_PRO_DETAIL = 0;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_product_detail);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		Bundle bundle = getIntent().getExtras();
		// Without extras no request is sent and no loading dialog is shown, so the WebView stays
		// blank.
		if (bundle != null) {
			String proid = bundle.getString("product_id");
			Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
			doProductDetailReq(proid);
		}
	}

	/**
	 * 执行产品详细介绍请求
	 * 
	 * @param proid
	 */
	private void doProductDetailReq(final String proid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PRO_DETAIL);
		// The product id is the first request argument and the second is sent as an empty string.
		taskParam.put("http_req_params", new Object[] {
				proid, "" });

		Task task = new Task(TaskID.PRODUCT_DETAIL, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh type registered with the task and params[1] is the response
		// object.
		int refreshType = (Integer) params[0];

		switch (refreshType) {
		case REF_PRO_DETAIL:
			doProductDetailRes(params[1]);
			break;
		}
	}

	/**
	 * 执行请求响应
	 * 
	 * @param obj
	 *            响应数据
	 */
	private void doProductDetailRes(final Object obj) {
		MsgProductDetailRes res = (MsgProductDetailRes) obj;
		// On success the dialog is not dismissed here because the page load is still pending; the
		// WebViewClient callbacks close it.
		if ("200".equals(res.getStatus())) {
			webView.loadUrl(res.content_url);
		} else {
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
			Utils.dismissLoading();
		}

	}

	/**
	 * Uses webView, so it must run after initViews has assigned it.
	 */
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		// 添加WebView加载进度的监听器
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Utils.dismissLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Utils.dismissLoading();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources once the activity is torn down.
		webView.destroy();
	}

}
