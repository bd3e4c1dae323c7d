package com.ibm.websphere.management;

import java.util.Properties;

import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Stand-in: connects to the host and port of the config with the JDK's JMX connector, whatever the type.
 */
public class AdminClientFactory {
	public static AdminClient createAdminClient(Properties config) throws Exception {
		// Credentials and security settings in config are ignored here; WebSphere's factory uses
		// them.
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + config.getProperty("host") + ":" + config.getProperty("port") + "/jmxrmi");
		return new AdminClient(JMXConnectorFactory.connect(url).getMBeanServerConnection());
	}
}
