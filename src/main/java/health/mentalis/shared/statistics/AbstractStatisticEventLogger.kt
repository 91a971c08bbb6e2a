/*
 * Records usage statistic events as rows in the local database. Subclasses call one of the
 * protected log overloads, and all of them lead into a single insert routine. That routine fills
 * in the module, component and view fixed at construction, stamps a fresh UUID and the local time,
 * and falls back to the optional data provider for any missing competence, training or task UUID.
 * Typed payloads are encoded to JSON strings before they are stored. Nothing is written while the
 * statistic event table does not exist.
 */
package health.mentalis.shared.statistics

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.StatisticEventDao
import health.mentalis.shared.database.contracts.StatisticEventContract
import health.mentalis.shared.database.manager.DatabaseManager
import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.uuid.UuidGenerator
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

@Suppress("MagicNumber")
abstract class AbstractStatisticEventLogger<ComponentEnumType : Enum<ComponentEnumType>, ViewEnumType : Enum<ViewEnumType>>(
    serviceLocator: ServiceLocator,
    private val module: StatisticModule,
    private val component: ComponentEnumType,
    private val view: ViewEnumType?,
    private val dataProvider: StatisticEventLoggerDataProvider?
) {
    private val json: Json by serviceLocator.get(Json::class)
    private val statisticEventContract: StatisticEventContract by serviceLocator.get(StatisticEventContract::class)
    private val statisticEventDao: StatisticEventDao by serviceLocator.get(StatisticEventDao::class)
    private val databaseManager: DatabaseManager by serviceLocator.get(DatabaseManager::class)
    /**
     * Protected so that subclasses can create UUIDs with the same generator that produces the
     * event ids.
     */
    protected val uuidGenerator: UuidGenerator by serviceLocator.get(UuidGenerator::class)

    /**
     * The simplest form has no payload and no explicit context UUIDs, so all three UUIDs come from
     * the data provider, if there is one.
     */
    protected fun log(
        event: Enum<*>,
        initiator: StatisticEvent.Initiator?
    ) {
        createStatisticEventEntry(
            name = event,
            initiator = initiator,
            competenceUuid = null,
            trainingUuid = null,
            taskUuid = null,
            data = null,
        )
    }

    /**
     * Stores data exactly as given, with no JSON encoding. A null data leaves the column null.
     */
    protected fun log(
        event: Enum<*>,
        initiator: StatisticEvent.Initiator?,
        data: String?
    ) {
        createStatisticEventEntry(
            name = event,
            initiator = initiator,
            competenceUuid = null,
            trainingUuid = null,
            taskUuid = null,
            data = data,
        )
    }

    /**
     * Encodes the payload with the given serializer through the shared Json instance. A null
     * payload stays null instead of being encoded.
     */
    protected fun <Type> log(
        event: Enum<*>,
        initiator: StatisticEvent.Initiator?,
        data: Type,
        serializer: KSerializer<Type>
    ) {
        createStatisticEventEntry(
            name = event,
            initiator = initiator,
            competenceUuid = null,
            trainingUuid = null,
            taskUuid = null,
            data = data.getDataString(serializer),
        )
    }

    /**
     * Explicit UUIDs take priority over the data provider. Passing null for one lets the provider
     * supply it, so a caller cannot force null while a provider returns a value.
     */
    protected fun log(
        event: Enum<*>,
        initiator: StatisticEvent.Initiator?,
        competenceUuid: String?,
        trainingUuid: String?,
        taskUuid: String? = null,
        data: String? = null
    ) {
        createStatisticEventEntry(
            name = event,
            initiator = initiator,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
            taskUuid = taskUuid,
            data = data,
        )
    }

    /**
     * Because taskUuid has a default but the parameters after it do not, callers who skip taskUuid
     * must pass data and dataSerializer by name.
     */
    protected fun <Type> log(
        event: Enum<*>,
        initiator: StatisticEvent.Initiator?,
        competenceUuid: String?,
        trainingUuid: String?,
        taskUuid: String? = null,
        data: Type,
        dataSerializer: KSerializer<Type>
    ) {
        createStatisticEventEntry(
            name = event,
            initiator = initiator,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
            taskUuid = taskUuid,
            data = data.getDataString(dataSerializer),
        )
    }

    /**
     * Declared on a nullable receiver so the typed overloads can pass a null payload through. For
     * example, null yields null, while a non-null value yields its JSON text.
     */
    private fun <Type> Type?.getDataString(serializer: KSerializer<Type>): String? =
        this?.let { json.encodeToString(serializer, it) }

    /**
     * This is the single write path for every overload. The event name, module, component and view
     * are stored as their enum constant names.
     */
    private fun createStatisticEventEntry(
        name: Enum<*>,
        initiator: StatisticEvent.Initiator?,
        competenceUuid: String?,
        trainingUuid: String?,
        taskUuid: String?,
        data: String?
    ) {
        // Drops the event without error if the table is missing, so logging before the schema
        // exists neither throws nor queues anything.
        if (!databaseManager.tableExists(statisticEventContract)) return

        statisticEventDao.insertStatisticEvent(
            statisticEvent = StatisticEvent(
                clientUuid = uuidGenerator.generateRandomUuid(),
                module = module.name,
                component = component.name,
                view = view?.name,
                name = name.name,
                initiator = initiator,
                competenceUuid = competenceUuid ?: dataProvider?.statisticEventCompetenceUuid,
                trainingUuid = trainingUuid ?: dataProvider?.statisticEventTrainingUuid,
                taskUuid = taskUuid ?: dataProvider?.statisticEventTaskUuid,
                data = data,
                timestamp = DateTimeTz.nowLocal(),
            ),
        )
    }
}
