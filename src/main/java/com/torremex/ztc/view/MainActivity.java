/*
 * Hosts five tabs, each an embedded activity, switched by a row of radio buttons rather than by
 * the TabHost's own indicators. The photo-library and publish tabs require a logged-in user;
 * choosing one while logged out re-checks the home button and shows a login prompt instead. Extras
 * in the starting intent can select the publish or search tab. The back key either goes to default
 * handling for the photo-library group or asks for confirmation before stopping MainService and
 * closing.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torremex.ztc.R;
import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.utils.Utils;

public class MainActivity extends BaseActivity {

  /**
   * Tab tags, used both to build the tabs and to switch to them; a caller can pass TAB_PRESS or
   * TAB_SEARCH as the "tab_type" extra.
   */
  public static final String TAB_HOME_PAGE = "tab_home_page";
  public static final String TAB_PHOTO_LIB = "tab_photo_lib";
  public static final String TAB_SEARCH = "tab_search";
  public static final String TAB_MYLOC = "tab_myloc";
  public static final String TAB_PRESS = "tab_press";

  private RadioButton rbHome, rbPhotoLib, rbSearch, rbLoc, rbPress;// 首页标签
  private TabHost th;
  private RelativeLayout logo_bar;
  private TextView tvStatusMsg;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 初始化；
    setContentView(R.layout.layout_home_page_tab);

    rbHome = (RadioButton) findViewById(R.id.rb_home_page);
    rbPhotoLib = (RadioButton) findViewById(R.id.rb_photo_lib);
    rbSearch = (RadioButton) findViewById(R.id.rb_search);
    rbLoc = (RadioButton) findViewById(R.id.rb_loca);
    rbPress = (RadioButton) findViewById(R.id.rb_reslease);
    logo_bar = (RelativeLayout) findViewById(R.id.logo_bar);
    th = (TabHost) findViewById(R.id.tabhost);
    // The TabHost is set up with the local activity manager because every tab's content is an
    // Intent that runs an activity inside this one.
    th.setup(this.getLocalActivityManager());
    th.setBackgroundDrawable(null);
    th.addTab(th.newTabSpec(MainActivity.TAB_HOME_PAGE)
        .setIndicator(MainActivity.TAB_HOME_PAGE)
        .setContent(new Intent(this, HomePageActivity.class)));

    // The photo-library group is asked to show its title and its new-library view.
    Intent photoIntent = new Intent(this, PhotoLibTabGroupActivity.class);
    Bundle photoBundle = new Bundle();
    photoBundle.putBoolean("is_show_title", true);
    photoBundle.putBoolean("is_show_new_photo_lib", true);
    photoIntent.putExtras(photoBundle);
    th.addTab(th
        .newTabSpec(MainActivity.TAB_PHOTO_LIB)
        .setIndicator(MainActivity.TAB_PHOTO_LIB)
        .setContent(photoIntent));

    th.addTab(th.newTabSpec(MainActivity.TAB_SEARCH)
        .setIndicator(MainActivity.TAB_SEARCH)
        .setContent(new Intent(this, SearchIndex.class)));

    th.addTab(th.newTabSpec(MainActivity.TAB_MYLOC)
        .setIndicator(MainActivity.TAB_MYLOC)
        .setContent(new Intent(this, MylocActivity.class)));

    th.addTab(th.newTabSpec(MainActivity.TAB_PRESS)
        .setIndicator(MainActivity.TAB_PRESS)
        .setContent(new Intent(this, PressActivity.class)));

    // 标签切换
    RadioGroup mainGroup = (RadioGroup) findViewById(R.id.main_radio);
    // Every tab switch goes through this listener, including the ones triggered by setHomeTab,
    // setSearch and setPress; the logo bar is hidden only for the location tab.
    mainGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      public void onCheckedChanged(RadioGroup arg0, int rid) {

        switch (rid) {
          case R.id.rb_photo_lib:
            logo_bar.setVisibility(View.VISIBLE);
            if (AppContext.getInstance().isLogin()) {
              th.setCurrentTabByTag(MainActivity.TAB_PHOTO_LIB);
            } else {
              // Re-checking home fires this listener again with rb_home_page, which shows the home
              // tab, so a logged-out tap never leaves the photo tab selected.
              rbHome.setChecked(true);
              Utils.buildLoginConfirmDlg(MainActivity.this, null);
            }
            break;
          case R.id.rb_home_page:
            logo_bar.setVisibility(View.VISIBLE);
            th.setCurrentTabByTag(MainActivity.TAB_HOME_PAGE);
            break;
          case R.id.rb_search:// 搜索
            logo_bar.setVisibility(View.VISIBLE);
            th.setCurrentTabByTag(MainActivity.TAB_SEARCH);
            break;
          case R.id.rb_loca:
            logo_bar.setVisibility(View.GONE);
            th.setCurrentTabByTag(MainActivity.TAB_MYLOC);
            break;
          case R.id.rb_reslease:
            logo_bar.setVisibility(View.VISIBLE);
            if (AppContext.getInstance().isLogin()) {
              th.setCurrentTabByTag(MainActivity.TAB_PRESS);
            } else {
              rbHome.setChecked(true);
              Utils.buildLoginConfirmDlg(MainActivity.this, null);
            }
            break;
        }
      }
    });

    // 离线消息提示；
    tvStatusMsg = (TextView) findViewById(R.id.tv_status_msg);

    // Tapping the status line opens login only while it shows the offline text; any other text is
    // ignored.
    tvStatusMsg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (tvStatusMsg.getText().toString()
            .equals(getResources().getString(R.string.off_line))) {
          ViewMgr.gotoLogin(MainActivity.this);
        }
      }
    });
    // This runs after the radio listener is attached, so setPress or setSearch switch the tab at
    // once; a "tab_type" of TAB_PRESS still goes through the login check.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      if (TAB_PRESS.equals(bundle.getString("tab_type"))) {
        setPress();
      } else if (TAB_SEARCH.equals(bundle.getString("tab_type"))) {
        setSearch();
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without adding any items, and selections are reported as handled without any
    // action.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return true;
  }

  protected void onDestroy() {
    super.onDestroy();
  }

  public void setHomeTab() {
    rbHome.setChecked(true);
  }

  public void setSearch() {
    rbSearch.setChecked(true);
  }

  public void setPress() {
    rbPress.setChecked(true);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only the key-down is handled here; the matching key-up goes to the default dispatch.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      // When the photo-library group has more than one entry on its stack, back goes to normal
      // dispatch instead of prompting; the cast of getCurrentActivity to the group is reached only
      // while that tab is current.
      if (TAB_PHOTO_LIB.equals(th.getCurrentTabTag())
          && ((PhotoLibTabGroupActivity) getCurrentActivity()).getStack()
              .size() > 1) {
        return super.dispatchKeyEvent(event);
      } else {
        final ConfirmDialog cd = new ConfirmDialog(this);
        cd.setMsg(R.string.exit_prompt);
        cd.setOkCancelLsnr(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Confirming stops MainService first, then closes the dialog and finishes the
            // activity.
            MainService.stop();
            cd.dismiss();
            MainActivity.this.finish();
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            cd.dismiss();
          }
        });
        cd.show();
        // Returning true consumes the key, so the activity stays open until the user confirms.
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }
}
