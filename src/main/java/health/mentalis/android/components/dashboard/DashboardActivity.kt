/*
 * Renders dashboard state that DashboardPresenter pushes into it, and sends user actions back to
 * that presenter. create wires the toolbar, the drawer, the click handlers and the
 * loading-gradient animator, then calls super.create(). The presenter then calls the initialize
 * methods to install the list adapters, and the refresh and set methods to update the training
 * card, the temporary messages and the module cards. Module card views are remembered in nullable
 * fields when the adapter binds them by image key. The card setters reach the cards through these
 * fields and do nothing while a card is unbound. The training card's menu permissions are cached
 * so the popup menu built later shows matching items.
 */
package health.mentalis.android.components.dashboard

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.components.dashboard.modulecard.DashboardModuleCard
import health.mentalis.android.components.dashboard.modulecard.modules.AbstinenceCounterModuleCardDetailsView
import health.mentalis.android.components.dashboard.modulecard.modules.CoachModuleCardDetailsView
import health.mentalis.android.components.dashboard.modulecard.modules.FollowUpTreatmentModuleCardDetailsView
import health.mentalis.android.components.dashboard.modulecard.modules.MotivationAreaModuleCardDetailsView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.android.views.messages.TemporaryMessageView
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.dashboard.DashboardModuleCardInfo
import health.mentalis.shared.components.dashboard.DashboardPresenter
import health.mentalis.shared.components.dashboard.DashboardScreen
import health.mentalis.shared.components.dashboard.MotivationAreaModuleCardDetailsItemData
import health.mentalis.shared.components.favorites.FavoritesPresenter
import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.manager.temporarymessage.MessageContent
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.model.Avatar
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.util.servicelocator.serviceLocator
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.greenrobot.eventbus.Subscribe

/**
 * Implements DashboardScreen itself, so createPresenter can hand this same instance to the
 * presenter as its screen. It is open, so subclasses may override its callbacks.
 */
open class DashboardActivity : AbstractPresenterActivity<DashboardScreen, DashboardPresenter>(), DashboardScreen {

    /**
     * Resolved through the service locator's delegate. It maps image keys to drawable resource ids
     * for the profile avatar and the message icons.
     */
    private val imageResolver: ImageResolver by serviceLocator.get(ImageResolver::class)

    /**
     * Assigned only in initializeTemporaryMessages and initializeDashboardModuleCards. Calling the
     * matching refresh method first throws UninitializedPropertyAccessException.
     */
    private lateinit var temporaryMessagesAdapter: DefaultListAdapter<MessageContent>
    private lateinit var dashboardModuleCardsAdapter: DefaultListAdapter<DashboardModuleCardInfo>

    /**
     * Built in create and started or paused by setTrainingCardLoading.
     */
    private lateinit var trainingCardLoadingGradientObjectAnimator: ObjectAnimator

    /**
     * Set by the module-card adapter's bind callback and cleared by refreshDashboardModuleCards.
     * While a field is null, every setter for that card is a no-op.
     */
    private var abstinenceCounterModuleCard: DashboardModuleCard? = null
    private var followUpTreatmentModuleCard: DashboardModuleCard? = null
    private var coachModuleCard: DashboardModuleCard? = null
    private var favoritesModuleCard: DashboardModuleCard? = null
    private var motivationAreaModuleCard: DashboardModuleCard? = null

    /**
     * Copied from the latest refreshTrainingCard call and read when the training card's popup menu
     * opens. They start as false, so the menu offers no actions before the first refresh.
     */
    private var allowSkip = false
    private var allowRemove = false
    private var allowFavorite = false

    override fun createPresenter() = DashboardPresenter(serviceLocator, this)

    override fun create() {
        setSupportActionBar(actionBarView.getToolbar())
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // An anonymous subclass with an empty body, so it behaves like a plain
        // ActionBarDrawerToggle.
        val actionbarToggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            actionBarView.getToolbar(),
            R.string.dashboard_menu_toggle_open,
            R.string.dashboard_menu_toggle_close
        ) {}

