/*
 * Shows service suppliers fetched with a CUSTOM_SERVICE_PROVIDER task, one row each with company,
 * products, contact and phone. Pull-to-refresh reruns the same request, and a "200" response
 * replaces the contents of serviceProvidersData in place before the adapter is notified. Tapping a
 * row opens EnterpriseInfoActivity with the company name and id, the dial icon builds a CallInfo
 * for Utils.dial, and the settings button opens LatestCustomActivity for service keywords.
 * Responses arrive through onRefreshPerformed, which dismisses the loading dialog and ends the
 * pull-down update.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgCustomServiceRes;
import com.dorravik.net114.po.CallInfo;
import com.dorravik.net114.po.SupplierItem;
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

public class LatestServiceProvidersActivity extends BaseActivity implements RefreshLiestener {
	
	/**
	 * Refresh type passed with the load task and matched in onRefreshPerformed.
	 */
	private static final int REF_LOAD_SERVICE_SUPPLIERS = 0;
	
	// 下拉刷新list
	private PullDownView pullDownView;
	// 供应商list
	private ListView lvServiceProviders;
	// 供应商信息adapter
	private ServiceProvidersAdapter adapter;
	// 供应商数据
	private List<SupplierItem> serviceProvidersData = new ArrayList<SupplierItem>();
	// 设置
	private Button btnSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews(){
		setContentView(R.layout.layout_latest_service_providers);
		
		pullDownView = (PullDownView) findViewById(R.id.pullDownView);
		btnSetting = (Button) findViewById(R.id.btn_setting);
		
		// The loading dialog for the first load is dismissed in onRefreshPerformed.
		Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
		
		initData();
		
		lvServiceProviders = (ListView)findViewById(R.id.lv_service_providers);
		adapter = new ServiceProvidersAdapter(this);
		lvServiceProviders.setAdapter(adapter);
	}
	
	@Override
	protected void initViewsLsnr(){
		lvServiceProviders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LatestServiceProvidersActivity.this, EnterpriseInfoActivity.class);
				Bundle bundle = new Bundle();
				// The clicked position indexes serviceProvidersData directly.
				SupplierItem item = serviceProvidersData.get(position);
				bundle.putString("company_name", item.getSpname());
				bundle.putString("company_id", item.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		pullDownView.setOnUpdateListener(new PullDownView.UpdateListener() {
            @Override
            public void onUpdate() {
            	// A pull refresh queues the same request without opening a loading dialog.
            	initData();
            }
        });
		
		btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LatestServiceProvidersActivity.this, LatestCustomActivity.class);
				Bundle bundle = new Bundle();
				// FROM_SERVICE makes LatestCustomActivity edit the service keywords.
				bundle.putInt("from", LatestCustomActivity.FROM_SERVICE);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Queues the supplier load with only a listener and a refresh type, with no request
	 * parameters.
	 */
	private void initData(){
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_LOAD_SERVICE_SUPPLIERS);
		
		Task task = new Task(TaskID.CUSTOM_SERVICE_PROVIDER, taskParam);

		MainService.addTask(task);
	}
	
	/**
	 * Binds each SupplierItem to a listitem_latest_service_providers row, inflating a row only
	 * when no recycled view is given.
	 */
	class ServiceProvidersAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public ServiceProvidersAdapter(Context context){
			//根据context上下文加载布局，这里的是本Activity 本身，即this
	        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return serviceProvidersData.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceProvidersData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.listitem_latest_service_providers, null);
			}
			
			SupplierItem item = serviceProvidersData.get(position);
			
			TextView tvCompanyName = (TextView)convertView.findViewById(R.id.tv_company_name);
			tvCompanyName.setText(item.getSpname());
			
			TextView tvMainProducts = (TextView)convertView.findViewById(R.id.tv_main_products);
			tvMainProducts.setText(item.getProductlist());
			
			TextView tvContacts = (TextView)convertView.findViewById(R.id.tv_contacts);
			tvContacts.setText(item.getContactor());
			
			// getPhone must not return null, since the blank check below trims it.
			String tel = item.getPhone();
			
			TextView tvTel = (TextView)convertView.findViewById(R.id.tv_tel);
			tvTel.setText(tel);
			
			ImageView ivDailout = (ImageView)convertView.findViewById(R.id.btn_dial_out);
			
			// A blank phone hides the dial icon.
			if("".equals(tel.trim())){
				ivDailout.setVisibility(View.GONE);
			}else{
				// 复用的行可能之前被隐藏
				ivDailout.setVisibility(View.VISIBLE);
				// A new listener is attached on every bind and captures this row's position, so a
				// recycled row dials its current supplier.
				ivDailout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialOut(position);
					}
				});
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Copies the supplier's contact, phone, name, id and product list into a CallInfo and hands it
	 * to Utils.dial with true.
	 */
	protected void dialOut(int position) {
		SupplierItem item = serviceProvidersData.get(position);
		CallInfo callInfo = new CallInfo();
		callInfo.setContactor(item.getContactor());
		callInfo.setPhone(item.getPhone());
		callInfo.setSpname(item.getSpname());
		callInfo.setSpid(item.getId());
		callInfo.setProduct_list(item.getProductlist());
		Utils.dial(this, callInfo, true);
	}

	@Override
	public void onRefreshPerformed(Object... obj) {
		// obj[0] is the refresh type and obj[1] the MsgCustomServiceRes.
		int refreshType =  ((Integer)obj[0]).intValue();
		switch (refreshType) {
		case REF_LOAD_SERVICE_SUPPLIERS:
			doServiceSuppliersRes(obj[1]);
			break;
		default:
			break;
		}
		
		Utils.dismissLoading();
	}
	
	private void doServiceSuppliersRes(Object obj){
		MsgCustomServiceRes msg = (MsgCustomServiceRes)obj;
		if("200".equals(msg.getStatus())){
			// On success the list is cleared and refilled from itemlist; on failure the old rows
			// stay and the server message is shown.
			serviceProvidersData.clear();
			serviceProvidersData.addAll(msg.itemlist);
			adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(this, msg.getInfo(), Toast.LENGTH_LONG).show();
		}
		
		// endUpdate runs after success and after failure, so the pull-down header always resets
		// and shows the update time.
		pullDownView.endUpdate("更新于:"+ DateUtil.getLongDate());
	}
}
