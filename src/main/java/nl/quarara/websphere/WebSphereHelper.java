/*
 * Looks up facts about the WebSphere server the code runs inside: its log directory, its
 * substitution variables, its log file contents, its display name and its product version.
 * Variable lookups build a containment path from the local server's cell, node and process names,
 * resolve that path through the config service and scan the VariableSubstitutionEntry objects
 * under it. getLogFilePath chooses between the variable lookup and a path built from a system
 * property, depending on whether server security is on. getSystemOut and getSystemErr read files
 * below that path.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.product.WASDirectory;
import com.ibm.websphere.product.WASDirectoryException;
import com.ibm.websphere.runtime.ServerName;
import com.ibm.websphere.security.WSSecurityHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.xml.parsers.ParserConfigurationException;

import nl.quarara.esp.helpers.LogFileHelper;
import nl.quarara.jeelog.Log;

import org.xml.sax.SAXException;

public class WebSphereHelper extends WASDirectory {
	// scope constants
	public static final int SCOPE_SERVER = 1;
	public static final int SCOPE_NODE = 2;
	public static final int SCOPE_CELL = 3;
	/**
	 * Returned by getVersion and matched as substrings of the install location, with V9 checked
	 * first.
	 */
	public static final String V9 = "V9";
	public static final String V85 = "V85";

	/**
	 * Used both as the subdirectory name below the install root and as the relative path returned
	 * when no install root is set.
	 */
	private static final String DIRECTORY = "logs";
	public static final String SYSTEMOUT = "SystemOut.log";
	public static final String SYSTEMERR = "SystemErr.log";

	public WebSphereHelper() throws FileNotFoundException, IOException, ParserConfigurationException, SAXException, WASDirectoryException {
		super();
	}

	/**
	 * This method return the log directory could be different from the default log path.
	 *
	 * @return String with the server logfile path
	 * @throws Exception
	 */
	public String getLogFilePath() throws Exception {
		// With security on, the path comes from the install-root system property instead of from
		// the SERVER_LOG_ROOT configuration variable.
		if (WSSecurityHelper.isServerSecurityEnabled()) {
			return getLogFilePath(true);
		}
		return getAppServerVariable("SERVER_LOG_ROOT");
	}

	/**
	 * This method return the log directory could be different from the default log path.
	 *
	 * @param securityEnabled
	 *            true if active
	 * @return String with the server logfile path
	 * @throws Exception
	 */
	public String getLogFilePath(boolean securityEnabled) throws Exception {
		// Builds the install root plus "/logs/" plus the display name, e.g. root "/opt/profile"
		// and server "server1" give "/opt/profile/logs/server1"; without the property, the
		// relative "logs" is returned.
		if (System.getProperty("user.install.root") != null) {
			StringBuilder path = new StringBuilder(System.getProperty("user.install.root")).append("/" + DIRECTORY + "/").append(getDisplayName());
			Log.debug("logs path: " + path);
			return path.toString();
		}
		return DIRECTORY;
	}

	public String getAppServerVariable(String variableName) throws Exception {
		String value = null;
		// Tries scope 1 (server) and then scope 2 (node); the loop ends before SCOPE_CELL, so cell
		// scope is not searched, and the first non-null value wins.
		for (int i = SCOPE_SERVER; i < SCOPE_CELL; i++) {
			value = getAppServerVariable(variableName, i);
			if (value != null) {
				break;
			}
		}
		// Expands only a leading ${NAME} reference, e.g. "${LOG_ROOT}/server1" becomes the value
		// of LOG_ROOT plus "/server1". The recursion also expands references inside that value.
		// An undefined variable gives null; an undefined reference stays as it is.
		if (value != null && value.startsWith("$")) {
			int i = value.indexOf('{');
			int j = value.indexOf('}');
			String var = getAppServerVariable(value.substring(i + 1, j)); // recursion!!
			value = var == null ? value : var + value.substring(j + 1); // Build new value!!
		}
		return value;
	}

	public String getAppServerVariable(String variableName, int scope) throws Exception {
		String value = null;
		String containmentPath = getContainmentPathByScope(scope);
		ConfigService cs = ConfigServiceFactory.getConfigService();
		// A new config session is opened for each lookup and discarded before the value is
		// returned.
		Session session = new Session("APPSYSBEH", false);
		ObjectName[] scopeObjects = cs.resolve(session, containmentPath);

		// traverse ConfigObjects for this containment path
		ObjectName variableEntryQuery = new ObjectName("WebSphere:_Websphere_Config_Data_Type=VariableSubstitutionEntry");
		for (int i = 0; i < scopeObjects.length; i++) {
			// Each scope object is searched for VariableSubstitutionEntry objects, and the first
			// entry whose symbolicName matches exactly supplies the value. The outer loop then
			// stops as well.
			ObjectName[] configObjects = cs.queryConfigObjects(session, scopeObjects[i], variableEntryQuery, null);
			for (int j = 0; j < configObjects.length; j++) {
				AttributeList currentAttributes = cs.getAttributes(session, configObjects[j], null, false);
				String symbolicName = (String) ConfigServiceHelper.getAttributeValue(currentAttributes, "symbolicName");
				if (symbolicName.equals(variableName)) {
					value = (String) ConfigServiceHelper.getAttributeValue(currentAttributes, "value");
					break;
				}
			}
			if (value != null) {
				break;
			}
		}
		cs.discard(session);
		return value;
	}

	private String getServerContainmentPath() throws Exception {
		String cell = getServerMBeanProperty("cell");
		String node = getServerMBeanProperty("node");
		String process = getServerMBeanProperty("process");
		StringBuffer containmentPath = new StringBuffer();
		containmentPath.append("Cell=").append(cell);
		containmentPath.append(":Node=").append(node);
		containmentPath.append(":Server=").append(process);
		return containmentPath.toString();
	}

	private String getNodeContainmentPath() throws Exception {
		String cell = getServerMBeanProperty("cell");
		String node = getServerMBeanProperty("node");
		StringBuffer containmentPath = new StringBuffer();
		containmentPath.append("Cell=").append(cell);
		containmentPath.append(":Node=").append(node);
		return containmentPath.toString();
	}

	private String getCellContainmentPath() throws Exception {
		String cell = getServerMBeanProperty("cell");
		StringBuffer containmentPath = new StringBuffer();
		containmentPath.append("Cell=").append(cell);
		return containmentPath.toString();
	}

	/**
	 * Maps a scope constant to a colon-separated path, e.g. server scope gives
	 * "Cell=c1:Node=n1:Server=server1"; any value other than the three constants yields null.
	 */
	private String getContainmentPathByScope(int scope) throws Exception {
		String cp = null;
		if (scope == SCOPE_CELL) {
			cp = getCellContainmentPath();
		}
		if (scope == SCOPE_NODE) {
			cp = getNodeContainmentPath();
		}
		if (scope == SCOPE_SERVER) {
			cp = getServerContainmentPath();
		}
		return cp;
	}

	/**
	 * Reads one key, such as cell, node or process, from the ObjectName of the local server
	 * obtained through the in-process AdminService.
	 */
	private String getServerMBeanProperty(String name) throws Exception {
		Properties clientProps = new Properties();
		clientProps.setProperty("type", "SOAP");
		clientProps.setProperty("host", "localhost");
		clientProps.setProperty("port", "8880");
		AdminService adminService = AdminServiceFactory.getAdminService();
		ObjectName objectName = adminService.getLocalServer();
		return objectName.getKeyProperty(name);
	}

	public boolean isWebsphere() throws Exception {
		// True when the was.install.root system property is set; that property is how a WebSphere
		// JVM is recognised here.
		return System.getProperty("was.install.root") != null;
	}

	/**
	 * Reads SystemOut.log under getLogFilePath; any exception gives the bytes of a single space
	 * instead of being thrown.
	 */
	public byte[] getSystemOut() {
		try {
			File file = new File(getLogFilePath() + File.separator + SYSTEMOUT);
			return LogFileHelper.getBytes(file);
		} catch (Exception e) {
			return " ".getBytes();
		}
	}

	/**
	 * Same as getSystemOut but for SystemErr.log, with the same single-space fallback.
	 */
	public byte[] getSystemErr() {
		try {
			File file = new File(getLogFilePath() + File.separator + SYSTEMERR);
			return LogFileHelper.getBytes(file);
		} catch (Exception e) {
			return " ".getBytes();
		}
	}

	/**
	 * Checks the install location for "V9" before "V85" and returns an empty string when neither
	 * occurs.
	 */
	public String getVersion() throws Exception {
		if (getWasLocation().contains(V9)) {
			return V9;
		} else if (getWasLocation().contains(V85)) {
			return V85;
		}
		return new String();
	}

	/**
	 * This name is the last path segment in getLogFilePath when security is on.
	 */
	public String getDisplayName() throws Exception {
		return ServerName.getDisplayName();
	}
}
