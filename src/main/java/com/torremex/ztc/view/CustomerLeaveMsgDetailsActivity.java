/*
 * Shows one leave message's details and steps through the messages of the list response cached in
 * AppContext. idx indexes that cached itemlist: it starts at the "pos" extra, moves by one on each
 * Pre or Next click, and is read again when a detail response arrives to rebuild the title. Each
 * step calls doCustomerLeaveMsgDetailReq, which sets button visibility and queues the detail task.
 * onRefreshPerformed passes the reply to doCustomerLeaveMsgDetailRes.
 */
package com.torremex.ztc.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgUserLeavewordsDetailRes;
import com.dorravik.net114.api.message.MsgUserLeavewordsRes;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CustomerLeaveMsgDetailsActivity extends BaseActivity implements RefreshLiestener {

	private TextView tvTitle;
	private TextView tvMsgContent;
	private TextView tvCompanyName;
	private TextView tvContacts;
	private TextView tvTel;
	private TextView tvMobile;
	private TextView tvEmail;
	/**
	 * Holds the cached list response, not the detail reply. doCustomerLeaveMsgDetailRes has a
	 * local variable of the same name and reaches this field through this.res.
	 */
	private MsgUserLeavewordsRes res;
	private static final int REF_CUSTOMER_LEAVE_MSG_DETAIL = 0;
	private Button btnPre ;
	private Button btnNext;
	private int idx= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_customer_leave_msg_details);
		tvTitle = (TextView) findViewById(R.id.tv_msg_title);
		tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvContacts = (TextView) findViewById(R.id.tv_contacts);
		tvTel = (TextView) findViewById(R.id.tv_tel);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		btnPre = (Button) findViewById(R.id.btn_pre);
		btnNext = (Button) findViewById(R.id.btn_next);
		res = AppContext.getInstance().getLeaveMsgRes();	
		Bundle bundle = getIntent().getExtras();
		// Without extras or a cached list, nothing is shown or requested.
		if(bundle != null && res != null){
			idx = bundle.getInt("pos", 0);
			String id = bundle.getString("leave_msg_id");
			// The title gets a position suffix: for idx 2 in a list of 5, it ends with (3/5).
			tvTitle.setText(res.itemlist.get(idx).getTitle() + "("+ (idx + 1)+"/"+ res.itemlist.size() + ")");
			doCustomerLeaveMsgDetailReq(id);
		}
	}
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnPre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// idx moves before the request is sent. Since Pre is hidden when idx is 0, a
				// visible Pre always has an entry before it.
				idx = idx - 1;
				doCustomerLeaveMsgDetailReq(res.itemlist.get(idx).getId());
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Next is hidden at size - 1, so a visible Next always has an entry after it.
				idx = idx + 1;
				doCustomerLeaveMsgDetailReq(res.itemlist.get(idx).getId());
			}
		});
	}
	/**
	 * Button visibility follows idx before each request. Pre is hidden at the first entry and Next
	 * at the last, so a single entry hides both. With no cached response, nothing is sent, no
	 * loading is shown and both stay hidden as the layout has them.
	 */
	private void doCustomerLeaveMsgDetailReq(String id) {
		if(res != null){
			int size = res.itemlist.size();
			if(idx == 0){
				btnPre.setVisibility(View.GONE);
			}else{
				btnPre.setVisibility(View.VISIBLE);
			}
			if(idx == size - 1){
				btnNext.setVisibility(View.GONE);
			}else{
				btnNext.setVisibility(View.VISIBLE);
			}
			Utils.showLoading(this, null, getResources().getString(R.string.loading_promt));
			Map<String, Object> taskParam = new HashMap<String, Object>();
			taskParam.put("listener_interface", this);
			taskParam.put("refresh_type",REF_CUSTOMER_LEAVE_MSG_DETAIL);
			// The message id is sent as the only request parameter.
			taskParam.put("http_req_params",new String[]{id});
			// task USER_LEAVEWORDS_DETAIL: fetch the details of one leave message
			Task task = new Task(TaskID.USER_LEAVEWORDS_DETAIL,taskParam);
			MainService.addTask(task);
		}
	}
	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer)params[0];
		switch (refreshType) {
		case REF_CUSTOMER_LEAVE_MSG_DETAIL:
			doCustomerLeaveMsgDetailRes(params[1]);
			break;
		}
		// The loading indicator closes after any refresh type, including ones the switch ignores.
		Utils.dismissLoading();
	}
	private void doCustomerLeaveMsgDetailRes(Object obj) {
		MsgUserLeavewordsDetailRes res = (MsgUserLeavewordsDetailRes) obj;
		if("200".equals(res.getStatus())){
			tvMsgContent.setText(Html.fromHtml(res.item.getContent()));
			tvCompanyName.setText(res.item.getSpname());
			tvContacts.setText(res.item.getContactor());
			tvTel.setText(res.item.getPhone());
			tvMobile.setText(res.item.getMobile());
			tvEmail.setText(res.item.getEmail());
			// The title tracks idx only after a successful reply. On a failure, idx has already
			// moved while the title still shows the previous position.
			tvTitle.setText(this.res.itemlist.get(idx).getTitle() + "("+ (idx + 1)+"/"+ this.res.itemlist.size() + ")");
		}else{
			Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		tvStatusMsg.setOnClickListener(null);
	}
}
