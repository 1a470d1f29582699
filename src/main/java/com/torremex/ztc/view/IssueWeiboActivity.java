/*
 * Lets the user write a short post of up to 180 characters and insert emoticons from a grid, then
 * publish it through the background task service. The emoticon grid is filled once from drawables
 * named "face0", "face1" and so on, found by reflection, and a tap on a cell hands its position to
 * the editor. The face button toggles between the grid and the soft keyboard, keeping the current
 * mode in the button's tag. Publishing validates that the text is not blank, shows a loading
 * dialog and queues a BLOG_PUBLISH task whose result comes back through onRefreshPerformed, which
 * dismisses the dialog and closes the screen on status "200".
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.message.MsgResponse;
import com.torremex.ztc.R;
import com.torremex.ztc.customview.EditBlogView;
import com.torremex.ztc.listener.RefreshLiestener;
import com.torremex.ztc.service.MainService;
import com.torremex.ztc.service.Task;
import com.torremex.ztc.service.TaskID;
import com.torremex.ztc.utils.FaceUtil;
import com.torremex.ztc.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueWeiboActivity extends BaseActivity implements RefreshLiestener {
	
	/**
	 * Refresh type stored in the task parameters and matched in onRefreshPerformed to route the
	 * publish response.
	 */
	private static final int REF_NEW_WEIBO = 0;

	// 发表按钮
	private Button btnNewWeibo;
	// 内容编辑区
	private EditBlogView ebvContent;
	// 删除按钮
	private ImageView ivDel;
	
	// 文字数量提示
	private TextView tvTextLimit;
	
	//表情Gridview
	private GridView gvEmotion;
	//表情数据
	private List<Map<String, Object>> data;
	//表情adapter
	private EmotionAdapter adapter;
	
	/**
	 * Map key under which initData stores each decoded bitmap and from which the adapter's getView
	 * reads it back.
	 */
	private static final String ITEM_ICON = "icon";
	
	//表情图片按钮
	private ImageButton btnFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews(){
		super.initViews();
		// The layout must be set before the findViewById lookups below, which search it.
		setContentView(R.layout.layout_issue_weibo);
		
		btnNewWeibo = (Button) findViewById(R.id.btn_new_weibo);
		ebvContent = (EditBlogView) findViewById(R.id.ebv_content);
		ivDel = (ImageView) findViewById(R.id.iv_del);
		tvTextLimit = (TextView) findViewById(R.id.tv_text_limit);
		gvEmotion = (GridView) findViewById(R.id.gv_emotion);
		// Runs before the adapter is created because the adapter's getCount and getView read data.
		initData();
		adapter = new EmotionAdapter(IssueWeiboActivity.this);
		gvEmotion.setAdapter(adapter);
		
		btnFace = (ImageButton) findViewById(R.id.ib_face_keyboard);
	}
	
	
	/**
	 * For each index i from 0 to faces.size()-1, looks up the static field "face"+i of R.drawable;
	 * with three faces it reads face0, face1 and face2. A lookup or decode error is printed and
	 * that entry is left out, so data can hold fewer items than FaceUtil.faces.
	 */
	private void initData(){
		data = new ArrayList<Map<String, Object>>();
		int len = FaceUtil.faces.size();
		for(int i=0;i<len;i++){
			try{
				Field field = R.drawable.class.getDeclaredField("face"+i);
				// The static int field is read with a null instance, then turned into the resource
				// id through its string form.
				int resourceId = Integer.parseInt(field.get(null).toString());
				Bitmap bmp=BitmapFactory.decodeResource(this.getResources(),resourceId); 
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(ITEM_ICON, bmp);
				data.add(map);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The trimmed text is the only request parameter, and the activity itself is passed as
	 * listener so MainService can call onRefreshPerformed with REF_NEW_WEIBO.
	 */
	private void doNewWeiboReq(){
		Map<String, Object> taskParam = new HashMap<String, Object>();
		taskParam.put("listener_interface", this);
		taskParam.put("refresh_type", REF_NEW_WEIBO);
		String[] strParams = new String[1];
		strParams[0] = ebvContent.getText().toString().trim();
		taskParam.put("http_req_params", strParams);
		
		Task task = new Task(TaskID.BLOG_PUBLISH, taskParam);
		
		MainService.addTask(task);
	}
	
	/**
	 * Text that is empty or only whitespace after trimming fails with a toast, and nothing is
	 * sent.
	 */
	private boolean validate(){
		boolean validate = true;
		if("".equals(ebvContent.getText().toString().trim())){
			Toast.makeText(this, "请说点什么吧...", Toast.LENGTH_LONG).show();
			validate = false;
		}
		return validate;
	}
	
	@Override
	protected void initViewsLsnr() {
		super.initViewsLsnr();
		
		btnNewWeibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(validate()){
					// The loading dialog opened here is dismissed in onRefreshPerformed once the
					// task reports back.
					Utils.showLoading(IssueWeiboActivity.this, null, "正在发表新微博，请稍候...");
					doNewWeiboReq();
				}
			}
		});
		
		btnFace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null tag means keyboard mode; the first click shows the grid, switches the
				// icon to a keyboard and sets the tag to "keyboard", and the next click reverses
				// all three.
				Object obj = v.getTag();
				if(obj == null){
					gvEmotion.setVisibility(View.VISIBLE);
					((ImageButton)v).setImageResource(R.drawable.btn_insert_keyboard);
					v.setTag("keyboard");
					Utils.hideKeyBoard(IssueWeiboActivity.this);
				}else{
					gvEmotion.setVisibility(View.GONE);
					((ImageButton)v).setImageResource(R.drawable.btn_insert_face);
					v.setTag(null);
					Utils.keyBoardStatus(IssueWeiboActivity.this, 0);
				}
				System.out.println(v.getTag()+","+ gvEmotion.getMeasuredHeight());
			}
		});
		
		// Tapping the text returns to keyboard mode and clears the tag, so the next face click
		// opens the grid again.
		ebvContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gvEmotion.setVisibility(View.GONE);
				btnFace.setImageResource(R.drawable.btn_insert_face);
				btnFace.setTag(null);
			}
		});
		
		gvEmotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The grid position is passed as the face index, which lines up with FaceUtil
				// order only while every face drawable loaded in initData.
				ebvContent.addFace(position);
			}
		});
		
		// onTextChanged keeps the latest text in temp, and afterTextChanged uses it for the
		// remaining-count label and the length limit.
		ebvContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart ;
		    private int editEnd ;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editStart = ebvContent.getSelectionStart();
	            editEnd = ebvContent.getSelectionEnd();
	            
	            // Shows 180 minus the current length; 175 characters gives "5", and 181 gives "-1"
	            // until the cut below.
	            tvTextLimit.setText(String.valueOf((180-temp.length())));
	            
	            // Past 180 characters, it removes the character just before the selection start
	            // through the selection end, writes the text back and puts the cursor at the saved
	            // start.
	            if(temp.length() > 180){
	            	Toast.makeText(IssueWeiboActivity.this, 
	                        "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
	                        .show();
	                s.delete(editStart - 1, editEnd);
	                int tempSelection = editStart;
	                ebvContent.setText(s);
	                ebvContent.setSelection(tempSelection);
	            }
			}
		});
		
		ivDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which resets the counter to 180.
				ebvContent.setText("");
			}
		});
	}
	
	/**
	 * Serves the data list to the emoticon grid, reusing convertView when it is given and
	 * inflating griditem_emotion otherwise.
	 */
	class EmotionAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		public EmotionAdapter(Context context){
			//根据context上下文加载布局，这里的是本Activity本身，即this
	        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.griditem_emotion, null);
			}
			
			ImageView imgView = (ImageView)convertView.findViewById(R.id.item_icon);
			imgView.setImageBitmap((Bitmap)data.get(position).get(ITEM_ICON));
			return convertView;
		}
		
	}

	@Override
	public void onRefreshPerformed(Object... obj) {
		// obj[0] carries the refresh_type put in the task parameters and obj[1] the server
		// response.
		int refreshType =  ((Integer)obj[0]).intValue();
		switch (refreshType) {
		case REF_NEW_WEIBO:
			doNewWeiboRes(obj[1]);
			break;

		default:
			break;
		}
		
		// Dismissed for every refresh type, including unknown ones.
		Utils.dismissLoading();
	}
	
	private void doNewWeiboRes(Object obj){
		MsgResponse msg = (MsgResponse)obj;
		Toast.makeText(this, msg.getInfo(), Toast.LENGTH_LONG).show();
		// Only status "200" closes the screen; otherwise the server message is shown and the typed
		// text stays for another try.
		if("200".equals(msg.getStatus())){
			finish();
		}
	}
}
