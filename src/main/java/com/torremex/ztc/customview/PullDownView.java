/*
 * Turns a downward drag on a list that is already at its top into a pull-to-refresh gesture.
 * onFinishInflate finds the list child and puts the header above it, hidden by a negative top
 * margin. onInterceptTouchEvent takes over the drag once it passes the touch slop. onTouchEvent
 * then turns finger travel into header height through setPull, and on release or cancel either
 * starts an update or closes the header. All of them share the state field, which stays UPDATE
 * from release until endUpdate is called.
 */
package com.torremex.ztc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torremex.ztc.R;

/**
 * Pull-to-refresh around a list (ListView or GridView, a direct child in XML). Dragging the list
 * down while it is at its top shows the update_bar header; releasing it past the header's height
 * calls UpdateListener.onUpdate once and keeps the header showing until endUpdate.
 */
public class PullDownView extends LinearLayout {

	public interface UpdateListener {
		public void onUpdate();
	}

	/**
	 * Only PULL and RELEASE mean a drag is being tracked: onTouchEvent handles events itself only
	 * in those two, and setPull switches between them by pull distance while leaving CLOSE and
	 * UPDATE alone.
	 */
	private static final int STATE_CLOSE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_UPDATE = 3;

	private View header;
	private ImageView ivArrow;
	private View pbLoading;
	private TextView tvState;
	private TextView tvLabel;
	private AbsListView list;
	private UpdateListener listener;
	private int barHeight;
	private int touchSlop;
	private float downY;
	private int state = STATE_CLOSE;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Header height in pixels, used both as the hide offset (a top margin of minus this) and
		// as the release threshold.
		barHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				list = (AbsListView) getChildAt(i);
			}
		}
		// Inflated with this as parent but not attached, so it gets LinearLayout params, which
		// setPull casts and edits; index 0 puts it above the list.
		header = LayoutInflater.from(getContext()).inflate(R.layout.update_bar, this, false);
		ivArrow = (ImageView) header.findViewById(R.id.iv_content);
		pbLoading = header.findViewById(R.id.loading);
		tvState = (TextView) header.findViewById(R.id.text);
		tvLabel = (TextView) header.findViewById(R.id.tv_time);
		addView(header, 0);
		setPull(0);
	}

	public void setOnUpdateListener(UpdateListener l) {
		listener = l;
	}

	/**
	 * Ends a running update: hides the header and shows label there next time (null keeps the
	 * previous label). Does nothing when no update is running.
	 */
	public void endUpdate(String label) {
		if (state != STATE_UPDATE) {
			return;
		}
		if (label != null) {
			tvLabel.setText(label);
		}
		state = STATE_CLOSE;
		setPull(0);
	}

	/**
	 * An empty list counts as at its top; otherwise item 0 must be the first visible one and its
	 * top must not be above the list's top padding.
	 */
	private boolean isListAtTop() {
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The pull is measured from downY, recorded on ACTION_DOWN, so the slop distance is
			// part of the first setPull value; returning true sends the rest of the gesture to
			// onTouchEvent.
			if (state == STATE_CLOSE && ev.getY() - downY > touchSlop && isListAtTop()) {
				state = STATE_PULL;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != STATE_PULL && state != STATE_RELEASE) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The header shows half of the finger's travel, in whole pixels: a 150 px drag gives
			// 75 px, and RELEASE is reached only when that half is at least barHeight.
			setPull((int) (ev.getY() - downY) / 2);
			break;
		case MotionEvent.ACTION_UP:
		// Cancel is handled like release, so a cancelled drag that is already past the bar still
		// starts an update.
		case MotionEvent.ACTION_CANCEL:
			if (state == STATE_RELEASE) {
				state = STATE_UPDATE;
				setPull(barHeight);
				listener.onUpdate();
			} else {
				state = STATE_CLOSE;
				setPull(0);
			}
			break;
		}
		return true;
	}

	/**
	 * Shows pull pixels of the header (0 hides it) and the arrow, progress and text of the state.
	 */
	private void setPull(int pull) {
		if (state == STATE_PULL || state == STATE_RELEASE) {
			state = pull >= barHeight ? STATE_RELEASE : STATE_PULL;
		}
		ivArrow.setImageResource(state == STATE_RELEASE ? R.drawable.arrow_up : R.drawable.arrow_down);
		ivArrow.setVisibility(state == STATE_UPDATE ? View.GONE : View.VISIBLE);
		pbLoading.setVisibility(state == STATE_UPDATE ? View.VISIBLE : View.GONE);
		tvState.setText(state == STATE_UPDATE ? "正在刷新..." : (state == STATE_RELEASE ? "松开刷新" : "下拉刷新"));
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		// The margin runs from -barHeight (fully hidden, for a pull of 0 or less) to 0 (fully
		// shown when pull equals barHeight); a longer pull makes it positive and moves the header
		// further down.
		lp.topMargin = Math.max(pull, 0) - barHeight;
		header.setLayoutParams(lp);
	}
}
