/*
 * One FAQ category: a display name and its question-answer entries.
 */
package health.mentalis.shared.components.faq

data class FaqCategoryData(val name: String, val entries: List<FaqEntryData>)
