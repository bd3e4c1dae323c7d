/*
 * Starts an installed application on a WebSphere server through a SOAP admin connection on port
 * 8880, given the host and the application name. The upper-cased host doubles as the cell and node
 * name, so host "app01" gives the target "WebSphere:cell=APP01,node=APP01,server=server1", and all
 * modules are mapped to it. The process exits with status 0 once the start call returns, or with 1
 * after printing any exception.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class StartApplication {
	public static void main(String[] args) {
		String cell, node, server = "server1";

		String host = args[0].toUpperCase();
		cell = host;
		node = cell;
		String contextName = args[1];
		try {
			Properties config = new Properties();
			config.put("host", host);
			config.put("port", "8880");
			config.put("type", "SOAP");
			System.out.println("Config: " + config);
			AdminClient soapClient = AdminClientFactory.createAdminClient(config);
			AppManagement proxy = AppManagementProxy.getJMXProxyForClient(soapClient);
			Hashtable options = new Hashtable();
			options.put("app.client.locale", Locale.getDefault());
			Hashtable module2server = new Hashtable();
			String target = "WebSphere:cell=" + cell + ",node=" + node + ",server=" + server;
			module2server.put("*", target);
			options.put("moduleToServer", module2server);
			proxy.startApplication(contextName, options, null);
			System.out.println("After start App is called..");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}
}
