/*
 * Second registration step: company, contact, address, phone, email and reg_qq fields, province
 * and city spinners, a sex radio group, a certificate photo and a terms checkbox. A photo comes
 * from the camera (then cropped) or from the gallery through PhotoUtil, and onActivityResult keeps
 * the cropped bitmap as Base64 text in photoEnc with its byte size in photoLen. On the register
 * button the text fields are saved to reg_info, and doRegReq validates them. If all checks pass,
 * it queues a USER_REG Task whose parameters merge these fields with the mobile, code and user
 * name saved by RegisterActivity and the password from the launching intent. The reply is shown in
 * a PromptDialog whose OK button closes the activity on status "200".
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgResponse;
import com.dorravik.net114.api.util.Base64;
import com.torremex.data.Area;
import com.torremex.ztc.R;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.CustomDialog;
import com.torremex.ztc.customview.PromptDialog;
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

/**
 * 注册2界面
 * @File: RegisterNextActivity.java 
 * @Encoding utf-8
 */
public class RegisterNextActivity extends BaseActivity implements RefreshLiestener {
	
	private final static int REF_USER_REG   =   1 ;//用户注册
	private Spinner province,city;
	private ArrayAdapter<String> provinceAdapter,cityAdapter;
	private Context context;
	private RadioGroup reg_sex;
	private EditText etSpname,address,contant,reg_qq,fiexd,etEmail;
	private CheckBox cbAgree;
	private Button btnReg;
	private ImageView reg_cert_img;
	private TextView tvProvision;
	private ImageButton reg_take_photo;
	/**
	 * Base64 text of the cropped photo; null means no photo yet, which blocks doRegReq, and
	 * onDestroy sets it back to null.
	 */
	private String  photoEnc = null;
	
	
	private int photoType = 0;//类型
	/**
	 * Raw byte count of the photo before Base64 encoding, compared in doRegReq with
	 * ConstantsMgr.CERT_MAX_UPLOAD_FILE_SIZE.
	 */
	private int photoLen = 0;//文件大小byte
	private ListView lvMenu;//请选择上传图片
	
	
	private CustomDialog photoPickerDlg;
	/** 拍照照片文件 */  
    protected File mCurrentPhotoFile;
	
	/**
	 * Single placeholder entry shown in the city spinner until a province selection replaces its
	 * adapter.
	 */
	private String[] city_text = new String[] { "请选择城市" };
	
	/**
	 * Rebuilds the city adapter on each province selection; Area.get_city() is indexed by the
	 * province position, so its rows must line up with Area.get_province(). Setting the new
	 * adapter also resets the city choice.
	 */
	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener(){
        public void onItemSelected(AdapterView arg0, View arg1, int arg2, long arg3)
        {
        	int pos = province.getSelectedItemPosition();
    		
    		//根据省选择对应的城市
    		cityAdapter = new ArrayAdapter<String>(
    				context,
    				android.R.layout.simple_spinner_item,
    				Area.get_city()[pos]);
    		
    		city.setAdapter(cityAdapter);    	                
        }
 
        public void onNothingSelected(AdapterView arg0)
        {
        }
    };
	
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initViews(){
		setContentView(R.layout.layout_register_next);	
		
		tvProvision = (TextView)findViewById(R.id.reg_provision);
		
		etSpname = (EditText)findViewById(R.id.et_spname);
		etEmail = (EditText)findViewById(R.id.reg_email);
		reg_qq = (EditText)findViewById(R.id.reg_qq);
		fiexd = (EditText)findViewById(R.id.reg_fixephone);
		contant = (EditText)findViewById(R.id.reg_contant);
		reg_cert_img = (ImageView)findViewById(R.id.reg_cert_img);
		reg_take_photo = (ImageButton)findViewById(R.id.reg_take_photo);
		
		reg_sex = (RadioGroup)findViewById(R.id.reg_sex);
		
		// lvMenu is the list inside the photo picker dialog; its row positions are handled in
		// initViewsLsnr.
		photoPickerDlg = new CustomDialog(this);
		lvMenu = PhotoUtil.buildPhotoPicker(this,photoPickerDlg);
		
		
		province = (Spinner)findViewById(R.id.reg_province);
		provinceAdapter = new ArrayAdapter<String>(
				this,
				android.R.layout.simple_spinner_item,
				Area.get_province());
		province.setAdapter(provinceAdapter);
		province.setOnItemSelectedListener(selectListener);
		
		cityAdapter = new ArrayAdapter<String>(
				this,
				android.R.layout.simple_spinner_item,
				city_text);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		city = (Spinner)findViewById(R.id.reg_city);
		city.setAdapter(cityAdapter);
		
		address = (EditText)findViewById(R.id.reg_address);
		
		cbAgree = (CheckBox)findViewById(R.id.cb_agree);
		btnReg = (Button)findViewById(R.id.btn_reg);
		// context is what selectListener uses to build each new city adapter.
		context=this;
	}
	
