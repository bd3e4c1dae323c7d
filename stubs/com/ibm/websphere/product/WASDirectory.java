package com.ibm.websphere.product;

/**
 * Stand-in: the product's install location, from the system property was.install.root.
 */
public class WASDirectory {
	private final String wasLocation = System.getProperty("was.install.root");

	public WASDirectory() throws WASDirectoryException {
		if (wasLocation == null) {
			throw new WASDirectoryException("was.install.root is not set");
		}
	}

	public String getWasLocation() {
		return wasLocation;
	}
}
