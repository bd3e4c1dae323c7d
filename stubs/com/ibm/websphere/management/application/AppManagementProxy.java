package com.ibm.websphere.management.application;

import com.ibm.websphere.management.AdminClient;

import javax.management.JMX;
import javax.management.ObjectName;

/**
 * Stand-in: a JMX proxy of the AppManagement MBean that the admin client reaches.
 */
public class AppManagementProxy {
	public static AppManagement getJMXProxyForClient(AdminClient client) throws Exception {
		ObjectName name = (ObjectName) client.queryNames(new ObjectName("WebSphere:type=AppManagement,*"), null).iterator().next();
		return JMX.newMBeanProxy(client.connection, name, AppManagement.class);
	}
}
