/*
 * Keeps task, status and message only; WebSphere's class holds more.
 */
package com.ibm.websphere.management.application;

import java.io.Serializable;

/**
 * Stand-in: the user data of an application management notification.
 */
public class AppNotification implements Serializable {
	public static final String STATUS_COMPLETED = "Completed";
	public static final String STATUS_FAILED = "Failed";

	public final String taskName;
	public final String taskStatus;
	public final String message;

	public AppNotification(String taskName, String taskStatus, String message) {
		this.taskName = taskName;
		this.taskStatus = taskStatus;
		this.message = message;
	}
}
