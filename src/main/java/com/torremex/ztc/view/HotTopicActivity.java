/*
 * Shows three tabbed lists of discussion topics (hot, industry, mine), each with its own paged
 * adapter, pull-down refresh and a tappable "more" footer row. Every fetch goes through
 * doTopicReq, which queues a Task on MainService with this activity as the listener. The result
 * comes back through onRefreshPerformed, which routes it by refresh type to a per-tab handler.
 * That handler merges the page into the tab's list and resets the adapter's loading state. The
 * adapters read the activity's data lists directly, and each caller must set the adapter's
 * currPage before the request, because the handler checks currPage == 1 to decide between
 * replacing and appending.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.net114.api.message.MsgBlogHotTopicRes;
import com.dorravik.net114.po.HotTopicItem;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.PullDownView;
import com.torremex.ztc.customview.PullDownView.UpdateListener;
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

public class HotTopicActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * These values are the tab selector passed to doTopicReq, the first HTTP parameter and the
	 * case labels in onRefreshPerformed, so they must stay distinct from each other.
	 */
	private final int REF_HOT_TOPIC = 0;
	private final int REF_INDUSTRY_TOPIC = 1;
	private final int REF_MY_TOPIC = 2;
	private Button btnBack;
	private Button btnHotTopic;
	private Button btnIndustryTopic;
	private Button btnMyTopic;
	private Button btnNewTopic;
	private LinearLayout llHotTopic;
	private LinearLayout llIndustryTopic;
	private LinearLayout llMyTopic;
	private ListView lvHotTopic;
	private ListView lvIndustryTopic;
	private ListView lvMyTopic;
	private HotTopicAdapter hotTopicAdapter;
	private IndustryTopicAdapter industryTopicAdapter;
	private MyTopicAdapter myTopicAdapter;
	private PullDownView pdvHotTopic;
	private PullDownView pdvIndustryTopic;
	private PullDownView pdvMyTopic;
	private TextView tvMyTopicNoRecord;
	/**
	 * The activity owns these lists and the inner adapters read them directly, so getCount and
	 * getView reflect them only after notifyDataSetChanged is called.
	 */
	private List<HotTopicItem> hotTopicData = new ArrayList<HotTopicItem>();
	private List<HotTopicItem> industryTopicData = new ArrayList<HotTopicItem>();
	private List<HotTopicItem> myTopicData = new ArrayList<HotTopicItem>();
	/**
	 * A flag is set only by a successful response, and for my topics only when that response has
	 * records; while a flag is false, switching to its tab fires a new request.
	 */
	private boolean isIndustryTopicLoaded;
	private boolean isHotTopicLoaded;
	private boolean isMyTopicLoaded;
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_hot_topic);
		btnHotTopic = (Button) findViewById(R.id.btn_title_hot_topic);
		btnIndustryTopic = (Button) findViewById(R.id.btn_title_industry_topic);
		btnMyTopic = (Button) findViewById(R.id.btn_title_my_topic);
		llHotTopic = (LinearLayout) findViewById(R.id.ll_hot_topic);
		llIndustryTopic = (LinearLayout) findViewById(R.id.ll_industry_topic);
		llMyTopic = (LinearLayout) findViewById(R.id.ll_my_topic);
		lvHotTopic = (ListView) findViewById(R.id.lv_hot_topic);
		lvIndustryTopic = (ListView) findViewById(R.id.lv_industry_topic);
		lvMyTopic = (ListView) findViewById(R.id.lv_my_topic);
		hotTopicAdapter = new HotTopicAdapter(this);
		lvHotTopic.setAdapter(hotTopicAdapter);
		industryTopicAdapter = new IndustryTopicAdapter(this);
		lvIndustryTopic.setAdapter(industryTopicAdapter);
		myTopicAdapter = new MyTopicAdapter(this);
		lvMyTopic.setAdapter(myTopicAdapter);
		btnBack = (Button) findViewById(R.id.btn_title_back);
		btnNewTopic = (Button) findViewById(R.id.btn_title_new_topic);
		pdvHotTopic = (PullDownView) findViewById(R.id.pullDownView_hot_topic);
		pdvIndustryTopic = (PullDownView) findViewById(R.id.pullDownView_industry_topic);
		pdvMyTopic = (PullDownView) findViewById(R.id.pullDownView_my_topic);
		tvMyTopicNoRecord = (TextView) findViewById(R.id.tv_mytopic_no_record);
		// Only the hot tab is loaded at start; the other tabs fetch lazily on their first
		// title-button click.
		showHotTopic();
		
		// 第一次加载
		Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));		
		// currPage is still 1 here, so doHotTopicRes clears hotTopicData before adding the first
		// page.
		doTopicReq(REF_HOT_TOPIC, hotTopicAdapter.getCurrPage());		
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnHotTopic.setOnClickListener(titleBarOnClkLsnr);
		btnIndustryTopic.setOnClickListener(titleBarOnClkLsnr);
		btnMyTopic.setOnClickListener(titleBarOnClkLsnr);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnNewTopic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), NewTopicActivity.class);
				// The request code must match the check in onActivityResult.
				startActivityForResult(intent, ConstantsMgr.REQ_CODE_NEW_HOT_TIPIC);
			}
		});
		// A row is the footer when getItemId returns -1; any other position indexes hotTopicData
		// directly, because the footer is always the last row.
		lvHotTopic.setOnItemClickListener(new OnItemClickListener() {
			// The page is incremented before the request, so the response handler sees currPage >
			// 1 and appends instead of clearing.
			private void loadMore() {
				hotTopicAdapter.nextPage();
				doTopicReq(REF_HOT_TOPIC, hotTopicAdapter.getCurrPage());
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				if (id == -1) {
					View v = view.findViewById(R.id.ll_loading);
					// isMoreLoading blocks repeated footer taps while a page is in flight;
					// doHotTopicRes clears it whatever the response status.
					if (!hotTopicAdapter.isMoreLoading()) {
						// The footer view is switched to its loading state here at once; getView
						// would show the same state when it next redraws, since isMoreLoading is
						// already true.
						v.setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(View.GONE);
						hotTopicAdapter.isMoreLoading = true;
						loadMore();
					}
				} else {
					Intent intent = new Intent(getBaseContext(), ReplyTopicListActivity.class);
					Bundle bundle = new Bundle();
					HotTopicItem item = hotTopicData.get(pos);
					bundle.putString("topic_id", item.getId());
					bundle.putString("topic_name", item.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			
		});
		lvIndustryTopic.setOnItemClickListener(new OnItemClickListener() {
			private void loadMore() {
				industryTopicAdapter.nextPage();
				// Same flow as the hot list, but it reads and writes the adapter fields directly
				// instead of through accessors.
				doTopicReq(REF_INDUSTRY_TOPIC, industryTopicAdapter.currPage);
			}
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				if (id == -1) {
					View v = view.findViewById(R.id.ll_loading);
					if (!industryTopicAdapter.isMoreLoading) {
						v.setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(View.GONE);
						industryTopicAdapter.isMoreLoading = true;
						loadMore();
					}
				} else {
					Intent intent = new Intent(getBaseContext(), ReplyTopicListActivity.class);
					Bundle bundle = new Bundle();
					HotTopicItem item = industryTopicData.get(pos);
					bundle.putString("topic_id", item.getId());
					bundle.putString("topic_name", item.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		lvMyTopic.setOnItemClickListener(new OnItemClickListener() {
			private void loadMore() {
				myTopicAdapter.nextPage();
				doTopicReq(REF_MY_TOPIC, myTopicAdapter.currPage);
			}
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				// For example, with 10 topics loaded and a further page pending, position 10 is
				// the footer, getItemId gives -1 and the next page is requested.
				if (id == -1) {
					View v = view.findViewById(R.id.ll_loading);
					if (!myTopicAdapter.isMoreLoading) {
						v.setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(View.GONE);
						myTopicAdapter.isMoreLoading = true;
						loadMore();
					}
				} else {
					Intent intent = new Intent(getBaseContext(), ReplyTopicListActivity.class);
					Bundle bundle = new Bundle();
					HotTopicItem item = myTopicData.get(pos);
					bundle.putString("topic_id", item.getId());
					bundle.putString("topic_name", item.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// Pull-down resets to page 1, so the response replaces the list instead of appending to
		// it.
		pdvHotTopic.setOnUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				hotTopicAdapter.setCurrPage(1);
				doTopicReq(REF_HOT_TOPIC, hotTopicAdapter.getCurrPage());
			}
		});
		pdvIndustryTopic.setOnUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				industryTopicAdapter.currPage = 1;
				doTopicReq(REF_INDUSTRY_TOPIC, industryTopicAdapter.currPage);
			}
		});
		pdvMyTopic.setOnUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				myTopicAdapter.currPage = 1;
				doTopicReq(REF_MY_TOPIC, myTopicAdapter.currPage);
			}
		});
		// The empty-state text acts as a retry button and reloads my topics from page 1.
		tvMyTopicNoRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myTopicAdapter.currPage = 1;
				Utils.showLoading(HotTopicActivity.this, null, getResources().getString(R.string.loading_promt));
				doTopicReq(REF_MY_TOPIC, myTopicAdapter.currPage);
			}
		});
	}

	/**
	 * The map carries this activity as the callback target, the tab type that should come back as
	 * params[0], and the HTTP parameters [type, page, "10"]. For example, the second page of the
	 * industry tab sends {"1", "2", "10"}.
	 */
	private void doTopicReq(int refreshType, int currPage) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);
		taskParam.put("http_req_params", new String[] {String.valueOf(refreshType), String.valueOf(currPage), "10"});
		Task task = new Task(TaskID.BLOG_HOT_TOPIC, taskParam);
		MainService.addTask(task);
	}
	
	/**
	 * 我的话题
	 */
	private void showMyTopic() {
		btnMyTopic.setSelected(true);
		btnHotTopic.setSelected(false);
		btnIndustryTopic.setSelected(false);
		llMyTopic.setVisibility(View.VISIBLE);
		llHotTopic.setVisibility(View.GONE);
		llIndustryTopic.setVisibility(View.GONE);
		btnNewTopic.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 行业话题
	 */
	private void showIndustryTopic() {
		btnIndustryTopic.setSelected(true);
		btnHotTopic.setSelected(false);
		btnMyTopic.setSelected(false);
		llIndustryTopic.setVisibility(View.VISIBLE);
		llHotTopic.setVisibility(View.GONE);
		llMyTopic.setVisibility(View.GONE);
		btnNewTopic.setVisibility(View.GONE);
	}
	
	/**
	 * 话题热点
	 */
	private void showHotTopic() {
		btnHotTopic.setSelected(true);
		btnIndustryTopic.setSelected(false);
		btnMyTopic.setSelected(false);
		llHotTopic.setVisibility(View.VISIBLE);
		llIndustryTopic.setVisibility(View.GONE);
		llMyTopic.setVisibility(View.GONE);
		btnNewTopic.setVisibility(View.GONE);
	}
	
	/**
	 * Switching tabs changes only the visible layout unless that tab has never loaded, and only in
	 * that case is a spinner shown and the adapter's current page requested.
	 */
	private OnClickListener titleBarOnClkLsnr = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btnHotTopic) {
				showHotTopic();
				if (!isHotTopicLoaded) {
					Utils.showLoading(HotTopicActivity.this, null, getResources().getString(R.string.loading_promt));
					doTopicReq(REF_HOT_TOPIC, hotTopicAdapter.getCurrPage());
				}
			} else if (v == btnIndustryTopic) {
				showIndustryTopic();
				if (!isIndustryTopicLoaded) {
					Utils.showLoading(HotTopicActivity.this, null, getResources().getString(R.string.loading_promt));
					doTopicReq(REF_INDUSTRY_TOPIC, industryTopicAdapter.currPage);
				}
			} else if (v == btnMyTopic) {
				showMyTopic();
				if (!isMyTopicLoaded) {
					Utils.showLoading(HotTopicActivity.this, null, getResources().getString(R.string.loading_promt));
					doTopicReq(REF_MY_TOPIC, myTopicAdapter.currPage);
				}
			}
		}
	};

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] must be an Integer refresh type and params[1] the response object; any other
		// types make the casts here or in the handlers throw.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_HOT_TOPIC:
			doHotTopicRes(params[1]);
			break;
		case REF_INDUSTRY_TOPIC:
			doIndustryTopicRes(params[1]);
			break;
		case REF_MY_TOPIC:
			doMyTopicRes(params[1]);
			break;
		default:
			break;
		}
		// The loading dialog is dismissed after every result, including unknown types and results
		// from pull-down or footer requests that never showed it.
		Utils.dismissLoading();
	}
	
	private void doHotTopicRes(Object obj) {
		MsgBlogHotTopicRes res = (MsgBlogHotTopicRes) obj;
		// A status other than "200" keeps the existing rows and only ends the pull-down with no
		// update text.
		if ("200".equals(res.getStatus())) {
			hotTopicAdapter.setPageCount(res.getPagecount());
			// Page 1 replaces the list and later pages append. For example, a refresh with
			// currPage 1 and 10 items gives 10 rows, and then page 2 adds 10 more for 20.
			if (hotTopicAdapter.getCurrPage() == 1) {
				hotTopicData.clear();
			}
			hotTopicData.addAll(res.itemlist);
			isHotTopicLoaded = true;
			// The hot handler notifies the adapter only on success, while the industry and
			// my-topic handlers always notify.
			hotTopicAdapter.notifyDataSetChanged();
			pdvHotTopic.endUpdate("上次更新于:"+DateUtil.getLongDate());
		} else {
			pdvHotTopic.endUpdate(null);
		}
		// This is cleared even on failure so the footer can be tapped again.
		hotTopicAdapter.setMoreLoading(false);
	}
	
	private void doIndustryTopicRes(Object obj) {
		MsgBlogHotTopicRes res = (MsgBlogHotTopicRes) obj;
		if ("200".equals(res.getStatus())) {
			industryTopicAdapter.pageCount = res.getPagecount();
			if (industryTopicAdapter.currPage == 1) {
				industryTopicData.clear();
			}
			industryTopicData.addAll(res.itemlist);
			isIndustryTopicLoaded = true;
			pdvIndustryTopic.endUpdate("上次更新于:"+DateUtil.getLongDate());
		} else {
			pdvIndustryTopic.endUpdate(null);
		}
		industryTopicAdapter.isMoreLoading = false;
		industryTopicAdapter.notifyDataSetChanged();
	}
	
	private void doMyTopicRes(Object obj) {
		MsgBlogHotTopicRes res = (MsgBlogHotTopicRes) obj;
		if ("200".equals(res.getStatus())) {
			// With no records, the empty-state text replaces the pull-down list, but myTopicData
			// is not cleared, so earlier rows stay in the adapter behind it.
			if (res.getCount() > 0) {
				if (myTopicAdapter.currPage == 1) {
					myTopicData.clear();
				}
				// pageCount changes only when records arrive, so an empty result keeps the
				// previous page bounds.
				myTopicAdapter.pageCount = res.getPagecount();
				showMyTopicRecord();
				myTopicData.addAll(res.itemlist);
				isMyTopicLoaded = true;
			} else {
				showMyTopicNoRecord();
			}
			pdvMyTopic.endUpdate("上次更新于:"+DateUtil.getLongDate());
		} else {
			pdvMyTopic.endUpdate(null);
		}
		myTopicAdapter.isMoreLoading = false;
		myTopicAdapter.notifyDataSetChanged();
	}
	
	/**
	 * These two methods swap visibility between the empty-state text and the pull-down list; only
	 * doMyTopicRes calls them.
	 */
	private void showMyTopicNoRecord() {
		tvMyTopicNoRecord.setVisibility(View.VISIBLE);
		pdvMyTopic.setVisibility(View.GONE);
	}
	
	private void showMyTopicRecord() {
		tvMyTopicNoRecord.setVisibility(View.GONE);
		pdvMyTopic.setVisibility(View.VISIBLE);
	}
	
	/**
	 * This adapter appends one extra "more" footer row while pages remain (currPage != pageCount)
	 * and the list is not empty; that row has id -1.
	 */
	class HotTopicAdapter extends BaseAdapter {
		/**
		 * Both fields start at 1, so no footer shows until a response sets a larger pageCount.
		 */
		private int pageCount = 1;
		private int currPage = 1;
		private boolean isMoreLoading;
		private LayoutInflater mInflater;

		public HotTopicAdapter(Context ctx) {
			this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public int getCurrPage() {
			return currPage;
		}
		
		public void setCurrPage(int currPage) {
			this.currPage = currPage;
		}

		public int getPageCount() {
			return pageCount;
		}
		
		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}

		@Override
		public int getCount() {
			// With pageCount 3, currPage 1 and 10 items, this gives 11 rows and row 10 is the
			// footer; at currPage 3 it gives just the item count, and with no items it gives 0.
			return (currPage == pageCount) ? hotTopicData.size()
					: (hotTopicData.size() == 0) ? 0 : hotTopicData.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return hotTopicData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return (position < hotTopicData.size()) ? position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// The footer is inflated again on each call instead of being recycled, and its loading
			// and more views are set from isMoreLoading.
			if ((pageCount != currPage) && position ==  hotTopicData.size()) {
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading()) {
					view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			} else {
				// A recycled view is reused only if it has tv_company_name; otherwise a new topic
				// row is inflated, so a view without that field is never filled.
				view = (convertView != null && convertView
						.findViewById(R.id.tv_company_name) != null) ? convertView
						: mInflater.inflate(R.layout.listitem_hot_topic, null);
				HotTopicItem item = hotTopicData.get(position);
				((TextView) view.findViewById(R.id.tv_topic_name)).setText(item.getTitle());
				((TextView) view.findViewById(R.id.tv_topic_content)).setText(item.getContent());
				((TextView) view.findViewById(R.id.tv_discuss_count)).setText(Html.fromHtml(getResources().getString(R.string.discuss_count, item.getBack_count())));
				((TextView) view.findViewById(R.id.tv_company_name)).setText(item.getSpname());
				((TextView) view.findViewById(R.id.tv_time)).setText(item.getPublish_time());
			}
			return view;
		}
		
		public boolean isMoreLoading() {
			return isMoreLoading;
		}

		public void setMoreLoading(boolean isMoreLoading) {
			this.isMoreLoading = isMoreLoading;
		}

		/**
		 * There is no upper bound here; it is only reached from the footer, which appears only
		 * while currPage differs from pageCount.
		 */
		public void nextPage() {
			currPage++;
		}
	}
	
	/**
	 * Same paging scheme as HotTopicAdapter, except its fields are accessed directly by the
	 * activity.
	 */
	class IndustryTopicAdapter extends BaseAdapter {
		private int pageCount = 1;
		private int currPage = 1;
		private boolean isMoreLoading;
		private LayoutInflater mInflater;
		
		public IndustryTopicAdapter(Context ctx) {
			this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Unlike the hot adapter, there is no empty check, so an empty list still gets a
			// footer row whenever currPage differs from pageCount.
			return (currPage == pageCount) ? industryTopicData.size()
					: industryTopicData.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return industryTopicData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return (position < industryTopicData.size()) ? position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if ((pageCount != currPage) && position ==  industryTopicData.size()) {
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading) {
					view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			} else {
				view = (convertView != null && convertView
						.findViewById(R.id.tv_company_name) != null) ? convertView
						: mInflater.inflate(R.layout.listitem_hot_topic, null);
				HotTopicItem item = industryTopicData.get(position);
				((TextView) view.findViewById(R.id.tv_topic_name)).setText(item.getTitle());
				((TextView) view.findViewById(R.id.tv_topic_content)).setText(item.getContent());
				((TextView) view.findViewById(R.id.tv_discuss_count)).setText(Html.fromHtml(getResources().getString(R.string.discuss_count, item.getBack_count())));
				((TextView) view.findViewById(R.id.tv_company_name)).setText(item.getSpname());
				((TextView) view.findViewById(R.id.tv_time)).setText(item.getPublish_time());
			}
			return view;
		}
		
		public void nextPage() {
			currPage++;
		}
	}
	
	/**
	 * Uses the listitem_my_topic layout, which is filled without a company name; so a recycled
	 * view is reused when it has tv_topic_name instead.
	 */
	class MyTopicAdapter extends BaseAdapter {
		private int pageCount = 1;
		private int currPage = 1;
		private boolean isMoreLoading;
		private LayoutInflater mInflater;
		
		public MyTopicAdapter(Context ctx) {
			this.mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// As with the industry adapter, the footer row is counted even when myTopicData is
			// empty, as long as pages remain.
			return (currPage == pageCount) ? myTopicData.size()
					: myTopicData.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return myTopicData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return (position < myTopicData.size()) ? position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if ((pageCount != currPage) && position ==  myTopicData.size()) {
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading) {
					view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			} else {
				view = (convertView != null && convertView
						.findViewById(R.id.tv_topic_name) != null) ? convertView
						: mInflater.inflate(R.layout.listitem_my_topic, null);
				HotTopicItem item = myTopicData.get(position);
				((TextView) view.findViewById(R.id.tv_topic_name)).setText(item.getTitle());
				((TextView) view.findViewById(R.id.tv_topic_content)).setText(item.getContent());
				((TextView) view.findViewById(R.id.tv_discuss_count)).setText(Html.fromHtml(getResources().getString(R.string.discuss_count, item.getBack_count())));
				((TextView) view.findViewById(R.id.tv_time)).setText(item.getPublish_time());
			}
			return view;
		}
		
		public void nextPage() {
			currPage++;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a new topic is created, my topics is reloaded from page 1 even if another tab is
		// on screen, so the list is current when that tab is next shown.
		if (requestCode == ConstantsMgr.REQ_CODE_NEW_HOT_TIPIC && resultCode == RESULT_OK) {
			Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
			myTopicAdapter.currPage = 1;
			doTopicReq(REF_MY_TOPIC, myTopicAdapter.currPage);
		}
	}
}
