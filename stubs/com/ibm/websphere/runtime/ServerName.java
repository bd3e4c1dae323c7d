package com.ibm.websphere.runtime;

import com.ibm.websphere.management.AdminServiceFactory;

/**
 * Stand-in: the name of the server that runs in this JVM.
 */
public class ServerName {
	public static String getDisplayName() throws Exception {
		return AdminServiceFactory.getAdminService().getLocalServer().getKeyProperty("name");
	}
}
