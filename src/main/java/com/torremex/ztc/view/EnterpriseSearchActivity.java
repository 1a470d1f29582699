/*
 * Searches enterprises by keyword and shows the results as a paged list that grows as the user
 * scrolls to its end. The first request is sent from initViews with the key passed in the
 * "search_key" extra. doSearchEntReq queues a task on MainService with this activity as listener,
 * and the reply comes back through onRefreshPerformed into doSearchEntRes. That method replaces
 * the rows on page one, appends them on later pages and updates the page count. The adapter's
 * currPage and pageCount, the shared enterpriseData list and the scroll flags together decide when
 * the next page is fetched and whether a footer row is shown.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.business.SearchKeysInfoImpl;
import com.dorravik.net114.api.message.MsgBlogSearchSPRes;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.SearchKeysInfo;
import com.dorravik.net114.po.SpInfoItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ProductEntTypeDropDownView;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.DateUtil;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseSearchActivity extends BaseActivity implements
		RefreshLiestener, OnScrollListener {

	private EditText etSearchKey;
	private Button btnSearch;
	private TextView tvNoRecord;
	private ListView lvSearchResult;
	/**
	 * Rows of every loaded page in order; the adapter, the item click handler and dialOut all
	 * index into it by list position.
	 */
	private List<SpInfoItem> enterpriseData = new ArrayList<SpInfoItem>();
	private EnterpriseAdapter adapter;
	private static final int REF_SEARCH_ENT = 0; // 搜索类型

	private boolean isMoreLoading;
	/**
	 * True while the list's last row is on screen; set by onScroll and read when scrolling stops.
	 */
	private boolean isRefreshFoot;
	/**
	 * Gate that lets only one next-page request be in flight; cleared before loadMore and set
	 * again in doSearchEntRes, on success or failure.
	 */
	private boolean canLoadMore = true;
	/**
	 * Last submitted keyword; each row uses it to highlight matching text in the company name and
	 * product list.
	 */
	private String key = "";
	private TextView tvSwitcher;
	private SearchKeysInfoImpl seachKeysImpl;
	private ImageView ivSpeaker;
	private static final int REF_CONCERN_ENT = 1; // 获取关注类型

	@Override
	protected void initViews() {
		super.initViews();

		setContentView(R.layout.layout_enterprise_search);
		Bundle bundle = getIntent().getExtras();
		seachKeysImpl = new SearchKeysInfoImpl(EnterpriseSearchActivity.this);
		etSearchKey = (EditText) findViewById(R.id.etSearchKey);
		btnSearch = (Button) findViewById(R.id.bt_search);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		tvSwitcher = (TextView) findViewById(R.id.tv_switcher);
		tvSwitcher.setText(R.string.enterprise);
		ivSpeaker = (ImageView) findViewById(R.id.iv_speaker);
		// Without extras the key stays empty, yet the first search below is still sent with
		// whatever the text box holds.
		if (bundle != null) {
			key = bundle.getString("search_key");
			etSearchKey.setText(key);
		}
		lvSearchResult = (ListView) findViewById(R.id.lv_search_result);
		lvSearchResult.setOnScrollListener(this);
		adapter = new EnterpriseAdapter(this);
		lvSearchResult.setAdapter(adapter);
		new ProductEntTypeDropDownView(this, tvSwitcher, etSearchKey);

		doSearchEntReq();
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validate()) {
					// A new search starts again at page one with the key now typed.
					key = etSearchKey.getText().toString().trim();
					// Page one makes doSearchEntRes clear the old rows before adding the new ones
					// instead of appending.
					adapter.currPage = 1;
					// When the switcher shows the product label, the key is saved with the current
					// time and the search moves to the product screen instead of querying
					// enterprises here.
					if ("产品".equals(
							tvSwitcher.getText().toString())) {
						SearchKeysInfo info = new SearchKeysInfo();
						info.setKeys(key);
						Bundle bundle = new Bundle();
						info.setDo_time(DateUtil.getLongDate());
						seachKeysImpl.add(info);
						bundle.putString("search_key", key);
						bundle.putString("search_type", tvSwitcher.getText()
								.toString());
						Intent intent = new Intent();
						intent.setClass(getBaseContext(),
								SearchProductsActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);

					} else {
						Utils.showLoading(EnterpriseSearchActivity.this, null,
								getString(R.string.loading_promt));
						doSearchEntReq();
					}
				}
			}
		});

		tvNoRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the request again for the current page number, which is not reset here, so
				// a failed page is retried as it was.
				Utils.showLoading(EnterpriseSearchActivity.this, null,
						getString(R.string.loading_promt));
				doSearchEntReq();

			}
		});

		ivSpeaker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.speech(EnterpriseSearchActivity.this, ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE);
			}
		});

		lvSearchResult.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the "more" footer row has no item behind it
				if (position >= enterpriseData.size()) {
					return;
				}
				SpInfoItem item = enterpriseData.get(position);
				Intent intent = new Intent(getBaseContext(),
						EnterpriseInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("company_id", item.getSpid());
				bundle.putString("company_name", item.getSpname());
				intent.putExtras(bundle);
				EnterpriseSearchActivity.this.startActivity(intent);
				adapter.notifyDataSetChanged();

			}
		});

	}

	private void loadMore() {
		// Page numbers start at 1; the new value is sent in the request and stays raised even if
		// that request fails.
		adapter.currPage++;
		doSearchEntReq();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Equality means the last adapter row, the footer when present, is at least partly
		// visible.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isMoreLoading = true;
			isRefreshFoot = true;
		} else {
			isMoreLoading = false;
			isRefreshFoot = false;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// No next page is asked for while one is on its way.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& isRefreshFoot && canLoadMore && adapter.currPage < adapter.pageCount) {
			canLoadMore = false;
			loadMore();

		}
	}

	class EnterpriseAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public int pageCount = 1;
		public int currPage = 1;

		public EnterpriseAdapter(Context ctx) {
			this.mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A footer row is counted only while pages remain. For example, pageCount 3, currPage
			// 1 and 10 items give 11 rows, row 10 being the footer; on page 3 of 3 only the 10
			// items are counted, and a pageCount of 0 gives no rows.
			return currPage == pageCount ? enterpriseData.size()
					: pageCount == 0 ? 0 : enterpriseData.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Only valid for positions below the data size; the footer position has no item behind
			// it.
			return enterpriseData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The footer row reports -1 as its id.
			return position < enterpriseData.size() ? position : -1;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int ct = enterpriseData.size();
			View view = null;

			// Matches the extra row added by getCount, which sits just past the last data item.
			if (pageCount != currPage && position == ct) {
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading) {
					view.findViewById(R.id.ll_loading)
							.setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.ll_loading)
							.setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				}

				// With four or fewer items loaded the footer is still counted but its view is
				// hidden.
				if (ct == 0 || ct <= 4) {
					view.setVisibility(View.GONE);
				}
			} else {
				// A recycled view is reused only if it is a data row; a footer view lacks
				// tv_company_name and is replaced by a fresh inflate.
				if (convertView != null
						&& convertView.findViewById(R.id.tv_company_name) != null) {
					view = convertView;
				} else {
					view = mInflater.inflate(
							R.layout.listitem_enterprise_search, null);
				}
				final SpInfoItem item = enterpriseData.get(position);
				String auth = item.getAuth();
				String isHqua = item.getHqua();
				String tel = item.getPhone();
				((TextView) view.findViewById(R.id.tv_company_name))
						.setText(Utils.highlight(item.getSpname(), key));
				((TextView) view.findViewById(R.id.tv_main_products))
						.setText(Utils.highlight(item.getProduct_list(), key));
				TextView tvPhonenum = (TextView) view
						.findViewById(R.id.tv_tel);
				TextView tvPhoneTxt = (TextView) view
						.findViewById(R.id.tv_phone_text);
				ImageView ivIsAuth = (ImageView) view
						.findViewById(R.id.iv_is_auth);
				ImageView ivHQUA = (ImageView) view
						.findViewById(R.id.iv_is_hqua);
				ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
				// The position tag lets the image callback find the row still showing this item;
				// if the view has been reused for another position, findViewWithTag misses and the
				// drawable is dropped.
				ivPic.setTag(position);

				Drawable cachedImage = AsyncImageLoader.getInstance()
						.loadDrawable(position, item
						.getImg(), new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(int p, Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) lvSearchResult
										.findViewWithTag(p);
								if (imageViewByTag != null&& imageDrawable != null)
									imageViewByTag.setImageDrawable(imageDrawable);
									
							}
						});
				
				// A drawable returned right away is shown at once; otherwise a placeholder stays
				// until the callback sets the loaded image.
				if (cachedImage != null) {
					ivPic.setImageDrawable(cachedImage);
				} else {
					ivPic.setImageResource(R.drawable.no_product);
				}
				
				if("1".equals(isHqua)){
					ivHQUA.setVisibility(View.VISIBLE);
					ivHQUA.setBackgroundResource(R.drawable.you);
				}else{
					ivHQUA.setVisibility(View.GONE);
				}

				// The certified badge appears only when the auth field equals this exact label.
				if ("已认证".equals(auth)) {
					ivIsAuth.setBackgroundResource(R.drawable.zheng);
					ivIsAuth.setVisibility(View.VISIBLE);
				} else {
					ivIsAuth.setVisibility(View.GONE);
				}
				tvPhonenum.setText(tel);
				// An empty phone hides the label beside the number; the tap handler below also
				// dials only when the number is non-empty.
				if ("".equals(tel)) {
					tvPhoneTxt.setVisibility(View.GONE);
				} else {
					tvPhoneTxt.setVisibility(View.VISIBLE);
				}

				LinearLayout llTelnum = (LinearLayout) view
						.findViewById(R.id.ll_tel_num);
				llTelnum.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String tel = item.getPhone();
						if (tel.length() != 0){
							dialOut(position);
						}
					}
				});

			}

			return view;
		}

	}

	protected void doSearchEntReq() {

		Map<String, Object> taskParam = new HashMap<String, Object>();

		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_SEARCH_ENT);
		// The keyword is read from the text box, not from the key field, followed by the page
		// number as text and the page size.
		taskParam.put("http_req_params", new String[] {
				etSearchKey.getText().toString().trim(),
				String.valueOf(adapter.currPage), ConstantsMgr.PAGE_SIZE });
		// The refresh type put above comes back as params[0] in onRefreshPerformed and selects how
		// params[1] is handled.
		Task task = new Task(TaskID.BLOG_SEARCH_SP, taskParam);
		MainService.addTask(task);
	}

	protected boolean validate() {
		// Whitespace-only input counts as empty, shows a long toast and stops the search.
		if ("".equals(etSearchKey.getText().toString().trim())) {
			Toast.makeText(EnterpriseSearchActivity.this, "请输入搜索关键字。",
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	protected void dialOut(int position) {
		// Copies the row's contact, phone, company and product fields into a CallInfo and hands it
		// to Utils.dial.
		SpInfoItem item = enterpriseData.get(position);
		CallInfo callInfo = new CallInfo();
		callInfo.setContactor(item.getContactor());
		callInfo.setPhone(item.getPhone());
		callInfo.setSpname(item.getSpname());
		callInfo.setSpid(item.getSpid());
		callInfo.setProduct_list(item.getProduct_list());

		Utils.dial(EnterpriseSearchActivity.this, callInfo, true);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = ((Integer) params[0]).intValue();

		switch (refreshType) {

		case REF_SEARCH_ENT: {
			doSearchEntRes(params[1]);

		}
			break;

		default:
			break;
		}
		// Runs for every refresh type, so the loading dialog shown by the search button or the
		// retry tap is always closed.
		Utils.dismissLoading();
	}

	private void doSearchEntRes(Object obj) {
		MsgBlogSearchSPRes res = (MsgBlogSearchSPRes) obj;
		// Only status "200" is treated as success; any other status keeps the rows already loaded
		// and shows the server's info text.
		if ("200".equals(res.getStatus())) {
			// The no-record text and its parent layout are both toggled, so hiding one without the
			// other would leave the message area on screen.
			if (res.getCount() == 0) {
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout) tvNoRecord.getParent())
						.setVisibility(View.VISIBLE);
			} else {
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout) tvNoRecord.getParent())
						.setVisibility(View.GONE);
			}

			adapter.pageCount = res.getPagecount();
			// Page one replaces the rows and later pages append. For example, 10 rows plus a
			// page-two reply of 10 gives 20.
			if (adapter.currPage == 1) {
				enterpriseData.clear();
			}
			enterpriseData.addAll(res.itemlist);
		} else {
			tvNoRecord.setVisibility(View.VISIBLE);
			((LinearLayout) tvNoRecord.getParent()).setVisibility(View.VISIBLE);
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}

		// Cleared on both outcomes so a failed page does not block further scroll loading; the
		// notify then redraws the rows and the footer.
		isMoreLoading = false;
		canLoadMore = true;
		adapter.notifyDataSetChanged();
	}
}
