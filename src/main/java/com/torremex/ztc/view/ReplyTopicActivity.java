/*
 * Lets the user write a reply to the topic whose id and name arrive as the topic_id and topic_name
 * extras. After validate passes, the reply button shows a loading dialog and queues a
 * BLOG_ANSWER_TOPIC Task carrying the topic id and trimmed text. onRefreshPerformed shows the
 * reply's info text and dismisses the loading dialog.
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
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description： 添加回复界面
 * </p>
 * @File: ReplyTopicActivity.java
 * @Package com.torremex.ztc.view
 * @Encoding utf-8
 */

public class ReplyTopicActivity extends BaseActivity implements
		RefreshLiestener {

	private Button  btnReply;
	protected EditText etContent;
	private final int REF_REPLY=0;
	private String topicId;
	private TextView tvTitle;
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_reply_topic);
		etContent = (EditText)findViewById(R.id.et_content);
		btnReply = (Button)findViewById(R.id.btn_reply);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		Bundle bundle = getIntent().getExtras();
		// Without extras, topicId stays null and the title keeps its layout text.
		if(bundle!=null){
			topicId = bundle.getString("topic_id");
			tvTitle.setText(bundle.getString("topic_name"));
		}
		
	}
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnReply.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(validate()){
					Utils.showLoading(ReplyTopicActivity.this,null,"正在提交，请稍候...");
					doReplyReq();
				}
			}
		});
	}
	protected void doReplyReq(){
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_REPLY);
		taskParam.put("http_req_params", new String[] {topicId,etContent.getText().toString().trim()});
		
		Task task = new Task(TaskID.BLOG_ANSWER_TOPIC,taskParam);
		
		MainService.addTask(task);
	}
	/**
	 * 校验回复内容是否为空
	 */
	boolean validate(){
		// The untrimmed text is tested, so only a completely empty box is rejected here.
		if("".equals(etContent.getText().toString())){
			Toast.makeText(this, "请输入回复内容。",Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer)params[0];
		switch(refreshType){
		case REF_REPLY:
			doReplyRes(params[1]);
			break;
		}
		// Dismissed after every reply type, matching the showLoading call made before doReplyReq.
		Utils.dismissLoading();
	}
	private void doReplyRes(Object obj){
		MsgResponse res = (MsgResponse)obj;
		Toast.makeText(this,res.getInfo(),Toast.LENGTH_LONG).show(); 
	}
}