	/**
	 * Keys here must match those written in saveData, including "etSpname" and "addresss" as
	 * spelled.
	 */
	private void initdata(){
		
		SharedPreferences regInfo = this.getSharedPreferences("reg_info", MODE_PRIVATE);
		
		String Spname = regInfo.getString("etSpname",null);
		String addresss = regInfo.getString("addresss", null);
		String contants = regInfo.getString("contant", null);
		String fiexds = regInfo.getString("fiexd", null);
		String emails = regInfo.getString("email", null);
		String reg_qqs = regInfo.getString("reg_qq", null);
		
		
		etSpname.setText(Spname);
		address.setText(addresss);
		contant.setText(contants);
		// Male is preselected, so doRegReq sends "1" unless the user picks another option.
		reg_sex.check(R.id.reg_male);
		
		fiexd.setText(fiexds);
		reg_qq.setText(reg_qqs);
		etEmail.setText(emails);
		
		cbAgree.setChecked(true);
		
	}
	
	/**
	 * Each field is committed separately under the keys initdata reads; the photo, sex, spinners
	 * and checkbox are not stored.
	 */
	private void saveData(){
		SharedPreferences regInfo = this.getSharedPreferences("reg_info", MODE_PRIVATE);
	
		regInfo.edit().putString("etSpname", etSpname.getText().toString().trim()).commit();
		regInfo.edit().putString("addresss", address.getText().toString().trim()).commit();
		regInfo.edit().putString("contant", contant.getText().toString().trim()).commit();
		regInfo.edit().putString("fiexd", fiexd.getText().toString().trim()).commit();
		regInfo.edit().putString("email", etEmail.getText().toString().trim()).commit();
		regInfo.edit().putString("reg_qq", reg_qq.getText().toString().trim()).commit();
	}
	
