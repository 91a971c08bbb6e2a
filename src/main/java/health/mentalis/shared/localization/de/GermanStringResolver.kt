/*
 * Maps fixed text keys to German user-facing strings through a single lookup method that overrides
 * the base resolver's `get`. On each call, the `when` expression compares the key with each string
 * constant in turn, and the first equal branch supplies the text. A key with no branch throws an
 * IllegalStateException instead of returning a fallback value. The class holds no state, so the
 * same key always yields equal text and calls can come in any order. Many values keep positional
 * markers such as $0 and $1 as literal text, and others are date-time patterns or Markdown-style
 * blocks, so what a value means depends on how the caller uses it.
 */
package health.mentalis.shared.localization.de

import health.mentalis.shared.localization.AbstractStringResolver

/**
 * German resolver. Count-dependent wording is split across separate keys, such as the _NONE,
 * _SINGLE and _PLURAL variants, and `get` only returns the text for the key it is given. In the
 * values, "\$0" and "${'$'}0" both produce the literal two characters $0. The unescaped $key in
 * the else branch is interpolated, so a lookup of "FOO" fails with the message "key 'FOO' not
 * found". Values such as "EEEE, d. MMMM, HH:mm 'Uhr'" use Java date pattern letters, where the
 * quoted 'Uhr' is printed literally. The triple-quoted blocks are raw strings, so their
 * line-ending backslashes stay in the text, and trimIndent strips the shared indentation and the
 * blank first and last lines.
 */
