/*
 * Names every app preference key as a string constant and decides which keys stay on the device.
 * The KDoc above each constant marks it local-only or synced, but only isAppPreferenceLocalOnly
 * has any effect. AppPreferenceDaoImpl calls that function to set each row's localOnly flag, which
 * keeps local-only rows out of getEntitiesForUpload.
 */
package health.mentalis.shared.database

object AppPreferences {
    /**
     * local-only
     */
    const val PARTICIPANT_CACHE = "auth_participant"
    /**
     * This key and the four below it have no KDoc, since the local-only note above covers only
     * PARTICIPANT_CACHE. They are absent from the synced list in isAppPreferenceLocalOnly, so they
     * are local-only in practice.
     */
    const val PARTICIPANT_CACHE_NEXT_CHECK = "auth_next_check"
    const val PARTICIPANT_CACHE_LAST_UPDATE = "auth_last_online_check"
    /**
     * Not in the synced list, so a stored access token is never selected for preference upload.
     */
    const val ACCESS_TOKEN = "access_token"
    const val SESSION_UUID = "session_uuid"
    /**
     * Like SESSION_UUID above, it falls into the else branch of isAppPreferenceLocalOnly and stays
     * local.
     */
    const val USER_UUID = "user_uuid"

    /**
     * local-only
     */
    const val CORE_TESTING_MODE = "core_testing_mode"

    /**
     * local-only
     */
    const val CORE_ALLOW_SCREENSHOTS = "core_allow_screenshots"

    /**
     * local-only
     */
    const val DATABASE_APP_PREFERENCES_LAST_INCREMENT = "database_app_preferences_last_increment"

    /**
     * local-only
     */
    const val DATABASE_APP_PREFERENCES_LAST_INCREMENT_UPLOADED = "database_app_preferences_last_increment_uploaded"

    /**
     * synced
     */
    const val ONBOARDING_FINISHED = "onboarding_finished"

    /**
     * synced
     */
    const val TRAINING_SLOTS = "training_slots"

    /**
     * local-only
     */
    const val FAVORITE_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES = "FAVORITE_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES"

    /**
     * local-only
     */
    const val TRAINING_TIME_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES = "TRAINING_TIME_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES"

    /**
     * local-only
     */
    const val UPLOAD_LAST_EXECUTED_AT = "upload_last_executed_at"

    /**
     * local-only
     */
    const val UPLOAD_LAST_ABSTINENCE_COUNTER_ENTRY_TIMESTAMP = "upload_last_abstinence_counter_entry_timestamp"

    /**
     * local-only
     */
    const val UPLOAD_LAST_STATISTICS_ENTRY_TIMESTAMP = "upload_last_statistics_entry_timestamp"

    /**
     * local-only
     */
    const val UPLOAD_LAST_TRAINING_EVENT_TIMESTAMP = "upload_last_training_event_timestamp"

    /**
     * local-only
     */
    const val UPLOAD_LAST_TRAINING_RUN_TIMESTAMP = "upload_last_training_run_timestamp"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_FINISHED = "synchronization_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_APP_CONTENT_FINISHED = "synchronization_app_content_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_FAVORITES_FINISHED = "synchronization_favorites_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_APP_PREFERENCES_FINISHED = "synchronization_app_preferences_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_EMERGENCY_CONTACTS_FINISHED = "synchronization_emergency_contacts_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_CHAT_MESSAGES_FINISHED = "synchronization_chat_messages_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_TRAINING_EVENTS_FINISHED = "synchronization_training_events_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_ABSTINENCE_COUNTER_ENTRIES_FINISHED = "synchronization_abstinence_counter_entries_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_TRAINING_RUNS_FINISHED = "synchronization_training_runs_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_APPOINTMENTS_FINISHED = "synchronization_appointments_finished"

    /**
     * local-only
     */
    const val SYNCHRONIZATION_FOLLOW_UP_TREATMENT_FINISHED = "synchronization_follow_up_treatment_finished"

    /**
     * local-only
     */
    const val BELOW_CURRENT_APP_VERSION_DIALOG_LAST_SHOWN = "below_current_app_version_dialog_last_shown"

    /**
     * local-only
     */
    const val APP_VERSION_CURRENT = "app_version_current"

    /**
     * local-only
     */
    const val APP_VERSION_LAST_UPDATE = "app_version_last_update"

    /**
     * local-only
     */
    const val APP_VERSION_UPDATE_SUGGESTED = "app_version_update_suggested"

    /**
     * local-only
     */
    const val APP_VERSION_UPDATE_ENFORCED = "app_version_update_enforced"

    /**
     * synced
     */
    const val REMINDER_NOTIFICATION_ACTIVE = "reminder_notification_active"

