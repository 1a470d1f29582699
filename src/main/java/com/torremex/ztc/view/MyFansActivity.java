/*
 * Shows the suppliers who follow one supplier id: the logged-in user's own by default, or the
 * company_id passed in the intent extras. doFansListReq queues a BLOG_ATTENTION_USER task on
 * MainService. Replies come back to onRefreshPerformed, which routes them by the refresh type in
 * the first argument. Each row lives in fansData as a map holding an expand flag and an
 * SpInfoItem, and FansAdapter renders straight from that list. Tapping a row opens its action bar,
 * and tapping the open row again opens the company detail. Removing a fan goes through a
 * confirmation dialog and a BLOG_CANCEL task that carries the row index so the reply can drop that
 * row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgBlogAttentionUserRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.SpInfoItem;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.customview.ConfirmDialog;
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

public class MyFansActivity extends BaseActivity implements RefreshLiestener {
	private ListView lvFans;
	private TextView tvNoRecord;
	private TextView tvTitle;
	
	private PullDownView pdv;
	private FansAdapter adapter;
	private static final int REF_FANS_LIST = 0;
	private static final int REF_FANS_CANCEL = 1;
	/**
	 * Map key for the per-row Boolean saying whether that row's action bar is expanded.
	 */
	private static final String ITEM_SHOW_ACTION="is_show";
	/**
	 * Map key for the row's SpInfoItem.
	 */
	private static final String ITEM_DATA="data";

	private String spId="";//该属性标识,用户的粉丝列表还是别的供应商的粉丝

	/**
	 * Row positions in this list are the indices used by the adapter, dialing, removal and the
	 * item click handler.
	 */
	private List<Map<String, Object>> fansData = new ArrayList<Map<String, Object>>();

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_my_fans);
		// Set before the extras are read, so the own list is the fallback when no company_id is
		// given.
		spId=AppContext.getInstance().getUserInfo().getSpid();//默认是用户的粉丝列表
		
		lvFans = (ListView) findViewById(R.id.lv_my_fans);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		
		tvTitle=(TextView)findViewById(R.id.tv_title);
		
		// A non-empty company_id in the extras replaces the logged-in user's spid. The title is set
		// only then, so the own-list title comes from the layout.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && !"".equals(bundle.getString("company_id", ""))) {
			spId=bundle.getString("company_id");//获取被查询的供应商ID
			tvTitle.setText(bundle.getString("company_name")+"的拥趸");
		}

		pdv = (PullDownView) findViewById(R.id.pullDownView);

		adapter= new FansAdapter(this);
		lvFans.setAdapter(adapter);
		// The loading dialog is dismissed in onRefreshPerformed when the reply arrives.
		Utils.showLoading(this, null, getString(R.string.loading_promt));
		doFansListReq();
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		lvFans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, View v, int pos,
					long id) {
				// The flag is read before the loop below rewrites it. So the first tap on a row
				// only expands it, and a second tap on the already expanded row opens the detail
				// screen.
				if ((Boolean)fansData.get(pos).get(ITEM_SHOW_ACTION)) {//如果之前是展开的,那么点击后就转向详细信息
					Intent intent;
					
					intent=new Intent(getBaseContext(),EnterpriseDetailActivity.class);
					Bundle bundle = new Bundle();
					SpInfoItem item=(SpInfoItem)fansData.get(pos).get(ITEM_DATA);
					bundle.putString("company_id", item.getSpid());  
					bundle.putString("company_name", item.getSpname());  
					intent.putExtras(bundle);  
					startActivity(intent); 
				}
				
				// Leaves exactly one row expanded. For example, tapping row 2 while row 0 is open
				// sets row 0 to false and row 2 to true.
				for (int i=0;i<fansData.size();i++) {
					if (i==pos) {
						fansData.get(i).put(ITEM_SHOW_ACTION, true);
					}else{
						fansData.get(i).put(ITEM_SHOW_ACTION, false);
					}
				}

				MyFansActivity.this.adapter.notifyDataSetChanged();
			}

		});

		// A pull refresh shows no loading dialog; doFansListRes ends the pull state through
		// pdv.endUpdate.
		pdv.setOnUpdateListener(new PullDownView.UpdateListener() {

			public void onUpdate() {
				doFansListReq();
			}
		});
		
		// The empty-state text doubles as a retry button and shows the loading dialog before
		// reloading.
		tvNoRecord.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Utils.showLoading(MyFansActivity.this, null,
						getString(R.string.loading_promt));
				doFansListReq();
			}
		});
	}

	/**
	 * Sends the row's spid and name under the same extra keys that the detail screen receives.
	 */
	protected void occasionallyHe(int position) {
		Intent intent;
		
		intent=new Intent(getBaseContext(),OccasionallyActivity.class);
		Bundle bundle = new Bundle();
		SpInfoItem item=(SpInfoItem)fansData.get(position).get(ITEM_DATA);
		bundle.putString("company_id", item.getSpid());  
		bundle.putString("company_name", item.getSpname());  
		intent.putExtras(bundle);
		startActivity(intent); 
	}

	/**
	 * Always asks for page 1 with the current spId, and the reply replaces the whole list.
	 */
	private void doFansListReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_FANS_LIST);
		taskParam.put("http_req_params", new String[] {
				String.valueOf(1), spId});

		Task task = new Task(TaskID.BLOG_ATTENTION_USER, taskParam);

		MainService.addTask(task);
	}

	protected void confirmCancelConcern(int position) {
	}

	/**
	 * The row position travels as local_param so the reply can remove the same row. It comes back
	 * as obj[2] in doRemoveFansRes.
	 */
	protected void doRemoveFansReq(int position) {

		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_FANS_CANCEL);
		SpInfoItem item=(SpInfoItem)fansData.get(position).get(ITEM_DATA);
		// The request carries the fan's spid and the constant "1".
		taskParam.put("http_req_params", new String[] {item.getSpid(),"1"});
		taskParam.put("local_param", new int[] {position});
		Task task = new Task(TaskID.BLOG_CANCEL, taskParam);

		MainService.addTask(task);
	}

	/**
	 * OK dismisses the dialog, shows the loading dialog and sends the request; cancel only
	 * dismisses.
	 */
	protected void confirmRemoveFans(final int position) {
		final ConfirmDialog cd = new ConfirmDialog(MyFansActivity.this);
		cd.setMsg(R.string.fans_del_prompt);
		cd.setOkCancelLsnr(new View.OnClickListener() {

			public void onClick(View v) {
				cd.dismiss();
				Utils.showLoading(MyFansActivity.this, null,
						"正在移除拥趸，请稍候...");
				doRemoveFansReq(position);
			}
		}, new View.OnClickListener() {

			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.show();
	}

	/**
	 * Copies the row's contact fields into a CallInfo and hands it to Utils.dial.
	 */
	protected void dialOut(int position) {
		SpInfoItem item=(SpInfoItem)fansData.get(position).get(ITEM_DATA);
		CallInfo callInfo = new CallInfo();
		callInfo.setContactor(item.getContactor());
		callInfo.setPhone(item.getPhone());
		callInfo.setSpname(item.getSpname());
		callInfo.setSpid(item.getSpid());
		callInfo.setProduct_list(item.getProduct_list());
		Utils.dial(MyFansActivity.this, callInfo, true);
	}
	
	/* (non-Javadoc)
	 * @see com.torremex.ztc.listener.RefreshLiestener#onRefreshPerformed(java.lang.Object[])
	 */
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh type and params[1] the response; a cancel reply also carries
		// the local_param array as params[2].
		int refreshType = (Integer) params[0];

		switch (refreshType) {
		case REF_FANS_LIST:
			doFansListRes(params[1]);
			break;
		case REF_FANS_CANCEL:
			doRemoveFansRes(params);
			break;			
		}

		// Runs for both reply types, including pull refreshes that showed no dialog.
		Utils.dismissLoading();
	}

	/**
	 * 处理移除拥趸 请求结果
	 * @param obj
	 */
	private void doRemoveFansRes(Object... obj) {
		MsgResponse res=(MsgResponse)obj[1];
		
		// The row is removed only on status "200". The toast shows the server's info text either
		// way.
		if ("200".equals(res.getStatus())) {
			int pos=((int[])obj[2])[0];
			// pos is the index captured when the request was sent, and remove(int) drops the row
			// at that index.
			fansData.remove(pos);
			adapter.notifyDataSetChanged();
		}
		
		Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
	}

	/**
	 * 处理粉丝列表 请求结果
	 * @param obj
	 */
	private void doFansListRes(Object obj) {
		MsgBlogAttentionUserRes res=(MsgBlogAttentionUserRes)obj;
		
		// On a non-200 status the rows and empty-state views stay as they were, and only the pull
		// state is ended.
		if ("200".equals(res.getStatus())) {
			if (res.itemlist.size()>0) {
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
				pdv.setVisibility(View.VISIBLE);

				// Cleared before refilling so a refresh replaces the rows. Every flag starts
				// false, so no row is expanded after a reload.
				fansData.clear();
				
				Map<String,Object> item;
				for(SpInfoItem spItem:res.itemlist){
					item=new HashMap<String, Object>();
					item.put(ITEM_SHOW_ACTION, false);
					item.put(ITEM_DATA, spItem);
					
					fansData.add(item);
				}
				
			}else {
				tvNoRecord.setText("暂无拥趸信息，点击刷新");
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
				pdv.setVisibility(View.GONE);
			}

			pdv.endUpdate("上次更新于:"+DateUtil.getLongDate());
		}else {
			pdv.endUpdate(null);
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reads fansData of the enclosing activity directly. getItem returns the row map, not the
	 * SpInfoItem.
	 */
	class FansAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public FansAdapter(Context ctx) {
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return fansData.size();
		}

		public Object getItem(int position) {
			return fansData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled views are reused, so every visibility and listener below is set on each
			// bind.
			if (view == null) {
				view = mInflater.inflate(R.layout.listitem_my_fans, null);
			}

			SpInfoItem item=(SpInfoItem)fansData.get(position).get(ITEM_DATA);
			
			((TextView) view.findViewById(R.id.tv_company_name)).setText(item.getSpname());
			((TextView) view.findViewById(R.id.tv_main_products)).setText(item.getProduct_list());
			((TextView) view.findViewById(R.id.tv_contacts)).setText(item.getContactor());
			String tel=item.getPhone();
			((TextView) view.findViewById(R.id.tv_tel)).setText(tel);
			
			ImageView ivDailout=((ImageView) view.findViewById(R.id.btn_dial_out));
			// When the trimmed phone is empty, only the dial button is hidden. The action bar,
			// remove and "occasionally" setup below is done for every row.
			if ("".equals(tel.trim())) {
				ivDailout.setVisibility(View.GONE);
			}else{
				ivDailout.setVisibility(View.VISIBLE);
				// The listener captures this bind's position, so a recycled view dials the row it
				// now shows.
				ivDailout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialOut(position);
					}
				});
			}

				LinearLayout llActionBar = (LinearLayout) view
						.findViewById(R.id.ll_action_bar);
				// Mirrors the row's expand flag that the item click handler maintains.
				if ((Boolean)fansData.get(position).get(ITEM_SHOW_ACTION)) {
					llActionBar.setVisibility(View.VISIBLE);
				} else {
					llActionBar.setVisibility(View.GONE);
				}

				TextView tvRemoveFans = ((TextView) llActionBar
						.findViewById(R.id.tv_remove_fans));
				// Removing is offered only on the user's own list; on another supplier's list the
				// remove link's parent container is hidden.
				if (AppContext.getInstance().getUserInfo().getSpid().equals(spId)) {
					tvRemoveFans.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							confirmRemoveFans(position);
						}
					});
				}else{
					((LinearLayout)tvRemoveFans.getParent()).setVisibility(View.GONE);
				}

				TextView tvOccasionallyHe = ((TextView) llActionBar
						.findViewById(R.id.tv_occasionally_he));
				// Opens OccasionallyActivity for this row through occasionallyHe.
				tvOccasionallyHe.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						occasionallyHe(position);
					}
				});
			return view;
		}
	}
}
