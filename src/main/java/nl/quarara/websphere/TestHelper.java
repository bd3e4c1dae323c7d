/*
 * Prints details about the WebSphere server the code runs in: the log path from WebSphereHelper,
 * the server names registered on the platform MBean server and one system property.
 */
package nl.quarara.websphere;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class TestHelper {
	public void  getNames() throws Exception{
		WebSphereHelper web = new WebSphereHelper();
		System.out.println("Logfilepath " +web.getLogFilePath());
		getServername();
		String name = System.getProperty("com.ibm.websphere.server.application.name");
		System.out.println("System property "+name);
	}	
	/**
	 * Returns the name key of the last matching Server MBean visited, or null when none match or
	 * the query throws; each match is printed as it is visited.
	 */
	public String getServername(){
		String serverName=null ;
		try {
			MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
			ObjectName serverMBeanQuery = new ObjectName("WebSphere:type=Server,*");
			Set<ObjectName> mbeans = mbeanServer.queryNames(serverMBeanQuery, null);
			for (ObjectName name : mbeans) {
				serverName = name.getKeyProperty("name");
				System.out.println("WebSphere Server Name: " + serverName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverName;

	}
	
	

}
