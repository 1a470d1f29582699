/*
 * Callback for when a draggable list moves an item to another position.
 */
package com.torremex.ztc.customview;

import android.widget.BaseAdapter;

/**
 * 可拖动的Listview 数据位置改变回调接口
 * */
public interface ListViewExchangeListener {
	public void onExchange(BaseAdapter adapter, int startPosition,
			int endPosition);
}
