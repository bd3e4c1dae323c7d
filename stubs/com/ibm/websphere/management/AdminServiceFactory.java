package com.ibm.websphere.management;

/**
 * Stand-in for WebSphere's AdminServiceFactory.
 */
public class AdminServiceFactory {
	public static AdminService getAdminService() {
		return new AdminService();
	}
}
