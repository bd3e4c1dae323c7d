package com.ibm.websphere.management;

/**
 * Stand-in: a configuration session; the stand-in config service keeps no state in it.
 */
public class Session {
	public Session(String userName, boolean shareWorkspace) {
	}
}
