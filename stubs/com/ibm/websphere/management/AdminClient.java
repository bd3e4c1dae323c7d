/*
 * A class with its JMX connection public, unlike WebSphere's AdminClient, which is an interface.
 */
package com.ibm.websphere.management;

import java.io.IOException;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * Stand-in for WebSphere's admin client: a JMX connection to the stand-in server.
 */
public class AdminClient {
	public final MBeanServerConnection connection;

	public AdminClient(MBeanServerConnection connection) {
		this.connection = connection;
	}

	public Set queryNames(ObjectName name, QueryExp query) throws IOException {
		return connection.queryNames(name, query);
	}

	public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback) throws Exception {
		connection.addNotificationListener(name, listener, filter, handback);
	}
}
