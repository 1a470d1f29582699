/*
 * Lets the user pick one photo library from the "photoList" extra, with the current library's name
 * taken out of the list. Each row map holds a title and a checked flag, and the first remaining
 * entry starts checked. Tapping a radio button calls setSingleCheck, which keeps exactly that row
 * checked. The OK button then returns the checked title under "which" with result code 1 and
 * closes the screen.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torremex.ztc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPhotoLibActivity extends BaseActivity
{

	private static final String ITEM_TITLE = "title";
	private static final String ITEM_IS_CHECKED = "ischecked";

	private ListView lvPhotoLib;

	private Button btnOk;
	private PhotoLibAdapter adapter;
	private ArrayList<String> listType;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		setContentView(R.layout.layout_show_photo_lib);

		// data must be filled before the adapter is attached, since getCount reads it directly.
		initData();

		lvPhotoLib = (ListView) findViewById(R.id.lv_photo_lib);
		adapter = new PhotoLibAdapter(this);
		lvPhotoLib.setAdapter(adapter);
		btnOk = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	protected void initViewsLsnr()
	{
		super.initViewsLsnr();

		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int len = data.size();
				for (int i = 0; i < len; i++)
				{
					boolean isChecked = (Boolean) data.get(i).get(ITEM_IS_CHECKED);

					// The first checked row wins; with an empty list nothing is checked and the
					// button does nothing.
					if (isChecked)
					{
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("which", (String) ((Map) adapter.getItem(i)).get(ITEM_TITLE));
						intent.putExtras(b);
						// Result code 1, not RESULT_OK, so the caller must test for 1.
						setResult(1, intent);
						finish();
						break;
					}
				}
			}
		});
	}

	private void initData()
	{
		Bundle b = getIntent().getExtras();
		// Requires extras holding "photoList"; remove drops the first entry equal to the current
		// name and leaves the list unchanged when no entry matches.
		listType = b.getStringArrayList("photoList");
		listType.remove(b.get("curr_photo_lib_name"));

		for (int i = 0; i < listType.size(); i++)
		{
			Map<String, Object> item = new HashMap<String, Object>();

			item.put(ITEM_TITLE, listType.get(i));

			if (i == 0)
			{
				item.put(ITEM_IS_CHECKED, true);
			}
			else
			{
				item.put(ITEM_IS_CHECKED, false);
			}
			data.add(item);
		}
	}

	/**
	 * Sets only pos to true and all others to false, then redraws so every radio button reflects
	 * the change.
	 */
	protected void setSingleCheck(int pos)
	{
		int len = data.size();
		for (int i = 0; i < len; i++)
		{
			if (i == pos)
			{
				data.get(i).put(ITEM_IS_CHECKED, true);
			}
			else
			{
				data.get(i).put(ITEM_IS_CHECKED, false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	class PhotoLibAdapter extends BaseAdapter
	{
		private Context ctx;
		private LayoutInflater mInflater;

		public PhotoLibAdapter(Context ctx)
		{
			this.ctx = ctx;
			mInflater = (LayoutInflater) this.ctx.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null)
			{
				view = mInflater.inflate(R.layout.listitem_photo_lib_list_title, null);
			}

			final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setText((String) data.get(pos).get(ITEM_TITLE));

			final RadioButton rbSel = (RadioButton) view.findViewById(R.id.rbSelect);
			// Set from data on each bind, because recycled views keep the previous row's state.
			rbSel.setChecked((Boolean) data.get(pos).get(ITEM_IS_CHECKED));

			rbSel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setSingleCheck(pos);
				}
			});
			return view;
		}

	}
}
