/*
 * Hosts the favorites list screen and implements FavoritesScreen, so the presenter built in
 * createPresenter can drive the UI. initialize sets up the RecyclerView and its adapter. The
 * presenter then pushes data through refreshFavorites and toggles visibility through showFavorites
 * and showFavoritesEmptyHint. The public on… and goTo… methods are called by FavoriteItemView and
 * forward straight to the presenter.
 */
package health.mentalis.android.components.favorites

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.list.DefaultRecyclerAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.favorites.FavoriteItemData
import health.mentalis.shared.components.favorites.FavoritesPresenter
import health.mentalis.shared.components.favorites.FavoritesScreen
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.util.servicelocator.serviceLocator

open class FavoritesActivity : AbstractPresenterActivity<FavoritesScreen, FavoritesPresenter>(), FavoritesScreen {

    /**
     * This is lateinit, so refreshFavorites throws if the presenter calls it before initialize has
     * assigned the adapter.
     */
    private lateinit var adapter: DefaultRecyclerAdapter<FavoriteItemData>

    override fun createPresenter(): FavoritesPresenter =
            FavoritesPresenter(serviceLocator, this)

    override fun initialize() {
        // Each row is a new FavoriteItemView. onBindView passes this activity into bind, so row
        // taps come back to the forwarding methods below.
        adapter = DefaultRecyclerAdapter(
                createView = { FavoriteItemView(this) },
                onBindView = buildAdapterCallback { view: FavoriteItemView, element: FavoriteItemData -> view.bind(this, element) }
        )

        findViewById<RecyclerView>(R.id.favoriteList).adapter = adapter
        findViewById<RecyclerView>(R.id.favoriteList).layoutManager = LinearLayoutManager(this)
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, which spares it a full re-layout on each update.
        findViewById<RecyclerView>(R.id.favoriteList).setHasFixedSize(true)
    }

    /**
     * The description and the background image are switched together. GONE removes them from the
     * layout entirely instead of just hiding them.
     */
    override fun showFavoritesEmptyHint(show: Boolean) {
        findViewById<TextView>(R.id.favoritesListEmptyDescription).visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        findViewById<ImageView>(R.id.favoritesListEmptyBackground).visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun showFavorites(show: Boolean) {
        findViewById<RecyclerView>(R.id.favoriteList).visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    fun goToTrainingInHistory(trainingUuid: String) {
        presenter.goToTrainingInHistory(trainingUuid)
    }

    /**
     * The list is handed to the adapter as is. How rows are diffed or redrawn is up to
     * DefaultRecyclerAdapter.
     */
    override fun refreshFavorites(favorites: List<FavoriteItemData>) {
        adapter.updateElements(favorites)
    }

    fun onFavoriteItemClicked(training: Training) {
        presenter.onFavoriteItemClicked(training)
    }

    fun onFavoriteReminderClicked(training: Training) {
        presenter.onFavoriteReminderClicked(training)
    }

    fun onRemoveFavoriteClicked(training: Training) {
        presenter.onRemoveFavoriteClicked(training)
    }

}
