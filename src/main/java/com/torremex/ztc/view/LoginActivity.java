/*
 * Signs the user in through two chained background tasks: a login request and, if it succeeds, a
 * message-box request, with the screen closing only after both succeed. The entered name and
 * password are written into the GlobalInfo globals before the first task is queued. If either step
 * fails, the values captured when the activity was created are put back. Saved credentials fill
 * the form at start-up, and after full success they are either saved or cleared according to the
 * checkbox.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dorravik.net114.api.common.GlobalInfo;
import com.dorravik.net114.api.message.MsgUserLeavewordsRes;
import com.dorravik.net114.api.message.MsgUserLoginRes;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements RefreshLiestener {

  /**
   * Tags echoed back as the first callback argument to route each response to its handler.
   */
  private final int REF_LOGIN_RESULT = 0;
  private final int REF_LEAVE_MSG = 1;

  private Button btnLogin;
  private Button btnReg;
  private EditText etUserName;
  private EditText etPass;
  private CheckBox cbSavePwd;
  // The credentials in use before a login attempt; a failed attempt puts them back.
  private String userName = GlobalInfo.USER_NAME, password = GlobalInfo.PASSWORD;

  @Override
  protected void initViews() {
    super.initViews();
    setContentView(R.layout.layout_login);

    btnLogin = (Button) findViewById(R.id.btn_login);
    btnReg = (Button) findViewById(R.id.btn_reg);
    etUserName = (EditText) findViewById(R.id.et_username);
    etPass = (EditText) findViewById(R.id.et_pass);
    cbSavePwd = (CheckBox) findViewById(R.id.cb_remember_pwd);
    loadUserDataConf();
  }

  private void loadUserDataConf() {
    // The defaults are empty strings and false, so a first run shows an empty form with the
    // checkbox cleared.
    SharedPreferences sp = getSharedPreferences("userDataConf",
        Context.MODE_PRIVATE);
    String account = sp.getString("userName", "");
    String pwd = sp.getString("pass", "");
    boolean isSavePwd = sp.getBoolean("savePwd", false);
    etUserName.setText(account);
    etPass.setText(pwd);
    cbSavePwd.setChecked(isSavePwd);
  }

  @Override
  protected void initViewsLsnr() {
    super.initViewsLsnr();

    btnReg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(LoginActivity.this,
            RegisterActivity.class);
        startActivity(intent);
      }
    });

    btnLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (validate()) {
          Map<String, Object> params = new HashMap<String, Object>();
          // Trimmed values replace the previous credentials in the globals before the task is
          // queued and stay there until a response decides whether to keep them.
          GlobalInfo.USER_NAME = etUserName.getText().toString().trim();
          GlobalInfo.PASSWORD = etPass.getText().toString().trim();
          params.put("listener_interface", LoginActivity.this);
          params.put("refresh_type", REF_LOGIN_RESULT);
          Task task = new Task(TaskID.USER_LOGIN, params);
          MainService.addTask(task);
          // The dialog stays up through both requests; it is dismissed on a login failure or after
          // the message-box response.
          Utils.showLoading(LoginActivity.this, "", "正在登录服务器......");
        }
      }
    });
  }

  protected boolean validate() {
    // The user name is checked first, so when both fields are empty only the user-name prompt is
    // shown.
    if ("".equals(etUserName.getText().toString().trim())) {
      Toast.makeText(this, "请输入您的用户名。", Toast.LENGTH_LONG).show();
    } else if ("".equals(etPass.getText().toString().trim())) {
      Toast.makeText(this, "请输入您的密码。", Toast.LENGTH_LONG).show();
    } else {
      return true;
    }
    return false;
  }

  public void onRefreshPerformed(Object... params) {
    int refreshType = (Integer) params[0];
    // An unrecognised type is ignored and leaves the loading dialog up.
    switch (refreshType) {
      case REF_LOGIN_RESULT:
        doLoginRes(params[1]);
        break;
      case REF_LEAVE_MSG:
        doGetLeaveMsgRes(params[1]);
        break;
    }
  }

  private void doGetLeaveMsgRes(Object obj) {
    MsgUserLeavewordsRes res = (MsgUserLeavewordsRes) obj;
    // Only here is the user marked logged in; if the message-box request fails after a successful
    // login, the old globals are restored and the login flag is not set, though the user info
    // stored in the first step remains.
    if ("200".equals(res.getStatus())) {
      AppContext.getInstance().setLogin(true);
      AppContext.getInstance().setLeaveMsgRes(res);
      GlobalInfo.USER_NAME = etUserName.getText().toString().trim();
      GlobalInfo.PASSWORD = etPass.getText().toString().trim();
      // Leaving the box unchecked clears the stored name and password instead of keeping older
      // ones.
      if (cbSavePwd.isChecked()) {
        Utils.saveUserInfo2Local(LoginActivity.this,
            GlobalInfo.USER_NAME, GlobalInfo.PASSWORD, true);
      } else {
        Utils.saveUserInfo2Local(LoginActivity.this, "", "", false);
      }
      this.finish();
    } else {
      Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
      GlobalInfo.USER_NAME = userName;
      GlobalInfo.PASSWORD = password;
    }
    Utils.dismissLoading();
  }

  private void doLoginRes(Object obj) {
    MsgUserLoginRes res = (MsgUserLoginRes) obj;
    if ("200".equals(res.getStatus())) {
      // The loading dialog is not dismissed here because the second request is still pending.
      AppContext.getInstance().setUserInfo(res.getUserinfo());
      //登录成功，发留言箱请求；
      doGetLeaveMsgReq();
    } else {
      GlobalInfo.USER_NAME = userName;
      GlobalInfo.PASSWORD = password;
      Toast.makeText(this, res.getInfo(), Toast.LENGTH_LONG).show();
      Utils.dismissLoading();
    }
  }
  
  private void doGetLeaveMsgReq() {
    Map<String, Object> params;
    params = new HashMap<String, Object>();
    params.put("listener_interface", LoginActivity.this);
    params.put("refresh_type", REF_LEAVE_MSG);
    Task task = new Task(TaskID.USER_LEAVEWORDS, params);
    MainService.addTask(task);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Removes the click handler from the inherited status-message view, so tapping it does nothing
    // on this screen.
    tvStatusMsg.setOnClickListener(null);
  }
}