        drawerLayout.addDrawerListener(actionbarToggle)

        // syncState is posted to the drawer's message queue, so the toggle indicator is synced
        // after the current setup pass instead of inside it.
        drawerLayout.post {
            actionbarToggle.syncState()
        }

        // Function references route each header button to a private handler that forwards to the
        // presenter.
        actionBarView.setTitleOnClickListener(::onTitleClicked)
        actionBarView.setEmergencyAreaButtonOnClickListener(::onEmergencyAreaClicked)
        actionBarView.setProfileButtonOnClickListener(::onProfileClicked)

        cardToolbarMenuButton.setOnClickListener { onTrainingCardMenuClicked() }

        drawerMenuView.setHistoryButtonOnClickListener(::onHistoryClicked)
        drawerMenuView.setSettingsButtonOnClickListener(::onSettingsClicked)
        drawerMenuView.setImprintButtonOnClickListener(::onImprintClicked)
        drawerMenuView.setDataPrivacyButtonOnClickListener(::onDataPrivacyClicked)

        trainingCardOuterLinearLayout.setOnClickListener { onTrainingClicked() }

        // Reads the display width in pixels. The gradient must travel at least this far to cross
        // the whole screen.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // With a single target value, ObjectAnimator animates from the view's current translationX
        // to that value. For a 1080 px wide display and a 200 px gradient, the target is 1280 px,
        // so the gradient slides fully past the right edge.
        trainingCardLoadingGradientObjectAnimator = ObjectAnimator.ofFloat(
            animatedGradient, "translationX",
            displayMetrics.widthPixels + resources.getDimension(R.dimen.dashboard_training_card_loading_gradient_width)
        )
        // Each sweep takes 1500 ms and repeats until setTrainingCardLoading(false) pauses it.
        trainingCardLoadingGradientObjectAnimator.duration = 1500
        trainingCardLoadingGradientObjectAnimator.repeatCount = ObjectAnimator.INFINITE

