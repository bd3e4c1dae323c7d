package nl.quarara.websphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.WebSphereServer;

/** Runs the helpers in the JVM of the stand-in server, on the example profile. */
public class WebSphereHelperTest {
	private static final String PROFILE = new File("example/profile").getAbsolutePath();

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("user.install.root", PROFILE);
		System.setProperty("was.install.root", "/QIBM/ProdData/WebSphere/AppServer/V9/ND");
		WebSphereServer.main(new String[] { "LOCALHOST", "LOCALHOST", "server1" });
	}

	@Test
	public void logFilePathFromConfigurationOrProfile() throws Exception {
		WebSphereHelper helper = new WebSphereHelper();
		// server scope over node scope, ${LOG_ROOT} expanded
		assertEquals("example/profile/logs/server1", helper.getLogFilePath());
		// undefined at server and node scope, itself or in a reference
		assertNull(helper.getAppServerVariable("UNDEFINED"));
		// TRACE_ROOT refers to an undefined variable, and that reference comes back unexpanded
		// rather than as null.
		assertEquals("${UNDEFINED}/trace", helper.getAppServerVariable("TRACE_ROOT"));
		// With server security on, the folder comes from the profile path rather than the
		// configuration; clearing the property afterwards leaves security off for later tests.
		System.setProperty("standin.security", "true");
		assertEquals(PROFILE + "/logs/server1", helper.getLogFilePath());
		System.clearProperty("standin.security");
	}

	@Test
	public void systemOutPresentAndSystemErrMissing() throws Exception {
		WebSphereHelper helper = new WebSphereHelper();
		assertEquals("WSVR0001I: Server server1 open for e-business\n", new String(helper.getSystemOut()));
		// A missing SystemErr.log gives a single space, not an empty array.
		assertEquals(" ", new String(helper.getSystemErr()));
	}

	@Test
	public void versionFromInstallLocation() throws Exception {
		// Each pair maps an install root to the version expected from it; /opt/WebSphere, which
		// has no V segment, gives an empty string.
		String[][] cases = { { "/QIBM/ProdData/WebSphere/AppServer/V9/ND", "V9" }, { "/QIBM/ProdData/WebSphere/AppServer/V85/ND", "V85" }, { "/opt/WebSphere", "" } };
		for (String[] c : cases) {
			System.setProperty("was.install.root", c[0]);
			assertEquals(c[1], new WebSphereHelper().getVersion());
		}
	}

	@Test
	public void serverName() {
		assertEquals("server1", new TestHelper().getServername());
	}
}
