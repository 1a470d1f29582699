/*
 * Shows the replies to one topic, named by the "topic_id" extra, as a paged list of 10 per page.
 * Each request is wrapped in a Task with this activity as listener and handed to MainService.
 * onRefreshPerformed passes the result to doReplyListRes, which replaces or appends rows and
 * updates the paging state. The paging state is kept in the adapter's currPage, pageCount and
 * isMoreLoading fields, and the activity's listeners read and change them directly. While pages
 * remain, an extra footer row loads the next page, while pulling down or tapping the empty message
 * starts again from page 1.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgBlogAnswerTopicListRes;
import com.dorravik.net114.po.AnswerTopicItem;
import com.torremex.ztc.R;
import com.torremex.ztc.customview.PullDownView;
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

/**
 * 这是话题回复列表的页面
 */
public class ReplyTopicListActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * Sent as "refresh_type" with every request and matched against params[0] in
	 * onRefreshPerformed, so results are routed back to doReplyListRes.
	 */
	private final int REF_REPLY_LIST = 0;
	private PullDownView pdv;
	private ListView lvTopicReplies;
	private TopicReplyAdapter adapter;
	private List<AnswerTopicItem> topicRepliesData = new ArrayList<AnswerTopicItem>();
	private TextView tvNoRecord;
	private String topicId;
	private Button btnReply;
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_replay_topic_list);
		lvTopicReplies = (ListView) findViewById(R.id.lv_topic_replies);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		pdv = (PullDownView) findViewById(R.id.pullDownView);
		adapter = new TopicReplyAdapter(this);
		lvTopicReplies.setAdapter(adapter);
		btnReply = (Button) findViewById(R.id.btn_reply);
		
		// Without extras, topicId stays null and no request is sent, so the list stays empty.
		Bundle bd = getIntent().getExtras();
		if(bd != null) {
			topicId = bd.getString("topic_id");
			((TextView)findViewById(R.id.tv_topic_name)).setText(bd.getString("topic_name"));
			Utils.showLoading(this, null, getString(R.string.loading_promt));
			doGetReplyReq(topicId);
		}
	}

	private void doGetReplyReq(String topicId){
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_REPLY_LIST);
		// Positional request arguments are topic id, the page to fetch (taken from the adapter at
		// call time) and page size 10, so callers must set currPage before calling.
		taskParam.put("http_req_params", new String[]{topicId, String.valueOf(adapter.currPage), "10"});
		
		Task task = new Task(TaskID.BLOG_ANSWER_TOPIC_LIST, taskParam);
		MainService.addTask(task);
	}
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), ReplyTopicActivity.class);
				// Copies every extra of this screen, including topic_id and topic_name, so the
				// reply screen knows which topic it answers.
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		});
		
		lvTopicReplies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the footer row has id -1 (see getItemId), so taps on reply rows are
				// ignored.
				if(id == -1) {
				View loadingLayout = view.findViewById(R.id.ll_loading);
				// The flag blocks a second request for the next page while one is still pending;
				// doReplyListRes clears it when the response arrives.
				if(!adapter.isMoreLoading) {
					loadingLayout.setVisibility(View.VISIBLE);
					view.findViewById(R.id.tv_more).setVisibility(View.GONE);
					adapter.isMoreLoading = true;
					loadMore();
				}
			}
		}

		private void loadMore() {
			adapter.nextPage();
			doGetReplyReq(topicId);
		}
	});
		
		pdv.setOnUpdateListener(new PullDownView.UpdateListener() {
			@Override
			public void onUpdate() {
				// Resetting to page 1 makes doReplyListRes clear the old rows instead of appending
				// to them.
				adapter.currPage = 1;
				Utils.showLoading(ReplyTopicListActivity.this, null, getString(R.string.loading_promt));
				doGetReplyReq(topicId);
			}
		});
		
		tvNoRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.currPage = 1;
				Utils.showLoading(ReplyTopicListActivity.this, null, getString(R.string.loading_promt));
				doGetReplyReq(topicId);
			}
		});
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_REPLY_LIST:
			doReplyListRes(params[1]);
			break;
		default:
			break;
		}
		Utils.dismissLoading();
	}

	private void doReplyListRes(Object obj) {
		MsgBlogAnswerTopicListRes res = (MsgBlogAnswerTopicListRes)obj;
		// Only status "200" counts as success; the count decides between showing the list and the
		// "no replies, tap to refresh" message.
		if("200".equals(res.getStatus())) {
			if(res.getCount() > 0) {
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
				pdv.setVisibility(View.VISIBLE);
				adapter.pageCount = res.getPagecount();
				// Page 1 replaces the list; later pages append, e.g. page 2 adds rows 10 to 19
				// after the first 10.
				if(adapter.currPage == 1) {
					topicRepliesData.clear();
				}
				topicRepliesData.addAll(res.itemlist);
				pdv.endUpdate("上次更新于:"+DateUtil.getLongDate());
			} else {
				tvNoRecord.setText("暂无回复内容，点击刷新");
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
				pdv.setVisibility(View.GONE);
			}
		} else {
			pdv.endUpdate(null);
			// Undoes the increment made by nextPage in loadMore, so the next footer tap asks for
			// the same page again.
			adapter.currPage--;
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_SHORT).show();
		}
		// Always cleared and redrawn, so the footer shows "more" again or disappears once currPage
		// reaches pageCount.
		adapter.isMoreLoading = false;
		adapter.notifyDataSetChanged();
	}

	class TopicReplyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int currPage = 1;
		private int pageCount = 1;
		private boolean isMoreLoading;

		public TopicReplyAdapter(Context ctx) {
			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// One extra footer row is added while pages remain and data exists, e.g. currPage 1,
			// pageCount 3, 10 rows gives 11; on the last page only the rows are counted.
			return currPage == pageCount ? topicRepliesData.size() : (topicRepliesData.size() == 0 ? 0 : topicRepliesData
					.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return topicRepliesData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position < topicRepliesData.size() ? position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View layout;
			// The footer is always inflated fresh and shows either the spinner or the "more" text,
			// depending on isMoreLoading.
			if (pageCount != currPage && position == topicRepliesData.size()) {
				layout = getLayoutInflater().inflate(R.layout.moredata, null);
				if (isMoreLoading) {
					layout.findViewById(R.id.ll_loading).setVisibility(View.VISIBLE);
					layout.findViewById(R.id.tv_more).setVisibility(View.GONE);
				} else {
					layout.findViewById(R.id.ll_loading).setVisibility(View.GONE);
					layout.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
				}
			} else {
				// A recycled view may be the footer layout, which has no tv_topic_reply, so a new
				// item view is inflated in that case.
				layout = convertView == null || convertView.findViewById(R.id.tv_topic_reply) == null ?
						 mInflater.inflate(R.layout.listitem_topic_replies, null) : convertView;
				AnswerTopicItem obj = topicRepliesData.get(position);
				((TextView)layout.findViewById(R.id.tv_topic_reply)).setText(obj.getContent());
				((TextView)layout.findViewById(R.id.tv_company_name)).setText(obj.getSpname());
				((TextView)layout.findViewById(R.id.tv_time)).setText(obj.getPublish_time());
			}
			return layout;
		}

		public void nextPage() {
			currPage++;
		}
	}

}
