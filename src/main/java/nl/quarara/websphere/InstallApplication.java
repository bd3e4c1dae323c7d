/*
 * Installs an EAR on a WebSphere server through a SOAP admin connection on port 8880, using a
 * host, an EAR name and an optional application name that defaults to the EAR name. The
 * upper-cased host also serves as the cell and node name, and all modules go to server1 there. A
 * listener is set up before the install call. The process exits with status 0, or with 1 after
 * printing any exception.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.management.NotificationFilterSupport;

public class InstallApplication {
	public static void main(String[] args) {
		String cell, node, server = "server1";
		String earFile, earName, contextName;
		String host = args[0].toUpperCase();
		cell = host;
		node = cell;
		earName = args[1];
		contextName = earName;
		if (args.length == 3) {
			contextName = args[2];
		}
		try {
			// The EAR path is read from the root directory, so "shop" becomes "/shop.ear", which
			// is where InstallEAR uploads it.
			earFile = "/" + earName + ".ear";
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
			NotificationFilterSupport myFilter = new NotificationFilterSupport();
			myFilter.enableType("websphere.admin.appmgmt");
			new IBSNotificationListener(soapClient, myFilter,"Install: " + contextName,"InstallApplication");
			proxy.installApplication(earFile, contextName, options, null);
			System.out.println("After install App is called..");
			// Holds the process for 300000 ms (five minutes) after the install call returns,
			// because System.exit below would otherwise end it, listener included, at once.
			Thread.sleep(300000L);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}
}
