/*
 * Applies the filter, sort and limit steps listed on a ListReference to participant list items,
 * one after another, each step receiving the previous step's output. Filter and sort read an
 * item's value for one input content block through the TaskStateManager passed in and turn it into
 * a Comparable according to the property's kind: boolean, integer or string. Filter conditions
 * convert the transformation's string to that same kind, so both sides of compareTo share a type.
 * No state is kept between calls, and the input list is never mutated, only replaced by new lists.
 */
package health.mentalis.shared.manager.trainings

import health.mentalis.shared.model.database.appcontent.list.FilterListTransformation
import health.mentalis.shared.model.database.appcontent.list.LimitListTransformation
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.SortListTransformation
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class ListTransformationManagerImpl : ListTransformationManager {
    override fun applyListTransformations(
        taskStateManager: TaskStateManager,
        listReference: ListReference,
        originalInputListItems: List<ParticipantInputListItem>
    ): List<ParticipantInputListItem> {
        // The order of transformations matters: a limit placed before a sort keeps the first items
        // of the unsorted list, while one placed after it keeps the top-ranked ones.
        var listItems = originalInputListItems
        // With no transformations the loop does nothing and the given list is returned as is.
        listReference.transformations.forEach { transformation ->
            when (transformation) {
                is FilterListTransformation -> {
                    listItems = applyFilterListTransformation(
                        taskStateManager = taskStateManager,
                        transformation = transformation,
                        originalInputListItems = listItems
                    )
                }
                is SortListTransformation -> {
                    listItems = applySortListTransformation(
                        taskStateManager = taskStateManager,
                        transformation = transformation,
                        inputListItems = listItems
                    )

                }
                is LimitListTransformation -> {
                    listItems = applyLimitListTransformation(
                        transformation = transformation,
                        inputListItems = listItems
                    )
                }
            }
        }

        return listItems
    }

    /**
     * Keeps items whose value for filterTargetInputContentBlockUuid meets every non-null bound
     * (>=, <=, ==, !=); null bounds count as met, and an item with no value for that block is
     * dropped. Here originalInputListItems is the list as it stands at this step, not the caller's
     * original list.
     */
    private fun applyFilterListTransformation(
        taskStateManager: TaskStateManager,
        transformation: FilterListTransformation,
        originalInputListItems: List<ParticipantInputListItem>
    ): List<ParticipantInputListItem> {
        val listItems = originalInputListItems.filter { inputListItem ->
            val itemProperty = taskStateManager.getItemPropertyByInputContentBlock<ParticipantItemProperty>(
                inputListItem,
                transformation.filterTargetInputContentBlockUuid
            )

            // Example: an integer value 5 with greaterThanOrEqualTo "3" and notEqualTo "5" passes
            // the first check (5 >= 3) but fails the last, so the item is removed.
            itemProperty?.let { notNullItemProperty ->
                val conditionGreaterThanOrEqualToFulfilled =
                    transformation.greaterThanOrEqualTo == null
                            || compareItemPropertyGreaterThanOrEqualTo(
                        notNullItemProperty,
                        transformation.greaterThanOrEqualTo
                    )
                val conditionSmallerThanOrEqualToFulfilled =
                    transformation.smallerThanOrEqualTo == null
                            || compareItemPropertySmallerThanOrEqualTo(
                        notNullItemProperty,
                        transformation.smallerThanOrEqualTo
                    )
                val conditionEqualToFulfilled = transformation.equalTo == null
                        || compareItemPropertyEqualTo(
                    notNullItemProperty,
                    transformation.equalTo
                )
                val conditionNotEqualToFulfilled = transformation.notEqualTo == null
                        || compareItemPropertyNotEqualTo(
                    notNullItemProperty,
                    transformation.notEqualTo
                )

                conditionGreaterThanOrEqualToFulfilled
                        && conditionSmallerThanOrEqualToFulfilled
                        && conditionEqualToFulfilled
                        && conditionNotEqualToFulfilled
            } ?: false
        }

        // The two count guards look at the filtered result; if either bound is broken the whole
        // filter is undone. Example: onlyIfItemCountGreaterThanOrEqualTo is 3 and only 2 items
        // match, so the unfiltered list goes on to the next step.
        val conditionOnlyIfItemCountSmallerThanOrEqualToFulfilled = transformation.onlyIfItemCountSmallerThanOrEqualTo
            ?.let { maximumCount -> listItems.count() <= maximumCount }
            ?: true
        val conditionOnlyIfItemCountGreaterThanOrEqualToFulfilled = transformation.onlyIfItemCountGreaterThanOrEqualTo
            ?.let { minimumCount -> listItems.count() >= minimumCount }
            ?: true

        return if (conditionOnlyIfItemCountSmallerThanOrEqualToFulfilled
            && conditionOnlyIfItemCountGreaterThanOrEqualToFulfilled
        ) {
            listItems
        } else {
            originalInputListItems
        }
    }

    /**
     * Orders items by their value for orderByInputContentBlockUuid, ascending or descending; both
     * Kotlin sort calls are stable, so items with equal values keep their relative order.
     */
    private fun applySortListTransformation(
        taskStateManager: TaskStateManager,
        transformation: SortListTransformation,
        inputListItems: List<ParticipantInputListItem>
    ): List<ParticipantInputListItem> {
        // Items without a value for the sort property are left out, so the sort function never sees null
        val filteredInputListItems = inputListItems.filter { inputListItem ->
            taskStateManager.getItemPropertyByInputContentBlock<ParticipantItemProperty>(
                inputListItem,
                transformation.orderByInputContentBlockUuid
            ) != null
        }

        // The !! holds only because of the filter above, so both must use the same block uuid.
        val sortFunction: (ParticipantInputListItem) -> Comparable<Any> = { inputListItem ->
            taskStateManager.getItemPropertyByInputContentBlock<ParticipantItemProperty>(
                inputListItem,
                transformation.orderByInputContentBlockUuid
            )!!.let { notNullItemProperty ->
                getComparableValueByItemProperty(notNullItemProperty)
            }
        }

        return if (transformation.orderDirection == SortListTransformation.OrderDirection.Ascending) {
            filteredInputListItems.sortedBy(sortFunction)
        } else {
            filteredInputListItems.sortedByDescending(sortFunction)
        }
    }

    /**
     * take keeps the first limit items; a limit larger than the list keeps all of them, and a
     * negative limit makes take throw IllegalArgumentException.
     */
    private fun applyLimitListTransformation(
        transformation: LimitListTransformation,
        inputListItems: List<ParticipantInputListItem>
    ): List<ParticipantInputListItem> {
        return inputListItems.take(transformation.limit)
    }

    private fun compareItemPropertyGreaterThanOrEqualTo(
        itemProperty: ParticipantItemProperty,
        comparativeValue: String
    ): Boolean {
        return doCompareItemProperty(itemProperty, comparativeValue) >= 0
    }

    private fun compareItemPropertySmallerThanOrEqualTo(
        itemProperty: ParticipantItemProperty,
        comparativeValue: String
    ): Boolean {
        return doCompareItemProperty(itemProperty, comparativeValue) <= 0
    }

    private fun compareItemPropertyEqualTo(
        itemProperty: ParticipantItemProperty,
        comparativeValue: String
    ): Boolean {
        return doCompareItemProperty(itemProperty, comparativeValue) == 0
    }

    private fun compareItemPropertyNotEqualTo(
        itemProperty: ParticipantItemProperty,
        comparativeValue: String
    ): Boolean {
        return doCompareItemProperty(itemProperty, comparativeValue) != 0
    }

    /**
     * Returns the sign of item value versus comparative value: negative, zero or positive.
     * Example: integer 5 against "3" gives 5.compareTo(3), a positive number.
     */
    private fun doCompareItemProperty(
        itemProperty: ParticipantItemProperty,
        comparativeValue: String
    ): Int {
        val comparableItemPropertyValue = getComparableValueByItemProperty(itemProperty)
        val comparableComparativeValue = convertComparativeValueToComparableValue(itemProperty, comparativeValue)

        return comparableItemPropertyValue.compareTo(comparableComparativeValue)
    }

    /**
     * Parses the comparative string by the item property's kind. Integers are trimmed then parsed,
     * so " 7 " works but "7a" makes toInt throw NumberFormatException; strings are used untouched,
     * so the comparison is case-sensitive and character by character, where "10" comes before "9".
     * Any other property kind throws.
     */
    private fun convertComparativeValueToComparableValue(
        itemProperty: ParticipantItemProperty,
        comparativeValue: String
    ): Comparable<Any> {
        return when (itemProperty) {
            is BooleanParticipantItemProperty -> {
                // Empty, "0" and "false" count as false, everything else as true
                when (comparativeValue.trim().lowercase()) {
                    "", "0", "false" -> false
                    else -> true
                }
            }
            is IntegerParticipantItemProperty -> comparativeValue.trim().toInt()
            is StringParticipantItemProperty -> comparativeValue
            else -> throw RuntimeException("Can not convert comparative value to type of item property")
        } as Comparable<Any>
    }

    /**
     * Unwraps the value of a boolean, integer or string property for comparing and sorting; for
     * booleans false orders before true. Any other property kind throws RuntimeException, which
     * ends the whole transformation run. Being internal, other code in the module can reuse the
     * same ordering.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    internal fun getComparableValueByItemProperty(itemProperty: ParticipantItemProperty): Comparable<Any> {
        return when (itemProperty) {
            is BooleanParticipantItemProperty -> itemProperty.boolean
            is IntegerParticipantItemProperty -> itemProperty.integer
            is StringParticipantItemProperty -> itemProperty.string

            else -> throw RuntimeException("Can not get comparable value of unknown item property: $itemProperty")
        } as Comparable<Any>
    }

}
