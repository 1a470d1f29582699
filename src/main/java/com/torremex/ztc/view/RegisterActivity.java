/*
 * Collects the first registration step: mobile number, SMS verification code, user name and
 * password. Its buttons queue a verification-code request and a user-name check on MainService.
 * Each queued Task carries this activity as listener_interface and a REF_ constant as
 * refresh_type, and onRefreshPerformed routes the reply by that type and dismisses the loading
 * dialog. The user-name reply sets userNameTaken, which doRegReq reads when Next is pressed. On
 * Next the fields except the password go into the reg_info preferences; if doRegReq returns an
 * empty message, the password goes as an intent extra to RegisterNextActivity, which reads the
 * rest back from reg_info.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * 注册界面
 * @Package com.torremex.ztc.view 
 * @Encoding utf-8
 */
public class RegisterActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * Values passed as refresh_type and matched in onRefreshPerformed; they only need to differ
	 * from each other within this activity.
	 */
	private final static int REF_USER_CHECKCODE   =   0 ;//用户验证码
	private final static int REF_REG_CK_USERNAME   =   3 ;//会员名验证
	private Button btnSendMsg,btnCkUsername;
	private Button btn_next;
	private EditText etMobile;
	private EditText etVerifyCode;
	private EditText etUserName;
	private EditText etPass;
	private EditText etConfirmPass;
	/**
	 * Starts true, so doRegReq reports the name as taken until a username check answers that the
	 * name is free.
	 */
	private boolean userNameTaken = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initViews(){
		setContentView(R.layout.layout_register);	
		etMobile = (EditText)findViewById(R.id.et_mobile);
		etVerifyCode = (EditText)findViewById(R.id.et_verify_code);
		etUserName = (EditText)findViewById(R.id.et_username);
		etPass = (EditText)findViewById(R.id.et_pass);
		etConfirmPass = (EditText)findViewById(R.id.et_confirm_pass);
		btnSendMsg = (Button)findViewById(R.id.btn_send_msg);
		
		btnCkUsername  = (Button)findViewById(R.id.btn_ck_username);
		btn_next = (Button)findViewById(R.id.btn_next);
		
	}
	
	/**
	 * Refills the form from reg_info, putting the one stored password into both password fields; a
	 * missing key gives null, which setText shows as an empty field.
	 */
	private void initdata(){
		
		SharedPreferences regInfo = this.getSharedPreferences("reg_info", MODE_PRIVATE);
		String mobile = regInfo.getString("reg_mobile",null);
		String verifyCode = regInfo.getString("reg_ckcode", null);
		String pass = regInfo.getString("reg_password", null);
		String userName = regInfo.getString("reg_userName", null);
		
		etMobile.setText(mobile);
		etVerifyCode.setText(verifyCode);
		etUserName.setText(userName);
		etPass.setText(pass);
		etConfirmPass.setText(pass);
	}
	
	@Override
	protected void initViewsLsnr(){
		
		btn_next.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				// Saves step-one values for RegisterNextActivity, which reads reg_mobile,
				// reg_ckcode and reg_userName back when it submits; any stored password is removed
				// so the password travels only in the intent extra.
				SharedPreferences regInfo = RegisterActivity.this.getSharedPreferences("reg_info", MODE_PRIVATE);
				regInfo.edit().putString("reg_mobile", etMobile.getText().toString().trim()).commit();
				regInfo.edit().putString("reg_ckcode", etVerifyCode.getText().toString().trim()).commit();
				regInfo.edit().remove("reg_password").commit();
				regInfo.edit().putString("reg_userName", etUserName.getText().toString().trim()).commit();
				
				// An empty message means every check passed and the name was confirmed free; any
				// other text is shown and the user stays on this screen.
				String res = doRegReq();
				if(""!=res){
					Toast.makeText(RegisterActivity.this, res, Toast.LENGTH_SHORT).show();
				}
				else{
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this, RegisterNextActivity.class);
					intent.putExtra("reg_password", etPass.getText().toString().trim());
					startActivity(intent);
					
				}
					
			}
			
		});
		
		btnSendMsg.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				doGetVerifyCode();
			}
			
		});
		
		btnCkUsername.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				doCKUname();
			}
			
		});
		
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		tvStatusMsg.setOnClickListener(null);
	}
	
	 /** 
     * 注册验证
     */
	protected String doRegReq(){
	
		
		// Checks run in order and each failure overwrites msg, so the last failing check decides
		// the text; e.g. an empty user name sets the empty-name text, then the 6-to-20 length
		// check replaces it, and if userNameTaken is still true the taken-name text replaces that.
		String mobile = etMobile.getText().toString().trim();
		String msg = "";
		if ("".equals(mobile)) {
			msg = "请输入您的手机号码。";
		}
		
		String verifyCode = etVerifyCode.getText().toString().trim();
		if ("".equals(verifyCode)) {
			msg = "请输入您收到的验证码。";
		}
		
		String userName = etUserName.getText().toString().trim();
		if ("".equals(userName)) {
			msg = "请输入会员名。";
		}
		
		// Length counts chars of the trimmed name: 5 fails, 6 and 20 pass, 21 fails.
		if(userName.length()<6 || userName.length()>20){
			msg = "用户名在6到20个字母或者数字之间!";
		}
		
		String pass = etPass.getText().toString().trim();
		if ("".equals(pass)) {
			msg = "请输入您的密码。";
		}
		
		String confirmPass = etConfirmPass.getText().toString().trim();
		if ("".equals(confirmPass)) {
			msg = "请输入您的确认密码。";
		}
		
		if (!pass.equals(confirmPass)) {
			msg = "您输入的两次密码不一致。";
		}
		
		// userNameTaken stays true until doUsernameCheckRes sees a free name, so Next fails until
		// the check button has been used and answered that way.
		if(userNameTaken){
			msg="用户名已存在！";
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		return msg;
	}
	
	/**
	 * 验证用户名是否存在
	 */
	protected void doCKUname()
	{
		String username = etUserName.getText().toString().trim();
		if ("".equals(username)) {
			Toast.makeText(this, "请输入您的用户名。", Toast.LENGTH_SHORT).show();
		}else{
			// The listener and refresh_type entries route the reply to onRefreshPerformed under
			// REF_REG_CK_USERNAME; the request parameters are the trimmed name only.
			Map<String, Object> taskParam = new HashMap<String, Object>();
			taskParam.put("listener_interface", this);
			taskParam.put("refresh_type", REF_REG_CK_USERNAME);
			taskParam.put("http_req_params", new String[] {username});
			
			Task task = new Task(TaskID.REG_CK_USERNAME, taskParam);
			
			MainService.addTask(task);
			// The loading dialog stays up until onRefreshPerformed calls Utils.dismissLoading.
			Utils.showLoading(RegisterActivity.this,null,"正在验证，请稍候......");
		
		}
	}
	
	/**
	 * 提交获得验证码的请求
	 */
	protected void doGetVerifyCode() {

		String mobile = etMobile.getText().toString().trim();
		if ("".equals(mobile)) {
			Toast.makeText(this, "请输入您的手机号码。", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, Object> taskParam = new HashMap<String, Object>();
			taskParam.put("listener_interface", this);
			taskParam.put("refresh_type", REF_USER_CHECKCODE);
			taskParam.put("http_req_params", new String[] {mobile });

			Task task = new Task(TaskID.USER_CHECKCODE, taskParam);
			MainService.addTask(task);
			Utils.showLoading(RegisterActivity.this, null, "正在获取验证码，请稍候......");
		}
	}
	
	public void onRefreshPerformed(Object... params) {
		// params[0] holds the refresh type as an Integer and params[1] the MsgResponse;
		// dismissLoading runs after every type, including unknown ones.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
			case REF_USER_CHECKCODE:
				doUserCheckCodeRes(params[1]);//获得验证码
				break;
			case REF_REG_CK_USERNAME:
				doUsernameCheckRes(params[1]);
			default:
				break;
		}
		Utils.dismissLoading();
		
	
		
	}

	/**
	 *  会员名验证返回
	 * @param obj
	 */
	private void doUsernameCheckRes(Object obj){
		MsgResponse res = (MsgResponse)obj;
		String msg="可以注册！";
		// Info "1" means the name is registered; another answer with status "200" clears
		// userNameTaken and lets the form through; a failed reply shows the server's text and
		// changes nothing.
		if("1".equals(res.getInfo())){
			 msg="已注册!";
			 userNameTaken=true;
		}
		else if("200".equals(res.getStatus())){
			userNameTaken=false;
		}
		else{
			msg=res.getInfo();
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT)
				.show();
	}
	/**
	 * 获取验证码返回
	 * @param obj
	 */
	private void doUserCheckCodeRes(Object obj) {
		
		// Only the server's info text is shown; the code request changes no field or flag.
		MsgResponse response = (MsgResponse)obj;
		
		Toast.makeText(this, response.getInfo(), Toast.LENGTH_SHORT).show();
		
	}
}
