package com.ibm.websphere.product;

/**
 * Stand-in for WebSphere's WASDirectoryException.
 */
public class WASDirectoryException extends Exception {
	public WASDirectoryException(String message) {
		super(message);
	}
}
