/*
 * Thread subclass whose run method does nothing, so a started instance ends immediately.
 */
package com.torremex.ztc.service;

public class UpThread extends Thread {

	public void run() {
	}
}
