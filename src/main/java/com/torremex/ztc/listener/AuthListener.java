/*
 * Callback interface declaring two no-argument notifications for implementing classes.
 */
package com.torremex.ztc.listener;

public interface AuthListener {
	public void performedBeforeLoginAction();
	public void performedNoAction();
}
