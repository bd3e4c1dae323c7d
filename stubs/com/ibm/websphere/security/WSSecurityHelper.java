package com.ibm.websphere.security;

/**
 * Stand-in: server security is on when the system property standin.security is true.
 */
public class WSSecurityHelper {
	public static boolean isServerSecurityEnabled() {
		return Boolean.getBoolean("standin.security");
	}
}
