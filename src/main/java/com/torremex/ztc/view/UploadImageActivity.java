/*
 * Lets the user pick an image by camera or gallery, preview it, name it and upload it to the photo
 * library named in the launching intent. The picker dialog's list drives the choice; camera shots
 * go through a crop step, and the cropped bitmap arriving in onActivityResult is shown, measured
 * into photoLen and Base64-encoded into photoEnc. The OK button runs validate against that shared
 * state, then doUploadImgReq queues a task on MainService with this activity as listener. The
 * task's answer comes back through onRefreshPerformed, which routes it to doUploadImg and closes
 * the loading indicator.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgPhotoUploadImgRes;
import com.dorravik.net114.api.util.Base64;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.CustomDialog;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.PhotoUtil;
import com.torremex.ztc.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UploadImageActivity extends BaseActivity implements RefreshLiestener {
	/**
	 * Tag put into the task parameters and matched in onRefreshPerformed to route the upload
	 * response to doUploadImg.
	 */
	private static final int REF_PHOTO_UPLOAD_IMG = 0;

	private TextView tvTitle;
	private EditText etImgName;
	private Button btnOk;
	private ImageView ivPreview;

	private ListView lvMenu;

	/**
	 * File returned by doTakePhoto; the camera result is cropped from this file, and is ignored
	 * while it is null.
	 */
	protected File mCurrentPhotoFile;
	private CustomDialog photoPickerDlg; // 选择图片dlg

	/**
	 * Base64 text of the cropped image; null means no image chosen yet, which validate rejects.
	 * Set in onActivityResult and cleared in onDestroy.
	 */
	private String photoEnc = null;
	private int photoType = 0; // 0:拍照；1:本地获取
	/**
	 * Raw byte count before encoding, so the size limit applies to the image bytes, not the longer
	 * Base64 text (300,000 bytes encode to 400,000 characters).
	 */
	private int photoLen = 0;
	private String photoLibName;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_upload_photo_img);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etImgName = (EditText) findViewById(R.id.et_img_name);
		btnOk = (Button) findViewById(R.id.btn_ok);
		ivPreview = (ImageView) findViewById(R.id.iv_preview);

		// 图片选择
		photoPickerDlg = new CustomDialog(this);
		// List shown inside the picker dialog; the item listener set in initViewsLsnr acts on its
		// positions.
		lvMenu = PhotoUtil.buildPhotoPicker(this, photoPickerDlg);

		// Extras are read without a null check, so the launching intent must carry this key; the
		// name is shown in the title and sent as the second request parameter.
		photoLibName = getIntent().getExtras().getString(
				"curr_photo_lib_name");
		tvTitle.setText("上传到 " + photoLibName);
	}

	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					Utils.showLoading(UploadImageActivity.this, null,
							"正在上传图片，请稍候...");
					doUploadImgReq();
				}
			}
		});

		ivPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoPickerDlg.setTitle("请选择上传图片");
				photoPickerDlg.show();
			}
		});

		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match the photoType field comment: 0 camera, 1 gallery; 2 only closes
				// the dialog.
				photoType = position;
				switch (position) {
				case 0:
					photoPickerDlg.dismiss();
					mCurrentPhotoFile = PhotoUtil.doTakePhoto(UploadImageActivity.this);
					break;
				case 1:
					PhotoUtil.doPickPhotoFromGallery(UploadImageActivity.this);
					photoPickerDlg.dismiss();
					break;
				case 2:
					photoPickerDlg.dismiss();
					break;
				}
			}
		});

	}

	protected void doUploadImgReq() {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_PHOTO_UPLOAD_IMG);
		// Parameter order is "-1", library name, trimmed name with ".png" appended, encoded image;
		// a name of " sunset " is sent as "sunset.png".
		String params[] = { "-1", photoLibName,
				etImgName.getText().toString().trim() + ".png", photoEnc };
		taskParam.put("http_req_params", params);
		Task task = new Task(TaskID.PHOTO_UPLOADIMG, taskParam);
		MainService.addTask(task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the current image untouched and skips the
		// superclass call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PhotoUtil.CAMERA_WITH_DATA:
				// 拍照完成后进行裁剪
				if (mCurrentPhotoFile != null) {
					try {
						Intent intent = PhotoUtil.getCropImageIntent(Uri
								.fromFile(mCurrentPhotoFile));
						// The crop result comes back under PHOTO_PICKED_WITH_DATA, so the next
						// case handles it.
						startActivityForResult(intent, PhotoUtil.PHOTO_PICKED_WITH_DATA);
					} catch (Exception e) {
						// If building or starting the crop intent throws, the message is shown as
						// a toast and no image is set.
						Toast.makeText(UploadImageActivity.this,
								e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				break;

			case PhotoUtil.PHOTO_PICKED_WITH_DATA:
				// 裁剪结果
				Bitmap photo = data.getParcelableExtra("data");
				ivPreview.setImageBitmap(photo);
				// photoLen records the size that validate later compares with
				// MAX_UPLOAD_FILE_SIZE.
				byte [] buf = PhotoUtil.bitmap2bytes(photo);
				photoLen = buf.length;
				try {
					photoEnc = new String(Base64.encode(buf),"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected boolean validate() {
		// Checks run in order and stop at the first failure with a toast; a name of only spaces
		// counts as empty after trim.
		if ("".equals(etImgName.getText().toString().trim())) {
			Toast.makeText(UploadImageActivity.this, "请输入照片名称。",
					Toast.LENGTH_LONG).show();
		} else if (photoEnc == null) {
			Toast.makeText(UploadImageActivity.this, "请选择上传图片。",
					Toast.LENGTH_LONG).show();
		} else if (photoLen > ConstantsMgr.MAX_UPLOAD_FILE_SIZE) {
			Toast.makeText(UploadImageActivity.this, "上传的照片不能超过400K，请重新操作。",
					Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onRefreshPerformed(Object... params) {
		// params[0] is the refresh tag and params[1] the response; the loading indicator started
		// by the OK button is dismissed for every tag.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
		case REF_PHOTO_UPLOAD_IMG:
			doUploadImg(params[1]);
			break;
		}
		Utils.dismissLoading();
	}

	private void doUploadImg(Object obj) {
		MsgPhotoUploadImgRes res = (MsgPhotoUploadImgRes) obj;
		// Status "200" sets RESULT_OK for the caller and finishes after 300 ms, posted on
		// etImgName; any other status shows the server's info text and keeps the form for a retry.
		if ("200".equals(res.getStatus())) {
			setResult(RESULT_OK);
			etImgName.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 300);
		} else {
			Toast.makeText(UploadImageActivity.this, res.getInfo(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		photoEnc = null;
	}
}