	@Override
	protected void initViewsLsnr(){
		
		tvProvision.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent(RegisterNextActivity.this, ProvisionActivity.class);
				startActivity(intent);
			}
			
		});
		
		btnReg.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				// Fields are saved before validation, so the values survive even when doRegReq
				// stops at a failed check.
				saveData();
				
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
		
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 stores the file the camera will write, so the CAMERA_WITH_DATA result
				// can crop it; 1 opens the gallery; 2 only closes the dialog.
				switch(position){
				case 0:
					photoPickerDlg.dismiss();
					mCurrentPhotoFile = PhotoUtil.doTakePhoto(RegisterNextActivity.this);
					break;
				case 1:
					PhotoUtil.doPickPhotoFromGallery(RegisterNextActivity.this);
					photoPickerDlg.dismiss();
					break;
				case 2:
					photoPickerDlg.dismiss();
					break;
				}
			}
		});
		
	}
	
	/** 
     * 照片上传/拍照返回  
     */  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before super.onActivityResult and leave photoEnc,
		// photoLen and the preview untouched.
		if(resultCode!=RESULT_OK)
			return;
		
		switch(requestCode){
		case PhotoUtil.PHOTO_PICKED_WITH_DATA:	//裁剪后的照片
			// The crop result carries the bitmap as the data extra; its encoded bytes replace any
			// earlier photo.
			Bitmap photo = data.getParcelableExtra("data");
			reg_cert_img.setImageBitmap(photo);
			byte[] buf = PhotoUtil.bitmap2bytes(photo);
			photoLen = buf.length;
			try {
				// If encoding throws, photoEnc keeps its previous value, which may be null, while
				// photoLen already holds the new size.
				photoEnc = new String(Base64.encode(buf), "utf-8");	//对字节数据进行BASE64编码得到编码后字符串
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case PhotoUtil.CAMERA_WITH_DATA:	//调用相机拍照
			
			// The crop intent is started with PHOTO_PICKED_WITH_DATA so its result lands in the
			// case above; with no recorded camera file, cropping is skipped.
			if(mCurrentPhotoFile!=null){
				try {
					//拍照完成，进行裁剪
					Intent intent = PhotoUtil.getCropImageIntent(Uri.fromFile(mCurrentPhotoFile));
					startActivityForResult(intent,PhotoUtil.PHOTO_PICKED_WITH_DATA);
				}catch(Exception e){
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
    
	/**
	 * Checks stop at the first failure in this order: contact, company, email, reg_qq, address,
	 * phone, province, photo present, photo size, agreement. Only when all of them pass is a task
	 * queued.
	 */
	protected void doRegReq() {
		//联系人
		String contant_man=contant.getText().toString().trim();
		if("".equals(contant_man)){
			Toast.makeText(this, "请输入联系人名称。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}
		//公司名称
		String spName=etSpname.getText().toString().trim();
		if("".equals(spName)){
			Toast.makeText(this, "请输入公司名称。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}
		
		//邮箱
		String email=etEmail.getText().toString().trim();
		if("".equals(email)){
			Toast.makeText(this, "请输入邮箱。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}
		
		//qq
		String qq=reg_qq.getText().toString().trim();
		if("".equals(qq)){
			Toast.makeText(this, "请输入\tQQ。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}
		
		//联系地址
		String addresss=address.getText().toString().trim();
		if("".equals(addresss)){
			Toast.makeText(this, "请输入\t地址。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}

		//联系电话
		String fixednum=fiexd.getText().toString().trim();
		if("".equals(fixednum)){
			Toast.makeText(this, "请输入电话。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}
		
		//性别
		int sexid=reg_sex.getCheckedRadioButtonId();
		String sex;
		switch(sexid)
		{
		// Any checked id other than reg_male, or none (-1), maps to "0".
		case R.id.reg_male:
			sex="1";
			break;
		default:
			sex="0";
			break;
		}
		
		//省份
		String  province_value = province.getSelectedItem().toString();
		//地市
		String city_value = city.getSelectedItem().toString();
		
		// Only the province text is checked here; the city value is sent as selected.
		if("".equals(province_value)){
			Toast.makeText(this, "请选择所在城市。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}
		
		if(photoEnc == null){
			Toast.makeText(this, "请选择上传图片。",Toast.LENGTH_LONG).show();
			return ;
		}
		// photoLen counts bytes before Base64, so the encoded text sent is about a third larger
		// than the size compared here.
		if(photoLen > ConstantsMgr.CERT_MAX_UPLOAD_FILE_SIZE){
			Toast.makeText(this, "上传的照片不能超过1M，请重新操作。",Toast.LENGTH_LONG).show();
			return ;
		}
		
		if(!cbAgree.isChecked()){
			Toast.makeText(this, "请阅读并同意用户服务条款。", Toast.LENGTH_SHORT)
			.show();
			return ;
		}
		
		SharedPreferences regInfo = this.getSharedPreferences("reg_info", MODE_PRIVATE);
		
		// Values from RegisterActivity: mobile, code and user name come from reg_info and the
		// password from the intent extra; a missing key puts null into the array.
		String mobile = regInfo.getString("reg_mobile",null);
		String verifyCode = regInfo.getString("reg_ckcode", null);
		String pass = getIntent().getStringExtra("reg_password");
		String userName = regInfo.getString("reg_userName", null);
		
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_USER_REG);
		// Element order is positional for the USER_REG request, so reordering the array changes
		// what each field is sent as.
		taskParam.put("http_req_params", new String[] {mobile,verifyCode,spName,userName,pass,
				email,contant_man,qq,addresss,fixednum,photoEnc,province_value,city_value,sex });

		Task task = new Task(TaskID.USER_REG, taskParam);
		MainService.addTask(task);
		Utils.showLoading(RegisterNextActivity.this, null, "正在注册，请稍候......");
		
	}
	
	public void onRefreshPerformed(Object... params) {
		// params[0] is matched against REF_USER_REG; the loading dialog is dismissed for every
		// type.
		int refreshType = (Integer) params[0];
		switch (refreshType) {
			case REF_USER_REG:
				doUserReg(params[1]);
				break;
			default:
				break;
		}
		Utils.dismissLoading();
	}

	private void doUserReg(Object obj){
		final MsgResponse res = (MsgResponse) obj;
		final PromptDialog pd = new PromptDialog(this);
		pd.setMsg(res.getInfo());
		pd.setOkLsnr(new View.OnClickListener() {
			public void onClick(View v) {
				// Status is checked when OK is pressed: "200" closes this step, and any other
				// status only closes the dialog so the user can correct the form.
				if("200".equals(res.getStatus())){
					pd.dismiss();
					finish();
				}
				else{
					pd.dismiss();
				}
			}
		});
		
		pd.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		tvStatusMsg.setOnClickListener(null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		photoEnc = null;
	}
	

}