    /**
     * synced
     */
    const val REMINDER_NOTIFICATION_HOUR = "reminder_notification_hour"

    /**
     * synced
     */
    const val REMINDER_NOTIFICATION_MINUTE = "reminder_notification_minute"

    /**
     * local-only
     */
    const val THERAPY_PLAN_ALGORITHM_COMPETENCE_UUID_FOR_DEEPEN = "therapy_plan_algorithm_competence_uuid_for_deepen"

    /**
     * synced
     */
    const val TRAINING_TIME_REMINDER_MORNING_HOUR = "training_time_reminder_morning_hour"

    /**
     * synced
     */
    const val TRAINING_TIME_REMINDER_MORNING_MINUTE = "training_time_reminder_morning_minute"

    /**
     * synced
     */
    const val TRAINING_TIME_REMINDER_NOON_HOUR = "training_time_reminder_noon_hour"

    /**
     * synced
     */
    const val TRAINING_TIME_REMINDER_NOON_MINUTE = "training_time_reminder_noon_minute"

    /**
     * synced
     */
    const val TRAINING_TIME_REMINDER_EVENING_HOUR = "training_time_reminder_evening_hour"

    /**
     * synced
     */
    const val TRAINING_TIME_REMINDER_EVENING_MINUTE = "training_time_reminder_evening_minute"

    /**
     * synced
     */
    const val MOTIVATION_INTRODUCTION_MESSAGE_CLOSED = "motivation_introduction_message_closed"

    /**
     * synced
     */
    const val APP_INTRO_VIDEO_WATCHED = "app_intro_video_watched"

    /**
     * synced
     */
    const val CHAT_WAS_OPENED_AT_LEAST_ONCE = "chat_was_opened_at_least_once"

    /**
     * synced
     */
    const val CHAT_UNSENT_MESSAGE_DRAFT = "chat_unsent_message_draft"

    /**
     * synced
     */
    const val CHAT_LAST_READ_MESSAGE = "chat_last_read_message"

    /**
     * synced
     */
    const val DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT_LAST_SELECTED_UUID = "dashboard_module_card_follow_up_treatment_last_selected_uuid"

    /**
     * synced
     */
    const val SLEEP_SURVEY_INPUT_OPENED = "sleep_survey_input_opened"

    /**
     * synced
     */
    const val SLEEP_SURVEY_HISTORY_OPENED = "sleep_survey_history_opened"

    /**
     * synced
     */
    const val SLEEP_SURVEY_LAST_BEFORE_SLEEP_DATE = "sleep_survey_last_before_sleep_date"

    /**
     * synced
     */
    const val SLEEP_SURVEY_LAST_AFTER_SLEEP_DATE = "sleep_survey_last_after_sleep_date"

    /**
     * Determines whether the preference is local-only and doesn't need to be uploaded
     * to the backend.
     */
    fun isAppPreferenceLocalOnly(key: String): Boolean {
        // Only the keys listed below return false. Every other string returns true, including keys
        // not declared in this object. For example, ONBOARDING_FINISHED gives false, while
        // ACCESS_TOKEN or an unknown "foo" gives true. A new synced key therefore has to be added
        // to this list, because marking it synced in KDoc alone leaves it local-only.
        return when (key) {
            // These 21 keys are exactly the constants documented as synced. The trailing comma
            // before the arrow is legal Kotlin and lets entries be added without editing the last
            // line.
            ONBOARDING_FINISHED,
            TRAINING_SLOTS,
            REMINDER_NOTIFICATION_ACTIVE,
            REMINDER_NOTIFICATION_HOUR,
            REMINDER_NOTIFICATION_MINUTE,
            TRAINING_TIME_REMINDER_MORNING_HOUR,
            TRAINING_TIME_REMINDER_MORNING_MINUTE,
            TRAINING_TIME_REMINDER_NOON_HOUR,
            TRAINING_TIME_REMINDER_NOON_MINUTE,
            TRAINING_TIME_REMINDER_EVENING_HOUR,
            TRAINING_TIME_REMINDER_EVENING_MINUTE,
            MOTIVATION_INTRODUCTION_MESSAGE_CLOSED,
            APP_INTRO_VIDEO_WATCHED,
            CHAT_WAS_OPENED_AT_LEAST_ONCE,
            CHAT_UNSENT_MESSAGE_DRAFT,
            CHAT_LAST_READ_MESSAGE,
            DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT_LAST_SELECTED_UUID,
            SLEEP_SURVEY_INPUT_OPENED,
            SLEEP_SURVEY_HISTORY_OPENED,
            SLEEP_SURVEY_LAST_BEFORE_SLEEP_DATE,
            SLEEP_SURVEY_LAST_AFTER_SLEEP_DATE,
            -> false
            else -> true
        }
    }
}
