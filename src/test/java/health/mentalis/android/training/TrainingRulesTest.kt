/*
 * Checks two sets of training-page rules in a logged-in, synchronized host. The first is how
 * ListTransformationManager filters, sorts and limits a participant input list by the items'
 * slider answers. The second is how TaskStateManagerImpl persists list items and their properties.
 * Both tests build their data through answeredSliderItems. It opens a task run, adds one list item
 * per answer, stores the non-null answers as integer properties of the slider block, saves, and
 * reads the rows back. The same TaskStateManagerImpl instance is then reused for the checks.
 */
package health.mentalis.android.training

import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.android.TestHost
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.ParticipantInputListDao
import health.mentalis.shared.database.ParticipantInputListItemDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.manager.trainings.ListTransformationManager
import health.mentalis.shared.manager.trainings.TaskStateManagerImpl
import health.mentalis.shared.manager.trainings.TrainingRunManager
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.list.FilterListTransformation
import health.mentalis.shared.model.database.appcontent.list.LimitListTransformation
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.ListTransformation
import health.mentalis.shared.model.database.appcontent.list.SortListTransformation
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.sync.initial.InitialSyncRunner
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The rules behind the training pages: the list transformations the output blocks show and the task-state save rules.
 */
@RunWith(HostTestRunner::class)
class TrainingRulesTest {

    /**
     * Fixed UUIDs that the synchronized content must contain: the training, the input list
     * definition the items belong to, and the configurable input block whose integer answers the
     * transformations read.
     */
    private val t2 = "7a000000-0000-4000-8000-000000000002"
    private val listDefinition = "1d000000-0000-4000-8000-000000000003"
    private val slider = "cb000000-0000-4000-8000-000000000022"

    @Test
    fun filterSortAndLimitOfAnsweredItems() {
        val sl = loginAndSync()
        // Items are created in this order, so the untransformed result is [5, 2, 9, 7, null]; each
        // expectation below is a subset or a reordering of it.
        val (state, items) = answeredSliderItems(sl, listOf(5, 2, 9, 7, null))
        val manager = sl.getValue(ListTransformationManager::class)
        // Runs the given transformations in order over the stored items, then maps each remaining
        // item to its slider answer, or to null when it has no integer property for the slider
        // block.
        fun values(vararg transformations: ListTransformation) =
            manager.applyListTransformations(state, ListReference("r", listDefinition, transformations.toList()), items)
                .map { state.getItemPropertyByInputContentBlock<IntegerParticipantItemProperty>(it, slider)?.integer }

        // filter: bounds are inclusive, an item without an answer never passes
        assertEquals(listOf(5, 9, 7), values(filter(greaterThanOrEqualTo = "5")))
        // The bound is text with surrounding spaces and still acts as 5: only 5 and 2 pass, and 9,
        // 7 and the unanswered item drop out.
        assertEquals(listOf(5, 2), values(filter(smallerThanOrEqualTo = " 5 ")))
        // notEqualTo drops the unanswered item as well, not only 9.
        assertEquals(listOf(5, 2, 7), values(filter(notEqualTo = "9")))
        // a count guard that fails undoes the filter
        assertEquals(listOf(5, 2, 9, 7, null), values(filter(greaterThanOrEqualTo = "5", onlyIfItemCountSmallerThanOrEqualTo = 2)))
        // The guard holds whichever count it checks (five items before filtering, one after), so
        // the filtered result is kept.
        assertEquals(listOf(9), values(filter(equalTo = "9", onlyIfItemCountGreaterThanOrEqualTo = 1)))
        // sort drops unanswered items; then limit keeps the top ones; limit before sort sorts only what is left
        assertEquals(listOf(2, 5, 7, 9), values(SortListTransformation("s", slider, SortListTransformation.OrderDirection.Ascending)))
        // Sorting descending gives 9, 7, 5, 2, and the limit of 2 then keeps the first two.
        assertEquals(listOf(9, 7), values(SortListTransformation("s", slider, SortListTransformation.OrderDirection.Descending), LimitListTransformation("l", 2)))
        // The limit runs first and keeps the first two in creation order, 5 and 2. Sorting those
        // descending leaves them as 5, 2.
        assertEquals(listOf(5, 2), values(LimitListTransformation("l", 2), SortListTransformation("s", slider, SortListTransformation.OrderDirection.Descending)))
    }

