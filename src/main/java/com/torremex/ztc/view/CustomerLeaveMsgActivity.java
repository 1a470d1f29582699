/*
 * Fills the leave-message list first from the response cached in AppContext and again each time a
 * pull-down refresh returns. doGetCustomerLeaveMsgReq queues a task with this activity as listener
 * and REF_CUSTOMER_LEAVE_MSG as refresh type. onRefreshPerformed reads that type from params[0]
 * and hands params[1] to doCustomerLeaveMsgRes, the same method used for the cached value. The
 * adapter and the click listener both read the data field, and a tapped row sends its item id and
 * position to CustomerLeaveMsgDetailsActivity.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgUserLeavewordsRes;
import com.dorravik.net114.po.LeaveWordItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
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
 * Lists customer leave messages. The cached response in AppContext is shown at once. Pull-down
 * sends task USER_LEAVEWORDS, and the result arrives through onRefreshPerformed.
 */
public class CustomerLeaveMsgActivity extends BaseActivity implements RefreshLiestener {

	private ListView lvCustomerLeaveMsg;
	private CustomerLeaveMsgAdapter adapter;
	/**
	 * Backing list for the adapter. Only doCustomerLeaveMsgRes replaces its contents, and it
	 * always calls notifyDataSetChanged right after.
	 */
	private List<LeaveWordItem> data = new ArrayList<LeaveWordItem>();
	private PullDownView pullDownView;
	private TextView tvNoRecord;
	private static final int REF_CUSTOMER_LEAVE_MSG = 0;
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_customer_leave_msg);
		lvCustomerLeaveMsg = (ListView) findViewById(R.id.lv_customer_leave_msg);
		pullDownView = (PullDownView) findViewById(R.id.pullDownView);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		adapter = new CustomerLeaveMsgAdapter(this);
		lvCustomerLeaveMsg.setAdapter(adapter);
		// Every path through doCustomerLeaveMsgRes ends with dismissLoading, so this indicator
		// closes even when the cached response is null.
		Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
		doCustomerLeaveMsgRes(AppContext.getInstance().getLeaveMsgRes());
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		lvCustomerLeaveMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				Intent intent = new Intent(getBaseContext(), CustomerLeaveMsgDetailsActivity.class);
				LeaveWordItem item = data.get(pos);
				Bundle bundle = new Bundle();	
				bundle.putString("leave_msg_id", item.getId());
				// The details screen uses pos to index the cached response's itemlist, which
				// matches data because both come from the same response.
				bundle.putInt("pos", pos);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		pullDownView.setOnUpdateListener(new PullDownView.UpdateListener() {
			@Override
			public void onUpdate() {
				doGetCustomerLeaveMsgReq();
			}
		});
	}
	private void doGetCustomerLeaveMsgReq() {
		Map<String, Object> params = new HashMap<String, Object>();
		// This activity is passed as the listener whose onRefreshPerformed receives the result.
		params.put("listener_interface", this);
		params.put("refresh_type",REF_CUSTOMER_LEAVE_MSG);
		// task USER_LEAVEWORDS: fetch the customer leave-message list
		Task task = new Task(TaskID.USER_LEAVEWORDS,params);
		MainService.addTask(task);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the click listener on tvStatusMsg each time the activity resumes.
		tvStatusMsg.setOnClickListener(null);
	}
	class CustomerLeaveMsgAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		public CustomerLeaveMsgAdapter(Context ctx) {
			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				view = mInflater.inflate(R.layout.listitem_customer_leave_msg, null);
			}
			// The background is reset on each bind, including for recycled views.
			view.setBackgroundResource(R.drawable.bg_inbox);
			LeaveWordItem item = data.get(position);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvTitle.setText(item.getTitle());
			TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvTime.setText(item.getPublish_time());
			TextView tvposter = (TextView) view.findViewById(R.id.tv_poster);
			tvposter.setText(item.getPublisher());
			return view;
		}
		
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] must be a boxed Integer, since a null would throw on unboxing.
		int refreshType = (Integer)params[0];
		switch (refreshType) {
		case REF_CUSTOMER_LEAVE_MSG:
			doCustomerLeaveMsgRes(params[1]);
			break;
		}
	}
	private void doCustomerLeaveMsgRes(Object obj) {
		if(obj != null){
			MsgUserLeavewordsRes res = (MsgUserLeavewordsRes) obj;
			// The response is cached before its status is checked, so a failed or empty reply also
			// replaces what the details screen reads.
			AppContext.getInstance().setLeaveMsgRes(res);
			if("200".equals(res.getStatus())){
				// An empty itemlist shows the no-record view but leaves data and the adapter
				// untouched.
				if(res.itemlist.size() > 0){
					data.clear();
					data.addAll(res.itemlist);
					adapter.notifyDataSetChanged();
					showRecord();
				}else {
					showNoRecord();
				}
			}else{
				showNoRecord();
				Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
			}
			// endUpdate runs only when a response object arrived. The null branch only switches to
			// the no-record view.
			pullDownView.endUpdate("更新于:" + DateUtil.getLongDate());
		}else{
			showNoRecord();
		}
		Utils.dismissLoading();
	}
	private void showNoRecord() {
		tvNoRecord.setVisibility(View.VISIBLE);
		pullDownView.setVisibility(View.GONE);
	}
	private void showRecord() {
		tvNoRecord.setVisibility(View.GONE);
		pullDownView.setVisibility(View.VISIBLE);
	}
}
