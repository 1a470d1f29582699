/*
 * Dialog frame with a title and a container for one body view. The constructor loads the frame
 * layout and widens the window to 98% of the display width. setView then swaps the body in.
 */
package com.torremex.ztc.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torremex.ztc.R;

public class CustomDialog extends Dialog {

	protected ViewGroup	viewGroup;
	private View		bodyView;
	protected Button	okBtn;
	protected Button	cancelBtn;
	protected Button	btnGiveUp;

	protected android.view.View.OnClickListener okLsnr;
	protected android.view.View.OnClickListener cancelLsnr;

	private TextView	tvMsg;

	public CustomDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_frame);
		viewGroup = (ViewGroup)findViewById(R.id.dialog_bottom_viewgroup);
		// The width is truncated to int: a 720-pixel display gives (int)705.6 = 705.
		getWindow().getAttributes().width = (int)(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.98);
	}

	public CustomDialog(Context context, int dialogstyle) {
		this(context);
	}
	
	/**
	 * 设置对话框身体部分的视图
	 * 
	 * @param view
	 */
	public void setView(View view) {
		if (view != null) {
			bodyView = view;
			tvMsg = (TextView)bodyView.findViewById(R.id.dialog_msg_id);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// Removing all views first keeps exactly one body in the container.
			viewGroup.removeAllViews();
			viewGroup.addView(bodyView, params);
			viewGroup.invalidate();
		}
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getText(resId));
	}
	
	/**
	 * tvMsg stays null until setView supplies a view, so before then this does nothing.
	 */
	public void setTextSize(float size) {
		if (tvMsg != null)
			tvMsg.setTextSize(size);
	}

	@Override
	public void setTitle(CharSequence text) {
		TextView title = (TextView)findViewById(R.id.dialog_frame_title);
		title.setTextSize(16);
		title.setText(text);
	}
	
	public void setMsgGravity(int gravity) {
		if (tvMsg != null)
			tvMsg.setGravity(gravity);
	}

}
