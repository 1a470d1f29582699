/*
 * Checks that CustomDialog's setTextSize and setMsgGravity reach the dialog_msg_id TextView of the
 * body given to setView. It also checks that a body without that view takes both calls without
 * throwing.
 */
package com.torremex.ztc.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.torremex.ztc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

	/** Text size and gravity reach a body's message; a body without one takes them without a crash. */
	@Test
	public void textSizeAndGravityReachTheMessage() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CustomDialog d = new CustomDialog(a);
		d.setView(a.getLayoutInflater().inflate(R.layout.confirm_dialog_simple, null));
		d.setTextSize(30);
		d.setMsgGravity(Gravity.CENTER);
		TextView msg = (TextView) d.findViewById(R.id.dialog_msg_id);
		// The expected size comes from a plain TextView given the same value, so both sides are
		// compared in pixels whatever the screen density.
		TextView expected = new TextView(a);
		expected.setTextSize(30);
		assertEquals(expected.getTextSize(), msg.getTextSize(), 0);
		assertEquals(Gravity.CENTER, msg.getGravity());
		// This body has no dialog_msg_id. The test passes as long as these two calls throw
		// nothing.
		CustomDialog list = new CustomDialog(a);
		list.setView(a.getLayoutInflater().inflate(R.layout.dlg_list_menu, null));
		list.setTextSize(30);
		list.setMsgGravity(Gravity.CENTER);
	}
}