class GermanStringResolver : AbstractStringResolver() {
    /**
     * The suppressions silence the static-analysis rules on method length and branch count, which
     * both grow by one for every key added here. A new key must go in as another branch before the
     * else, because Kotlin requires else to be the last entry of a when expression. If a key
     * constant appeared twice, only its first branch could ever match.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun get(key: String): String = when (key) {
        "APP_NAME_APPSTINENCE" -> "Appstinence"
        "APP_NAME_SLEEPWELL" -> "Sleep Well"
        "APP_NAME_STUDY_POSITIV" -> "Phönix"
        "APP_NAME_STUDY_SMART" -> "appstinence"
        "AVATAR_AND_USERNAME_UPDATE_FAILED" -> "Nutzername und Avatar konnten nicht gespeichert werden. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "CHAT_APPOINTMENT_FORMAT" -> "EEEE, d. MMMM, HH:mm 'Uhr'"
        "CHAT_ERROR_LOAD_MESSAGES" -> "Beim Abrufen der Nachrichten ist etwas schief gelaufen. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "CHAT_ERROR_SEND_MESSAGE" -> "Beim Versenden der Nachricht ist etwas schief gelaufen. Bitte prüfe deine Internetverbindung und versuche es erneut."
        "CHAT_MESSAGE_DATE_SEPARATOR_FORMAT" -> "dd. MMMM yyyy"
        "CHAT_MESSAGE_DATE_SEPARATOR_TODAY" -> "Heute"
        "CHAT_MESSAGE_DATE_SEPARATOR_YESTERDAY" -> "Gestern"
        "CHAT_MESSAGE_TIME_FORMAT" -> "HH:mm"
        "CHECK_AUTH_ACCESS_ERROR_ADDITION" -> "\n\nSchreibe uns bei Fragen eine E-Mail an \$0. Nenne in deiner Anfrage deine Benutzerkennung '\$1'."
        "CHECK_AUTH_ACCESS_ERROR_NO_ACTIVE_ACCESS_PERIOD" -> "Der Nutzungszeitraum hat noch nicht begonnen. Du kannst die App ab dem \$0 nutzen."
        "CHECK_AUTH_ACCESS_ERROR_PROJECT_GROUP_INACTIVE" -> "Benutzer, Projekt oder Gruppe sind nicht aktiv."
        "CHECK_AUTH_ACCESS_ERROR_PROJECT_INACTIVE" -> "Benutzer, Projekt oder Gruppe sind nicht aktiv."
        "CHECK_AUTH_ACCESS_ERROR_PROJECT_STUDY_ENDED" -> "Der Nutzungszeitraum ist beendet."
        "CHECK_AUTH_ACCESS_ERROR_PROJECT_STUDY_NOT_STARTED" -> "Der Nutzungszeitraum hat noch nicht begonnen."
        "CHECK_AUTH_ACCESS_ERROR_USER_INACTIVE" -> "Benutzer, Projekt oder Gruppe sind nicht aktiv."
        "CHECK_AUTH_ACCESS_ERROR_USER_OFFLINE" -> "Deine Zugangsberechtigung kann nicht geprüft werden. Bitte stelle sicher, dass eine Internetverbindung besteht und probiere es erneut."
        "CHECK_AUTH_ACCESS_ERROR_USER_UNAUTHORIZED" -> "Die Sitzung ist ungültig oder dein Benutzer wurde deaktiviert oder gelöscht."
        "DASHBOARD_ACTION_ABSTINENCE_COUNTER" -> "Abstinenztage"
        "DASHBOARD_ACTION_COACH" -> "Coach"
        "DASHBOARD_ACTION_FAVORITES" -> "Favoriten"
        "DASHBOARD_ACTION_FOLLOW_UP_TREATMENT" -> "Hilfsangebot"
        "DASHBOARD_ACTION_MOTIVATION" -> "Motivation"
        "DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_MILESTONE" -> "\nSchon \$0 Tage am Stück!"
        "DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_MOTIVATION" -> " Weiter so!"
        "DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_STREAK_PLURAL" -> "+\$0 Tage länger abstinent."
        "DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_STREAK_SINGLE" -> "+1 Tag länger abstinent."
        "DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DATE_FORMAT" -> "d.M"
        "DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DAY_TIME_SPAN" -> "In \$0 Tagen"
        "DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DESCRIPTION" -> "Dein nächster Termin mit deinem Coach ist am \$0. um \$1 Uhr."
        "DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DURATION" -> "\$0 Min"
        "DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_TIME_FORMAT" -> "HH:mm"
        "DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_TODAY" -> "Heute"
        "DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_TOMORROW" -> "Morgen"
        "DASHBOARD_MODULE_CARD_FAVORITES_TITLE_NONE" -> "Favoriten"
        "DASHBOARD_MODULE_CARD_FAVORITES_TITLE_PLURAL" -> "\$0 Favoriten"
        "DASHBOARD_MODULE_CARD_FAVORITES_TITLE_SINGLE" -> "1 Favorit"
        "DASHBOARD_MODULE_CARD_TRAINING_SELECTION" -> "Aufgabenauswahl"
        "DASHBOARD_TRAINING_CARD_NO_MORE_TRAININGS_LEFT_FOR_SUGGESTION_TEXT" -> "Füge Aufgaben aus deinen Favoriten oder aus dem Verlauf zu deinem Therapieplan hinzu."
        "DASHBOARD_TRAINING_CARD_NO_MORE_TRAININGS_LEFT_FOR_SUGGESTION_TITLE" -> "Nutze den Therapieplan weiter"
        "DASHBOARD_TRAINING_CARD_NUMBER_OF_FIVE_NEW_TRAININGS_REACHED_FOR_CURRENT_WEEK_TEXT" -> "Du hast bereits fünf neue Aufgaben abgeschlossen. Ab Montag kannst du wieder neue Aufgaben bearbeiten. Bis dahin kannst du deinem Therapieplan Aufgaben aus Favoriten und Verlauf hinzufügen."
        "DASHBOARD_TRAINING_CARD_NUMBER_OF_NEW_TRAININGS_REACHED_FOR_CURRENT_WEEK_TEXT" -> "Du hast bereits \$0 neue Aufgaben abgeschlossen. Ab Montag kannst du wieder neue Aufgaben bearbeiten. Bis dahin kannst du deinem Therapieplan Aufgaben aus Favoriten und Verlauf hinzufügen."
        "DASHBOARD_TRAINING_CARD_NUMBER_OF_NEW_TRAININGS_REACHED_FOR_CURRENT_WEEK_TITLE" -> "Super Leistung in dieser Woche!"
        "DASHBOARD_TRAINING_GO_TO_HISTORY_BUTTON_TEXT" -> "Aufgabenverlauf"
        "DASHBOARD_TRAINING_RESUME_TRAINING_BUTTON_TEXT" -> "Aufgabe fortsetzen"
        "DASHBOARD_TRAINING_START_TRAINING_BUTTON_TEXT" -> "Aufgabe starten"
        "DATA_PRIVACY_POLICY_LINK_MENTALIS" -> "https://www.maker.example/datenschutz/"
        "DIALOG_ABSTINENCE_COUNTER_DESCRIPTION_FIRST_TIME" -> "Mit \$0 kannst du deinen Abstinenzfortschritt jeden Tag festhalten."
        "DIALOG_ABSTINENCE_COUNTER_TITLE_FIRST_TIME" -> "Wie viele Tage bist du schon abstinent?"
        "DIALOG_ABSTINENCE_COUNTER_TITLE_MULTIPLE_DAYS" -> "Wie viele der letzten \$0 Tage warst du abstinent?"
        "DIALOG_ABSTINENCE_COUNTER_TITLE_TODAY" -> "Bist du heute abstinent?"
        "DIALOG_ABSTINENCE_COUNTER_TITLE_YESTERDAY" -> "Warst du gestern abstinent?"
        "DIALOG_ABSTINENCE_CRAVING_TITLE" -> "Wie stark war gestern dein Verlangen nach Alkohol?"
        "DIALOG_ABSTINENCE_CRAVING_VALUE_HIGH" -> "stark"
        "DIALOG_ABSTINENCE_CRAVING_VALUE_LOW" -> "schwach"
        "DIALOG_ABSTINENCE_CRAVING_VALUE_MEDIUM" -> "mittel"
        "DIALOG_ABSTINENCE_CRAVING_VALUE_VERY_HIGH" -> "sehr stark"
        "DIALOG_ABSTINENCE_CRAVING_VALUE_VERY_LOW" -> "sehr schwach"
        "DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_ON_TWO_CONSECUTIVE_DAYS_POSITIVE_BUTTON" -> "Weiter"
        "DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_ON_TWO_CONSECUTIVE_DAYS_TEXT" -> "Dein Verlangen nach Alkohol scheint stark zu sein. Trotzdem bist du abstinent, Respekt!"
        "DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_ON_TWO_CONSECUTIVE_DAYS_TITLE" -> "Abstinent trotz hohem Suchtdruck"
        "DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_POSITIVE_BUTTON" -> "Weiter"
        "DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_TEXT" -> "Trotz starkem Verlangen nach Alkohol hast du es geschafft, nicht rückfällig zu werden. Herzlichen Glückwunsch! Du bist auf einem guten Weg, bleib dran! Jeder Tag zählt!"
        "DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_TITLE" -> "Abstinent trotz Suchtdruck"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_ALTERNATIVE_POSITIVE_BUTTON" -> "Weiter"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_ALTERNATIVE_TEXT" -> "Bedanke dich für deinen Einsatz, der zum Ende des Rückfalls geführt hat! Sage zu dir: Danke! Danke für deinen Einsatz! Ohne deine Hilfe hätte ich das nicht geschafft!"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_ALTERNATIVE_TITLE" -> "Rückfall bewältigt"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_POSITIVE_BUTTON" -> "Weiter"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_TEXT" -> "Gratuliere! Du hast dich aus einem Rückfall wieder rausgearbeitet, das ist eine große Leistung auf die du stolz sein kannst! Klopfe dir selbst auf die Schulter, lächle dir dabei innerlich freundlich zu und sage dir: Das hast du gut gemacht!"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_TITLE" -> "Rückfall bewältigt"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_NOT_ABSTINENT_TODAY_POSITIVE_BUTTON" -> "Notfallbereich"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_NOT_ABSTINENT_TODAY_TEXT" -> "Nutze jetzt deinen Notfallplan um den Rückfall zu bewältigen!"
        "DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_NOT_ABSTINENT_TODAY_TITLE" -> "Du hast einen Rückfall"
        "DIALOG_APP_VERSION_ENFORCED_NEGATIVE_BUTTON" -> "Beenden"
        "DIALOG_APP_VERSION_ENFORCED_POSITIVE_BUTTON" -> "Aktualisieren"
        "DIALOG_APP_VERSION_ENFORCED_TEXT" -> "Du verwendest eine veraltete Version der App. Bitte aktualisiere die App, damit du sie weiter verwenden kannst."
        "DIALOG_APP_VERSION_ENFORCED_TITLE" -> "Veraltete App-Version"
        "DIALOG_APP_VERSION_SUGGESTED_NEGATIVE_BUTTON" -> "Später"
        "DIALOG_APP_VERSION_SUGGESTED_POSITIVE_BUTTON" -> "Aktualisieren"
        "DIALOG_APP_VERSION_SUGGESTED_TEXT" -> "Du verwendest eine veraltete Version der App. Bitte aktualisiere auf die neueste Version der App."
        "DIALOG_APP_VERSION_SUGGESTED_TITLE" -> "Veraltete App-Version"
        "DIALOG_AUTH_ACCESS_ERROR_TITLE" -> "Training unterbrochen"
        "DIALOG_AUTH_ACCESS_POSITIVE_BUTTON" -> "App beenden"
        "DIALOG_CELEBRATION_DEFAULT_CONTINUE_BUTTON_TEXT" -> "Weiter"
        "DIALOG_CHANGE_TASK_INPUT_METHOD_NEGATIVE_BUTTON" -> "Abbrechen"
        "DIALOG_CHANGE_TASK_INPUT_METHOD_POSITIVE_BUTTON" -> "Eingabemethode wechseln"
        "DIALOG_CHANGE_TASK_INPUT_METHOD_TEXT" -> "Beim Wechseln der Eingabeform geht dein aktueller Entwurf verloren. Wenn du dies verhindern möchtest, erledige zuerst die Aufgabe, um den aktuellen Entwurf zu speichern."
        "DIALOG_CHANGE_TASK_INPUT_METHOD_TITLE" -> "Eingabemethode ändern?"
        "DIALOG_CONFIRM_RESET_SELECTED_INPUT_TYPE_NEGATIVE_BUTTON" -> "Ja"
        "DIALOG_CONFIRM_RESET_SELECTED_INPUT_TYPE_POSITIVE_BUTTON" -> "Nein"
        "DIALOG_CONFIRM_RESET_SELECTED_INPUT_TYPE_TITLE" -> "Bist du sicher, dass du diesen Eintrag löschen möchtest?"
        "DIALOG_EMERGENCY_CONTACT_CREATE_FAILED" -> "Der Notfallkontakt konnte nicht gespeichert werden. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "DIALOG_EMERGENCY_CONTACT_CREATE_TITLE" -> "Eintrag hinzufügen"
        "DIALOG_EMERGENCY_CONTACT_DELETE_FAILED" -> "Der Notfallkontakt konnte nicht gelöscht werden. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "DIALOG_EMERGENCY_CONTACT_EDIT_TITLE" -> "Eintrag ändern"
        "DIALOG_EMERGENCY_CONTACT_UPDATE_FAILED" -> "Der Notfallkontakt konnte nicht gespeichert werden. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "DIALOG_FAVORITE_REMINDER_TITLE" -> "Erinnerung"
        "DIALOG_FOLLOW_UP_TREATMENT_APPROPRIATE_MEASURE_STARTED_TEXT" -> "Du hast deine passende Maßnahme gefunden und besuchst sie regelmäßig. Weiter so!"
        "DIALOG_FOLLOW_UP_TREATMENT_APPROPRIATE_MEASURE_STARTED_TITLE" -> "Herzlichen Glückwunsch!"
        "DIALOG_FOLLOW_UP_TREATMENT_ARRANGED_MEETING_CLOSE_BUTTON" -> "Okay"
        "DIALOG_FOLLOW_UP_TREATMENT_ARRANGED_MEETING_TEXT" -> "Bitte notiere deinen vereinbarten Termin und stelle dir eine frühzeitige Erinnerung."
        "DIALOG_FOLLOW_UP_TREATMENT_ARRANGED_MEETING_TITLE" -> "Treffen vereinbaren"
        "DIALOG_FOLLOW_UP_TREATMENT_ATTENDED_FIRST_APPOINTMENT_TEXT" -> "Du bist zum ersten Termin deiner Anschlussmaßnahme gegangen. Wir hoffen, du hattest ein erfolgreiches Gespräch. Bleibe dran! Falls du nicht zufrieden bist, wende dich bitte an deinen Coach."
        "DIALOG_FOLLOW_UP_TREATMENT_ATTENDED_FIRST_APPOINTMENT_TEXT_STUDY_SMART" -> "Du bist zum ersten Termin deines Hilfsangebots gegangen. Wir hoffen, du hattest ein erfolgreiches Gespräch. Bleibe dran! Falls du nicht zufrieden bist, wende dich bitte an deinen Coach."
        "DIALOG_FOLLOW_UP_TREATMENT_ATTENDED_FIRST_APPOINTMENT_TITLE" -> "Super!"
        "DIALOG_LOGGED_IN_ON_ANOTHER_DEVICE_POSITIVE_BUTTON" -> "Okay"
        "DIALOG_LOGGED_IN_ON_ANOTHER_DEVICE_TEXT" -> "Der Login ist nicht möglich, da du bereits auf einem anderen Gerät angemeldet bist. Wenn du die App zukünftig auf diesem Gerät verwenden möchtest, öffne die App am anderen Gerät und tippe in den Einstellungen auf Abmelden. Sollte das nicht möglich sein, z.B. weil du auf die App keinen Zugriff mehr hast, wende dich bitte an <a href=\"\$0\">\$0</a>."
        "DIALOG_LOGGED_IN_ON_ANOTHER_DEVICE_TITLE" -> "Doppelter Login"
        "DIALOG_LOGOUT_TITLE" -> "Abmelden"
        "DIALOG_REMOVE_FAVORITE_POSITIVE_BUTTON" -> "Entfernen"
        "DIALOG_REMOVE_FAVORITE_REMINDER_SET_TEXT" -> "\n\nDeine Erinnerung wird damit ebenfalls entfernt."
        "DIALOG_REMOVE_FAVORITE_TEXT" -> "Diese Aufgabe aus deinen Favoriten entfernen?"
        "DIALOG_REMOVE_FAVORITE_TITLE" -> "Favorit entfernen"
        "DIALOG_REMOVE_TRAINING_POSITIVE_BUTTON" -> "Entfernen"
        "DIALOG_REMOVE_TRAINING_TEXT" -> "Diese Aufgabe endgültig aus deinem Therapieplan entfernen?"
        "DIALOG_REMOVE_TRAINING_TITLE" -> "Aufgabe entfernen"
        "DIALOG_REPEAT_TRAINING_NEGATIVE_BUTTON" -> "Nein"
        "DIALOG_REPEAT_TRAINING_POSITIVE_BUTTON" -> "Ja"
        "DIALOG_REPEAT_TRAINING_TEXT" -> "Deine aktuellen Einträge gehen dabei nicht verloren."
        "DIALOG_REPEAT_TRAINING_TITLE" -> "Aufgabe nochmal bearbeiten?"
        "DIALOG_SKIP_TASK_POSITIVE_BUTTON" -> "Überspringen"
        "DIALOG_SKIP_TASK_TEXT" -> "Bist du sicher, dass du die Aufgabe überspringen möchten?"
        "DIALOG_SKIP_TASK_TITLE" -> "Aufgabe überspringen"
        "DIALOG_SKIP_TRAINING_POSITIVE_BUTTON" -> "Zurückstellen"
        "DIALOG_SKIP_TRAINING_TEXT" -> "Diese Aufgabe zurückstellen und zu einem späteren Zeitpunkt erneut vorschlagen?"
        "DIALOG_SKIP_TRAINING_TITLE" -> "Aufgabe zurückstellen"
        "DIALOG_TASK_MOTIVATION_POSITIVE_BUTTON" -> "Weiter trainieren"
        "DIALOG_TASK_MOTIVATION_TEXT" -> "Toll gemacht, du hast gerade die erste Aufgabe aus „\$0“ erledigt. Weiter so!"
        "DIALOG_TASK_MOTIVATION_TITLE" -> "Ein wichtiger Schritt"
        "DIALOG_THERAPY_PLAN_COMPETENCE_CELEBRATION_TEXT" -> "Du hast die Kompetenz „\$0“ erfolgreich abgeschlossen."
        "DIALOG_THERAPY_PLAN_COMPETENCE_CELEBRATION_TITLE" -> "Kompetenz geschafft!"
        "DIALOG_THERAPY_PLAN_TRAINING_CELEBRATION_TEXT" -> "Du hast das Training „\$0“ erfolgreich abgeschlossen."
        "DIALOG_THERAPY_PLAN_TRAINING_CELEBRATION_TITLE" -> "Training geschafft!"
        "FAVORITE_DURATION_IN_MINUTES" -> "ca. \$0 Min"
        "FOLLOW_UP_TREATMENT_FETCH_ERROR" -> "Die aktuellsten Inhalte konnten nicht vom Server abgerufen werden. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "FOLLOW_UP_TREATMENT_SET_STEP_CHECKED_ERROR" -> "Die Daten konnten nicht an den Server übertragen werden. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "FOLLOW_UP_TREATMENT_STEP_APPROPRIATE_MEASURE_STARTED" -> "An Hilfsangebot dranbleiben"
        "FOLLOW_UP_TREATMENT_STEP_ARRANGED_MEETING" -> "Treffen vereinbart"
        "FOLLOW_UP_TREATMENT_STEP_ATTENDED_FIRST_APPOINTMENT" -> "Ersten Termin wahrgenommen"
        "FOLLOW_UP_TREATMENT_STEP_FIRST_CONTACT" -> "Kontakt aufgenommen"
        "FOLLOW_UP_TREATMENT_STEP_SELECTED_INSTITUTION" -> "Einrichtung ausgewählt"
        "HISTORY_DATE_FORMAT" -> "EEEE, dd.MM.yy, HH:mm"
        "IMPRINT_TEXT_APPSTINENCE" -> """
            ### Allgemeiner Kontakt
            Wende dich bei technischen Problemen oder Fragen zum Ablauf der Studie an [${'$'}0](mailto:${'$'}0).
            Beachte, dass wir keine psychologische Betreuung per E-Mail anbieten können.
            
            Kontakte für Hilfe in Notfällen findest du im [Notfallbereich](component#EmergencyArea).
            
            Informationen zur Nutzung von Beispielfirma Appstinence findest du in der
            [Gebrauchsanweisung](https://www.maker.example/files/beispielfirma-appstinence/Beispielfirma_Appstinence_Gebrauchsanweisung.pdf).
            
            ---
            
            ### Hersteller
            **Beispielfirma GmbH**\
            Musterstraße 1\
            12345 Musterstadt\
            [www.maker.example](https://www.maker.example)\
            [kontakt@maker.example](mailto:kontakt@maker.example) (Kein Support!)
            
            Geschäftsführung: Max Mustermann, Erika Musterfrau\
            Registergericht: Amtsgericht Nürnberg\
            Registernummer: HRB 00000
        """.trimIndent()
        "IMPRINT_TEXT_STUDY_POSITIV" -> """
            ### Allgemeiner Kontakt
            Wende dich bei technischen Problemen oder Fragen zum Ablauf der Studie an [${'$'}0](mailto:${'$'}0).
            Beachte, dass wir keine psychologische Betreuung per E-Mail anbieten können.
            
            Kontakte für Hilfe in Notfällen findest du im [Notfallbereich](component#EmergencyArea).
            
            ---
            
            ### Studienleitung
            **Lehrstuhl für Klinische Psychologie und Psychotherapie**\
            Institut für Psychologie\
            Beispieluniversität\
            Beispielweg 2\
            12345 Musterstadt
            
            ---
            
            ### Bereitstellung
            **Beispielfirma GmbH**\
            Musterstraße 1\
            12345 Musterstadt\
            [www.maker.example](https://www.maker.example)\
            [kontakt@maker.example](mailto:kontakt@maker.example) (Kein Support!)
            
            Geschäftsführende Gesellschafter: Max Mustermann, Erika Musterfrau\
            Registergericht: Amtsgericht Nürnberg\
            Registernummer: HRB 00000\
            USt-IdNr.: DE000000000
        """.trimIndent()
        "IMPRINT_TEXT_STUDY_SMART" -> """
            ### Allgemeiner Kontakt
            Wende dich bei technischen Problemen oder Fragen zum Ablauf der Studie an [${'$'}0](mailto:${'$'}0).
            Beachte, dass wir keine psychologische Betreuung per E-Mail anbieten können.
            
            Kontakte für Hilfe in Notfällen findest du im [Notfallbereich](component#EmergencyArea).
            
            ---
            
            ### Studienleitung
            **Lehrstuhl für Klinische Psychologie und Psychotherapie**\
            Institut für Psychologie\
            Beispieluniversität\
            Beispielweg 2\
            12345 Musterstadt
            
            ---
            
            ### Bereitstellung
            **Beispielfirma GmbH**\
            Musterstraße 1\
            12345 Musterstadt\
            [www.maker.example](https://www.maker.example)\
            [kontakt@maker.example](mailto:kontakt@maker.example) (Kein Support!)
            
            Geschäftsführende Gesellschafter: Max Mustermann, Erika Musterfrau\
            Registergericht: Amtsgericht Nürnberg\
            Registernummer: HRB 00000\
            USt-IdNr.: DE000000000
        """.trimIndent()
        "INSTRUCTIONS_FOR_USE_TEXT_STUDY_POSITIV" -> "Gebrauchsanweisung Text **Phönix**"
        "INSTRUCTIONS_FOR_USE_TEXT_STUDY_SMART" -> "Gebrauchsanweisung Text **appstinence**"
        "LOGIN_DATA_PRIVACY_POLICY_TEXT" -> "Ich bin mit den [Datenschutzbestimmungen](${'$'}0) einverstanden."
        "LOGIN_FAILED" -> "Anmeldung fehlgeschlagen. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "LOGIN_FAILED_USERNAME_OR_PASSWORD_INCORRECT" -> "Anmeldung fehlgeschlagen. Bitte überprüfe deine E-Mail und dein Passwort."
        "LOGIN_INSTRUCTIONS_FOR_USE_TEXT_APPSTINENCE" -> "Ich habe die [Gebrauchsanweisung](https://www.maker.example/files/beispielfirma-appstinence/Beispielfirma_Appstinence_Gebrauchsanweisung.pdf) gelesen."
        "LOGIN_INSTRUCTIONS_FOR_USE_TEXT" -> "Ich habe die [Gebrauchsanweisung](component#InstructionsForUse) gelesen."
        "NOTIFICATION_ACCESS_ENDING_TITLE" -> "Noch wenige Tage"
        "NOTIFICATION_APPOINTMENT_CREATED_TEXT" -> "Ein neuer Termin wurde eingetragen."
        "NOTIFICATION_APPOINTMENT_CREATED_TITLE" -> "Neuer Termin"
        "NOTIFICATION_APPOINTMENT_DELETED_TEXT" -> "Ein Termin wurde abgesagt."
        "NOTIFICATION_APPOINTMENT_DELETED_TITLE" -> "Termin abgesagt"
        "NOTIFICATION_APPOINTMENT_UPDATED_TEXT" -> "Ein Termin wurde geändert."
        "NOTIFICATION_APPOINTMENT_UPDATED_TITLE" -> "Termin geändert"
        "NOTIFICATION_FAVORITE_REMINDER_TEXT" -> "${'$'}0"
        "NOTIFICATION_FAVORITE_REMINDER_TITLE" -> "Favorit-Erinnerung"
        "NOTIFICATION_NEW_CONVERSATION_MESSAGES_TEXT" -> "Du hast eine neue Nachricht vom Coach."
        "NOTIFICATION_NEW_CONVERSATION_MESSAGES_TITLE" -> "Neue Nachricht"
        "NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TEXT" -> "Du hast zusammen mit deinem Coach eine Anschlussmaßnahme gewählt. Diese steht dir jetzt im Bereich Anschlussmaßnahme zur Verfügung."
        "NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TEXT_STUDY_SMART" -> "Du hast zusammen mit deinem Coach ein Hilfsangebot gewählt. Diese steht dir jetzt im Bereich Hilfsangebot zur Verfügung."
        "NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TITLE" -> "Anschlussmaßnahme ausgewählt"
        "NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TITLE_STUDY_SMART" -> "Hilfsangebot ausgewählt"
        "NOTIFICATION_REMINDER_TEXT" -> "Zeit etwas für dich zu tun!"
        "NOTIFICATION_REMINDER_TITLE" -> "${'$'}0 Erinnerung"
        "NOTIFICATION_SYNCHRONIZATION_FAILED_TEXT" -> "Starte die App erneut, um die Synchronisierung fortzusetzen."
        "NOTIFICATION_SYNCHRONIZATION_FAILED_TITLE" -> "Synchronisierung fehlgeschlagen"
        "NOTIFICATION_SYNCHRONIZATION_FINISHED_TEXT" -> "Du kannst die App jetzt starten!"
        "NOTIFICATION_SYNCHRONIZATION_FINISHED_TITLE" -> "Synchronisierung abgeschlossen"
        "NOTIFICATION_SYNCHRONIZATION_TITLE" -> "Daten Synchronisieren…"
        "NOTIFICATION_TRAINING_TIME_REMINDER_TEXT" -> "Zeit etwas für dich zu tun!"
        "NOTIFICATION_TRAINING_TIME_REMINDER_TITLE" -> "${'$'}0 ${'$'}1"
        "PASSWORD_CHANGE_FAILED" -> "Das Passwort konnte nicht geändert werden. Prüfe deine Internetverbindung und versuche es erneut."
        "PASSWORD_CHANGE_FAILED_CURRENT_PASSWORD_INVALID" -> "Das aktuelle Passwort ist falsch oder deine Sitzung ist ungültig."
        "PASSWORD_CHANGE_FAILED_PASSWORD_INVALID_GENERAL_ERROR" -> "Das Passwort ist ungültig."
        "PASSWORD_CHANGE_SUCCESS" -> "Das Passwort wurde erfolgreich geändert."
        "PASSWORD_INVALID_PASSWORD_EMPTY" -> "Das Passwort darf nicht leer sein."
        "PASSWORD_INVALID_PASSWORD_LESS_THAN_8_CHARACTERS" -> "Das Passwort muss mindestens 8 Zeichen lang sein."
        "PASSWORD_INVALID_PASSWORDS_DO_NOT_MATCH" -> "Die Passwörter stimmen nicht überein."
        "PASSWORD_RESET_FAILED" -> "Das Zurücksetzen ist fehlgeschlagen. Bitte überprüfe deine Internetverbindung und versuche es erneut."
        "PASSWORD_RESET_SUCCESS" -> "Du erhältst in Kürze eine E-Mail zum Zurücksetzen des Passwortes, sofern wir ein Benutzerkonto mit dieser E-Mail-Adresse finden können."
        "PASSWORD_SET_FAILED_URL_INVALID" -> "Der Link zum Zurücksetzen des Passworts ist abgelaufen. Bitte fordere einen neuen Link an."
        "TASK_READ_ONLY_DATE_FORMAT" -> "EEEE, dd.MM.yy HH:mm"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT_TEXT" -> "Du hast wiederholt hohen Suchtdruck angegeben. Deinem Therapieplan wurde eine Aufgabe zum Umgang mit Suchtdruck hinzugefügt."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT_TITLE" -> "Therapieplan geändert"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE_TEXT" -> "Du hast die App einige Zeit nicht genutzt. Deinem Therapieplan wurde eine Aufgabe aus der Kompetenz Motivation hinzugefügt."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE_TITLE" -> "Therapieplan geändert"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY_TEXT" -> "Du hast einen Rückfall. Deinem Therapieplan wurde eine Aufgabe zur Rückfallbewältigung hinzugefügt."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY_TITLE" -> "Therapieplan geändert"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY_TEXT" -> "Du hast einen Rückfall bewältigt. Deinem Therapieplan wurde eine Aufgabe zum Umgang mit Rückfällen hinzugefügt."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY_TITLE" -> "Therapieplan geändert"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_FAVORITES_TEXT" -> "Du hast eine Aufgabe aus den Favoriten zu deinem Therapieplan hinzugefügt."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_FAVORITES_TITLE" -> "Therapieplan geändert"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_HISTORY_TEXT" -> "Du hast eine Aufgabe aus dem Verlauf zu deinem Therapieplan hinzugefügt."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_HISTORY_TITLE" -> "Therapieplan geändert"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_MOTIVATION_TEXT" -> "Du hast eine Aufgabe aus dem Motivationsbereich zu deinem Therapieplan hinzugefügt."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_MOTIVATION_TITLE" -> "Therapieplan geändert"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CREATED_TEXT" -> "Du kannst sofort mit der ersten Aufgabe beginnen. \$0 erinnert dich zusätzlich an deine Trainingszeiten."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_CREATED_TITLE" -> "Dein Therapieplan wurde erstellt"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_END_TEXT" -> "Herzlichen Glückwunsch! Du hast alle Aufgaben aus dem Therapieplan abgeschlossen."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_END_TITLE" -> "Therapieplan abgeschlossen"
        "TEMPORARY_MESSAGE_THERAPY_PLAN_FIRST_TRAINING_FINISHED_TEXT" -> "Ein guter Start!\nÜbrigens: Bereits erledigte Aufgaben findest du im Menü wieder."
        "TEMPORARY_MESSAGE_THERAPY_PLAN_FIRST_TRAINING_FINISHED_TITLE" -> "Erste Aufgabe abgeschlossen"
        "TIME_OF_DAY_EVENING" -> "Abend"
        "TIME_OF_DAY_MORNING" -> "Morgen"
        "TIME_OF_DAY_NOON" -> "Mittag"
        "TOAST_FAVORITE_ADDED" -> "Aufgabe zu Favoriten hinzugefügt."
        "TOAST_FAVORITE_REMOVED" -> "Aufgabe aus Favoriten entfernt."
        "TOAST_FILE_ERROR" -> "Die Datei konnte nicht vom Server geladen werden. Versuche es später erneut."
        "TRAINING_PREVIOUS_BUTTON_VIDEO_TEXT" -> "Intro"
        "TRAINING_TIME_SLOT_TEXT_BEFORE_X_DAYS" -> "Vor \$0 Tagen"
        "TRAINING_TIME_SLOT_TEXT_DAY_BEFORE_YESTERDAY" -> "Vorgestern"
        "TRAINING_TIME_SLOT_TEXT_INITIAL_TRAINING" -> "Jetzt kann es losgehen"
        "TRAINING_TIME_SLOT_TEXT_NOW" -> "Jetzt"
        "TRAINING_TIME_SLOT_TEXT_TIME_OF_DAY_EVENING" -> "Abend"
        "TRAINING_TIME_SLOT_TEXT_TIME_OF_DAY_MORNING" -> "Früh"
        "TRAINING_TIME_SLOT_TEXT_TIME_OF_DAY_NOON" -> "Mittag"
        "TRAINING_TIME_SLOT_TEXT_TODAY" -> "Heute"
        "TRAINING_TIME_SLOT_TEXT_TOMORROW" -> "Morgen"
        "TRAINING_TIME_SLOT_TEXT_YESTERDAY" -> "Gestern"
        else -> throw IllegalStateException("key '$key' not found")
    }
}
