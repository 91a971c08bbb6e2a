/*
 * Suspending remote calls that fetch all favorites or upload a list of them.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.FavoriteRestModel

interface FavoritesApi {

    suspend fun getAllFavorites(): List<FavoriteRestModel>

    suspend fun uploadFavorites(tasks: List<FavoriteRestModel>)

}
