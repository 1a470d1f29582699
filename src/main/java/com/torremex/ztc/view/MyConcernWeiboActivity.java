/*
 * Shows a paged weibo list with pull-to-refresh and a tap-to-load-more footer row. Each page is
 * fetched by a BLOG_LIST task on MainService and returned through onRefreshPerformed. The
 * adapter's currPage and pageCount decide whether the footer appears. A refresh resets currPage to
 * 1, and load-more increments it before the request is sent. The response handler replaces or
 * appends to data depending on currPage, rolls currPage back on failure, and clears isMoreLoading
 * so the footer can be tapped again.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgBlogListRes;
import com.dorravik.net114.po.BlogItem;
import com.torremex.ztc.R;
import com.torremex.ztc.customview.PullDownView;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.DateUtil;
import com.torremex.ztc.utils.SmileParser;
import com.torremex.ztc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyConcernWeiboActivity extends BaseActivity implements RefreshLiestener{

	private static final int REF_MY_CONCERN_WEIBO_LIST = 0;
	private ListView lvMyConcernWeibo;
	private PullDownView pdv;
	private MyConcernWeiBoAdapter adapter;
	private List<BlogItem> data = new ArrayList<BlogItem>();
	private TextView tvNoRecord;
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_my_concern_weibo);
		lvMyConcernWeibo = (ListView) findViewById(R.id.lv_my_concern_weibo);
		
		pdv = (PullDownView) findViewById(R.id.pullDownView);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		adapter = new MyConcernWeiBoAdapter(this);
		lvMyConcernWeibo.setAdapter(adapter);
		Utils.showLoading(this, null, getString(R.string.loading_promt));
		doMyConcernWeiboListReq();
	}
	
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		pdv.setOnUpdateListener(new PullDownView.UpdateListener() {
			@Override
			public void onUpdate() {
				//页码设置为默认1
				adapter.currPage = 1;
				Utils.showLoading(MyConcernWeiboActivity.this, null, getString(R.string.loading_promt));
				doMyConcernWeiboListReq();
			}
		});
		lvMyConcernWeibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the footer row has id -1 (see getItemId). isMoreLoading blocks a second
				// page request while one is in flight.
				if(id == -1){
					View v = view.findViewById(R.id.ll_loading);
					if(!adapter.isMoreLoading){
						v.setVisibility(View.VISIBLE);
						view.findViewById(R.id.tv_more).setVisibility(View.GONE);
						adapter.isMoreLoading = true;
						loadMore();
					}
				}
			}
			private void loadMore(){
				adapter.nextPage();
				doMyConcernWeiboListReq();
			}
		});
		tvNoRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//页码设置为默认1
				adapter.currPage = 1;
				Utils.showLoading(MyConcernWeiboActivity.this, null, getString(R.string.loading_promt));
				doMyConcernWeiboListReq();
			}
		});
	}
	
	private void doMyConcernWeiboListReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_MY_CONCERN_WEIBO_LIST);
		// Task BLOG_LIST reads these values by position; currPage goes second.
		taskParam.put("http_req_params", new String[]{"",String.valueOf(adapter.currPage),"10","1"});
		Task task = new Task(TaskID.BLOG_LIST,taskParam);
		MainService.addTask(task);
	}
	
	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_MY_CONCERN_WEIBO_LIST:
			doMyConcernWeiboListRes(params[1]);
			break;

		default:
			break;
		}
		Utils.dismissLoading();
	}

	private void doMyConcernWeiboListRes(Object obj) {
		MsgBlogListRes res = (MsgBlogListRes) obj;
		if("200".equals(res.getStatus())){
			// A status-200 reply with no items shows the tappable no-record text and hides the
			// pull view, leaving pageCount and data as they were.
			if(res.getCount() > 0){
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
				pdv.setVisibility(View.VISIBLE);
				adapter.pageCount = res.getPagecount();
				// Page 1 replaces the list and later pages append: with 10 rows shown, loading
				// page 2 adds its items after them.
				if(adapter.currPage == 1)
					data.clear();
				data.addAll(res.itemlist);
				
				pdv.endUpdate("上次更新于:" + DateUtil.getLongDate());
			}else{
				tvNoRecord.setText("暂无微博信息，点击刷新");
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
				pdv.setVisibility(View.GONE);
			}
		}else{
			pdv.endUpdate(null);
			// Undoes the nextPage increment, so the next load-more asks for the same page again.
			adapter.currPage --;
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}
		// Reset after every response, success or not, so the footer becomes tappable again.
		adapter.isMoreLoading = false;
		adapter.notifyDataSetChanged();
	}

	class MyConcernWeiBoAdapter extends BaseAdapter{

		/**
		 * pageCount is taken from each successful non-empty response; when currPage equals it, no
		 * footer row is shown.
		 */
		private int pageCount = 1;
		private int currPage = 1;
		private boolean isMoreLoading;
		
		SmileParser parser;
		private LayoutInflater mInflater;
		
		public MyConcernWeiBoAdapter(Context ctx){
			parser = new SmileParser(ctx);
			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// Adds one footer row while more pages remain and data is non-empty: with pageCount 3,
			// currPage 1 and 10 items, getCount is 11 and position 10 is the footer.
			return (currPage==pageCount) ? data.size():(data.size()==0) ? 0:(data.size()+1);
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// -1 marks the footer position, and onItemClick uses it to detect load-more taps.
			return position < data.size() ? position:-1;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// The footer is inflated fresh each time and shows either the spinner or the "more"
			// text, depending on isMoreLoading.
			if(pageCount != currPage && position == data.size()){
				view = getLayoutInflater().inflate(R.layout.moredata, null);
				if(isMoreLoading){
					view.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					view.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			}else{
				// A recycled footer view has no tv_company_name, so it is never reused as an item
				// row.
				view = (convertView == null || convertView.findViewById(R.id.tv_company_name)==null) ? mInflater.inflate(R.layout.listitem_my_concern_weibo, null):convertView;
				
				BlogItem item = data.get(position);
				TextView tvContent = (TextView)view.findViewById(R.id.tv_content);
				tvContent.setText(parser.replace(item.getContent()));
				TextView tvTime = (TextView)view.findViewById(R.id.tv_time);
				tvTime.setText(item.getPublish_time());
				TextView tvCompany = (TextView)view.findViewById(R.id.tv_company_name);
				tvCompany.setText(item.getSpname());
			}
			return view;
		}
		
		/**
		 * Called before the request, so doMyConcernWeiboListReq sends the new page number.
		 */
		public void nextPage(){
			currPage ++;
		}
	}
}
