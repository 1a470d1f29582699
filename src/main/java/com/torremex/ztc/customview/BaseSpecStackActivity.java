/*
 * Hosts child activities inside one screen as views stacked in a ViewFlipper, with a TabStack of
 * ids kept in step with the flipper's children. startGroupActivity starts a child through the
 * LocalActivityManager, adds its window view and pushes its id. back and the Back key drop the top
 * level, and popSome drops several levels at once. initViews sets the layout, then calls
 * setFirstTabActivity for subclasses to start the first child.
 */
package com.torremex.ztc.customview;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.torremex.ztc.R;

public class BaseSpecStackActivity extends BaseSpecActivity {

	private static final String	TAG	= "MyTag";
	protected ViewFlipper		containerFlipper;
	
	private TabStack			stack	= new TabStack();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		setContentView(R.layout.layout_my_tab_content);
		
		containerFlipper = (ViewFlipper)findViewById(R.id.my_tabcontent);
		setFirstTabActivity();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is always consumed; with an empty stack nothing happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!getStack().isEmpty()) {
				back();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void startGroupActivity(String id, Intent intent, int  inAnimation, int  outAnimation) {
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = getLocalActivityManager().startActivity(id, intent);
		View v = window.getDecorView();
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
		android.view.ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.FILL_PARENT);
		v.setLayoutParams(param);
		
		//加动态效果
		try{
			// An invalid animation id throws NotFoundException, which is swallowed so the view is
			// still added, keeping the flipper's earlier animations.
			containerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, inAnimation));
			containerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, outAnimation));
		}catch(Resources.NotFoundException e){}
		
		
		containerFlipper.addView(v);
		containerFlipper.showNext();
		
		getStack().push(id);
		
		System.out.println(getLocalActivityManager().getCurrentActivity());
		System.out.println("push:" + id);
		Log.i(TAG, "push = " + id);
	}
	
	public void back() {
		// With one entry left the root child is showing, so the activity finishes instead; with
		// size 3, index 2 is removed and size becomes 2.
		if (getStack().size() > 1) {
			containerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			containerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			
			containerFlipper.showPrevious();
			
			containerFlipper.removeViewAt(getStack().size() - 1);
			((BaseSpecActivity)getLocalActivityManager().getCurrentActivity()).keyBack();
			getStack().pop();
		}
		else {
			finish();
		}
	}
	
	public void popSome(String id) {
		int sum = this.getStack().getTheSumToPop(id);
		if (sum != -1) {
			// Example: stack size 5 and sum 3 remove 2 views from index 2 (indices 2 and 3), keep
			// the top view, then show it as the last child. A sum of -1 leaves views and stack
			// untouched.
			containerFlipper.removeViews(getStack().size() - sum, sum - 1);
			getStack().popSome(id);
			containerFlipper.setDisplayedChild(containerFlipper.getChildCount() - 1);
		}
	}
	
	protected void setFirstTabActivity() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public TabStack getStack() {
		return stack;
	}
	
}
