/*
 * Hosts a company's detail screens as four tabs in a TabHost, each tab running its own activity
 * through the local activity manager. Every tab receives the company_id from this activity's
 * intent, and all but the photo library tab also receive company_name. A radio group switches tabs
 * by tag. The public setEntIntroTab and setEntLocTab methods let a child activity change tabs by
 * checking a radio button, which fires that same listener. doFavEntReq sends a favorite add or
 * remove task whose result only closes the loading dialog.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.torremex.ztc.R;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseInfoActivity extends BaseActivity implements RefreshLiestener{

	private static final String TAB_ENT_INTRO = "tab_ent_intro";
	private static final String TAB_PRO_LIST = "tab_pro_list";
	private static final String TAB_LOC = "tab_loc";
	private static final String TAB_PHOTO_LIB = "tab_photo_lib";
    
    private RadioButton rbEntIntro, rbContacts;
    
    private RadioGroup mainGroup;
    
    private TabHost th;
    private Button titlefh_img;
    private TextView titles;
    /**
     * Refresh type for the favorite task; onRefreshPerformed does not branch on it.
     */
    private static final int REF_FAV_ENT_ADD = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.layout_ent_info_tab);
		
		rbEntIntro = (RadioButton) findViewById(R.id.rb_ent_intro);
		rbContacts = (RadioButton) findViewById(R.id.rb_contacts);
		
		th = (TabHost) findViewById(R.id.tabhost);
		// Setup with the local activity manager is required before tabs whose content is an Intent
		// can be added.
		th.setup(this.getLocalActivityManager());
		Intent intent = new Intent(this, EnterpriseIntroActivity.class);
		Bundle bundle = new Bundle();
		Bundle extras = this.getIntent().getExtras();
		// Without extras the bundle stays empty, so every tab and the title receive null company
		// values.
		if(extras != null) {
			bundle.putString("company_id", extras.getString("company_id"));
			bundle.putString("company_name", extras.getString("company_name"));
		}
		intent.putExtras(bundle);
		th.addTab(th.newTabSpec(TAB_ENT_INTRO).setIndicator(TAB_ENT_INTRO).setContent(intent));
		
		intent=new Intent(this,PhotoLibTabGroupActivity.class); 
		Bundle bundle1 = new Bundle();
		// The photo library tab gets only the company id plus is_show_title and
		// is_show_new_photo_lib, both set to false.
		bundle1.putBoolean("is_show_title", false);
		bundle1.putBoolean("is_show_new_photo_lib", false);
		bundle1.putString("company_id", bundle.getString("company_id"));
		intent.putExtras(bundle1);
		th.addTab(th.newTabSpec(TAB_PHOTO_LIB).setIndicator(TAB_PHOTO_LIB).setContent(intent));
		
		intent=new Intent(this,EntLocActivity.class); 
		intent.putExtras(bundle);
		th.addTab(th.newTabSpec(TAB_LOC).setIndicator(TAB_LOC).setContent(intent));
		
		intent=new Intent(this,EntProductListActivity.class);
		intent.putExtras(bundle);
		th.addTab(th.newTabSpec(TAB_PRO_LIST).setIndicator(TAB_PRO_LIST).setContent(intent));
		
		mainGroup = (RadioGroup) findViewById(R.id.main_radio);
		titles=(TextView)findViewById(R.id.titlefh_text);
		titles.setText(bundle.getString("company_name"));
		titlefh_img=(Button)findViewById(R.id.titlefh_img);
	}
	
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		mainGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb_contacts opens the location tab; a checked id outside these four leaves the
				// current tab unchanged.
				switch(checkedId)
				{
				case R.id.rb_ent_intro:
					th.setCurrentTabByTag(TAB_ENT_INTRO);
					break;
				case R.id.rb_photo_lib:
					th.setCurrentTabByTag(TAB_PHOTO_LIB);
					break;
				case R.id.rb_contacts:
					th.setCurrentTabByTag(TAB_LOC);
					break;
				case R.id.rb_pro_list:
					th.setCurrentTabByTag(TAB_PRO_LIST);
					break;
				}
			}
		});
		titlefh_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Checking the radio button triggers onCheckedChanged, which switches the visible tab; this
	 * lets a child tab activity change tabs through getParent().
	 */
	public void setEntIntroTab() {
	    rbEntIntro.setChecked(true);
	}
	
	public void setEntLocTab() {
	    rbContacts.setChecked(true);
	}
	
	/**
	 * status 0 asks to add the favorite and any other value to remove it; the matching message
	 * shows in the loading dialog, and the id and status are sent as strings. Expects the
	 * launching intent to carry extras.
	 */
	protected void doFavEntReq(int status) {
        if(status == 0) {
            Utils.showLoading(this, null, "正在收藏该企业，请稍候...");
        } else {
            Utils.showLoading(this, null, "正在取消收藏该企业，请稍候...");
        }
        Map<String, Object> taskParam = new HashMap<String, Object>();
        taskParam.put("listener_interface", this);
        taskParam.put("refresh_type", REF_FAV_ENT_ADD);
        taskParam.put("http_req_params", new String[]{getIntent().getExtras().getString("company_id")
                , String.valueOf(status)});
        Task task = new Task(TaskID.SP_ADD_FAVOLITEN, taskParam);
        MainService.addTask(task);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, and onOptionsItemSelected consumes every selection.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

    /**
     * The result is not inspected; only the loading dialog opened by doFavEntReq is closed.
     */
    @Override
    public void onRefreshPerformed(Object... objects) {
        ((Integer) objects[0]).intValue();
        Utils.dismissLoading();
    }
	
	
}