        // Called last, once every listener and the animator already exist.
        super.create()
    }

    /**
     * Marks this screen as taking part in events. onFetchDataEvent is its subscriber.
     */
    override fun usesEvents() = true

    override fun show() {
        super.show()

        // Closes the drawer each time the screen is shown, so the dashboard content is visible.
        drawerLayout.closeDrawers()
    }

    override fun setActionBarTitle(title: String) {
        actionBarView.setTitle(title)
    }

    override fun initializeProfile(avatar: Avatar) {
        // The !! throws a NullPointerException when the resolver has no image for the avatar's
        // key.
        val imageResourceId = imageResolver.getImage(avatar.imageKey)!!
        actionBarView.setProfileButtonImageResourceId(imageResourceId)
    }

    /**
     * Each call builds a new adapter. The card fields are filled later, when that adapter binds
     * each element's view.
     */
    override fun initializeDashboardModuleCards(dashboardModuleCardInfos: List<DashboardModuleCardInfo>) {
        dashboardModuleCardsAdapter =
                DefaultListAdapter(
                    dashboardModuleCardInfos,
                    { DashboardModuleCard(this) },
                    null,
                    buildAdapterCallback { view: DashboardModuleCard, _, element ->
                        val moduleDetailsView = when (element.imageKey) {
                            "DASHBOARD_MODULE_CARD_ABSTINENCE_COUNTER" -> {
                                abstinenceCounterModuleCard = view
                                AbstinenceCounterModuleCardDetailsView(this)
                            }

                            "DASHBOARD_MODULE_CARD_MOTIVATION" -> {
                                motivationAreaModuleCard = view
                                MotivationAreaModuleCardDetailsView(this)
                            }

                            "DASHBOARD_MODULE_CARD_FAVORITES" -> {
                                favoritesModuleCard = view
                                null
                            }

                            "DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT" -> {
                                followUpTreatmentModuleCard = view
                                FollowUpTreatmentModuleCardDetailsView(this)
                            }

                            "DASHBOARD_MODULE_CARD_COACH" -> {
                                coachModuleCard = view
                                CoachModuleCardDetailsView(this)
                            }

                            else -> null
                        }

                        // Binds the card with the chosen details view, which may be null. The set
                        // methods later read it back through moduleCardDetailsView.
                        view.bind(this, element, moduleDetailsView)
                    })

        // The module cards list shows this adapter.
        actionList.setAdapter(dashboardModuleCardsAdapter)
    }

    /**
     * Starts with an empty list. Messages arrive only through refreshTemporaryMessages.
     */
    override fun initializeTemporaryMessages() {
        temporaryMessagesAdapter =
                DefaultListAdapter(
                    listOf(),
                    { TemporaryMessageView(this) },
                    null,
                    buildAdapterCallback { view: TemporaryMessageView, _, messageContent ->
                        view.setHeadline(messageContent.title)
                        view.setText(messageContent.text)

                        // Copied into a local so the null check smart-casts the value.
                        val iconImageKey = messageContent.iconImageKey
                        if (iconImageKey != null) {
                            // The icon is set only when the resolver maps the key. An unmapped key
                            // leaves the view's image unchanged.
                            imageResolver.getImage(iconImageKey)?.let { imageResourceId ->
                                view.setImageResource(imageResourceId)
                            }
                        } else {
                            // A message without an icon key clears any image on the view.
                            view.setImageResource(null)
                        }

                        // Closing a message asks the presenter to dismiss it by its clientUuid.
                        view.setOnCloseButtonClickListener {
                            presenter.dismissTemporaryMessage(messageContent.clientUuid)
                        }
                    })

        temporaryMessagesList.setAdapter(temporaryMessagesAdapter)
    }

    /**
     * Shows either the loading placeholder or the real training card, never both. The gradient
     * animation runs only while the placeholder is visible.
     */
    override fun setTrainingCardLoading(isLoading: Boolean) {
        if (isLoading) {
            trainingCardLoadingView.visibility = View.VISIBLE
            trainingCardView.visibility = View.GONE

            trainingCardLoadingGradientObjectAnimator.start()
        } else {
            trainingCardLoadingView.visibility = View.GONE
            trainingCardView.visibility = View.VISIBLE

            trainingCardLoadingGradientObjectAnimator.pause()
        }
    }

    override fun refreshTrainingCard(
        trainingSlotDateText: String?,
        trainingSlotDateIsInThePast: Boolean?,
        trainingDurationText: String?,
        allowSkip: Boolean,
        allowRemove: Boolean,
        allowFavorite: Boolean,
        therapyPlanIconVisible: Boolean,
        competenceLabelText: String?,
        trainingName: String,
        trainingDescription: String?,
        buttonText: String,
        isPrimaryButton: Boolean
    ) {

        // Cached for onTrainingCardMenuClicked, which decides which menu items to show when the
        // menu is opened.
        this.allowSkip = allowSkip
        this.allowRemove = allowRemove
        this.allowFavorite = allowFavorite

        // ToolBar
        if (trainingSlotDateText == null && trainingDurationText == null && !allowSkip && !allowRemove && !allowFavorite) {
            trainingCardToolbar.visibility = View.GONE
            trainingCardToolbarDivider.visibility = View.GONE
        } else {
            trainingCardToolbar.visibility = View.VISIBLE
            trainingCardToolbarDivider.visibility = View.VISIBLE

            if (trainingSlotDateText != null) {
                trainingCardTimeSlotTextView.text = trainingSlotDateText
                trainingCardTimeSlotTextView.visibility = View.VISIBLE
                // A date in the past turns clay. A false or null flag keeps it dark slate blue.
                trainingCardTimeSlotTextView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (trainingSlotDateIsInThePast == true)
                            R.color.clay
                        else
                            R.color.dark_slate_blue
                    )
                )
            } else {
                trainingCardTimeSlotTextView.visibility = View.GONE
            }

            if (trainingDurationText != null) {
                trainingCardDurationTextView.text = trainingDurationText
                trainingCardDurationTextView.visibility = View.VISIBLE
            } else {
                trainingCardDurationTextView.visibility = View.GONE
            }

            // The menu button appears when at least one menu action is allowed.
            cardToolbarMenuButton.visibility =
                if (allowSkip || allowRemove || allowFavorite) View.VISIBLE else View.GONE
        }

        // Each optional field below is shown only when it has a value. The title and the button
        // text are always set.
        trainingCardIcon.visibility =
            if (therapyPlanIconVisible) View.VISIBLE else View.GONE

        if (competenceLabelText != null) {
            trainingCardCompetenceNameTextView.text = competenceLabelText
            trainingCardCompetenceNameTextView.visibility = View.VISIBLE
        } else {
            trainingCardCompetenceNameTextView.visibility = View.GONE
        }

        trainingTitle.text = trainingName

        if (trainingDescription != null) {
            trainingDescriptionTextView.text = trainingDescription
            trainingDescriptionTextView.visibility = View.VISIBLE
        } else {
            trainingDescriptionTextView.visibility = View.GONE
        }

        trainingContinueButton.text = buttonText
    }


    /**
     * Replaces the whole message list with the given one.
     */
    override fun refreshTemporaryMessages(messageContentList: List<MessageContent>) {
        temporaryMessagesAdapter.updateElements(messageContentList)
    }


    /**
     * Clears every card reference before updating, so only the cards the adapter binds again from
     * the new list are set again. Setters aimed at a card that was dropped become no-ops.
     */
    override fun refreshDashboardModuleCards(dashboardModuleCardInfos: List<DashboardModuleCardInfo>) {
        abstinenceCounterModuleCard = null
        followUpTreatmentModuleCard = null
        coachModuleCard = null
        favoritesModuleCard = null
        motivationAreaModuleCard = null

        dashboardModuleCardsAdapter.updateElements(dashboardModuleCardInfos)
    }

    /**
     * Does nothing while no coach card is bound.
     */
    override fun setCoachModuleCardMessageCounter(messageCount: Int) {
        coachModuleCard?.setCardBadgeCounter(messageCount)
    }

    override fun setCoachModuleCardAppointment(
        time: String,
        duration: String,
        description: String
    ) {
        // Makes the coach card's details view visible before it is filled in.
        val coachModuleCardDetailsView =
            coachModuleCard?.moduleCardDetailsView
        coachModuleCardDetailsView?.visibility = View.VISIBLE

        // The cast holds because the bind callback always gives the coach card a
        // CoachModuleCardDetailsView.
        coachModuleCard?.moduleCardDetailsView?.let { detailsView ->
            (detailsView as CoachModuleCardDetailsView).let { coachMessengerAppointmentReminderDetailsView ->
                coachMessengerAppointmentReminderDetailsView.setAppointmentTimeSlotText(time)
                coachMessengerAppointmentReminderDetailsView.setAppointmentDescription(description)
                coachMessengerAppointmentReminderDetailsView.setAppointmentDuration(duration)
            }
        }
    }

    /**
     * Hides the appointment details. The card itself stays visible.
     */
    override fun hideCoachModuleCardAppointment() {
        val coachModuleCardDetailsView =
            coachModuleCard?.moduleCardDetailsView
        coachModuleCardDetailsView?.visibility = View.GONE
    }

    /**
     * Passes the treatments, the last selected index and the step-checked callback to the details
     * view. A click on a single treatment opens that treatment's uuid.
     */
    override fun setFollowUpTreatmentModuleCardFollowUpTreatments(
        followUpTreatments: List<FollowUpTreatment>,
        lastSelectedFollowUpTreatmentIndex: Int,
        followUpTreatmentStepStepCheckedCallback: (followUpTreatmentUuid: String, followUpTreatmentStepType: FollowUpTreatmentStep.Type) -> Boolean
    ) {
        followUpTreatmentModuleCard?.let {
            val followUpTreatmentModuleCardDetailsView =
                it.moduleCardDetailsView as FollowUpTreatmentModuleCardDetailsView?

            followUpTreatmentModuleCardDetailsView?.let { followUpTreatmentModuleCardDetailsView ->
                followUpTreatmentModuleCardDetailsView.refreshFollowUpTreatments(
                    followUpTreatments,
                    lastSelectedFollowUpTreatmentIndex,
                    followUpTreatmentStepStepCheckedCallback
                ) { followUpTreatmentUuid -> onFollowUpTreatmentClicked(followUpTreatmentUuid) }

                // The card-wide click handler is installed only for a non-empty list. At click
                // time it opens the treatment the details view currently shows.
                if (followUpTreatments.isNotEmpty()) {
                    followUpTreatmentModuleCard?.setCardOnClickListener {
                        onFollowUpTreatmentClicked(
                            followUpTreatmentModuleCardDetailsView.getCurrentFollowUpUuid(
                                followUpTreatments
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the title changes, because the favorites card has no details view.
     */
    override fun setFavoritesModuleCardTitle(favoritesTitle: String) {
        favoritesModuleCard?.setTitle(favoritesTitle)
    }

    /**
     * Does nothing while no abstinence card is bound.
     */
    override fun setAbstinenceModuleCardCounter(abstinenceCount: Int) {
        abstinenceCounterModuleCard?.setCardIconCounter(abstinenceCount)
    }

    /**
     * The nullable cast yields null when the card or its details view is missing, and then the
     * call is skipped.
     */
    override fun setAbstinenceModuleCardDescription(daysAbstinentDescription: String?) {
        (abstinenceCounterModuleCard?.moduleCardDetailsView as AbstinenceCounterModuleCardDetailsView?)?.setAbstinenceDescription(
            daysAbstinentDescription
        )
    }

    /**
     * Clicking any motivation item reports a click to the presenter without saying which item was
     * clicked.
     */
    override fun setMotivationAreaModuleCardContents(motivationAreaModuleCardDetailsItemDataList: List<MotivationAreaModuleCardDetailsItemData>) {
        motivationAreaModuleCard?.let {
            val motivationAreaModuleCardDetailsView =
                it.moduleCardDetailsView as MotivationAreaModuleCardDetailsView?

            motivationAreaModuleCardDetailsView?.refreshMotivationAreaContents(
                this,
                motivationAreaModuleCardDetailsItemDataList
            ) { onMotivationAreaContentClicked() }
        }
    }

    /**
     * Maps a component identifier to a bound card. The motivation area and any unknown identifier
     * give null, and then no scrolling happens.
     */
    override fun scrollToModuleCard(componentIdentifier: ComponentIdentifier) {
        val dashboardModuleCard: DashboardModuleCard? = when {
            componentIdentifier == FollowUpTreatmentPresenter.COMPONENT_IDENTIFIER -> {
                followUpTreatmentModuleCard
            }
            componentIdentifier == AbstinenceCounterPresenter.COMPONENT_IDENTIFIER -> {
                abstinenceCounterModuleCard
            }
            componentIdentifier == ChatPresenter.COMPONENT_IDENTIFIER -> {
                coachModuleCard
            }
            componentIdentifier == FavoritesPresenter.COMPONENT_IDENTIFIER -> {
                favoritesModuleCard
            }
            else -> {
                null
            }
        }

        // Posted so it runs after pending layout. The view first scrolls to 0 so the card's offset
        // within drawerLayout is measured with no scroll applied. It then scrolls down by the
        // card's top.
        dashboardModuleCard?.let {
            val rect = Rect()

            activityScrollView.post {
                activityScrollView.scrollTo(0, 0)

                it.getDrawingRect(rect)
                drawerLayout.offsetDescendantRectToMyCoords(it, rect)

                activityScrollView.scrollTo(0, rect.top)
            }
        }
    }

    /**
     * Called by the EventBus for each FetchDataEvent and handed straight to the presenter.
     */
    @Subscribe
    fun onFetchDataEvent(fetchDataEvent: FetchDataEvent) {
        presenter.onFetchDataEvent(fetchDataEvent)
    }

    /**
     * The title acts as the drawer toggle. It opens the drawer when closed and closes it when
     * open.
     */
    private fun onTitleClicked() {
        if (drawerLayout.isDrawerOpen(drawerMenuView))
            drawerLayout.closeDrawer(drawerMenuView)
        else
            drawerLayout.openDrawer(drawerMenuView)
    }

    private fun onProfileClicked() {
        presenter.onProfileClicked()
    }

    private fun onEmergencyAreaClicked() {
        presenter.onEmergencyAreaClicked()
    }

    /**
     * The item handler returns true for the four known items and false for any other. Visibility
     * is applied right after the menu is built, from the cached permissions.
     */
    private fun onTrainingCardMenuClicked() {
        val popupMenu = popupMenuUtil.showPopupMenu(
            this,
            cardToolbarMenuButton,
            R.menu.dashboard_training_card_menu
        ) {
            when (it.itemId) {
                R.id.menu_item_skip_training -> {
                    presenter.onSkipTrainingClicked()
                    true
                }
                R.id.menu_item_remove_training -> {
                    presenter.onRemoveTrainingClicked()
                    true
                }
                R.id.menu_item_favorite_add -> {
                    presenter.onAddToFavoritesClicked()
                    true
                }
                R.id.menu_item_favorite_remove -> {
                    presenter.onRemoveFromFavoritesClicked()
                    true
                }
                else -> false
            }
        }

        popupMenu.menu.findItem(R.id.menu_item_skip_training).isVisible = allowSkip
        popupMenu.menu.findItem(R.id.menu_item_remove_training).isVisible = allowRemove

        // When favoriting is allowed, exactly one of the add and remove items is shown, chosen by
        // whether the presenter reports the active training as a favorite.
        if (!allowFavorite) {
            popupMenu.menu.findItem(R.id.menu_item_favorite_add).isVisible = false
            popupMenu.menu.findItem(R.id.menu_item_favorite_remove).isVisible = false
        } else {
            if (presenter.isActiveTrainingFavorite()) {
                popupMenu.menu.findItem(R.id.menu_item_favorite_remove).isVisible = true
                popupMenu.menu.findItem(R.id.menu_item_favorite_add).isVisible = false
            } else {
                popupMenu.menu.findItem(R.id.menu_item_favorite_remove).isVisible = false
                popupMenu.menu.findItem(R.id.menu_item_favorite_add).isVisible = true
            }
        }
    }

    /**
     * A public entry point that hands a module card click to the presenter.
     */
    fun onDashboardModuleCardClicked(dashboardModuleCardInfo: DashboardModuleCardInfo) {
        presenter.onDashboardModuleCardClicked(dashboardModuleCardInfo)
    }

    /**
     * Used by the follow-up details view callbacks and by the card-wide click handler.
     */
    fun onFollowUpTreatmentClicked(followUpTreatmentUuid: String) {
        presenter.onFollowUpTreatmentClicked(followUpTreatmentUuid)
    }

    /**
     * Used by every motivation area item's click callback.
     */
    fun onMotivationAreaContentClicked() {
        presenter.onMotivationAreaContentClicked()
    }

    /**
     * Each drawer menu handler below only forwards its click to the presenter.
     */
    private fun onHistoryClicked() {
        presenter.onHistoryClicked()
    }

    private fun onSettingsClicked() {
        presenter.onSettingsClicked()
    }

    private fun onImprintClicked() {
        presenter.onImprintClicked()
    }

    private fun onDataPrivacyClicked() {
        presenter.onDataPrivacyClicked()
    }

    /**
     * Forwards clicks on the training card's outer layout to the presenter.
     */
    private fun onTrainingClicked() {
        presenter.onTrainingClicked()
    }

}
