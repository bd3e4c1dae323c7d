/*
 * Sends messages to the java.util.logging logger nl.quarara; debug uses FINE, which the default
 * INFO level hides.
 */
package nl.quarara.jeelog;

import java.util.logging.Logger;

public class Log {
	private static final Logger LOGGER = Logger.getLogger("nl.quarara");

	public static void info(String message) {
		LOGGER.info(message);
	}

	public static void debug(String message) {
		LOGGER.fine(message);
	}
}
