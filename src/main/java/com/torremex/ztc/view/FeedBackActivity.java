/*
 * Collects a feedback title and body, checks them locally, and submits them as a USER_ADVISE task
 * whose two HTTP parameters are the trimmed texts. initViews must bind the views before
 * initViewsLsnr attaches the publish listener. The reply comes back through onRefreshPerformed,
 * which shows the server's message, closes the screen only on status "200" and dismisses the
 * loading dialog.
 */
package com.torremex.ztc.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * @description 建议反馈页
 */
public class FeedBackActivity extends BaseActivity implements RefreshLiestener{

	private static final int REF_FEED_BACK = 0;
	private Button btnPublish;
	private EditText etTitle;//标题
	private EditText etContent;//说点意见吧
	
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_feedback);
		btnPublish = (Button)findViewById(R.id.btn_publish);
		etTitle = (EditText)findViewById(R.id.et_feedback_title);
		etContent = (EditText)findViewById(R.id.et_feedback_content);
	}
	
	/**
	 * @see com.torremex.ztc.view.BaseActivity#initViewsLsnr()
	 */
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		btnPublish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The loading dialog and request start only when validate passes, so a rejected
				// form just shows its toast.
				if(validate()) {
					Utils.showLoading(FeedBackActivity.this, null, "正在发起话题，请稍候...");
					doFeedBackReq();
				}
			}
		});
	}
	
	/**
	 * @description 提交反馈
	 */
	protected void doFeedBackReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_FEED_BACK);

		// Both texts are trimmed again here, so the server gets the same values that validate
		// checked.
		taskParam.put("http_req_params", new String[] {etTitle.getText().toString().trim(), etContent.getText().toString().trim()});
        
        Task task = new Task(TaskID.USER_ADVISE, taskParam);
		MainService.addTask(task);
	}
	
	/**
	 * @description 反馈数据验证
	 * @return true： 验证通过 false：验证不通过
	 */
	protected boolean validate() {
		// Checks run in order and stop at the first failure, so only one toast appears: empty
		// title, then a title over 20 characters after trimming (21 is rejected, exactly 20
		// passes), then an empty body.
		boolean valid = false;
		String title = etTitle.getText().toString().trim();
		if("".equals(title)) {
			Toast.makeText(FeedBackActivity.this, "请输入意见标题。", Toast.LENGTH_LONG).show();
		} else if(title.length() > 20) {
			Toast.makeText(FeedBackActivity.this, "意见标题不能超过20个字。", Toast.LENGTH_LONG).show();
		} else if(etContent.getText().toString().trim().length() < 1) {
			Toast.makeText(FeedBackActivity.this, "请说点意见吧。", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer)params[0];
		switch(refreshType) {
			case REF_FEED_BACK:
				doFeedbackRes(params[1]);
				break;
		}
		// Called after the switch, so the dialog closes even for a refresh type that has no case.
		Utils.dismissLoading();
	}

	/**
	 * @description 反馈结果处理
	 * @param obj
	 */
	private void doFeedbackRes(Object obj) {
		MsgResponse res = (MsgResponse)obj;
		// The toast shows on any status; a failed submit keeps the screen and the typed text for
		// another try.
		Toast.makeText(FeedBackActivity.this, res.getInfo(), Toast.LENGTH_LONG).show();
		if("200".equals(res.getStatus())) {
			finish();
		}
	}
}
