/*
 * Holds a static helper that starts the login screen from any Context.
 */
package com.torremex.ztc.view;

import android.content.Context;
import android.content.Intent;

public class ViewMgr {
	public static void gotoLogin(Context ctx) {
		Intent intent = new Intent(ctx, LoginActivity.class);
		ctx.startActivity(intent);
	}
}
