/*
 * View contract that receives the full category list to display.
 */
package health.mentalis.shared.components.faq

import health.mentalis.shared.components.Screen

interface FaqCategoriesScreen : Screen {
    
    fun initialize(faqCategories: List<FaqCategoryData>)
}
