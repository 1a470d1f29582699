/*
 * Shows a pull-to-refresh list of followed enterprises. The list comes from a BLOG_ATTENTION_USER
 * task on MainService, and the answer arrives later in onRefreshPerformed. Each request carries
 * this activity as its listener and a refresh_type, and the callback switches on that type to
 * route list and cancel-follow responses to their handlers. The adapter and the click handlers
 * share enterpriseData. Tapping a row first expands its action bar, and a second tap on the
 * expanded row opens that enterprise's details. Rows offer dialing when they have a phone, a link
 * to OccasionallyActivity, and, in own-list mode, a confirmed cancel-follow that removes the row
 * once the server returns status 200.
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

/**
 * Lists the enterprises a company follows. With no company_id in the extras, or the user's own,
 * it lists the user's own follows, and only that mode offers cancelling a follow. Each row is a map holding an
 * SpInfoItem and a Boolean that says whether its action bar is expanded.
 */
public class MyConcernEnterpriseActivity extends BaseActivity implements RefreshLiestener{
	
	/**
	 * Refresh types are sent with each task and come back as params[0] of onRefreshPerformed,
	 * which switches on them to route the response.
	 */
	private static final int REF_CONERN_ENT_LIST = 0;
	private static final int REF_CONERN_ENT_CANCEL = 1;
	/**
	 * Keys of each row map: ITEM_DATA holds the SpInfoItem, and ITEM_SHOW_ACTION holds a Boolean
	 * that is true only for the last tapped row.
	 */
	private static final String ITEM_DATA = "data";
	private static final String ITEM_SHOW_ACTION = "is_show";
	
	private ListView lvConcernEnterprise;
	private TextView tvNoRecord;
	private EnterpriseAdapter adapter;
	private Button btnSearch;
	private PullDownView pdv;
	private TextView tvTitle;
	
