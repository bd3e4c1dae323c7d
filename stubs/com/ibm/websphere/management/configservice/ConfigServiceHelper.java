package com.ibm.websphere.management.configservice;

import javax.management.Attribute;
import javax.management.AttributeList;

/**
 * Stand-in for WebSphere's ConfigServiceHelper.
 */
public class ConfigServiceHelper {
	public static Object getAttributeValue(AttributeList attributes, String name) {
		for (Attribute attribute : attributes.asList()) {
			if (attribute.getName().equals(name)) {
				return attribute.getValue();
			}
		}
		return null;
	}
}
