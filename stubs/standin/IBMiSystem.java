package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.AbstractUserManager;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for an IBM i system, not the system: on the loopback it serves the port mapper (449), the sign-on (8476)
 * and file (8473) host servers, answering JTOpen's handshakes for any user and password (no password is checked),
 * and an FTP server (21) whose home is the root folder -Dstandin.root (default /). Needs root for its ports.
 */
public class IBMiSystem extends AbstractUserManager {
	private static final File ROOT = new File(System.getProperty("standin.root", "/"));
	// CP chain that serves every reply: VRM 7.5 and server level (read at 30-33 and 40-41 of F003, and as the
	// seed of F001), server seed, password level 2, server CCSID 37
	private static final byte[] REPLY = { 0, 0, 0, 10, 0x11, 0x01, 0, 7, 5, 0, 0, 0, 0, 8, 0x11, 0x02, 0, 2,
			0, 0, 0, 14, 0x11, 0x03, 1, 2, 3, 4, 5, 6, 7, 8, 0, 0, 0, 7, 0x11, 0x19, 2, 0, 0, 0, 10, 0x11, 0x14, 0, 0, 0, 37 };

	interface Handler {
		void handle(DataInputStream in, DataOutputStream out) throws IOException;
	}

	public static void main(String[] args) throws Exception {
		serve(449, (in, out) -> {
			byte[] name = new byte[32];
			String service = new String(name, 0, in.read(name), "US-ASCII");
			if (service.matches("as-signon|as-file")) {
				out.write(0x2B);
				out.writeInt(service.equals("as-signon") ? 8476 : 8473);
			}
		});
		serve(8476, IBMiSystem::hostServer);
		serve(8473, IBMiSystem::hostServer);
		FtpServerFactory ftp = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		ftp.addListener("default", listener.createListener());
		ftp.setUserManager(new IBMiSystem());
		ftp.createServer().start();
		System.out.println("IBM i stand-in on localhost, root folder " + ROOT);
	}

	private static void serve(int port, Handler handler) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> {
						try (Socket s = socket) {
							handler.handle(new DataInputStream(s.getInputStream()), new DataOutputStream(s.getOutputStream()));
						} catch (IOException e) {
							// connection ended
						}
					}).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
	}

	/** Answers each request with its own header (bit 0x80 set in the request id), return code 0 and REPLY. */
	private static void hostServer(DataInputStream in, DataOutputStream out) throws IOException {
		while (true) {
			byte[] header = new byte[in.readInt() - 4];
			in.readFully(header);
			if (header[14] == 0x70 && header[15] == 0x06) {
				return; // end server
			}
			header[14] |= 0x80;
			// Every request gets the same fixed REPLY and return code 0, whatever it asks, whereas
			// a real host server answers each request type with its own data.
			out.writeInt(24 + REPLY.length);
			out.write(header, 0, 16);
			out.writeInt(0);
			out.write(REPLY);
		}
	}

	public User authenticate(Authentication authentication) {
		BaseUser user = new BaseUser();
		user.setName(((UsernamePasswordAuthentication) authentication).getUsername());
		user.setHomeDirectory(ROOT.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		return user;
	}

	public User getUserByName(String name) {
		return null;
	}

	public String[] getAllUserNames() {
		return new String[0];
	}

	public void delete(String name) {
	}

	public void save(User user) {
	}

	public boolean doesExist(String name) {
		return false;
	}
}
