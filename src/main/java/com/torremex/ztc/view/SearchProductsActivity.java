/*
 * Runs a product search screen: it builds a request from the keyword, category id, area id and
 * page number, queues it on MainService, and fills the list from the reply. The fields key,
 * typeId, areaId and currPage are shared state read by every request. For that reason the search
 * button and both picker results reset currPage to 1 and show a loading dialog before calling
 * doRearchProduct. Scroll callbacks set flags that onScrollStateChanged reads before asking for
 * the next page, and doSearchRes either clears or appends rows and then re-arms paging. While
 * pages remain, the adapter adds one footer row after the items.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.net114.api.business.SearchKeysInfoImpl;
import com.dorravik.net114.api.message.MsgCategorySearchProductRes;
import com.dorravik.net114.api.util.DateUtil;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.ProductItem;
import com.dorravik.net114.po.SearchKeysInfo;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ProductEntTypeDropDownView;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product search screen. Results arrive page by page through task CATEGORY_SEARCH_PRODUCT into onRefreshPerformed. A
 * new search replaces the list, and scrolling to the bottom appends the next page.
 */
public class SearchProductsActivity extends BaseActivity implements RefreshLiestener, AbsListView.OnScrollListener
{
	private static final String PRO_ITEM_SHOW_ACTION = "is_show";
	private SearchResultAdapter adapter;
	private EditText etSearchKey;
	private Button btnSearch;
	private TextView tvSwitcher, tvResultPromt;
	private Button btnCategoriesSel, btnPlacesSel;
	private ListView lvSearchResult;

	private ImageView ivSpeaker;
	private SearchKeysInfoImpl seachKeysImpl;

	/**
	 * Values sent as "refresh_type" and matched against params[0] in onRefreshPerformed;
	 * REF_PRO_SEARCH makes doSearchRes replace the rows, REF_PRO_SEARCH_MORE makes it append them.
	 */
	private final int REF_PRO_SEARCH = 0, REF_PRO_SEARCH_MORE = 1;
	/**
	 * One-based page number sent in the request; compared with pageCount to decide whether a
	 * footer row exists and whether another page may be loaded.
	 */
	private int currPage = 1;
	private String typeId = "", areaId = "";
	private boolean isMoreLoading;
	/**
	 * Key under which each row map holds its ProductItem; the click handler, dialOut and getView
	 * all read it.
	 */
	private final String PRO_ITEM_DATA = "data";

	/**
	 * Set by onScroll while the last adapter row is on screen; onScrollStateChanged loads more
	 * only when this is true.
	 */
	private boolean isRefreshFoot;
	/**
	 * Cleared when a next page is requested and set again only by a REF_PRO_SEARCH_MORE reply, so
	 * scrolling keeps at most one page request outstanding.
	 */
	private boolean canLoadMore = true;
	private List<Map<String, Object>> productsData = new ArrayList<Map<String, Object>>();
	/**
	 * Starts equal to currPage so getCount shows no footer before the first reply; each reply
	 * overwrites it.
	 */
	private int pageCount = 1;

	/**
	 * Keyword sent as the first request value and highlighted in every row; taken from the launch
	 * extras, then from the text field on each search button press.
	 */
	private String key = "";

	@Override
	protected void initViews()
	{
		setContentView(R.layout.layout_search_product);
		// Extras may be absent when the screen is opened without arguments; every read of b below
		// is guarded.
		Bundle b = getIntent().getExtras();
		seachKeysImpl = new SearchKeysInfoImpl(SearchProductsActivity.this);

		etSearchKey = (EditText) findViewById(R.id.etSearchKey);
		btnSearch = (Button) findViewById(R.id.bt_search);
		if (b != null)
		{
			etSearchKey.setText(b.getString("search_key"));
		}
		tvSwitcher = (TextView) findViewById(R.id.tv_switcher);
		tvSwitcher.setText(R.string.product);

		tvResultPromt = (TextView) findViewById(R.id.tv_result_promt);

		btnCategoriesSel = (Button) findViewById(R.id.btn_categories_sel);
		btnPlacesSel = (Button) findViewById(R.id.btn_place_sel);

		lvSearchResult = (ListView) findViewById(R.id.lv_search_result);

		ivSpeaker = (ImageView) findViewById(R.id.iv_speaker);

		new ProductEntTypeDropDownView(SearchProductsActivity.this, tvSwitcher,
				etSearchKey);

		// 初始化列表项
		adapter = new SearchResultAdapter(SearchProductsActivity.this);
		lvSearchResult.setAdapter(adapter);

		// 有Bundle时读取分类和搜索关键字
		if (b != null)
		{
			// getString yields null when the extra is missing, which the check and normalization
			// below handle.
			typeId = b.getString("data_top_brand_id");
			btnCategoriesSel.setText(b.getString("data_top_brand_name"));
			key = b.getString("search_key");
		}

		if (typeId == null)
		{
			btnCategoriesSel.setText("所有分类");
		}

		// Keeps the category slot of the request a non-null string.
		typeId = typeId == null ? "" : typeId;

		// The first search runs with currPage still at its initial 1; onRefreshPerformed dismisses
		// this dialog.
		Utils.showLoading(SearchProductsActivity.this, "",
				getResources().getString(R.string.loading_promt));
		doRearchProduct(REF_PRO_SEARCH);

		// Posting defers the keyboard hide until the queued message runs, after the layout set up
		// above is attached.
		lvSearchResult.post(new Runnable()
		{
			@Override
			public void run()
			{
				Utils.hideKeyBoard(SearchProductsActivity.this);
			}
		});
	}

