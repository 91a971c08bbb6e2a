package health.mentalis.shared.components.abstinence

import health.mentalis.shared.components.Screen

/**
 *  Interface for the abstinence counter screen.
 */
interface AbstinenceCounterScreen : Screen {

    /**
     * Refreshes the displayed abstinence counts.
     *
     * @param numberOfDaysAbstinent the number of days that the patient has not consumed any drugs.
     * @param numberOfDaysNotAbstinent the number of days that the patient has consumed drugs.
     * @param numberOfConsecutiveDaysAbstinent the number of consecutive days, that the patient
     *                                         did not consume drugs.
     */
    fun refresh(numberOfDaysAbstinent: Int, numberOfDaysNotAbstinent: Int, numberOfConsecutiveDaysAbstinent: Int)
}
