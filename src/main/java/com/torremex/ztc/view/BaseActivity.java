/*
 * Serves as the common base for the app's screens. It reads the installed version name, then calls
 * the initViews and initViewsLsnr hooks in that order so subclasses build their layout before
 * wiring listeners. On each resume it refreshes an optional status text with the leave-message
 * count and registers a receiver that finishes the screen on an "exit" broadcast. The options menu
 * switches tabs on a hosting MainActivity or starts screens, checks for a newer app version
 * through a MainService task, and confirms exit by broadcasting "exit" and stopping the service.
 */
package com.torremex.ztc.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgAppVersionRes;
import com.dorravik.net114.api.message.MsgUserLeavewordsRes;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.customview.MenuAnimations;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends ActivityGroup implements RefreshLiestener {

	/**
	 * Kept at 1000, apart from the small refresh types subclasses use, such as 0 to 2 in the
	 * screens here.
	 */
	private static final int REF_GET_APP_VERSION = 1000;
	protected TextView tvStatusMsg;
	private String versionName;
	/**
	 * Both start as this activity; act is the context used to open the download link and
	 * dialogActivity hosts the version-check loading dialog.
	 */
	public Activity act;
	public Activity dialogActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MenuAnimations.initOffset(this);
		act=this;
		dialogActivity=this;
		//Obtain version information
		try {
			PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(),0);
			// If the package lookup fails, versionName stays null and is passed as-is to the
			// version comparison later.
			versionName=pi.versionName;//版本名 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		// Subclasses set their content view in initViews, so initViewsLsnr must come second to
		// find the views it wires.
		initViews();
		initViewsLsnr();
	}

	// setting view
	protected void initViews() {

	}

	// setting view listener
	protected void initViewsLsnr() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the message count reflects what AppContext holds after returning
		// from another screen.
		initLogoBarMsg();
		IntentFilter filter = new IntentFilter();
		// Each resumed BaseActivity listens for this action and finishes when it arrives, which is
		// how the exit menu closes the open screens.
		filter.addAction("exit");
		registerReceiver(broadcastReceiver, filter);
	}

	private void initLogoBarMsg() {
		tvStatusMsg = (TextView) findViewById(R.id.tv_status_msg);
		// Only layouts that include tv_status_msg get the click handler and message text; when
		// logged out the text keeps whatever the layout set.
		if (tvStatusMsg != null) {
			tvStatusMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gotoCustomeLeaveMsgActivity();
				}
			});
			if (AppContext.getInstance().isLogin()) {
				MsgUserLeavewordsRes leaveMsgRes = AppContext.getInstance().getLeaveMsgRes();
				if (leaveMsgRes != null) {
					tvStatusMsg.setText(String.format("留言(%d)", leaveMsgRes.getCount()));
				}
				else {
					tvStatusMsg.setText(getString(R.string.off_line));
				}
			}
		}
	}

	private void gotoCustomeLeaveMsgActivity() {
		if (AppContext.getInstance().isLogin()) {
			Intent intent = new Intent(this, CustomerLeaveMsgActivity.class);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered, for example when the
			// activity is destroyed without ever having resumed, hence the catch.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// parent is the hosting activity, if any; tab switches reach MainActivity up
		// to two parent levels, otherwise MainActivity is started.
		Activity parent = getParent();
		switch (item.getItemId()) {
		case R.id.menu_home_page:
			if (parent != null && parent instanceof MainActivity) {
				((MainActivity) parent).setHomeTab();
			} else if (parent != null && parent.getParent() instanceof MainActivity) {
				((MainActivity) parent.getParent()).setHomeTab();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP reuses an existing MainActivity in the task and removes the screens
				// above it before this one also finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.menu_search:
			if (parent != null && parent instanceof MainActivity) {
				((MainActivity) parent).setSearch();
			} else if (parent != null && parent.getParent() instanceof MainActivity) {
				((MainActivity) parent.getParent()).setSearch();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				Bundle b = new Bundle();
				// The tab_type extra carries tab_search here and tab_press in the press branch;
				// unlike the home branch no CLEAR_TOP flag is set.
				b.putString("tab_type", "tab_search");
				intent.putExtras(b);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.menu_update:
			// The loading dialog goes on dialogActivity, this activity unless a subclass sets another.
			Utils.showLoading(dialogActivity, null, "正在获取版本信息,请稍候...");
			doAppVersionReq();
			break;
		case R.id.menu_tg:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_press:
			if (parent != null && parent instanceof MainActivity) {
				((MainActivity) parent).setPress();
			} else if (parent != null && parent.getParent() instanceof MainActivity) {
				((MainActivity) parent.getParent()).setPress();
			} else {
				Intent intent_press = new Intent(this, MainActivity.class);
				Bundle b = new Bundle();
				b.putString("tab_type", "tab_press");
				intent_press.putExtras(b);
				startActivity(intent_press);
				finish();
			}
			break;
		case R.id.menu_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.china_brand_ranking:
			startActivity(new Intent(this, ChinaRankingActivity.class));
			break;
		case R.id.menu_setting:
		case R.id.business_weibo:
		case R.id.hot_topic:
		case R.id.my_concern:
			// These screens show the logged-in user's own data.
			if (!AppContext.getInstance().isLogin()) {
				Utils.buildLoginConfirmDlg(this, null);
			} else if (item.getItemId() == R.id.business_weibo) {
				Intent weibo = new Intent(this, EnterpriseDetailActivity.class);
				weibo.putExtra("company_id", AppContext.getInstance().getUserInfo().getSpid());
				weibo.putExtra("company_name", AppContext.getInstance().getUserInfo().getSpname());
				startActivity(weibo);
			} else {
				// The nested conditional picks the screen: CustomSettingActivity for settings,
				// HotTopicActivity for hot topics and MyConcernWeiboActivity otherwise, which in
				// this case group can only be my_concern.
				startActivity(new Intent(this, item.getItemId() == R.id.menu_setting ? CustomSettingActivity.class
						: item.getItemId() == R.id.hot_topic ? HotTopicActivity.class : MyConcernWeiboActivity.class));
			}
			break;
		case R.id.menu_exit:
			// Inside an ActivityGroup the dialog is built on the hosting parent when there is one,
			// falling back to this activity.
			Activity a = parent;
			if (a == null) {
				a = this;
			}
			final ConfirmDialog cd = new ConfirmDialog(a);
			cd.setMsg(R.string.exit_prompt);
			cd.setOkCancelLsnr(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cd.dismiss();
					Intent intent = new Intent();
					intent.setAction("exit");
					// The broadcast finishes each registered BaseActivity, then the service is
					// stopped and this screen finishes too.
					sendBroadcast(intent);
					MainService.stop();
					finish();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cd.dismiss();
				}
			});
			cd.show();
			break;
		default:
			break;
		}
		// The superclass result is returned for every item, whether or not a case above handled
		// it.
		return super.onOptionsItemSelected(item);
	}

	protected void doAppVersionReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		// Screens override onRefreshPerformed for their own replies, so this reply comes back here.
		taskParam.put("listener_interface", new RefreshLiestener() {
			@Override
			public void onRefreshPerformed(Object... objs) {
				doAppVersionRes(objs[1]);
				Utils.dismissLoading();
			}
		});
		taskParam.put("refresh_type", REF_GET_APP_VERSION); // refresh type
		// Sends the platform and release together, for example "Android" plus "4.4" gives
		// "Android4.4".
		taskParam.put("http_req_params", new String[] { "Android"
				+ Build.VERSION.RELEASE });
		Task task = new Task(TaskID.APPVERSION, taskParam);
		MainService.addTask(task);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onRefreshPerformed(Object... objs) {
		// Only REF_GET_APP_VERSION is handled here; other types just dismiss the loading dialog.
		int refreshType = (Integer) objs[0];
		switch (refreshType) {
		case REF_GET_APP_VERSION:
			doAppVersionRes(objs[1]);
			break;
		default:
			break;
		}
		Utils.dismissLoading();
	}

	private void doAppVersionRes(Object obj) {
		final MsgAppVersionRes msgAppVersionRes = (MsgAppVersionRes) obj;
		if ("200".equals(msgAppVersionRes.getStatus())) {
			// Versions are compared as numbers from Utils.versionValue; the server's string is
			// trimmed but the local one is not, and an equal value counts as up to date.
			if (Utils.versionValue(msgAppVersionRes.getVersion().trim()) > Utils
					.versionValue(versionName)) {
				final ConfirmDialog cd = new ConfirmDialog(this);
				cd.setMsg("有新版本可以更新，版本号为" + msgAppVersionRes.getVersion());
				cd.setOkCancelLsnr(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cd.dismiss();
						// Opens the download URL from the reply using act as the context.
						Utils.openURL(act, msgAppVersionRes.getDownload_url());
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cd.dismiss();
					}
				});
				cd.show();
			} else {
				Toast.makeText(this, "当前版本已经是最新的。", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, msgAppVersionRes.getInfo(), Toast.LENGTH_LONG)
					.show();
		}
	}

}
