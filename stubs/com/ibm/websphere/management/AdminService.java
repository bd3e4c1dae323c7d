package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

/**
 * Stand-in: the admin service of the server that runs in this JVM (standin.WebSphereServer).
 */
public class AdminService {
	public ObjectName getLocalServer() throws Exception {
		return ManagementFactory.getPlatformMBeanServer().queryNames(new ObjectName("WebSphere:type=Server,*"), null).iterator().next();
	}
}
