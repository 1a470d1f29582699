/*
 * Sends a private message to a company. initViews shows company_name as the title and keeps
 * company_id in spid, both taken from the intent extras. A button press checks that title and
 * content are not empty, shows a loading dialog and queues an SP_PRIVATE_MSG task with the company
 * id, title and content. onRefreshPerformed shows the server's message, closes the dialog and
 * finishes the screen only on status "200".
 */
package com.torremex.ztc.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgResponse;
import com.torremex.ztc.R;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 给企业发送私信
 * 
 */
public class OccasionallyActivity extends BaseActivity implements
		RefreshLiestener {

	private EditText et_msg_title;

	private EditText et_msg_content;

	private String spid;

	private Button btn_send;

	private static final int REF_OCCASIONALLY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_occasionlly);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent()
				.getExtras().getString("company_name"));
		et_msg_content = (EditText) findViewById(R.id.et_msg_content);
		et_msg_title = (EditText) findViewById(R.id.et_msg_title);
		spid = getIntent().getExtras().getString("company_id");
		btn_send = (Button) findViewById(R.id.btn_send);
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btn_send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (validate()) {
					Utils.showLoading(OccasionallyActivity.this, null,
							"正在发送私信，请稍候......");
					doOccasionallyReq();
				}
			}
		});
	}

	/**
	 * 发起私信请求
	 */
	protected void doOccasionallyReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_OCCASIONALLY);
		taskParam.put("http_req_params",
				new String[] {
						spid,
						et_msg_title.getText().toString().trim(),
						et_msg_content.getText().toString().trim() });
		Task task = new Task(TaskID.SP_PRIVATE_MSG, taskParam);
		MainService.addTask(task);
	}

	/**
	 * 对输入的值进行验证
	 */
	@SuppressLint("ShowToast")
	boolean validate() {
		boolean validate = false;
		// Checks the raw text, so only a completely empty field is rejected.
		if ("".equals(et_msg_title.getText().toString())) {
			Toast.makeText(this, "请输入标题。", Toast.LENGTH_LONG).show();
			// Focus moves only for a missing title; a missing content just shows the hint.
			et_msg_title.requestFocus();
		} else if ("".equals(et_msg_content.getText().toString())) {
			Toast.makeText(this, "说点什么吧...", Toast.LENGTH_LONG).show();
		} else
			validate = true;
		return validate;
	}

	@SuppressLint("ShowToast")
	public void onRefreshPerformed(Object... response) {
		int refreshType = (Integer) response[0];
		switch (refreshType) {
		case REF_OCCASIONALLY:
			doOccasionallyRes(response[1]);
			break;
		}
		// Runs after any reply, so the dialog closes on both success and failure.
		Utils.dismissLoading();
	}

	/**
	 * 私信请求 响应
	 * 
	 * @param object
	 */
	@SuppressLint("ShowToast")
	private void doOccasionallyRes(Object object) {
		MsgResponse response = (MsgResponse) object;
		Toast.makeText(this, response.getInfo(),
				Toast.LENGTH_LONG).show();
		if ("200".equals(response.getStatus())) {
			// On failure the screen stays open with the typed text, so the user can send again.
			finish();
		}
	}

}
