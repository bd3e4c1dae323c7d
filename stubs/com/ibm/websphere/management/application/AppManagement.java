package com.ibm.websphere.management.application;

import java.util.Hashtable;

/**
 * Stand-in for WebSphere's application management interface, as served by standin.WebSphereServer.
 */
public interface AppManagement {
	void installApplication(String earPath, String appName, Hashtable options, String workspace) throws Exception;

	void startApplication(String appName, Hashtable options, String workspace) throws Exception;

	void stopApplication(String appName, Hashtable options, String workspace) throws Exception;
}
