/*
 * Shows a list of Strings in listitem_menu rows, writing each value into the row's view with id
 * text.
 */
package com.torremex.ztc.commadapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.torremex.ztc.R;

import java.util.List;

/**
 * Quarter names for a pick list; getItem returns the String.
 */
public class QuarterAdapter extends ArrayAdapter<String> {

	public QuarterAdapter(Context ctx, List<String> items) {
		super(ctx, R.layout.listitem_menu, R.id.text, items);
	}
}
