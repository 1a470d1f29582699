/*
 * Confirmation dialog with a message and up to three buttons, built on CustomDialog's frame. The
 * constructor adds the inflated body to the parent's viewGroup, and the setters then attach
 * listeners and texts to the buttons found in that body. Its own button and listener fields hide
 * the parent's fields of the same names.
 */
package com.torremex.ztc.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torremex.ztc.R;
import com.torremex.ztc.utils.Utils;

public class ConfirmDialog extends CustomDialog {

	protected Button	okBtn;
	protected Button	cancelBtn;
	protected Button	btnGiveUp;

	protected android.view.View.OnClickListener okLsnr;
	protected android.view.View.OnClickListener cancelLsnr;

	/**
	 * Field initialisers run after super() returns, so the frame and its inflater already exist
	 * here.
	 */
	private View		bodyView	= getLayoutInflater().inflate(R.layout.confirm_dialog_simple, null);
	private TextView	tvMsg		= (TextView)bodyView.findViewById(R.id.dialog_msg_id);

	public ConfirmDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		tvMsg.setTextSize(18);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		viewGroup.addView(bodyView, params);

		// 用于信息框点击事件
		okBtn = (Button)bodyView.findViewById(R.id.dialog_ok_btn_id);
		cancelBtn = (Button)bodyView.findViewById(R.id.dialog_cancel_btn_id);
		btnGiveUp = (Button)bodyView.findViewById(R.id.dialog_giveup_btn_id);

		// The default action only dismisses and is only stored in okLsnr; okBtn gets a click
		// listener through setOkLsnr or setOkCancelLsnr.
		okLsnr = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}
		};

	}

	/**
	 * A null listener leaves the third button as the layout sets it; a non-null one also makes it
	 * visible.
	 */
	public void setGiveUpLsnr(View.OnClickListener giveUpLsnr) {
		if (giveUpLsnr != null) {
			btnGiveUp.setOnClickListener(giveUpLsnr);
			btnGiveUp.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *两个按钮，确定和取消功能
	 * 
	 * @param okLsnr
	 * @param cancelLsnr
	 */
	public void setOkCancelLsnr(View.OnClickListener okLsnr, View.OnClickListener cancelLsnr) {
		// A null ok listener keeps the earlier one, while a null cancel listener hides the cancel
		// button, giving a single-button dialog.
		if (okLsnr != null) {
			this.okLsnr = okLsnr;
			okBtn.setOnClickListener(okLsnr);
		}

		if (cancelLsnr != null) {
			cancelBtn.setOnClickListener(cancelLsnr);
			this.cancelLsnr = cancelLsnr;
		}
		else {
			cancelBtn.setVisibility(View.GONE);
		}

	}

	/**
	 *只有确定按钮
	 * 
	 * @param okLsnr
	 */
	public void setOkLsnr(View.OnClickListener okLsnr) {
		if (okLsnr != null) {
			this.okLsnr = okLsnr;
			okBtn.setOnClickListener(okLsnr);
		}
	}

	/**
	 * 对话框第一个按钮的文字
	 * 
	 * @param text
	 */
	public void setButton1(String text) {
		if (text != null) {
			okBtn.setText(text);
		}
	}

	/**
	 * 对话框第二个按钮的文字
	 * 
	 * @param text
	 */
	public void setButton2(String text) {
		if (text != null) {
			cancelBtn.setText(text);
		}
	}
	
	/**
	 * 对话框第三个按钮的文字
	 * 
	 * @param text
	 */
	public void setButton3(String text) {
		if (text != null) {
			btnGiveUp.setText(text);
		}
	}

	/**
	 * 取消键的监听
	 * 
	 * @param cancelLsnr
	 */
	public void setCancelLsnr(View.OnClickListener cancelLsnr) {
		if (cancelLsnr != null) {
			cancelBtn.setOnClickListener(cancelLsnr);
			this.cancelLsnr = cancelLsnr;
		}
		else {
			cancelBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置对话框提示文字
	 * 
	 * @param msg
	 */
	public void setMsg(String msg) {
		if (msg == null) {
			msg = "";
		}
		
		// The width passed is the window width set by CustomDialog less 40. On a 480-pixel display
		// the window is (int)(480 * 0.98) = 470, so 430 goes to breakText with the message text
		// size.
		msg = Utils.breakText(msg, getWindow().getAttributes().width - 40, ((TextView)bodyView.findViewById(R.id.dialog_msg_id)).getTextSize());

		tvMsg.setText(msg);
	}

	/**
	 * 设置对话框提示文字
	 * 
	 * @param resid
	 */
	public void setMsg(int resid) {
		String msg = getContext().getResources().getString(resid);
		msg = Utils.breakText(msg, getWindow().getAttributes().width - 40, ((TextView)bodyView.findViewById(R.id.dialog_msg_id)).getTextSize());

		tvMsg.setText(msg);
	}

	@Override
	public void setView(View view) {
		if (view != null) {
			// Only the message view is re-pointed; the buttons still refer to those found in the
			// original body.
			bodyView = view;
			tvMsg = (TextView)bodyView.findViewById(R.id.dialog_msg_id);
			super.setView(view);
		}
	}
	
	@Override
	public void setTextSize(float size) {
		tvMsg.setTextSize(size);
	}

	public void setPositiveButtonText(String txt) {
		okBtn.setText(txt);

	}

	public void setNegativeButtonText(String txt) {
		cancelBtn.setText(txt);

	}

	@Override
	public void setTitle(CharSequence text) {
		TextView title = (TextView)findViewById(R.id.dialog_frame_title);
		title.setTextSize(16);
		title.setText(text);
	}
	
	@Override
	public void setMsgGravity(int gravity) {
		tvMsg.setGravity(gravity);
	}

}
