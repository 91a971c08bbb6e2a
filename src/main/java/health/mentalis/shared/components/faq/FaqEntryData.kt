package health.mentalis.shared.components.faq

/**
 * One FAQ entry: the question is shown as the entry's title, the answer (markdown) as its
 * content.
 */
data class FaqEntryData(val question: String, val answer: String)
