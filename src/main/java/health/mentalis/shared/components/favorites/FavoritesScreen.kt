package health.mentalis.shared.components.favorites

import health.mentalis.shared.components.Screen

/**
 * The view contract the presenter drives: initialize once, then toggle the list or empty hint and
 * supply rows.
 */
interface FavoritesScreen : Screen {
    fun initialize()
    fun refreshFavorites(favorites: List<FavoriteItemData>)
    fun showFavorites(show: Boolean)
    fun showFavoritesEmptyHint(show: Boolean)
}
