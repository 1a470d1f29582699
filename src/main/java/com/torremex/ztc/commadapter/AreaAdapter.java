/*
 * Adapts a list of TopBrandAreaItem to rows of the listitem_menu layout, writing each area's name
 * into the row's text view.
 */
package com.torremex.ztc.commadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravik.net114.po.TopBrandAreaItem;
import com.torremex.ztc.R;

import java.util.List;

/**
 * Area names for a pick list (rows as in dlg_list_menu pickers); getItem returns the
 * TopBrandAreaItem itself.
 */
public class AreaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Kept by reference as passed; after changing the list, notifyDataSetChanged must be called
	 * for the view to show it.
	 */
	private List<TopBrandAreaItem> items;

	public AreaAdapter(Context ctx, List<TopBrandAreaItem> items) {
		this.inflater = LayoutInflater.from(ctx);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position, not an areaid, so ids shift when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused as they are; only the text is rewritten, which is enough
		// because the row holds no other per-item state.
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_menu, null);
		}
		((TextView) view.findViewById(R.id.text)).setText(items.get(position).getName());
		return view;
	}
}