	private List<Map<String, Object>> enterpriseData = new ArrayList<Map<String,Object>>();
	/**
	 * Stays empty unless the extras supply company_id. Empty or the user's own spid means "own
	 * list", which shows the cancel-follow action in getView.
	 */
	private String spId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_my_concern_enterprise);
		lvConcernEnterprise = (ListView) findViewById(R.id.lv_concern_enterprise);
		tvNoRecord = (TextView) findViewById(R.id.tv_no_record);
		adapter = new EnterpriseAdapter(this);
		lvConcernEnterprise.setAdapter(adapter);
		
		pdv = (PullDownView) findViewById(R.id.pullDownView);
		btnSearch = (Button) findViewById(R.id.btn_search_enterprise);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		// The extras choose whose follows are listed and set the title; without extras spId stays
		// empty and the title keeps its layout text.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			spId = bundle.getString("company_id");
			tvTitle.setText(bundle.getString("company_name") + "的关注");
		}
		
		// The loading dialog opened here is closed in onRefreshPerformed when the task answers.
		Utils.showLoading(this, null, getString(R.string.loading_promt));
		
		doConcernEntListReq();
	}
	
	/**
	 * 获取关注企业列表请求
	 */
	private void doConcernEntListReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_CONERN_ENT_LIST);
		// Task BLOG_ATTENTION_USER reads these values by position, so their order matters.
		taskParam.put("http_req_params", new String[]{"0", spId});
		Task task = new Task(TaskID.BLOG_ATTENTION_USER,taskParam);
		MainService.addTask(task);
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		lvConcernEnterprise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {
				// A row needs two taps to open its details: the first finds ITEM_SHOW_ACTION false
				// and only expands it, and the second, on the now expanded row, starts
				// EnterpriseDetailActivity. For example, tapping row 2 twice opens row 2, while
				// tapping row 2 then row 4 just moves the action bar to row 4.
				if((Boolean)enterpriseData.get(position).get(ITEM_SHOW_ACTION)){
					Intent intent = new Intent(getBaseContext(), EnterpriseDetailActivity.class);
					Bundle bundle = new Bundle();
					SpInfoItem item = (SpInfoItem) enterpriseData.get(position).get(ITEM_DATA);
					bundle.putString("company_id", item.getSpid());
					bundle.putString("company_name", item.getSpname());
					intent.putExtras(bundle);
					
					startActivity(intent);
				}
				// Leaves only the tapped row expanded, so at most one action bar shows at a time.
				for (int i = 0; i < enterpriseData.size(); i++) {
					if(i == position)
						enterpriseData.get(i).put(ITEM_SHOW_ACTION, true);
					else
						enterpriseData.get(i).put(ITEM_SHOW_ACTION, false);
				}
				MyConcernEnterpriseActivity.this.adapter.notifyDataSetChanged();
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), EnterpriseSearchActivity.class);
				startActivity(intent);
			}
		});
		// Pulling down sends the same request again without the loading dialog;
		// doConcernEntListRes closes the pull view through endUpdate.
		pdv.setOnUpdateListener(new PullDownView.UpdateListener() {
			@Override
			public void onUpdate() {
				doConcernEntListReq();
			}
		});
		
		// Once an empty list has been shown, the no-record text also acts as a retry button.
		tvNoRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showLoading(MyConcernEnterpriseActivity.this, null, getString(R.string.loading_promt));
				doConcernEntListReq();
			}
		});
	}
	
	class EnterpriseAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		
		public EnterpriseAdapter(Context ctx) {
			mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return enterpriseData.size();
		}
		@Override
		public Object getItem(int position) {
			return enterpriseData.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				// Rows are recycled, so the steps below set visibility and listeners again on
				// every bind instead of relying on the recycled view's state.
				view = mInflater.inflate(R.layout.listitem_my_concern_enterprise, null);
			}
			SpInfoItem item = (SpInfoItem) enterpriseData.get(position).get(ITEM_DATA);
			((TextView)view.findViewById(R.id.tv_company_name)).setText(item.getSpname());
			((TextView)view.findViewById(R.id.tv_main_products)).setText(item.getProduct_list());
			((TextView)view.findViewById(R.id.tv_contacts)).setText(item.getContactor());
			String tel = item.getPhone();
			((TextView)view.findViewById(R.id.tv_tel)).setText(tel);
			
			ImageView ivDailout = 	(ImageView) view.findViewById(R.id.btn_dial_out);
			
			// getPhone must not be null here, since trim() is called on it. A blank phone hides
			// only the dial button; the action bar is set up for every row.
			if("".equals(tel.trim())){
				ivDailout.setVisibility(View.GONE);
			}else{
				ivDailout.setVisibility(View.VISIBLE);
				ivDailout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialOut(position);
					}
				});
			}
				
				LinearLayout llActionBar = (LinearLayout) view.findViewById(R.id.ll_action_bar);
				// The action bar's visibility follows the row's ITEM_SHOW_ACTION flag, which only
				// onItemClick changes.
				if((Boolean)enterpriseData.get(position).get(ITEM_SHOW_ACTION))
					llActionBar.setVisibility(View.VISIBLE);
				else
					llActionBar.setVisibility(View.GONE);
				
				TextView tvCancelConcern = (TextView) llActionBar.findViewById(R.id.tv_cancel_concern);
				// Own-list mode means spId is empty or equals the signed-in user's spid. spId does
				// not change after initViews, so every row takes the same branch. In the other
				// mode the whole container of the cancel link is hidden, not just the link.
				if("".equals(spId) || spId.equals(AppContext.getInstance().getUserInfo().getSpid()))
					tvCancelConcern.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmCancelConcern(position);
						}
					});
				else{
					LinearLayout pLL =(LinearLayout) tvCancelConcern.getParent();
					pLL.setVisibility(View.GONE);
				}
				
				// Opens OccasionallyActivity for this row through occasionallyHe, in either mode.
				TextView tvOccasionallyHe = (TextView) llActionBar.findViewById(R.id.tv_occasionally_he);
				tvOccasionallyHe.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						occasionallyHe(position);
					}
				});
			
			return view;
		}
		
	}
	
	protected void occasionallyHe(int position) {
		Intent intent = new Intent(getBaseContext(), OccasionallyActivity.class);
		Bundle bundle = new Bundle();
		SpInfoItem item = (SpInfoItem) enterpriseData.get(position).get(ITEM_DATA);
		bundle.putString("company_id", item.getSpid());
		bundle.putString("company_name", item.getSpname());
		intent.putExtras(bundle);
		
		startActivity(intent);
		
	}

	/**
	 * Nothing is sent until the user confirms; the cancel button only dismisses the dialog.
	 */
	protected void confirmCancelConcern(final int position) {
		final ConfirmDialog cd = new ConfirmDialog(this);
		cd.setMsg(R.string.concern_del_prompt);
		cd.setOkCancelLsnr(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
				Utils.showLoading(MyConcernEnterpriseActivity.this, null, "正在取消关注，请稍候...");
				doCanceConcernReq(position);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.show();
	}
	
	/**
	 * 取消关注请求
	 * @param position
	 */
	protected void doCanceConcernReq(int position) {
		// The row position travels as local_param and comes back as params[2], which
		// doCanceConcernRes uses to remove that row. The http params put the target spid first and
		// "0" second.
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_CONERN_ENT_CANCEL);
		SpInfoItem item = (SpInfoItem) enterpriseData.get(position).get(ITEM_DATA);
		taskParam.put("http_req_params", new String[]{item.getSpid(), "0"});
		taskParam.put("local_param", new int[]{position});
		Task task = new Task(TaskID.BLOG_CANCEL,taskParam);
		MainService.addTask(task);
	}

	protected void dialOut(int position) {
		SpInfoItem item = (SpInfoItem) enterpriseData.get(position).get(ITEM_DATA);
		CallInfo callInfo = new CallInfo();
		callInfo.setContactor(item.getContactor());
		callInfo.setPhone(item.getPhone());
		callInfo.setSpname(item.getSpname());
		callInfo.setSpid(item.getSpid());
		callInfo.setProduct_list(item.getProduct_list());
		
		Utils.dial(this, callInfo, true);
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh_type given with the task and params[1] the response message;
		// the loading dialog is dismissed after either type.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_CONERN_ENT_LIST:
			doConcernEntListRes(params[1]);
			break;

		case REF_CONERN_ENT_CANCEL:
			// The whole params array is passed because the cancel handler also needs the
			// local_param in params[2].
			doCanceConcernRes(params);
			
			break;
		}
		Utils.dismissLoading();
	}
	
	private void doCanceConcernRes(Object... params) {
		MsgResponse res = (MsgResponse)params[1];
		// Only status "200" removes the row, but the server's info text is toasted in both cases.
		if ("200".equals(res.getStatus())){
			int pos = ((int[]) params[2])[0];
			enterpriseData.remove(pos);
			adapter.notifyDataSetChanged();
		}
		Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
	}

	private void doConcernEntListRes(Object obj) {
		MsgBlogAttentionUserRes res = (MsgBlogAttentionUserRes) obj;
		// Any other status ends the pull update with null and leaves the current rows in place.
		if("200".equals(res.getStatus())){
			// A non-empty list replaces all rows, and each new row starts with its action bar
			// collapsed. An empty list swaps the list view for the tappable no-record text.
			if(res.itemlist.size() > 0){
				tvNoRecord.setVisibility(View.GONE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.GONE);
				pdv.setVisibility(View.VISIBLE);
				enterpriseData.clear();
				
				for(SpInfoItem spItem:res.itemlist){
					Map<String, Object> item = new HashMap<String, Object>(); 
					item.put(ITEM_SHOW_ACTION, false);
					item.put(ITEM_DATA, spItem);
					enterpriseData.add(item);
				}
			}else{
				tvNoRecord.setText("暂无关注信息，点击刷新");
				tvNoRecord.setVisibility(View.VISIBLE);
				((LinearLayout)tvNoRecord.getParent()).setVisibility(View.VISIBLE);
				pdv.setVisibility(View.GONE);
			}
			// The pull view's last-update stamp is set only on status 200.
			pdv.endUpdate("上次更新于:" + DateUtil.getLongDate());
		}else{
			pdv.endUpdate(null);
		}
		adapter.notifyDataSetChanged();
	}
	
}
