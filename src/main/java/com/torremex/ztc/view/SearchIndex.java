/*
 * Search start screen: the user types a keyword, picks product or enterprise search with a
 * switcher, and opens the matching results screen. Each search is stored in the search_keys table.
 * The history list shows the 50 most recent stored keys that contain the current text, newest
 * first. getdata swaps searchCursor for a new query result, and the listeners rebuild or refresh
 * the history adapter around it. onDestroy closes the cursor and the database manager.
 */
package com.torremex.ztc.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.net114.api.business.DataBaseManger;
import com.dorravik.net114.api.business.SearchKeysInfoImpl;
import com.dorravik.net114.api.util.DateUtil;
import com.dorravik.net114.po.SearchKeysInfo;
import com.torremex.ztc.R;
import com.torremex.ztc.adapter.HisAdapter;
import com.torremex.ztc.constants.ConstantsMgr;
import com.torremex.ztc.customview.ProductEntTypeDropDownView;
import com.torremex.ztc.utils.Utils;

public class SearchIndex extends BaseActivity {
	private EditText etSearchKey;
	private Button btnSearch;
	private	String key="";
	private SearchKeysInfoImpl seachKeysImpl;
	private ListView lv_historty;
	private HisAdapter hisAdapter;
	private ImageView del_all;
	private ImageView ivSpeaker;
	private TextView tvSwitcher;
	private Cursor searchCursor;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.layout_search_index);
		seachKeysImpl = new SearchKeysInfoImpl(this);
		etSearchKey = (EditText) findViewById(R.id.etSearchKey);
		btnSearch = (Button) findViewById(R.id.bt_search);
		tvSwitcher = (TextView) findViewById(R.id.tv_switcher);
		ivSpeaker = (ImageView) findViewById(R.id.iv_speaker);
		lv_historty=(ListView) findViewById(R.id.lv_historty);
		del_all = (ImageView) findViewById(R.id.his_del_all);
		// The drop-down is tied to tvSwitcher and etSearchKey; doSearch later reads the switcher
		// text to choose the search type.
		new ProductEntTypeDropDownView(this, tvSwitcher, etSearchKey);
		getdata("");
		hisAdapter = new HisAdapter(this, searchCursor);
		lv_historty.setAdapter(hisAdapter);
	}
	
	protected void getdata(String key){
		
		if("".equals(key)){
			// seqid is renamed _id, the row id column that Android cursor-backed list adapters
			// expect.
			searchCursor=seachKeysImpl.getList("select seqid as _id, * from search_keys  order by do_time desc limit 50");
		}else{
			// single quotes are doubled so the key stays inside the SQL string literal
			String sql="select seqid as _id, * from search_keys  where key like  '%"+Utils.trimSpace(key).replace("'", "''")+"%'"+" order by do_time desc limit 50";
			searchCursor=seachKeysImpl.getList(sql);
		}
		if(searchCursor!=null){
			// The activity manages the cursor through its lifecycle; each getdata call adds
			// another managed cursor.
			startManagingCursor(searchCursor);	
		}
	}
	
	@Override
	protected void initViewsLsnr() {
		etSearchKey.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//这里是实时监听的，当文本发生变化的时候，就会触发
				getdata(s.toString());
				searchCursor.requery();
			
				// A new adapter is needed because searchCursor now points to a new query; the old
				// adapter still holds the previous cursor.
				hisAdapter =new HisAdapter(SearchIndex.this, searchCursor);
				lv_historty.setAdapter(hisAdapter); 
			
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		lv_historty.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				TextView tv_history = (TextView) view.findViewById(R.id.tv_history);
				// setText also fires the text watcher, so the history list is filtered to the
				// chosen key before the search starts.
				etSearchKey.setText(tv_history.getText().toString());
				doSearch(tv_history.getText().toString());
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				key = etSearchKey.getText().toString().trim();
				// The key is trimmed, so input of only spaces counts as empty and gets the prompt
				// instead of a search.
				if(!"".equals(key)) {
					doSearch(key);
				} else {
					Toast.makeText(getBaseContext(), getString(R.string.please_input_search_key), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		ivSpeaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.speech(SearchIndex.this, ConstantsMgr.VOICE_RECOGNITION_REQUEST_CODE);
			}
		});
		del_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getBaseContext(), "已清空所有记录", Toast.LENGTH_SHORT).show();
				// Clears the table, then requery on the current cursor empties the list shown.
				seachKeysImpl.delete_all();
				searchCursor.requery();
				hisAdapter.notifyDataSetChanged();
			}
		});
	}
     
	protected void doSearch(String keys) {
		SearchKeysInfo info = new SearchKeysInfo();
		info.setKeys(keys);
		Intent intent = new Intent();
		// Only the exact switcher text "产品" selects product search; any other text opens
		// enterprise search.
		if("产品".equals(tvSwitcher.getText().toString())) {
			intent.setClass(getBaseContext(), SearchProductsActivity.class);
		} else {
			intent.setClass(getBaseContext(), EnterpriseSearchActivity.class);
		}
		Bundle bd = new Bundle();
		// Stamping do_time before saving puts this key at the top of the history, which is ordered
		// by do_time descending.
		info.setDo_time(DateUtil.getLongDate());
		seachKeysImpl.add(info);
		bd.putString("search_key", keys);
		// The results screen gets the raw switcher text as the search type, not a code.
		bd.putString("search_type", tvSwitcher.getText().toString());
		intent.putExtras(bd);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		if(searchCursor!=null){
			// Management is stopped before closing, so the activity lifecycle does not act on a
			// closed cursor.
			stopManagingCursor(searchCursor);
			searchCursor.close();
		}
		DataBaseManger.getInstance(this).close();
		super.onDestroy();
		
	}
}
