/*
 * Lets the user view and edit the company profile. On start, it requests the company info for the
 * logged-in user's sp id and fills in the form. The province spinner rebuilds the city spinner. A
 * photo can be taken or picked, is cropped, then held as a Base64 string. Submitting checks the
 * fields in a fixed order and queues a company task with ten string parameters. Both responses
 * arrive through onRefreshPerformed.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgCompanyInfoRes;
import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.api.util.Base64;
import com.dorravik.net114.po.SpDetail;
import com.dorravik.net114.po.UserInfo;
import com.torremex.data.Area;
import com.torremex.ztc.R;
import com.torremex.ztc.cache.AsyncImageLoader;
import com.torremex.ztc.cache.app.AppContext;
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

public class PressActivity extends BaseActivity implements RefreshLiestener{
	
	/**
	 * Set in initViews and used by the province listener to build the city adapter.
	 */
	private Context context;
	private RadioGroup reg_sex;
	private EditText reg_qq;
	private EditText address,contant,fiexd,etEmail,etSpname;
	private Button btnReg;
	private Spinner province, city;
	private ArrayAdapter<String> provinceAdapter,cityAdapter;
	private ImageButton reg_take_photo;
	private ImageView reg_cert_img;
	private ListView lvMenu;
	
	//照片选择
	private CustomDialog photoPickerDlg;
	/**
	 * Camera target file from doTakePhoto; read when the camera result returns to build the crop
	 * request.
	 */
	protected File mCurrentPhotoFile;
	/**
	 * Stays null until a cropped photo arrives and is sent as is in the request array.
	 */
	private String photoEnc = null;
	private int photoType = 0;
	/**
	 * Raw byte length before Base64 encoding; checked against the upload limit on submit.
	 */
	private int photoLen = 0;
	private RadioButton reg_male,reg_female;
	
	private static final int LOAD_USER_INFO = 0;
	private static final int REF_USER_REG = 1;
	
	/**
	 * Single placeholder entry shown until a province is selected.
	 */
	private String[] city_text = {"请选择城市"};
	
	/**
	 * Must be set before doLoadInfo, which reads its sp id.
	 */
	private UserInfo info = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 注册页面初始化
	 */
	protected void initViews() {
		setContentView(R.layout.layout_user_update);
		etSpname = (EditText) findViewById(R.id.et_spname);
		reg_cert_img = (ImageView) findViewById(R.id.reg_cert_img);
		reg_take_photo = (ImageButton) findViewById(R.id.reg_take_photo);
		province = (Spinner) findViewById(R.id.reg_province);
		// Province indexes match the rows of Area.get_city(), which the listener relies on.
		provinceAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Area.get_province());
		province.setAdapter(provinceAdapter);
		province.setOnItemSelectedListener(selectListener);
		
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,city_text);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		city = (Spinner) findViewById(R.id.reg_city);
		city.setAdapter(cityAdapter);
		address = (EditText) findViewById(R.id.reg_address);
		contant = (EditText) findViewById(R.id.reg_contant);
		reg_sex = (RadioGroup) findViewById(R.id.reg_sex);
		reg_qq = (EditText) findViewById(R.id.reg_qq);
		fiexd = (EditText) findViewById(R.id.reg_fixephone);
		etEmail = (EditText) findViewById(R.id.reg_email);
		btnReg = (Button) findViewById(R.id.btn_reg);
		reg_male = (RadioButton) findViewById(R.id.reg_male);
		reg_female = (RadioButton) findViewById(R.id.reg_female);
		photoPickerDlg = new CustomDialog(this);
		// Menu rows 0, 1 and 2 are handled in initViewsLsnr as camera, gallery and cancel.
		lvMenu = PhotoUtil.buildPhotoPicker(this, photoPickerDlg);
		context = this;
		info = AppContext.getInstance().getUserInfo();
		
		// Hidden in onRefreshPerformed once the company info response arrives.
		Utils.showLoading(this, "", getResources().getString(R.string.loading_promt));
		doLoadInfo(LOAD_USER_INFO);
	} 

	protected void initViewsLsnr() {
		btnReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doRegReq();
			}
		});
		
		reg_take_photo.setOnClickListener(new View.OnClickListener() {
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
				switch (position) {
				case 0:
					photoPickerDlg.dismiss();
					// The returned file is kept so onActivityResult can crop the captured image.
					mCurrentPhotoFile = PhotoUtil.doTakePhoto(PressActivity.this);
					break;
				case 1:
					PhotoUtil.doPickPhotoFromGallery(PressActivity.this);
					photoPickerDlg.dismiss();
					break;
				case 2:
					photoPickerDlg.dismiss();
					break;

				default:
					break;
				}
			}
			
		});
	}

	/**
	 * spinner的监听
	 * 
	 */
	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView parent, View v,
				int position, long id) {
			// The city list is the row of Area.get_city() at the selected province's index.
			int pos = province.getSelectedItemPosition();
			cityAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item,
					Area.get_city()[pos]);
			city.setAdapter(cityAdapter);
		}

		@Override
		public void onNothingSelected(AdapterView arg0) {
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored before any case is checked.
		if(resultCode != RESULT_OK) return;
		switch(requestCode) {
		case PhotoUtil.CAMERA_WITH_DATA:
			if (mCurrentPhotoFile != null) {
				try {
					Uri mImageCaptureUri = Uri.fromFile(mCurrentPhotoFile);

					Intent intent = PhotoUtil.getCropImageIntent(mImageCaptureUri);

					// Started with PHOTO_PICKED_WITH_DATA, so the cropped result lands in the case
					// below.
					startActivityForResult(intent, PhotoUtil.PHOTO_PICKED_WITH_DATA);
				} catch (Exception e) {
					Toast.makeText(PressActivity.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case PhotoUtil.PHOTO_PICKED_WITH_DATA:
			// The cropped image arrives as a Bitmap in the "data" extra.
			Bitmap photo = data.getParcelableExtra("data");
			reg_cert_img.setImageBitmap(photo);
			byte[] buf = PhotoUtil.bitmap2bytes(photo);
			// Base64 output is about a third larger, so the limit applies to the raw bytes.
			photoLen = buf.length;
			try {
				// Base64 bytes are turned into text for the string request parameters.
				photoEnc = new String(Base64.encode(buf), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 提交注册申请
	 */
	protected void doRegReq() {
		// Fields are checked in the order contact, company name, email, QQ, address, phone; the
		// first empty one shows a toast and stops the submit.
		String contactor = contant.getText().toString().trim();
		if ("".equals(contactor)) {
			Toast.makeText(this, "请输入联系人名称。", Toast.LENGTH_SHORT).show();
		}else {
			String spName = etSpname.getText().toString().trim();
			if("".equals(spName)){
				Toast.makeText(this, "请输入公司名称。", Toast.LENGTH_SHORT).show();
			}else {
				String email = etEmail.getText().toString().trim();
				if ("".equals(email)) {
					Toast.makeText(this, "请输入邮箱。", Toast.LENGTH_SHORT).show();
				} else {
					String qq = reg_qq.getText().toString().trim();
					if ("".equals(qq)) {
						Toast.makeText(this, "请输入\tQQ。", Toast.LENGTH_SHORT).show();
					} else {
						String addresss = address.getText().toString().trim();
						if ("".equals(addresss)) {
							Toast.makeText(this, "请输入\t地址。", Toast.LENGTH_SHORT).show();
						} else {
							String fixednum = fiexd.getText().toString().trim();
							if ("".equals(fixednum)) {
								Toast.makeText(this, "请输入电话。", Toast.LENGTH_SHORT).show();
							} else {
								//性别处理
								int sexid = reg_sex.getCheckedRadioButtonId();
								String sex;
								// The male button maps to "1"; any other id, including none
								// checked, maps to "0".
								switch (sexid) {
								case R.id.reg_male:
									sex = "1";
									break;
								default:
									sex = "0";
								}
								
								String province_value = province.getSelectedItem().toString();
								String city_value = city.getSelectedItem().toString();

								if ("".equals(province_value)) {
									Toast.makeText(this, "请选择所在城市。", Toast.LENGTH_SHORT).show();
								} else if (photoEnc != null && photoLen > ConstantsMgr.CERT_MAX_UPLOAD_FILE_SIZE) {
									Toast.makeText(this, "上传的照片不能超过1M，请重新操作。", Toast.LENGTH_LONG).show();
								} else {
									//参数为电话,spName，email，contactor，qq，address，base64Str，province，city，sex
									Map<String, Object> taskParam = new HashMap<String, Object>();
									taskParam.put("listener_interface", this);
									taskParam.put("refresh_type", REF_USER_REG);
									taskParam.put("http_req_params",
											new String[] { fixednum, spName, email, contactor, qq,
													addresss, photoEnc, province_value, city_value,sex });
									Task task = new Task(TaskID.COMPANY, taskParam);
									MainService.addTask(task);
									// Dismissed in onRefreshPerformed when the server replies.
									Utils.showLoading(this, null, "正在提交，请稍候......");
								}	
							} //电话号码 判空结束
						} //地址判空结束
					} //qq判断结束
				} //email判空结束
			} //公司名称判空
		} //联系人名称判空
	} 
	
	protected void doLoadInfo(int refreshType) {
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", refreshType);
		// The server looks up the company by the logged-in user's sp id.
		taskParam.put("http_req_params",
				new Object[] { info.getSpid() });
		Task task = new Task(TaskID.COMPANY_INFO, taskParam);
		MainService.addTask(task);
	}
	
	@Override
	public void onRefreshPerformed(Object... params) {
		int refreshType = (Integer) params[0];
		switch(refreshType) {
		case LOAD_USER_INFO:
			doUserLoad(params[1]);
			break;
			
		case REF_USER_REG:
			// The toast shows the server's answer, success or failure.
			Toast.makeText(this, ((MsgResponse) params[1]).getInfo(), Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs after either response type, so the loading indicator is always cleared.
		Utils.dismissLoading();
	}
	
	//加载公司信息
	private void doUserLoad(Object obj) {
		MsgCompanyInfoRes res = (MsgCompanyInfoRes) obj; 
		
		// On any other status the form stays empty and no message is shown.
		if ("200".equals(res.getStatus())) {
			SpDetail aDetail = res.item;
			
			etSpname.setText(aDetail.getName());
			reg_qq.setText(aDetail.getQQ());
			etEmail.setText(aDetail.getEmail());
			fiexd.setText(aDetail.getMobile());
			address.setText(aDetail.getAddr());
			contant.setText(aDetail.getContactor());
			// "0" means female and anything else means male, matching the encoding doRegReq sends.
			if("0".equals(aDetail.getSex())){
				reg_female.setChecked(true);
				reg_male.setChecked(false);
			}else{
				reg_male.setChecked(true);
				reg_female.setChecked(false);
			}
			
			// The city index is looked up in the city list of the province just found. The province
			// listener replaces the city list after this returns, so the city is selected after it.
			int pos = Area.getpid(Area.get_province(), aDetail.getProvince());
			province.setSelection(pos, false);
			final int cityPos = Area.getpid(Area.get_city()[pos], aDetail.getCity());
			city.post(new Runnable() {
				public void run() {
					city.setSelection(cityPos, false);
				}
			});
			
			// Returns the cached drawable right away, or null; in the null case the callback sets
			// the image once it has loaded.
			Drawable cachedImage = AsyncImageLoader.getInstance().loadDrawable(
					1, aDetail.getImgsrc(), new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(int pos, Drawable imageDrawable,String imageUrl) {
							if (reg_cert_img != null && imageDrawable != null) {
								reg_cert_img.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage != null) {
				reg_cert_img.setImageDrawable(cachedImage);
			} else {
				// Placeholder image shown until the callback supplies the loaded one.
				reg_cert_img.setImageResource(R.drawable.no_pic_test);
			}
		}	
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the possibly large Base64 string along with the activity.
		photoEnc = null;
	}
}
