package health.mentalis.shared.manager.algorithm.logic

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Holds the rules for competence related stuff
 */
class TherapyPlanAlgorithmCompetenceLogic(serviceLocator: ServiceLocator) {
    private val trainingDao: TrainingDao by serviceLocator.get()

    /**
     * Get training uuids for the given competence. See [TherapyPlanAlgorithmManager.deepenCompetence]
     * for documentation about that rule.
     */
    fun getTrainingUuidsByCompetence(competenceUuid: String): List<String> {
        // Keeps only the uuids, in the order getByCompetence returns them. Duplicates are not
        // removed.
        return trainingDao.getByCompetence(competenceUuid).map {
            it.uuid
        }
    }
}
