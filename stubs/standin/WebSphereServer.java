package standin;

import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppNotification;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;
import javax.management.modelmbean.RequiredModelMBean;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * Stand-in for a WebSphere Application Server, not the product: registers a Server MBean and the AppManagement
 * MBean in this JVM and serves them with the JDK's JMX connector on port 8880 of the loopback.
 * Arguments: cell node server. Settings: -Dstandin.root, the folder that EAR paths resolve against (default /),
 * and -Dstandin.security=true for server security. Applications are kept in memory.
 */
public class WebSphereServer extends NotificationBroadcasterSupport implements AppManagement {
	private final File root = new File(System.getProperty("standin.root", "/"));
	private final Map<String, String> applications = new ConcurrentHashMap<>();
	private final String target;
	private final ObjectName name;
	private long sequence;

	WebSphereServer(String target, ObjectName name) {
		this.target = target;
		this.name = name;
	}

	public static void main(String[] args) throws Exception {
		MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
		String keys = ",process=" + args[2] + ",cell=" + args[0] + ",node=" + args[1];
		// An empty RequiredModelMBean, of which only the key properties are read, unlike
		// WebSphere's Server MBean, which has attributes and operations.
		mbeanServer.registerMBean(new RequiredModelMBean(), new ObjectName("WebSphere:type=Server,name=" + args[2] + keys));
		ObjectName name = new ObjectName("WebSphere:type=AppManagement" + keys);
		WebSphereServer server = new WebSphereServer("WebSphere:cell=" + args[0] + ",node=" + args[1] + ",server=" + args[2], name);
		mbeanServer.registerMBean(new StandardEmitterMBean(server, AppManagement.class, server), name);
		RMIServerSocketFactory loopback = port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		System.setProperty("java.rmi.server.hostname", "localhost");
		// 8880 is WebSphere's default SOAP port, but here an RMI registry for the JDK's JMX
		// connector listens on it, and the stub AdminClientFactory connects to that.
		LocateRegistry.createRegistry(8880, null, loopback);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi://localhost:8880/jndi/rmi://localhost:8880/jmxrmi");
		JMXConnectorServerFactory.newJMXConnectorServer(url, Collections.singletonMap(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback), mbeanServer).start();
		System.out.println("WebSphere stand-in " + server.target + " listening on localhost:8880");
	}

	/**
	 * Unlike WebSphere, where this call returns while the install task runs, the stub sends all
	 * notifications before returning, so listeners must register first; the EAR is only checked to
	 * exist.
	 */
	public void installApplication(String earPath, String appName, Hashtable options, String workspace) {
		send("InProgress", "installing " + earPath + " as " + appName);
		String failure = !new File(root, earPath).isFile() ? "EAR file not found: " + earPath
				: !target.equals(((Map) options.get("moduleToServer")).get("*")) ? "target is not this server: " + target
				: applications.putIfAbsent(appName, "stopped") != null ? "application already installed: " + appName : null;
		send(failure == null ? AppNotification.STATUS_COMPLETED : AppNotification.STATUS_FAILED, failure == null ? appName + " installed" : failure);
	}

	public void startApplication(String appName, Hashtable options, String workspace) throws Exception {
		change(appName, "started");
	}

	public void stopApplication(String appName, Hashtable options, String workspace) throws Exception {
		change(appName, "stopped");
	}

	private void change(String appName, String state) throws Exception {
		if (applications.replace(appName, state) == null) {
			throw new Exception("application not installed: " + appName);
		}
		System.out.println(appName + " " + state);
	}

	private synchronized void send(String status, String message) {
		System.out.println("InstallApplication " + status + " " + message);
		Notification notification = new Notification("websphere.admin.appmgmt", name, ++sequence, message);
		notification.setUserData(new AppNotification("InstallApplication", status, message));
		sendNotification(notification);
	}
}
