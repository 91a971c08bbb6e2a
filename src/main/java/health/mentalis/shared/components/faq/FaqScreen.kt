/*
 * View contract showing one category's title and its FAQ entries.
 */
package health.mentalis.shared.components.faq

import health.mentalis.shared.components.Screen

interface FaqScreen : Screen {
    
    fun initialize(title: String, faqEntries: List<FaqEntryData>)
}
