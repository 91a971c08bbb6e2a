/*
 * Shows the trainings grouped by competence as swipeable pages, with one fragment per competence
 * and tabs that follow the pager. The presenter calls refreshCompetences whenever the data
 * changes, and each call rebuilds all pages. The page change listener records the page the user is
 * on, so a rebuild reopens that page instead of the default.
 */
package health.mentalis.android.components.trainingselection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.components.trainingselection.TrainingSelectionPresenter
import health.mentalis.shared.components.trainingselection.TrainingSelectionScreen
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class TrainingSelectionActivity : AbstractPresenterActivity<TrainingSelectionScreen, TrainingSelectionPresenter>(), TrainingSelectionScreen {

    /**
     * -1 means no page has been chosen yet. Otherwise it holds the last page the user selected,
     * which survives rebuilds.
     */
    var selectedPage = -1

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            selectedPage = position
        }
    }

    override fun createPresenter(): TrainingSelectionPresenter = TrainingSelectionPresenter(getServiceLocator(), this)

    override fun refreshCompetences() {
        // select the correct page
        if (selectedPage == -1 /* default page */) {
            // Only used on the first refresh; later refreshes keep the page recorded by the
            // listener.
            selectedPage = presenter.getDefaultSelectedPageIndex()
        }

        // generate the page adapter
        val fragments = presenter.competences.map { competence ->
            val fragment = TrainingSelectionFragment_.builder().build()
            fragment.setup(this, competence, presenter.getTrainingsByCompetence(competence))
            fragment
        }

        findViewById<ViewPager>(R.id.pager).adapter = TrainingSelectionPagerAdapter(supportFragmentManager, fragments)
        // Removing the listener first keeps it from being registered twice when refreshCompetences
        // runs again.
        findViewById<ViewPager>(R.id.pager).removeOnPageChangeListener(pageChangeListener)
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(pageChangeListener)

        // select the correct page
        findViewById<ViewPager>(R.id.pager).currentItem = selectedPage

        // setup the tablayout with the pager object
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager), true)
    }

    /**
     * Serves the prebuilt fragments as they are instead of creating them per position. Only the
     * visible page is resumed; the others are held at STARTED.
     */
    private inner class TrainingSelectionPagerAdapter(fragmentManager: FragmentManager, val fragments: List<Fragment>) :
            FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
    }
}
