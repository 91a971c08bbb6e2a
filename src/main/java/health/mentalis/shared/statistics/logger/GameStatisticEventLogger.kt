/*
 * Records game events for each stimulus under StatisticModule.Game. Constructor arguments are
 * forwarded to BaseStatisticEventLogger with the module fixed. Every method calls the inherited
 * log with a private Event constant and a null initiator, so no event here names either the system
 * or the participant as its source. Only three methods attach data: two pass the stimulus uuid as
 * given, and one passes the rating result as text.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * [StatisticEventLogger] for [StatisticModule.Game].
 */
class GameStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null,
) :
    BaseStatisticEventLogger<GameStatisticEventLogger.Component, GameStatisticEventLogger.View>(
        serviceLocator = serviceLocator,
        module = StatisticModule.Game,
        component = component,
        view = view,
        dataProvider = dataProvider,
    ) {

    /**
     * All general components within the [StatisticModule.Game].
     */
    enum class Component {
        GameScreen,
    }

    /**
     * All general views within a [Component] and [StatisticModule.Game].
     */
    enum class View

    /**
     * All general events within a [View], [Component], and [StatisticModule.Game].
     */
    private enum class Event {
        GameStarted,
        StimulusReady,
        StimulusShown,
        StimulusFirstInteraction,
        StimulusRated;
    }

    //<editor-fold desc="Logger">
    fun logGameStarted() {
        log(
            event = Event.GameStarted,
            initiator = null,
        )
    }

    fun logStimulusReady(stimulusUuid: String) {
        // The stimulus uuid is the whole data string, with no formatting or other fields added.
        log(
            event = Event.StimulusReady,
            initiator = null,
            data = stimulusUuid,
        )
    }

    fun logStimulusShown(stimulusUuid: String) {
        log(
            event = Event.StimulusShown,
            initiator = null,
            data = stimulusUuid,
        )
    }

    fun logStimulusFirstInteraction() {
        log(
            event = Event.StimulusFirstInteraction,
            initiator = null,
        )
    }

    fun logStimulusRated(correct: Boolean) {
        // Boolean.toString gives "true" or "false", so a correct rating is logged with the data
        // string "true" and a wrong one with "false".
        log(
            event = Event.StimulusRated,
            initiator = null,
            data = correct.toString(),
        )
    }
    //</editor-fold>
}
