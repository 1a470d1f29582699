/*
 * Callback interface whose single method accepts any number of untyped arguments.
 */
package com.torremex.ztc.listener;

public interface RefreshLiestener {
	public void onRefreshPerformed(Object... objs);
}
