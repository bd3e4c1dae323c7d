/*
 * Registers itself on the first AppManagement MBean in its constructor, so it must be built before
 * the watched task starts, because JMX does not replay notifications sent earlier. Every
 * notification is printed with the prefix, but only a Completed or Failed status for taskName ends
 * the JVM, with exit code 0 or 1, which a calling process reads as the result.
 */
package nl.quarara.websphere;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.application.AppNotification;

import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Prints the AppManagement notifications and ends the program when the watched task completes or fails.
 */
public class IBSNotificationListener implements NotificationListener {
	private final String prefix;
	private final String taskName;

	public IBSNotificationListener(AdminClient client, NotificationFilterSupport filter, String prefix, String taskName) throws Exception {
		this.prefix = prefix;
		this.taskName = taskName;
		// next() throws NoSuchElementException when no AppManagement MBean is registered; if there
		// are several, whichever the set yields first is used.
		ObjectName appManagement = (ObjectName) client.queryNames(new ObjectName("WebSphere:type=AppManagement,*"), null).iterator().next();
		client.addNotificationListener(appManagement, this, filter, null);
	}

	public void handleNotification(Notification notification, Object handback) {
		AppNotification event = (AppNotification) notification.getUserData();
		System.out.println(prefix + ": " + event.taskName + " " + event.taskStatus + " " + event.message);
		if (taskName.equals(event.taskName)) {
			if (AppNotification.STATUS_COMPLETED.equals(event.taskStatus)) {
				System.out.println(prefix + " completed");
				System.exit(0);
			}
			if (AppNotification.STATUS_FAILED.equals(event.taskStatus)) {
				System.out.println(prefix + " failed");
				System.exit(1);
			}
		}
	}
}
