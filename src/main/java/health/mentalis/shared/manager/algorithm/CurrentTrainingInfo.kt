package health.mentalis.shared.manager.algorithm

import health.mentalis.shared.model.database.appcontent.Training

/**
 * Holds the current suggested training and some stuff that is needed to be known by the callers
 */
data class CurrentTrainingInfo(val algorithmStatus: AlgorithmStatus,
                               val training: Training? = null,
                               val isTrainingNotStartedYet: Boolean = false,
                               val allowSkip: Boolean = false,
                               val allowRemove: Boolean = false) {

    /**
     * Status returned alongside the training. Callers read both together, since training defaults
     * to null and algorithmStatus must always be given.
     */
    enum class AlgorithmStatus {
        Default,
        NoMoreTrainingsLeftForSuggestion,
        NumberOfNewTrainingsReachedForCurrentWeek
    }
}
