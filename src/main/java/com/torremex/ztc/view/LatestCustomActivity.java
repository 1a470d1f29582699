/*
 * Edits the custom keywords for either service providers or suppliers, chosen by the "from" int
 * extra. On opening, the field is filled from the AppContext cache, or, when that cache is null,
 * from a CUSTOM_GET_KEYS request. Saving checks that the text is not blank and queues the task id
 * that matches the source. On status "200" it writes the saved text back into the matching cache
 * and finishes. Both responses return through onRefreshPerformed and are routed by refresh type.
 */
package com.torremex.ztc.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgCustomGetKeysRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LatestCustomActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * Values for the "from" extra; LatestServiceProvidersActivity opens this screen with
	 * FROM_SERVICE.
	 */
	public static final int FROM_SERVICE = 1;
	public static final int FROM_SUPPLIER = 2;
	/**
	 * Refresh types that onRefreshPerformed uses to pick the save or the load handler.
	 */
	private static final int REF_SAVE_CUSTOM = 0;
	private static final int REF_CUSTOM_KEY = 1;

	// 标题
	private TextView tvTitle;
	// 提示
	private TextView tvPromt;
	// 关键字
	private EditText etKeys;
	// 保存
	private Button btnSave;

	// 来源
	private int fromType;

	@Override
	protected void initViews() {
		super.initViews();

		setContentView(R.layout.layout_latest_custom);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPromt = (TextView) findViewById(R.id.tv_promt);
		btnSave = (Button) findViewById(R.id.btn_ok);
		etKeys = (EditText) findViewById(R.id.et_keys);
		// The launching intent must carry extras; if the "from" key is absent the screen defaults
		// to FROM_SERVICE.
		fromType = getIntent().getExtras().getInt("from", FROM_SERVICE);
		
		// Called after fromType is read because it switches on it.
		initPartViews();
	}
	
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(validate()){
					Utils.showLoading(LatestCustomActivity.this, null, "正在保存中，请稍候...");
					doSaveCustomReq();
				}
			}
		});
	}
	
	/**
	 * Blank or whitespace-only keywords fail with a toast, and no request is sent.
	 */
	protected boolean validate(){
		boolean validate = true;
		if("".equals(etKeys.getText().toString().trim())){
			Toast.makeText(this, "请输入你要定制的关键字。", Toast.LENGTH_LONG).show();
			validate = false;
		}
		return validate;
	}
	
	protected void doSaveCustomReq(){
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_SAVE_CUSTOM);
		String[] strParams = new String[1];
		// The keywords are sent untrimmed, although validate checks the trimmed form.
		strParams[0] = etKeys.getText().toString();
		taskParam.put("http_req_params", strParams);
		int[] localParams = new int[1];
		localParams[0] = fromType;
		// fromType rides along as local_param so doSaveCustomRes can read it from obj[2] and
		// update the right cache.
		taskParam.put("local_param", localParams);
		
		Task task = null;
		// Only FROM_SERVICE and FROM_SUPPLIER map to a task id.
		switch (fromType) {
		case FROM_SERVICE:
			task = new Task(TaskID.CUSTOM_SERVICE_KEYS,
					taskParam);
			break;
		case FROM_SUPPLIER:
			task = new Task(TaskID.CUSTOM_SUPPLIER_KEYS,
					taskParam);
			break;
		default:
			break;
		}
		MainService.addTask(task);
	}

	private void initPartViews() {
		switch (fromType) {
		case FROM_SERVICE:
			tvTitle.setText(R.string.custom_service);
			tvPromt.setText(R.string.custom_service_prompt);
			// A null cache means the keywords have not been loaded; an empty string counts as
			// loaded and skips the request.
			if (AppContext.getInstance().getServiceKeys() == null) {
				Utils.showLoading(LatestCustomActivity.this, null,
						getString(R.string.loading_promt));
				// "1" asks for service keywords, and "0" below asks for supplier keywords.
				doGetCustomKeysReq("1");
			} else {
				etKeys.setText(AppContext.getInstance().getServiceKeys());
			}
			break;
		case FROM_SUPPLIER:
			tvTitle.setText(R.string.custom_supplier);
			tvPromt.setText(R.string.custom_supplier_prompt);
			if (AppContext.getInstance().getProviderKeys() == null) {
				Utils.showLoading(LatestCustomActivity.this, null,
						getString(R.string.loading_promt));
				doGetCustomKeysReq("0");
			} else {
				etKeys.setText(AppContext.getInstance().getProviderKeys());
			}
			break;
		default:
			break;
		}
	}

	private void doGetCustomKeysReq(String type) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_CUSTOM_KEY);
		String[] strParams = new String[1];
		strParams[0] = type;
		taskParam.put("http_req_params", strParams);
		taskParam.put("local_param", new String[] { type });

		Task task = new Task(TaskID.CUSTOM_GET_KEYS, taskParam);

		MainService.addTask(task);
	}
	
	/**
	 * obj[1] is the server response and obj[2] the int[] local_param holding fromType.
	 */
	private void doSaveCustomRes(Object...obj){
		MsgResponse msg = (MsgResponse) obj[1];
		Toast.makeText(this, msg.getInfo(), Toast.LENGTH_LONG).show();
		// Each response handler dismisses the loading dialog itself, because onRefreshPerformed
		// does not.
		Utils.dismissLoading();
		
		if("200".equals(msg.getStatus())){
			int type = ((int[])obj[2])[0];
			// The cache receives the field text as it was sent, without trimming.
			String keys = etKeys.getText().toString();
			if(type == LatestCustomActivity.FROM_SUPPLIER){
				AppContext.getInstance().setProviderKeys(keys);
			}else if(type == LatestCustomActivity.FROM_SERVICE){
				AppContext.getInstance().setServiceKeys(keys);
			}
			finish();
		}
	}

	@Override
	public void onRefreshPerformed(Object... obj) {
		int refreshType =  ((Integer)obj[0]).intValue();
		switch (refreshType) {
		case REF_SAVE_CUSTOM:
			doSaveCustomRes(obj);
			break;
		case REF_CUSTOM_KEY:
			doGetCustomKeysRes(obj);
			break;
		default:
			break;
		}
	}
	
	private void doGetCustomKeysRes(Object...obj){
		MsgCustomGetKeysRes msg = (MsgCustomGetKeysRes)obj[1];
		// On success the fetched keywords fill the field; on failure a toast is shown and the
		// field stays unchanged.
		if("200".equals(msg.getStatus())){
			etKeys.setText(msg.getKeys());
		}else{
			Toast.makeText(this, msg.getInfo(), Toast.LENGTH_SHORT).show();
		}
		Utils.dismissLoading();
	}
}
