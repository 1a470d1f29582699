/*
 * Lists stored search keys from a cursor that must supply key and _id columns. Each row shows the
 * key and has a delete icon. Tapping the icon deletes that row through SearchKeysInfoImpl and
 * requeries the same cursor, so the list refreshes.
 */
package com.torremex.ztc.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.net114.api.business.SearchKeysInfoImpl;
import com.dorravik.net114.po.SearchKeysInfo;
import com.torremex.ztc.R;

public class HisAdapter extends CursorAdapter {
	public Cursor searchCursor;
	private LayoutInflater mInflater;
	private SearchKeysInfoImpl searchKeysI;
	public HisAdapter(Context ctx, Cursor c) {
		// Passing true turns on the adapter's auto-requery, so changes to the cursor's data redraw
		// the list.
		super(ctx, c, true);
		this.searchCursor=c;
		searchKeysI = new SearchKeysInfoImpl(ctx);
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return super.getCount();
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		// Each row is inflated with no parent and is reused by CursorAdapter through bindView.
		return mInflater.inflate(R.layout.listitem_history_record, null);
	}

	@Override
	public void bindView(View view, Context context, final Cursor cursor) {
		TextView findText = (TextView) view.findViewById(R.id.tv_history);
		findText.setText(cursor.getString(cursor.getColumnIndex("key")));
		ImageView his_del=(ImageView)view.findViewById(R.id.his_del);
		// The row's _id is stored as the icon's tag. The click handler reads it there because the
		// cursor passed to bindView is moved on to other rows afterwards.
		his_del.setTag(cursor.getInt(cursor.getColumnIndex("_id")));
		his_del.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// the row id stored on the clicked view, not the shared cursor position
				int seqid=(Integer)v.getTag();
				SearchKeysInfo info=new SearchKeysInfo();
				info.setSeqid(seqid);
				searchKeysI.delete(info);
				searchCursor.requery();
			}
			
		});
	}

}
