package health.mentalis.shared.manager.algorithm.logic

/**
 * Holds the rules for any related abstinence rules and craving rules (these are cross dependent and have tight logic
 * to reflect these tasks in one class)
 */
interface TherapyPlanAlgorithmAbstinenceAndCravingLogic {
    /**
     * Inform the algorithm that abstinence data has been changed/inserted
     */
    fun notifyAbstinenceCounterEntryCreated()
}
