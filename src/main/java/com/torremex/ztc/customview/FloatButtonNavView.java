/*
 * Shows two small arrow buttons as overlay windows at the left and right screen edges, and fades
 * them in and out. The constructor adds both ImageViews to the WindowManager at alpha 0. The show
 * and hide calls post messages to a Handler. The Handler steps the shared mAlpha on its own thread
 * and reposts until the fade ends or isHide reverses it. Call destroyNavButtons to take both
 * windows off the screen.
 */
package com.torremex.ztc.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torremex.ztc.R;

public class FloatButtonNavView {

	private ImageView btnLeft = null;
	private ImageView btnRight = null;
	private Context context = null;
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;

	private int mAlpha = 0;// 当前alpha值
	private boolean isHide = false;// 当前是否隐藏

	private View.OnClickListener leftClickLsnr;
	private View.OnClickListener rightClickLsnr;

	public FloatButtonNavView(Context context) {
		this.context = context;
		initImageButtonView();
	}

	private void initImageButtonView() {
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 设置LayoutParams(全局变量）相关参数
		wmParams = new WindowManager.LayoutParams();

		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 系统窗口类型(TYPE_PHONE)
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags =
		WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | // 不影响后面的事件
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不可聚焦
		wmParams.x = 0;// 这里y,x是坐标，所以左上角是0
		wmParams.y = 0;
		wmParams.width = 50;
		wmParams.height = 50;

		createLeftButtonView();
		createRightButtonView();

		
	}

	private void createLeftButtonView() {
		btnLeft = new ImageView(context);
		btnLeft.setImageResource(R.drawable.nav_pre_img);
		btnLeft.setAlpha(0);
		if (leftClickLsnr != null) {
			btnLeft.setOnClickListener(leftClickLsnr);
		}
		// wmParams is shared by both buttons, so gravity is set just before each addView:
		// left-centre here, right-centre for the other button.
		wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		wm.addView(btnLeft, wmParams);
	}

	private void createRightButtonView() {
		btnRight = new ImageView(context);
		btnRight.setImageResource(R.drawable.nav_next_img);
		btnRight.setAlpha(0);
		if (rightClickLsnr != null) {
			btnRight.setOnClickListener(rightClickLsnr);
		}
		wmParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		wm.addView(btnRight, wmParams);
	}

	/**
	 * Handler() binds to the Looper of the thread that builds this object, normally the UI thread,
	 * so the views are changed only on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1 && mAlpha < 255) {// add alpha
				// A fade-in from 0 runs 50, 100, 150, 200, 250, then clamps to 255. That is six
				// ticks about 100 ms apart.
				mAlpha += 50;
				if (mAlpha > 255) {
					mAlpha = 255;
				}
				btnLeft.setAlpha(mAlpha);
				btnLeft.invalidate();
				btnRight.setAlpha(mAlpha);
				btnRight.invalidate();
				// A hide that sets isHide in the meantime stops this chain.
				if (isHide == false && mAlpha < 255) {
					mHandler.sendEmptyMessageDelayed(1, 100);
				}
			} else if (msg.what == 0 && mAlpha > 0) {// reduce alpha
				// A fade-out from 255 takes 26 ticks of 200 ms each: it steps down to 5, then
				// clamps to 0. That is about five seconds.
				mAlpha -= 10;
				if (mAlpha < 0) {
					mAlpha = 0;
				}
				btnLeft.setAlpha(mAlpha);
				btnLeft.invalidate();
				btnRight.setAlpha(mAlpha);
				btnRight.invalidate();
				if (isHide == true && mAlpha > 0) {
					mHandler.sendEmptyMessageDelayed(0, 200);
				}
			} else if (msg.what == 2) {
				// Message 2 hides at once; a fade message whose end value is already reached
				// changes nothing.
				mAlpha = 0;
				btnLeft.setAlpha(mAlpha);
				btnLeft.invalidate();
				btnRight.setAlpha(mAlpha);
				btnRight.invalidate();
			}
		}

	};

	/****
	 * show all
	 ***/
	public void showImageButtonView() {
		isHide = false;
		mHandler.sendEmptyMessage(1);
	}

	/****
	 * hide all
	 ***/
	public void hideImageButtonView() {
		new Thread() {
			public void run() {
				try {
					// The 1.5 s wait runs off the caller's thread. If a show comes during the
					// wait, it is cut short once isHide is set and message 0 arrives.
					Thread.sleep(1500);
					isHide = true;
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/****
	 * hide all with no delay
	 ***/
	public void hideImageButtonViewNow() {
		new Thread() {
			public void run() {
				try {
					// isHide is set before message 2, so a running fade-in stops reposting itself.
					isHide = true;
					mHandler.sendEmptyMessage(2);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/*****
	 * destroy
	 ****/
	public void destroyNavButtons() {
		if (btnLeft != null)
			wm.removeView(btnLeft);
		if (btnRight != null)
			wm.removeView(btnRight);
	}

	public void setOnLeftClickListener(View.OnClickListener left) {
		leftClickLsnr = left;
		// A null argument leaves the button's current listener in place.
		if (leftClickLsnr != null) {
			btnLeft.setOnClickListener(leftClickLsnr);
		}
	}

	public void setOnRightClickListener(View.OnClickListener right) {
		rightClickLsnr = right;
		if (rightClickLsnr != null) {
			btnRight.setOnClickListener(rightClickLsnr);
		}
	}
}
