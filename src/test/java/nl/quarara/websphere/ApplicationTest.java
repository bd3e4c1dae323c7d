package nl.quarara.websphere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.SignonEvent;
import com.ibm.as400.access.SignonHandlerAdapter;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.IBMiSystem;
import standin.WebSphereServer;

public class ApplicationTest {
	@ClassRule
	public static TemporaryFolder root = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("standin.root", root.getRoot().getPath());
		root.newFile("MyApp.ear");
		WebSphereServer.main(new String[] { "LOCALHOST", "LOCALHOST", "server1" });
		IBMiSystem.main(new String[0]);
	}

	/** The user's answers to JTOpen's sign-on prompt. */
	public static class Signon extends SignonHandlerAdapter {
		public boolean connectionInitiated(SignonEvent event, boolean forceUpdate) {
			try {
				AS400 system = (AS400) event.getSource();
				system.setSystemName("localhost");
				system.setUserId("deployer");
				system.setPassword("secret");
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/** Runs a program in its own JVM, as its mains end with System.exit, and returns its exit code. */
	static int run(Class<?> program, String... args) throws Exception {
		// The child gets this JVM's class path, and JTOpen's signonHandler property names Signon,
		// so the sign-on is answered with no user present.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Dcom.ibm.as400.access.AS400.signonHandler=" + Signon.class.getName(), program.getName()));
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target/programs.log"))).start().waitFor();
	}

	@Test
	public void installStartAndStop() throws Exception {
		assertEquals(0, run(InstallApplication.class, "localhost", "MyApp"));
		assertEquals(0, run(StartApplication.class, "localhost", "MyApp"));
		assertEquals(0, run(StopApplication.class, "localhost", "MyApp"));
	}

	@Test
	public void failuresExitWithOne() throws Exception {
		// Missing.ear does not exist under the root, and Nothing was never installed, so all three
		// fail.
		assertEquals(1, run(InstallApplication.class, "localhost", "Missing"));
		assertEquals(1, run(StartApplication.class, "localhost", "Nothing"));
		assertEquals(1, run(StopApplication.class, "localhost", "Nothing"));
	}

	@Test
	public void installEarUploadsAndInstalls() throws Exception {
		File folder = root.newFolder();
		// Compared byte for byte below, so any change during transfer fails the test.
		byte[] ear = { 'P', 'K', 3, 4, 0, (byte) 0xFF, '\r', '\n' };
		Files.write(new File(folder, "Uploaded.ear").toPath(), ear);
		assertEquals(0, run(InstallEAR.class, "Uploaded", "Uploaded", folder.getPath()));
		assertArrayEquals(ear, Files.readAllBytes(new File(root.getRoot(), "Uploaded.ear").toPath()));
	}

	@Test
	public void installEarWithoutEarExitsWithOne() throws Exception {
		assertEquals(1, run(InstallEAR.class, "Absent", "Absent", root.newFolder().getPath()));
		assertEquals(1, run(StartApplication.class, "localhost", "Absent"));
	}
}
