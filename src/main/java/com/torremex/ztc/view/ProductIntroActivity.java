/*
 * Shows a product's summary. initViews reads the product id, image URL and brand name from the
 * intent extras, shows a loading dialog and queues a PRODUCT_INTRODUCT task on MainService. Only
 * the id goes into the request. The URL and brand name travel as local_param and come back beside
 * the response in onRefreshPerformed. On success the labels are filled from the response item and
 * the brand from the extras, and the picture comes from AsyncImageLoader. The loading dialog is
 * dismissed after every callback, whether or not it succeeded.
 */
package com.torremex.ztc.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgProductIntroductRes;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品介绍相关页面
 */
public class ProductIntroActivity extends BaseActivity implements
		RefreshLiestener {
	private final int REF_PRO_INTRO = 0; // 刷新界面标识 - 用于请求

	private TextView tvPriceInfo;
	private TextView tvBrandName;
	private TextView tvModel;
	private TextView tvSpec;
	private TextView tvMinCount;
	private TextView tvDiliverCity;
	private TextView tvSupplier;
	private ImageView ivPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_product_intro);

		tvPriceInfo = (TextView) findViewById(R.id.tv_price_info);
		tvBrandName = (TextView) findViewById(R.id.tv_brand_name);
		tvModel = (TextView) findViewById(R.id.tv_model);
		tvSpec = (TextView) findViewById(R.id.tv_spec);
		tvMinCount = (TextView) findViewById(R.id.tv_min_count);
		tvDiliverCity = (TextView) findViewById(R.id.tv_pro_deliver_city);
		tvSupplier = (TextView) findViewById(R.id.tv_pro_supplier);
		ivPic = (ImageView) findViewById(R.id.iv_pic);

		Bundle bundle = getIntent().getExtras();
		// Without extras no request is sent, so the labels keep their layout defaults.
		if (bundle != null) {
			String proid = bundle
					.getString("product_id");
			String url = bundle.getString("product_img_url");
			String brandName = bundle
					.getString("brand_type_name");
			Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
			doProductIntroReq(proid, url, brandName);
		}
	}

	/**
	 * 执行产品介绍请求
	 * 
	 * @param proid
	 */
	private void doProductIntroReq(final String proid, final String url,
			final String brandName) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PRO_INTRO);
		taskParam.put("http_req_params",
				new Object[] { proid });
		// Kept local rather than sent; the handler reads index 0 as the image URL and index 1 as
		// the brand name, so this order must match.
		taskParam.put("local_param", new String[] { url,
				brandName });

		Task task = new Task(TaskID.PRODUCT_INTRODUCT, taskParam);
		MainService.addTask(task);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh type, params[1] the response and params[2] the local_param
		// array.
		int refreshType = (Integer) params[0];

		switch (refreshType) {
		case REF_PRO_INTRO:
			// Passes the whole params array because the handler needs both the response and the
			// local parameters.
			doProductIntroRes(params);
			break;
		}
		Utils.dismissLoading();
	}

	/**
	 * 处理产品简介响应
	 * 
	 * @param obj
	 */
	private void doProductIntroRes(Object... obj) {
		MsgProductIntroductRes res = (MsgProductIntroductRes) obj[1];
		if ("200".equals(res.getStatus())) {
			// 此处获取本地参数：图片URL和品牌名称
			String[] param = (String[]) obj[2];
			tvPriceInfo.setText(res.item.getPrice_info());
			// The brand name comes from the extras passed in, not from the response.
			tvBrandName.setText(param[1]);
			tvModel.setText(res.item.getModel());
			tvSpec.setText(res.item.getSpec());
			tvMinCount.setText(res.item.getMin_count());
			tvDiliverCity.setText(res.item.getDeliver_city());
			tvSupplier.setText(res.item.getSupplier());

			// A non-null return is treated as an image already at hand and shown at once. A null
			// return shows the default picture until the callback delivers the loaded one, or
			// shows the default again if that is null. Position 0 is passed because this page has
			// a single image.
			Drawable cachedImg = AsyncImageLoader.getInstance().loadDrawable(0,
					param[0], new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(int position,
								Drawable imageDrawable, String imageUrl) {
							if (imageDrawable != null) {
								ivPic.setImageDrawable(imageDrawable);
							} else {
								ivPic.setImageResource(R.drawable.default64x64);
							}
						}
					});
			if (cachedImg != null) {
				ivPic.setImageDrawable(cachedImg);
			} else {
				ivPic.setImageResource(R.drawable.default64x64);
			}
		} else {
			// On any status other than "200" the server's info message is shown and the labels
			// stay unfilled.
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
		}

	}

}
