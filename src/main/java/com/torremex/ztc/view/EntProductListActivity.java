/*
 * Lists a company's products; tapping a row opens or closes an action bar with favourite, details
 * and inquiry actions. initViews queues a product-list task for company_id. The reply comes back
 * through onRefreshPerformed, which fills productsData with one map per product holding the item
 * and its expanded flag. The adapter reads productsData directly, and each row loads its picture
 * through AsyncImageLoader. A favourite request carries the row position and the earlier state as
 * local parameters, so its reply can update the right item.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgProductListRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.po.ProductItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntProductListActivity extends BaseActivity implements
		RefreshLiestener {

	/**
	 * Key of the Boolean flag that tells whether a row's action bar is expanded.
	 */
	private static final String PRO_ITEM_SHOW_ACTION = "is_show";

	/**
	 * Key of the ProductItem in each row map.
	 */
	private static final String PRO_ITEM_DATA = "data";

	private final int REF_ENT_PRODUCT_LIST = 0;

	/**
	 * Refresh type for favourite replies, which also carry local parameters in params[2].
	 */
	private static final int REF_PRO_FAV = 1;

	private ListView lvProducts;

	private List<Map<String, Object>> productsData = new ArrayList<Map<String, Object>>();

	private ProductListAdapter adapter;

	/**
	 * Paging counters: while they differ, the adapter draws a "more" footer at position
	 * productsData.size().
	 */
	private int currPage = 1;

	private int pageCount = 1;

	/**
	 * Picks the footer state, a loading indicator when true and the "more" text otherwise.
	 */
	private boolean isMoreLoading = false;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_ent_product_list);
		lvProducts = (ListView) findViewById(R.id.lv_ent_product_list);
		adapter = new ProductListAdapter(this);
		lvProducts.setAdapter(adapter);

		// Without extras no request is sent and the list stays empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String spid = bundle.getString("company_id");
			Utils.showLoading(this, null,
					getResources().getString(R.string.loading_promt));
			doEntProductListReq(spid);
		}
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos,
					long id) {
				// A tap shows or hides the row's action bar.
				productsData.get(pos).put(PRO_ITEM_SHOW_ACTION,
						!(Boolean) productsData.get(pos).get(PRO_ITEM_SHOW_ACTION));
				EntProductListActivity.this.adapter.notifyDataSetChanged();
			}
		});
	}

	private void doEntProductListReq(String spid) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_ENT_PRODUCT_LIST);
		taskParam.put("http_req_params", new Object[] { spid });
		Task task = new Task(TaskID.SP_PRODUCT_LIST, taskParam);
		MainService.addTask(task);
	}
	private void viewDetails(int position) {

		// Copies the product fields into extras for ProductInfoActivity; is_fav is true only when
		// isfav is exactly "1".
		Intent intent = new Intent(getBaseContext(), ProductInfoActivity.class);
		Bundle bundle = new Bundle();
		ProductItem item = (ProductItem) productsData.get(position).get(
				PRO_ITEM_DATA);
		bundle.putString("company_name", item.getSpname());
		bundle.putString("company_id", item.getSpid());
		bundle.putString("product_name", item.getName());
		bundle.putString("product_id", item.getId());
		bundle.putString("brand_type_name", item.getBrand());
		bundle.putString("product_img_url", item.getImgsrc());
		bundle.putString("product_list", item.getProduct_list());
		bundle.putString("isauth", item.getIsauth());
		bundle.putString("ispay", item.getIspay());
		bundle.putBoolean("is_fav", "1".equals(item.getIsfav()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Adds the row's product to the favourites, or removes it when it is one; the reply comes
	 * back as REF_PRO_FAV with the row position and the old state.
	 */
	private void doProductFavReq(int position) {
		ProductItem item = (ProductItem) productsData.get(position).get(
				PRO_ITEM_DATA);
		// Only "1" counts as favourited, so null or any other value sends an add request.
		boolean hasFav = "1".equals(item.getIsfav());
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PRO_FAV);
		taskParam.put("http_req_params", new Object[] { item.getId(),
				hasFav ? ConstantsMgr.PRODUCT_CANCEL_FAV : ConstantsMgr.PRODUCT_ADD_FAV });
		// Returned to doProductFav as params[2]: the row to update and its state at request time.
		taskParam.put("local_param", new Object[] { position, hasFav });
		Task task = new Task(TaskID.PRODUCT_ADD_FAVOLITEN, taskParam);
		MainService.addTask(task);
	}

	private void msgInquiry(int position) {
		// Sending an inquiry requires login; otherwise a login prompt appears and nothing opens.
		if (!AppContext.getInstance().isLogin()) {
			Utils.buildLoginConfirmDlg(this, null);
			return;
		}
		ProductItem item = (ProductItem) productsData.get(position).get(
				PRO_ITEM_DATA);
		Intent intent = new Intent(getBaseContext(), MsgInquiryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("company_id", item.getSpid());
		bundle.putString("company_name", item.getSpname());
		bundle.putString("product_name", item.getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// The loading dialog is dismissed after every reply, favourite replies included.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_ENT_PRODUCT_LIST:
			doEntProductList(params[1], refreshType);
			break;
		case REF_PRO_FAV:
			doProductFav(params);
			break;
		default:
			break;
		}
		Utils.dismissLoading();
	}

	private void doProductFav(Object... params) {
		// The server's info text is toasted whether or not the request succeeded.
		MsgResponse res = (MsgResponse) params[1];
		Toast.makeText(EntProductListActivity.this, res.getInfo(),
				Toast.LENGTH_LONG).show();
		// On status "200" the stored flag is set to the opposite of its state at request time, for
		// example true becomes "0", and the rows are redrawn.
		if ("200".equals(res.getStatus())) {
			int pos = (Integer) ((Object[]) params[2])[0];
			boolean hasFav = (Boolean) ((Object[]) params[2])[1];
			if (hasFav) {
				((ProductItem) productsData.get(pos).get(PRO_ITEM_DATA))
						.setIsfav("0");
			} else {
				((ProductItem) productsData.get(pos).get(PRO_ITEM_DATA))
						.setIsfav("1");
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void doEntProductList(Object response, int refreshType) {
		MsgProductListRes res = (MsgProductListRes) response;
		// REF_ENT_PRODUCT_LIST replaces the list; any other type appends and clears the loading
		// state. Each new row starts collapsed.
		if (refreshType == REF_ENT_PRODUCT_LIST) {
			productsData.clear();
		} else {
			isMoreLoading = false;
		}
		for (ProductItem pii : res.itemlist) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(PRO_ITEM_SHOW_ACTION, false);
			item.put(PRO_ITEM_DATA, pii);
			productsData.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 商品列表适配器
	 */
	class ProductListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ProductListAdapter(Context ctx) {
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return productsData.size();

		}

		@Override
		public Object getItem(int position) {
			return productsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// Footer row for the slot just past the last product while pages remain.
			if (currPage != pageCount && position == productsData.size()) {
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading) {
					view.findViewById(R.id.ll_loading).setVisibility(
							View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.ll_loading)
							.setVisibility(View.GONE);
					view.findViewById(R.id.tv_more)
							.setVisibility(View.VISIBLE);
				}

			} else {
				// A recycled view is reused only if it is a product row, which has tv_products;
				// footer views never hold it, so a fresh row is inflated in that case.
				if (convertView != null
						&& convertView.findViewById(R.id.tv_products) != null)
					view = convertView;
				else
					view = mInflater.inflate(R.layout.listitem_ent_products_list, null);
				((TextView) view.findViewById(R.id.tv_products))
						.setText(((ProductItem) productsData.get(position).get(
								PRO_ITEM_DATA)).getName());

				LinearLayout llActionBar = (LinearLayout) view
						.findViewById(R.id.ll_action_bar);
				if ((Boolean) productsData.get(position).get(
						PRO_ITEM_SHOW_ACTION)) {
					llActionBar.setVisibility(View.VISIBLE);

				} else {
					llActionBar.setVisibility(View.GONE);

				}

				final ProductItem item = (ProductItem) productsData.get(
						position).get(PRO_ITEM_DATA);
				TextView tvFav = (TextView) view.findViewById(R.id.tv_fav_product);
				tvFav.setText("1".equals(item.getIsfav()) ? R.string.cancel_fav
						: R.string.fav_products);
				// The listeners are attached again on each bind, so they act on this row's current
				// position even in a recycled view.
				tvFav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doProductFavReq(position);
					}
				});
				view.findViewById(R.id.tv_view_details).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								viewDetails(position);
							}
						});
				view.findViewById(R.id.tv_msg_inquiry).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								msgInquiry(position);
							}
						});
				final ImageView ivPic = (ImageView) view
						.findViewById(R.id.iv_pic);
				// Tagging by position lets the image callback find the view still showing this
				// row. A recycled view gets a new tag, so a late image for an old position finds
				// no view and is dropped.
				ivPic.setTag(position);
				String url = item.getImgsrc();
				Drawable cachedImage = AsyncImageLoader.getInstance()
						.loadDrawable(position, url,
								new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(int position,
											Drawable imageDrawable,
											String imageUrl) {

										ImageView imageViewByTag = (ImageView) lvProducts
												.findViewWithTag(position);
										if (imageViewByTag != null
												&& imageDrawable != null) {
											imageViewByTag
													.setImageDrawable(imageDrawable);
										}
									}
								});
				// With nothing cached, a placeholder shows until the callback supplies the image.
				if (cachedImage == null) {
					ivPic.setImageResource(R.drawable.no_pic_test);// 未加载到图片本地则引用此图
				} else {
					ivPic.setImageDrawable(cachedImage);
				}
			}
			return view;
		}

	}

}
