package com.torremex.ztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torremex.ztc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows function entries built from maps with an icon entry (a drawable resource ID) and a text
 * entry. Rows are reused when given, and each bind resets both the icon and the text.
 */
public class OtherFuncAdapter extends BaseAdapter{
	private final String KEY_ICON = "icon";
	private final String KEY_TEXT = "text";
	private LayoutInflater mInflater;
	private List<Map<String,Object>> otherFuncData = new ArrayList<Map<String,Object>>();


	public OtherFuncAdapter(Context ctx,List<Map<String,Object>> data){
		mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the caller's list reference is kept, so changes to that list appear after
		// notifyDataSetChanged.
		otherFuncData = data;
	}
	
	@Override
	public int getCount() {
		return otherFuncData.size();
	}

	@Override
	public Object getItem(int position) {
		return otherFuncData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView == null){
			view = mInflater.inflate(R.layout.listitem_other_func, parent, false); 
		}else{
			view = convertView;
		}
		ImageView ivIcon = (ImageView)view.findViewById(R.id.icon);
		// The icon value must be an Integer; a null would fail when it is unboxed.
		ivIcon.setBackgroundResource((Integer)otherFuncData.get(position).get(KEY_ICON));
		TextView tvText = (TextView)view.findViewById(R.id.text);
		tvText.setText((String)otherFuncData.get(position).get(KEY_TEXT));
		
		return view;
	}
}
