// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.core;

/**
 * Error of a map SDK call.
 */
public class AMapException extends Exception {

	public AMapException() {
		super();
	}

	public AMapException(String message) {
		super(message);
	}
}
