package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;

import java.io.File;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in: reads the variables of a scope from the profile's variables.xml under
 * ${user.install.root}/config, e.g. "Cell=C:Node=N" from config/cells/C/nodes/N/variables.xml.
 */
public class ConfigService {
	private static final String ID = "_Websphere_Config_Data_Id";

	public ObjectName[] resolve(Session session, String containmentPath) throws Exception {
		StringBuilder path = new StringBuilder(System.getProperty("user.install.root")).append("/config");
		for (String scope : containmentPath.split(":")) {
			String[] typeAndName = scope.split("=");
			path.append('/').append(typeAndName[0].toLowerCase()).append("s/").append(typeAndName[1]);
		}
		return new ObjectName[] { id(path + "/variables.xml") };
	}

	public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName type, QueryExp query) throws Exception {
		String file = ObjectName.unquote(scope.getKeyProperty(ID));
		// Type and query are ignored, so every entries element counts, whereas WebSphere returns
		// only the matching objects of that type.
		ObjectName[] entries = new ObjectName[new File(file).isFile() ? entries(file).getLength() : 0];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = id(file + "#" + i);
		}
		return entries;
	}

	public AttributeList getAttributes(Session session, ObjectName entry, String[] names, boolean all) throws Exception {
		String[] fileAndIndex = ObjectName.unquote(entry.getKeyProperty(ID)).split("#");
		Element element = (Element) entries(fileAndIndex[0]).item(Integer.parseInt(fileAndIndex[1]));
		AttributeList attributes = new AttributeList();
		// Names and all are ignored; WebSphere returns the requested attributes, not just these
		// two.
		attributes.add(new Attribute("symbolicName", element.getAttribute("symbolicName")));
		attributes.add(new Attribute("value", element.getAttribute("value")));
		return attributes;
	}

	public void discard(Session session) {
	}

	private static ObjectName id(String value) throws Exception {
		return new ObjectName("WebSphere", ID, ObjectName.quote(value));
	}

	private static NodeList entries(String file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getElementsByTagName("entries");
	}
}
