/*
 * Tracks one drag through two positions: the interceptor starts it on a handle press, onTouchEvent
 * follows the finger and reports on release, and dragSrcPosition doubles as the in-progress flag.
 */
package com.torremex.ztc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged by their handle view (setResDragItemImage). On drop it
 * calls the ListViewExchangeListener with the adapter given to setAdapter, the row the drag
 * started on and the row it ended on (no call when they are the same). The data itself is left
 * alone; the listener reorders it.
 */
public class DragListView extends ListView {

	private int dragItemImageId;
	private ListViewExchangeListener exchangeListener;
	private BaseAdapter adapter;
	private int dragSrcPosition = INVALID_POSITION;
	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResDragItemImage(int viewId) {
		dragItemImageId = viewId;
	}

	public void setOnExchangeListener(ListViewExchangeListener l) {
		exchangeListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// An adapter that is not a BaseAdapter fails this cast before the list changes.
		this.adapter = (BaseAdapter) adapter;
		super.setAdapter(adapter);
	}

	/**
	 * A press on a row's handle starts a drag; any other press is left to the list.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (pos != INVALID_POSITION) {
				// Children exist only for visible rows, so the adapter position is shifted by the
				// first visible one: with row 10 at the top, position 12 is child 2.
				View handle = getChildAt(pos - getFirstVisiblePosition()).findViewById(dragItemImageId);
				if (handle != null) {
					int[] loc = new int[2];
					handle.getLocationOnScreen(loc);
					// Raw coordinates are screen-based like getLocationOnScreen, unlike getX and
					// getY; a handle at screen x 400 and 80 wide takes raw x from 400 up to, not
					// including, 480.
					if (ev.getRawX() >= loc[0] && ev.getRawX() < loc[0] + handle.getWidth()
							&& ev.getRawY() >= loc[1] && ev.getRawY() < loc[1] + handle.getHeight()) {
						dragSrcPosition = pos;
						dragPosition = pos;
						// Claiming the press sends the rest of the gesture to onTouchEvent, so the
						// row under the handle never sees it.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragSrcPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Over a divider or outside the rows no position is found, so the last row hit is
			// kept.
			if (pos != INVALID_POSITION) {
				dragPosition = pos;
			}
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (dragPosition != dragSrcPosition) {
					exchangeListener.onExchange(adapter, dragSrcPosition, dragPosition);
				}
				dragSrcPosition = INVALID_POSITION;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragSrcPosition = INVALID_POSITION;
			break;
		}
		// Returning true while dragging stops list scrolling and clicks and keeps the gesture's
		// events coming here.
		return true;
	}
}