	@Override
	protected void initViewsLsnr()
	{
		lvSearchResult.setOnScrollListener(this);
		lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id)
			{
				// the "more" footer row has no item behind it
				if (pos >= productsData.size())
				{
					return;
				}
				ProductItem pii = (ProductItem) productsData.get(pos).get(
						PRO_ITEM_DATA);

				Intent go2_pinfoAtivity = new Intent();
				go2_pinfoAtivity.setClass(getBaseContext(),
						ProductInfoActivity.class);
				Bundle b = new Bundle();
				b.putString("product_id", pii.getId());
				b.putString("company_id", pii.getSpid());
				b.putString("company_name", pii.getSpname());
				b.putString("product_name", pii.getName());
				b.putString("brand_type_name", pii.getBrand());
				b.putString("product_img_url", pii.getImgsrc());
				b.putString("product_list", pii.getProduct_list());
				b.putString("isauth", pii.getIsauth());
				b.putString("ispay", pii.getIspay());
				go2_pinfoAtivity.putExtras(b);

				startActivity(go2_pinfoAtivity);

				adapter.notifyDataSetChanged();
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The field is read even when empty; an empty key skips history and the switch,
				// but the product search below still runs with it.
				key = etSearchKey.getText().toString().trim();
				if(!"".equals(key))
				{
					SearchKeysInfo skinfo = new SearchKeysInfo();
					skinfo.setKeys(key);
					Bundle b = new Bundle();
					skinfo.setDo_time(DateUtil.getLongDate());
					seachKeysImpl.add(skinfo);
					// Any switcher text other than the product label also opens
					// EnterpriseSearchActivity with the key and type; the product search below is
					// not skipped.
					if(!"产品".equals(tvSwitcher.getText().toString()))
					{

						b.putString("search_key", key);
						b.putString("search_type", tvSwitcher.getText()
								.toString());
						Intent i = new Intent();
						i.setClass(getBaseContext(),
								EnterpriseSearchActivity.class);
						i.putExtras(b);
						startActivity(i);
					}
				}
				// A new search must start at page 1, and REF_PRO_SEARCH makes doSearchRes drop the
				// old rows.
				currPage = 1;
				Utils.showLoading(SearchProductsActivity.this, "",
						getResources().getString(R.string.loading_promt));
				doRearchProduct(REF_PRO_SEARCH);
			}
		});
		// 设置分类选择的监听事件
		btnCategoriesSel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Intent i = new Intent(SearchProductsActivity.this,
						CategoriesSelectionActivity4Cate.class);
				Bundle b = new Bundle();
				// Tells the picker which screen opened it; its reply comes back to
				// onActivityResult under this request code.
				b.putInt("from", CategoriesSelectionActivity4Cate.FROM_PRODUCT_SEARCH);
				i.putExtras(b);

				startActivityForResult(i, ConstantsMgr.REQ_CODE_SEARCH_PRODUCT_4_CATEGEORIES);
			}
		});

		// 设置地区的监听事件
		btnPlacesSel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(SearchProductsActivity.this,
						AreaSelectionActivity.class);
				startActivityForResult(i, ConstantsMgr.REQ_CODE_SEARCH_PRODUCT_4_AREA);
			}
		});

		ivSpeaker.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Utils.speech(SearchProductsActivity.this, ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE);
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Equality means the last adapter row, which is the footer when one exists, is visible; it
		// also holds when every row fits on screen or the list is empty (0 + 0 == 0).
		if (firstVisibleItem + visibleItemCount == totalItemCount)
		{
			isMoreLoading = true;
			isRefreshFoot = true;
		}
		else
		{
			isMoreLoading = false;
			isRefreshFoot = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads the next page once per stop at the bottom, not on every scroll callback, and none
		// after the last page or while one is on its way.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& isRefreshFoot && canLoadMore && currPage < pageCount)
		{
			// Cleared before loadMore so further idle events at the bottom do nothing until
			// doSearchRes handles the reply.
			canLoadMore = false;
			loadMore();
		}
	}

	/**
	 * pos indexes productsData; the row listeners pass the position captured when the row was
	 * bound.
	 */
	protected void dialOut(int pos)
	{
		ProductItem pii = (ProductItem) productsData.get(pos).get(
				PRO_ITEM_DATA);
		CallInfo callInfo = new CallInfo();
		callInfo.setPhone(pii.getPhone());
		callInfo.setSpname(pii.getSpname());
		callInfo.setSpid(pii.getSpid());

		Utils.dial(SearchProductsActivity.this, callInfo, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches ignore resultCode and act whenever a data intent comes back.
		if (requestCode == ConstantsMgr.REQ_CODE_SEARCH_PRODUCT_4_CATEGEORIES)
		{
			if (data != null)
			{
				Bundle b = data.getExtras();
				// Only the category filter changes; key and areaId keep their last values, and
				// paging restarts at page 1.
				typeId = b.getString("data_top_brand_id");
				btnCategoriesSel.setText(b.getString("data_top_brand_name"));

				currPage = 1;
				Utils.showLoading(SearchProductsActivity.this, "",
						getResources().getString(R.string.loading_promt));
				doRearchProduct(REF_PRO_SEARCH);
			}
		}
		else if (requestCode == ConstantsMgr.REQ_CODE_SEARCH_PRODUCT_4_AREA)
		{
			if (data != null)
			{
				Bundle b = data.getExtras();
				areaId = b.getString("data_area_id");
				btnPlacesSel.setText(b.getString("data_area_name"));
				currPage = 1;
				Utils.showLoading(SearchProductsActivity.this, "",
						getResources().getString(R.string.loading_promt));
				doRearchProduct(REF_PRO_SEARCH);
			}
		}
	}

	protected void loadMore()
	{
		// Advanced before the request so values[3] carries the next page, e.g. from 1 to 2.
		currPage++;
		doRearchProduct(REF_PRO_SEARCH_MORE);
	}

	protected void doRearchProduct(int refType)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("listener_interface", this);
		params.put("refresh_type", refType);
		// Positional contract read by the task: keyword, category id, area id, page as a string,
		// and a fixed "10" in the fifth slot.
		Object[] values = new Object[5];
		values[0] = key;
		values[1] = typeId;
		values[2] = areaId;
		values[3] = String.valueOf(currPage);
		values[4] = "10";
		params.put("http_req_params", values);

		Task t = new Task(TaskID.CATEGORY_SEARCH_PRODUCT, params);
		MainService.addTask(t);
	}

	@Override
	public void onRefreshPerformed(Object... params)
	{
		// params[0] carries the refresh type and params[1] the reply object.
		int refreshType = (Integer) params[0];

		switch (refreshType)
		{
			case REF_PRO_SEARCH:
			case REF_PRO_SEARCH_MORE:
				doSearchRes(params[1], refreshType);
				break;
		}
		// Runs for every reply, including scroll loads that showed no dialog.
		Utils.dismissLoading();
	}

	private void doSearchRes(Object obj, int ref)
	{
		MsgCategorySearchProductRes res = (MsgCategorySearchProductRes) obj;
		// Updated on every reply so getCount and onScrollStateChanged use the latest total.
		pageCount = res.getPagecount();
		tvResultPromt.setText("共找到" + res.getCount() + "个产品");
		// A new search replaces the rows; a next-page reply instead re-arms scroll loading.
		if (ref == REF_PRO_SEARCH)
		{
			productsData.clear();
		}
		else
		{
			isMoreLoading = false;
			canLoadMore = true;
		}

		for (ProductItem pii : res.itemlist)
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(PRO_ITEM_SHOW_ACTION, false);
			item.put(PRO_ITEM_DATA, pii);
			productsData.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	class SearchResultAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public SearchResultAdapter(Context context)
		{
			mInflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			// Items only on the last page, otherwise items plus a footer, and zero rows when
			// pageCount is 0. Example: pageCount 3, currPage 1 and 10 items give 11 rows; on
			// currPage 3 with 30 items the result is 30.
			return currPage == pageCount ? productsData.size()
					: (pageCount == 0 ? 0 : productsData.size() + 1);
		}

		@Override
		public Object getItem(int position)
		{
			// position must be below productsData.size(); the footer index has no map behind it.
			return productsData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The footer row reports id -1.
			return position < productsData.size() ? position : -1;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			View v = null;
			int ct = productsData.size();

			// Mirrors getCount: the footer sits at index ct, right after the last item.
			if (pageCount != currPage && position == ct)
			{
				// The footer is inflated anew on each call rather than recycled.
				v = getLayoutInflater().inflate(R.layout.moredata, null);

				if (isMoreLoading)
				{
					v.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					v.findViewById(R.id.tv_more).setVisibility(View.GONE);
				}
				else
				{
					v.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					v.findViewById(R.id.tv_more).setVisibility(View.GONE);
				}

				// With four or fewer items the footer still counts as a row but is not shown.
				if (ct == 0 || ct <= 4)
				{
					v.setVisibility(View.GONE);
				}
			}
			else
			{

				// A recycled view is reused only when it is an item layout, because the footer can
				// come back as convertView.
				if (convertView != null && convertView.findViewById(R.id.tv_company_name) != null)
				{
					v = convertView;
				}
				else
				{
					v = mInflater.inflate(R.layout.listitem_products_search, null);
				}
				final ProductItem pii = (ProductItem) productsData.get(position)
						.get(PRO_ITEM_DATA);
				TextView tvComapnyName = (TextView) v
						.findViewById(R.id.tv_company_name);


				tvComapnyName.setText(Utils.highlight(pii.getSpname(), key));

				TextView tvProducts = (TextView) v
						.findViewById(R.id.tv_products);

				tvProducts.setText(Utils.highlight(pii.getName(), key));

				String auth = pii.getIsauth();
				String isHqua = pii.getHqua();
				ImageView ivIsAuth = (ImageView) v.findViewById(R.id.iv_is_auth);
				ImageView ivhqua = (ImageView) v.findViewById(R.id.iv_is_hqua);

				TextView tvphone = (TextView) v.findViewById(R.id.tv_phone);
				TextView tv_phone_text = (TextView) v.findViewById(R.id.tv_phone_text);

				// 是否认证
				if ("已认证".equals(auth))
				{
					ivIsAuth.setBackgroundResource(R.drawable.zheng);
					ivIsAuth.setVisibility(View.VISIBLE);
				}
				else
				{
					ivIsAuth.setVisibility(View.GONE);
				}


				// 是否显示hqua标识
				if ("1".equals(isHqua))
				{
					ivhqua.setBackgroundResource(R.drawable.you);
					ivhqua.setVisibility(View.VISIBLE);
				}
				else
				{
					ivhqua.setVisibility(View.GONE);
				}

				if ("".equals(pii.getPhone()))
				{
					tv_phone_text.setVisibility(View.GONE);
					tvphone.setVisibility(View.GONE);
				}
				else
				{
					tvphone.setVisibility(View.VISIBLE);
					tv_phone_text.setVisibility(View.VISIBLE);
					tvphone.setText(pii.getPhone());
				}

				tv_phone_text.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialOut(position);
					}
				});
				ImageView iv = (ImageView) v
						.findViewById(R.id.iv_pic);
				// Tagging the view with its position lets the async callback find it; once the
				// view is recycled for another row its tag changes, so a late image for the old
				// row is not placed in it.
				iv.setTag(position);
				Drawable d = AsyncImageLoader.getInstance().loadDrawable(
						position, pii.getImgsrc(), new AsyncImageLoader.ImageCallback()
						{
							@Override
							public void imageLoaded(int position,
									Drawable imageDrawable, String imageUrl)
							{
								ImageView imageViewByTag = (ImageView) lvSearchResult
										.findViewWithTag(position);
								if (imageViewByTag != null && imageDrawable != null)
								{
									imageViewByTag.setImageDrawable(imageDrawable);
								}
							}
						});

				// A non-null return is shown at once; otherwise the placeholder stays until the
				// callback sets the image.
				if (d != null)
				{
					iv.setImageDrawable(d);
				}
				else
				{
					iv.setImageResource(R.drawable.no_pic_test);
				}

				LinearLayout ll_tel = (LinearLayout) v.findViewById(R.id.ll_tel_num);
				ll_tel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// This path dials only for a non-empty phone.
						String tel = pii.getPhone();
						if (tel.length() != 0)
						{
							dialOut(position);
						}
					}
				});
			}

			return v;
		}
	}
}
