package com.ibm.websphere.management.configservice;

/**
 * Stand-in for WebSphere's ConfigServiceFactory.
 */
public class ConfigServiceFactory {
	public static ConfigService getConfigService() {
		return new ConfigService();
	}
}
