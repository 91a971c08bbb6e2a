/*
 * Screen contract for game views, with a plain setup and a setup that takes swipe stimuli and a
 * starting index into them.
 */
package health.mentalis.shared.components.game

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus

interface GameScreen : Screen {

    fun initializeSwipeStimuliGame(
        stimuli: List<Stimulus>,
        initialStimulusIndex: Int
    )

    fun initialize()

}
