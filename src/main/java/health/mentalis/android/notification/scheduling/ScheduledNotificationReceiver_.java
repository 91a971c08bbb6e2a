/*
 * Empty subclass of ScheduledNotificationReceiver that adds no behavior.
 */
package health.mentalis.android.notification.scheduling;

public final class ScheduledNotificationReceiver_
    extends ScheduledNotificationReceiver
{
}
