/*
 * Collects a price inquiry for one company's product, sends it as a background task and closes the
 * screen when the server reports success. The company id, company name and product name come from
 * the starting intent's extras. The contact name and phone are prefilled from the logged-in user's
 * info. Every field must be non-blank before the request is queued, and the response is always
 * shown to the user as a toast.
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
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class MsgInquiryActivity extends BaseActivity implements
    RefreshLiestener {

  private final static int REF_INQUIRY = 0;
  private EditText etContacts;
  private EditText etTel;
  private EditText etMsgTitle;
  private EditText etRemark;
  private TextView tvSendTo;
  private TextView tvInquiryPro;
  private Button btnSubmit;
  /**
   * The company id from the "company_id" extra; it stays null when the activity starts without
   * extras.
   */
  private String spId;

  protected void initViews() {
    super.initViews();
    setContentView(R.layout.layout_msg_inquiry);
    etContacts = (EditText) findViewById(R.id.et_contacts);
    etTel = (EditText) findViewById(R.id.et_tel);
    etMsgTitle = (EditText) findViewById(R.id.et_msg_title);
    etRemark = (EditText) findViewById(R.id.et_remark);
    tvSendTo = (TextView) findViewById(R.id.tv_send_to_2);
    tvInquiryPro = (TextView) findViewById(R.id.tv_inquiry_pro_2);
    btnSubmit = (Button) findViewById(R.id.btn_submit);
    this.initData();
  }

  private void initData() {
    Bundle bundle = this.getIntent().getExtras();
    if (null != bundle) {
      spId = bundle.getString("company_id");
      // The names are shown in text views and later read back from them for the request, so what
      // is displayed is what gets sent.
      tvSendTo.setText(bundle.getString("company_name"));
      tvInquiryPro.setText(bundle.getString("product_name"));
    }
    etContacts.setText(AppContext.getInstance().getUserInfo().getUsername());
    etTel.setText(AppContext.getInstance().getUserInfo().getMobile());
  }

  @Override
  protected void initViewsLsnr() {
    super.initViewsLsnr();
    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The loading dialog appears only after validation passes, so a failed check leaves no
        // dialog to dismiss.
        if (validate()) {
          Utils.showLoading(MsgInquiryActivity.this, null,
              "正在询价中，请稍候...");
          doInquiryReq();
        }
      }
    });
  }

  protected void doInquiryReq() {
    Map<String, Object> taskParam = new HashMap<String, Object>();
    taskParam.put("listener_interface", this);
    taskParam.put("refresh_type", REF_INQUIRY);
    // The array order is fixed: company id, company name, product name, contact, phone, title,
    // remark. Values are sent untrimmed even though validation trims them, so "  abc " passes the
    // check and is sent with its spaces.
    taskParam.put("http_req_params",
        new String[] { spId, tvSendTo.getText().toString(),
            tvInquiryPro.getText().toString(),
            etContacts.getText().toString(), etTel.getText().toString(),
            etMsgTitle.getText().toString(),
            etRemark.getText().toString() });
    Task task = new Task(TaskID.PRODUCT_ASK_PRICE, taskParam);
    MainService.addTask(task);
  }

  protected boolean validate() {
    // Fields are checked top to bottom, and only the first blank one is reported.
    if ("".equals(etContacts.getText().toString().trim())) {
      Toast.makeText(MsgInquiryActivity.this, "请输入联系人。",
          Toast.LENGTH_LONG).show();
    } else if ("".equals(etTel.getText().toString().trim())) {
      Toast.makeText(MsgInquiryActivity.this, "请输入您的联系电话。",
          Toast.LENGTH_LONG).show();
    } else if ("".equals(etMsgTitle.getText().toString().trim())) {
      Toast.makeText(MsgInquiryActivity.this, "请输入留言标题。",
          Toast.LENGTH_LONG).show();
    } else if ("".equals(etRemark.getText().toString().trim())) {
      Toast.makeText(MsgInquiryActivity.this, "请补充点什么吧。",
          Toast.LENGTH_LONG).show();
    } else {
      return true;
    }
    return false;
  }

  @Override
  public void onRefreshPerformed(Object... params) {
    int refreshType = (Integer) params[0];
    switch (refreshType) {
      case REF_INQUIRY:
        doInquiryRes(params[1]);
        break;
    }
    // The dialog is dismissed after every response, whether it succeeded or not.
    Utils.dismissLoading();
  }

  private void doInquiryRes(Object obj) {
    MsgResponse res = (MsgResponse) obj;
    Toast.makeText(MsgInquiryActivity.this, res.getInfo(), Toast.LENGTH_LONG)
        .show();
    // The server's info text is shown either way; only status "200" closes the screen, so on
    // failure the form keeps its input for another try.
    if ("200".equals(res.getStatus())) {
      this.finish();
    }
  }
}
