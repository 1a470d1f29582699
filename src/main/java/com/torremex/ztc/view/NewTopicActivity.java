/*
 * A form for starting a new topic. Pressing the button validates the title, shows a loading dialog
 * and queues a BLOG_ADD_TOPIC task with the trimmed title and content on MainService, passing this
 * activity as the listener. The response returns through onRefreshPerformed, which shows the
 * server's message, closes the dialog and, on status "200", sets RESULT_OK and finishes.
 */
package com.torremex.ztc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * 新建话题类
 */
public class NewTopicActivity extends BaseActivity implements RefreshLiestener {

	
	private EditText et_topic_name;

	
	private EditText et_topic_content;

	
	private Button btn_new_topic;
	
	// 刷新常量
	private final int REF_NEW_TOPIC = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_new_topic);
		et_topic_name = (EditText) findViewById(R.id.et_topic_name);
		et_topic_content = (EditText) findViewById(R.id.et_topic_content);
		btn_new_topic = (Button) findViewById(R.id.btn_new_topic);
	}
	
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btn_new_topic.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if (validate()) {
					Utils.showLoading(NewTopicActivity.this, null, "正在发起话题，请稍候...");
					doNewTopicReq();
				}
			}
		});
	}
	
	/**
	 * 新建话题 请求
	 */
	protected void doNewTopicReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_NEW_TOPIC);
		// The order matters to the task: title first, then content, both trimmed.
		taskParam.put("http_req_params", new String[]{et_topic_name.getText().toString().trim(),et_topic_content.getText().toString().trim()});
		Task task = new Task(TaskID.BLOG_ADD_TOPIC,taskParam);
		MainService.addTask(task);
	}
	
	@SuppressLint("ShowToast")
	protected boolean validate() {
		boolean validate = false;
		String title = et_topic_name.getText().toString().trim();
		// The title is trimmed first, so whitespace alone counts as empty; 20 characters pass and
		// 21 are rejected.
		if ("".equals(title)) {
			Toast.makeText(this, "请输入话题标题。", Toast.LENGTH_LONG).show();
		}
		else if (title.length() > 20) {
			Toast.makeText(this, "话题标题不能超过20个字。", Toast.LENGTH_LONG).show();
		} else {
			validate = true ;
		}
		return validate;
	}

	@SuppressLint("ShowToast")
	public void onRefreshPerformed(Object... response) {
		// response[0] echoes the refresh_type put into the task parameters, and response[1]
		// carries the server reply.
		int refType = (Integer) response[0];
		switch (refType) {
		case REF_NEW_TOPIC:
			doNewTopicRes(response[1]);
		break;
		}
	}
	
	/**
	 * 新建话题 响应
	 * @param object
	 */
	@SuppressLint("ShowToast")
	private void doNewTopicRes(Object object) {
		MsgResponse response = (MsgResponse) object;
		// The toast uses the application context, so it stays visible after this activity
		// finishes.
		Toast.makeText(AppContext.getInstance(), response.getInfo(), Toast.LENGTH_LONG).show();
		Utils.dismissLoading();
		if ("200".equals(response.getStatus())) {
			this.setResult(Activity.RESULT_OK);
			// On success the caller gets RESULT_OK, and the screen closes 300 ms later.
			et_topic_content.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 300);
		}
	}

}
