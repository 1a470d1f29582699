/*
 * Shows a start screen that first fills global screen size, device id and database state, then
 * queues the base data request, so those values are set before the reply is handled. A reply with
 * any other status shows a dialog with the server's message. One of its buttons dismisses the
 * dialog and re-sends the same request, and the other closes the screen. Back also closes the
 * screen.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dorravik.net114.api.business.DataBaseManger;
import com.dorravik.net114.api.common.GlobalInfo;
import com.dorravik.net114.api.message.MsgBaseServerInfoRes;
import com.dorravik.net114.api.util.SystemUtil;
import com.torremex.ztc.R;
import com.torremex.ztc.customview.ConfirmDialog;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;

import java.util.HashMap;
import java.util.Map;

/**
 * Start screen. It initializes global state, requests base data through task BASE_SERVERINFO, and opens
 * MainActivity only when the server answers with status "200".
 */
public class SplashActivity extends BaseActivity implements RefreshLiestener
{
	private final int REF_BASE_DATA = 0;

	@Override
	protected void initViews()
	{
		setContentView(R.layout.layout_splash);

		init_app();

		doBaseDataReq();
	}

	private void start_main()
	{
		Intent intent = new Intent(SplashActivity.this,
				SearchIndex.class);
		startActivity(intent);
		finish();
	}

	void init_app()
	{
		GlobalInfo.SCREEN_SIZE = SystemUtil.getScreenSize(SplashActivity.this);
		GlobalInfo.MSI = SystemUtil.getIMEI(this);
		DataBaseManger.getInstance(this).init();
	}

	private void doBaseDataReq()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("listener_interface", this);
		params.put("refresh_type", REF_BASE_DATA);

		Task t = new Task(TaskID.BASE_SERVERINFO, params);
		MainService.addTask(t);
	}

	@Override
	public void onRefreshPerformed(Object... params)
	{
		int refreshType = (Integer) params[0];

		switch (refreshType)
		{
			case REF_BASE_DATA:// 基础数据－启动时调用
				doBaseDataRes(params[1]);
				break;
		}
	}

	private void doBaseDataRes(Object obj)
	{
		MsgBaseServerInfoRes res = (MsgBaseServerInfoRes) obj;
		// Any other status, including null, takes the dialog path.
		if ("200".equals(res.getStatus()))
		{
			Intent intent = new Intent(SplashActivity.this,
					MainActivity.class);

			startActivity(intent);
			finish();
		}
		else
		{
			final ConfirmDialog cd = new ConfirmDialog(SplashActivity.this);
			cd.setMsg(res.getInfo());
			// The first listener retries by re-sending the request; the second closes the screen.
			cd.setOkCancelLsnr(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					cd.dismiss();
					doBaseDataReq();
				}
			}, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					cd.dismiss();
					finish();
				}
			});

			// The reply can arrive after the screen has begun finishing, and showing a dialog then
			// can fail with a bad window token.
			if(!this.isFinishing())
			{
				cd.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			// Finishes here and still passes the key to the default handling.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
