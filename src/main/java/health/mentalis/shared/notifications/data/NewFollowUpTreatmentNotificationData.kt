/*
 * Describes the new-follow-up-treatment notification: its integer id comes from NotificationIds
 * and its key is a constant string.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class NewFollowUpTreatmentNotificationData : NotificationData() {

    override fun getId() = NotificationIds.NOTIFICATION_ID_NEW_FOLLOW_UP_TREATMENT

    override fun getKey() = "NOTIFICATION_KEY_NEW_FOLLOW_UP_TREATMENT"
}