    @Test
    fun saveStateKeepsOnlyWhatIsHeldAndGuardsForeignProperties() {
        val sl = loginAndSync()
        val (state, items) = answeredSliderItems(sl, listOf(4, 6))
        val itemDao = sl.getValue(ParticipantInputListItemDao::class)
        val propertyDao = sl.getValue(ParticipantItemPropertyDao::class)
        // Two answered items, 4 and 6, give exactly two slider properties before any change.
        assertEquals(2, propertyDao.getByContentBlockUuid(slider).size)

        // the first item is dropped: on save its row and its answer are deleted, the second stays untouched
        val kept = state.addOrUpdateInputListItems(listDefinition, listOf(items[1].clientUuid))
        // The list passed is the whole set of items to hold, and only its UUIDs come back. The
        // item left out is gone after the next saveState, together with its answer.
        assertEquals(listOf(items[1].clientUuid), kept)
        state.saveState()
        // Reads the items through the stored list UUID, so this checks the database, not the
        // manager's memory.
        assertEquals(listOf(items[1].clientUuid), itemDao.getByParticipantInputListClientUuid(items[1].participantInputListClientUuid).map { it.clientUuid })
        // Only the kept item's answer, 6, remains for the slider block.
        assertEquals(listOf(6), propertyDao.getByContentBlockUuid(slider).map { (it as IntegerParticipantItemProperty).integer })

        // updating an answer keeps its property; a property of another block can't be updated through this one
        val block = sl.getValue(ContentBlockDao::class).getByUuid(slider) as ConfigurableInputContentBlock
        // single() also asserts that exactly one slider property is left after the save.
        val propertyUuid = propertyDao.getByContentBlockUuid(slider).single().clientUuid
        // Passing the existing property UUID updates that property and returns the same UUID
        // instead of creating a new one.
        assertEquals(propertyUuid, state.addOrUpdateIntegerItemProperty(block, block.inputConfigs.first(), items[1].clientUuid, propertyUuid, 8))
        val other = sl.getValue(ContentBlockDao::class).getByUuid("cb000000-0000-4000-8000-000000000021") as ConfigurableInputContentBlock
        // The call must throw. After the next save the slider property still holds 8, so the
        // failed call did not overwrite it.
        assertTrue(runCatching { state.addOrUpdateStringItemProperty(other, other.inputConfigs.first(), items[1].clientUuid, propertyUuid, "x") }.isFailure)
        state.saveState()
        assertEquals(listOf(8), propertyDao.getByContentBlockUuid(slider).map { (it as IntegerParticipantItemProperty).integer })
    }

    /**
     * Builds a filter on the slider block. Every bound not named stays null, so each case sets
     * only the bounds it exercises.
     */
    private fun filter(
        greaterThanOrEqualTo: String? = null, smallerThanOrEqualTo: String? = null, equalTo: String? = null, notEqualTo: String? = null,
        onlyIfItemCountGreaterThanOrEqualTo: Int? = null, onlyIfItemCountSmallerThanOrEqualTo: Int? = null,
    ) = FilterListTransformation("f", slider, greaterThanOrEqualTo, smallerThanOrEqualTo, equalTo, notEqualTo,
        onlyIfItemCountGreaterThanOrEqualTo, onlyIfItemCountSmallerThanOrEqualTo)

    /** A run of training 2 whose slider block got the given answers (null: item without answer), saved as the page does. */
    private fun answeredSliderItems(sl: ServiceLocator, answers: List<Int?>): Pair<TaskStateManagerImpl, List<ParticipantInputListItem>> {
        val runManager = sl.getValue(TrainingRunManager::class)
        // A training run, then a task run inside it; the state manager is bound to both client
        // UUIDs.
        val run = runManager.getOrCreateTrainingRun(t2)
        val taskRun = runManager.getOrCreateTaskRun(run.clientUuid, "7a5c0000-0000-4000-8000-000000000006")
        val state = TaskStateManagerImpl(sl, run.clientUuid, taskRun.clientUuid)
        // refreshState runs before any change, so later calls work on the state loaded for this
        // task run.
        state.refreshState()
        val block = sl.getValue(ContentBlockDao::class).getByUuid(slider) as ConfigurableInputContentBlock
        // One null per answer asks for a new item each. The returned client UUIDs are in the same
        // order, so itemUuids[index] lines up with answers[index].
        val itemUuids = state.addOrUpdateInputListItems(listDefinition, answers.map { null })
        // A null answer leaves its item without a slider property. The null property UUID makes
        // each non-null answer a new property.
        answers.forEachIndexed { index, answer ->
            if (answer != null) state.addOrUpdateIntegerItemProperty(block, block.inputConfigs.first(), itemUuids[index]!!, null, answer)
        }
        // Writes items and properties before they are read back through the DAOs.
        state.saveState()
        // single() requires exactly one participant list for this definition in the run.
        val list = sl.getValue(ParticipantInputListDao::class).getByTrainingRunClientUuid(run.clientUuid).single { it.inputListDefinitionUuid == listDefinition }
        val stored = sl.getValue(ParticipantInputListItemDao::class).getByParticipantInputListClientUuid(list.clientUuid)
        // Maps the UUIDs back to stored rows in creation order, so the returned items keep the
        // order of the answers.
        return state to itemUuids.map { uuid -> stored.single { it.clientUuid == uuid } }
    }
}
