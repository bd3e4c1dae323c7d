import nl.quarara.websphere.TestHelper;
import nl.quarara.websphere.WebSphereHelper;

/**
 * Does the host's part: starts the WebSphere stand-in server in this JVM, then calls the in-server helpers.
 */
public class HelperExample {
	public static void main(String[] args) throws Exception {
		standin.WebSphereServer.main(new String[] { "LOCALHOST", "LOCALHOST", "server1" });
		new TestHelper().getNames();
		WebSphereHelper helper = new WebSphereHelper();
		System.out.println("Log folder: " + helper.getLogFilePath());
		System.out.println("LOG_ROOT: " + helper.getAppServerVariable("LOG_ROOT"));
		System.out.println("SystemOut.log: " + new String(helper.getSystemOut()));
		System.out.println("SystemErr.log: " + new String(helper.getSystemErr()));
		System.out.println("Version: " + helper.getVersion() + ", WebSphere: " + helper.isWebsphere() + ", display name: " + helper.getDisplayName());
		System.exit(0);
	}
}
