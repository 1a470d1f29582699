/*
 * Lets the user create a photo album or rename an existing one, depending on whether the launching
 * intent carries extras. The OK button validates the typed name, shows a loading dialog and queues
 * a task on MainService with this activity as listener. The reply comes back through
 * onRefreshPerformed, which routes on the refresh type to the add or rename handler. On a 200
 * status the handler sets a result code, marks the app-wide album list as needing a reload and
 * closes the screen.
 */
package com.torremex.ztc.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgResponse;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AddPhotoLibActivity extends BaseActivity implements RefreshLiestener {
	
	private static final int REF_ADD_PHOTO_LIB = 0;
	private static final int REF_UPDATE_PHOTO_LIB = 1;
	
	private Button btnOK;
	private EditText etPhotoLibName;
	private TextView tvTitle;
	/**
	 * Starts in add mode; initViews switches to rename mode when any extras bundle is present,
	 * whatever keys it holds.
	 */
	private boolean isAdd = true;
	private String oldLibName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		// initViews runs from BaseActivity.onCreate, so the mode and old name are settled before
		// initViewsLsnr wires the OK button.
		super.initViews();
		setContentView(R.layout.layout_add_photo_lib);
		btnOK = (Button) findViewById(R.id.btn_ok);
		etPhotoLibName = (EditText) findViewById(R.id.et_photo_lib_name);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		Bundle b = this.getIntent().getExtras();
		if (b != null) { //update photo lib name
			isAdd = false;
			oldLibName = b.getString("curr_photo_lib_name");
			etPhotoLibName.setText(oldLibName);
			tvTitle.setText("修改相册名称");
		}
	}
	
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (validate()) {
					if (isAdd) {
						Utils.showLoading(AddPhotoLibActivity.this, null, "正在添加相册，请稍候...");
						doAddPhotoLibReq();						
					}
					else {
						Utils.showLoading(AddPhotoLibActivity.this, null, "正在修改相册名称，请稍候...");
						doUpdatePhotoLibReq();
					}
				}
			}
		});
	}
	
	protected void doUpdatePhotoLibReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_UPDATE_PHOTO_LIB); //refresh type
		// Rename sends two values, the old name first and the trimmed new name second, while add
		// sends only the new name.
		taskParam.put("http_req_params", new String[]{oldLibName, etPhotoLibName.getText().toString().trim()});
		Task task = new Task(TaskID.PHOTO_EDIT, taskParam);
		MainService.addTask(task);
	}
	
	protected void doAddPhotoLibReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_ADD_PHOTO_LIB); //refresh type
		taskParam.put("http_req_params", new String[]{etPhotoLibName.getText().toString().trim()});
		Task task = new Task(TaskID.PHOTO_ADD, taskParam);
		MainService.addTask(task);
	}
	
	protected boolean validate() {
		// Trimming first means a name made only of spaces counts as empty and is rejected with a
		// toast before any request is queued.
		if ("".equals(etPhotoLibName.getText().toString().trim())) {
			Toast.makeText(this, "请输入相册名称。", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onRefreshPerformed(Object... obj) {
		// obj[0] carries the refresh_type put in the task parameters and obj[1] the server reply.
		int refreshType = (Integer) obj[0];
		switch (refreshType) {
		case REF_ADD_PHOTO_LIB:
			doAddPhotoLibRes(obj[1]);
			break;
		case REF_UPDATE_PHOTO_LIB:
			doUpdatePhotoLibRes(obj[1]);
			break;
		default:
			break;
		}
	}

	private void doUpdatePhotoLibRes(Object obj) {
		Utils.dismissLoading();
		MsgResponse msgResponse = (MsgResponse) obj;
		Toast.makeText(this, msgResponse.getInfo(), Toast.LENGTH_LONG).show();
		// The server message is always toasted; only a 200 status closes the screen, so on failure
		// the user stays here with the typed name to try again.
		if ("200".equals(msgResponse.getStatus())) {
			setResult(ConstantsMgr.RESULT_CODE_UPDATE_PHOTO_OK, getIntent());
			AppContext.getInstance().setPhotoLibNeedRefresh(true);
			finish();
		}
	}

	private void doAddPhotoLibRes(Object obj) {
		Utils.dismissLoading();
		MsgResponse msgResponse = (MsgResponse) obj;
		Toast.makeText(this, msgResponse.getInfo(), Toast.LENGTH_LONG).show();
		if ("200".equals(msgResponse.getStatus())) {
			setResult(ConstantsMgr.RESULT_CODE_ADD_PHOTO_OK, this.getIntent());
			AppContext.getInstance().setPhotoLibNeedRefresh(true);
			finish();
		}
	}

}
