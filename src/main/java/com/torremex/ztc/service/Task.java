/*
 * Pairs a task id with its parameter map for MainService. The map is stored exactly as passed, not
 * copied, so later changes by the caller show through getTaskParam.
 */
package com.torremex.ztc.service;

import java.util.Map;

/**
 * One server call for MainService: the task id (see TaskID) and its parameters, read by the keys
 * "http_req_params", "listener_interface", "refresh_type" and "local_param".
 */
public class Task {

	private int taskID;
	private Map<String, Object> taskParam;

	public Task(int taskID, Map<String, Object> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, Object> getTaskParam() {
		return taskParam;
	}
}
