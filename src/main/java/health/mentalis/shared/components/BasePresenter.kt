/*
 * Shared base for screen presenters: it takes common services from the service locator, tracks
 * whether its screen is in the foreground and runs the per-screen lifecycle work. create and show
 * reapply the stored screenshot preference to the screen. show also starts the auth-access and
 * app-version checks in the presenter's own coroutine scope, opens the abstinence dialog for two
 * app configurations and forwards the event to registered children. hide clears the foreground
 * flag, starts an upload and notifies the children, while destroy ends the scope the background
 * checks run in.
 */
package health.mentalis.shared.components

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.AbstinenceCounterEntryDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogManager
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.abstinence.AbstinenceManager
import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.manager.appversion.AppVersionChecker
import health.mentalis.shared.manager.auth.AuthAccessChecker
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.navigation.NavigationComponentState
import health.mentalis.shared.navigation.OnboardingComponentNavigator
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactory
import health.mentalis.shared.sync.upload.PresenterUploadRunner
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.date.DateFormatUtil
import health.mentalis.shared.util.date.DateTimeUtil
import health.mentalis.shared.util.lifecycle.LifecycleAware
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.Json

/**
 * View is the concrete Screen type, so each subclass gets screen typed as its own screen
 * interface.
 */
abstract class BasePresenter<View : Screen>(
    protected val serviceLocator: ServiceLocator,
    override val screen: View
) : Presenter {

    /**
     * Hold the dialog returned by the most recently finished background check; they are written
     * from background, so a later show can replace them, and they stay null until a check
     * completes.
     */
    protected var authAccessDialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>? =
        null
    protected var appVersionDialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>? =
        null

    /**
     * Set true in show and false in hide; no code in this class reads it.
     */
    var isViewInForeground: Boolean = false

    /**
     * get is called here, during construction, and returns the delegate object; each read of the
     * property below goes through that delegate's getValue. Every dependency that follows uses the
     * same pair of fields.
     */
    private val appPreferenceDaoLazy =
        serviceLocator.get<AppPreferenceDao>()
    protected val appPreferenceDao by appPreferenceDaoLazy

    private val abstinenceCounterEntryDaoLazy =
        serviceLocator.get<AbstinenceCounterEntryDao>()
    protected val abstinenceCounterEntryDao by abstinenceCounterEntryDaoLazy

    private val therapyPlanAlgorithmManagerLazy =
        serviceLocator.get<TherapyPlanAlgorithmManager>()
    val therapyPlanAlgorithmManager by therapyPlanAlgorithmManagerLazy

    private val authAccessCheckerLazy = serviceLocator.get<AuthAccessChecker>()
    protected val authAccessChecker by authAccessCheckerLazy

    private val appVersionCheckerLazy = serviceLocator.get<AppVersionChecker>()
    protected val appVersionChecker by appVersionCheckerLazy

    private val componentNavigatorLazy = serviceLocator.get<ComponentNavigator>()
    protected val componentNavigator by componentNavigatorLazy

    private val onboardingComponentNavigatorLazy =
        serviceLocator.get<OnboardingComponentNavigator>()
    val onboardingComponentNavigator by onboardingComponentNavigatorLazy

    private val userManagerLazy = serviceLocator.get<UserManager>()
    protected val userManager by userManagerLazy

    private val appConfigLazy = serviceLocator.get<AppConfig>()
    protected val appConfig by appConfigLazy

    private val applicationUtilLazy = serviceLocator.get<ApplicationUtil>()
    protected val applicationUtil by applicationUtilLazy

    private val stringResolverLazy = serviceLocator.get<StringResolver>()
    val stringResolver by stringResolverLazy

    private val toasterLazy = serviceLocator.get<Toaster>()
    val toaster by toasterLazy

    private val notificationFactoryLazy = serviceLocator.get<NotificationFactory>()
    protected val notificationFactory by notificationFactoryLazy

    private val jsonLazy = serviceLocator.get<Json>()
    val json by jsonLazy

    private val presenterUploadRunnerLazy = serviceLocator.get<PresenterUploadRunner>()
    protected val presenterUploadRunner by presenterUploadRunnerLazy

    private val statisticEventLoggerFactoryLazy =
        serviceLocator.get<StatisticEventLoggerFactory>()
    protected val statisticEventLoggerFactory by statisticEventLoggerFactoryLazy

    private val dateTimeUtilLazy = serviceLocator.get<DateTimeUtil>()
    protected val dateTimeUtil by dateTimeUtilLazy

    private val dateFormatUtilLazy = serviceLocator.get<DateFormatUtil>()
    protected val dateFormatUtil by dateFormatUtilLazy

    private val dialogManagerLazy = serviceLocator.get<DialogManager>()
    protected val dialogManager by dialogManagerLazy

    private val abstinenceManagerLazy = serviceLocator.get<AbstinenceManager>()
    protected val abstinenceManager by abstinenceManagerLazy

    /**
     * Same delegate pattern, with the logger requested for this presenter instance.
     */
    private val loggerLazy = serviceLocator.getLogger(this)
    val logger by loggerLazy

    val navigationComponentState = NavigationComponentState(this)

    /**
     * Children are notified in registration order; none are removed here, and an object registered
     * twice receives each callback twice.
     */
    protected val lifecycleAwareChildren = mutableListOf<LifecycleAware>()

    override fun create() {
        applyAllowScreenshotsSetting()
    }

    override fun show() {
        // Applied again on every show, so a preference changed while the screen was hidden takes
        // effect when it returns.
        applyAllowScreenshotsSetting()
        isViewInForeground = true

        // Both checks are launched in the background scope, so show returns before their dialogs
        // exist; the results arrive later in authAccessDialog and appVersionDialog.
        checkAuthAccess()
        checkAppVersion()

        // Only these two app configurations open the abstinence dialog, and they do so on every
        // show.
        if (appConfig.isStudySmartApp || appConfig.isAppstinenceApp) {
            openAbstinenceDialog()
        }

        lifecycleAwareChildren.forEach { lifecycleAware ->
            lifecycleAware.onComponentShow(this)
        }
    }

    override fun hide() {
        isViewInForeground = false
        // An upload for this presenter is started each time the screen leaves the foreground,
        // before the children are told about the hide.
        runUpload()

        lifecycleAwareChildren.forEach { lifecycleAware ->
            lifecycleAware.onComponentHide(this)
        }
    }

    override fun destroy() {
        // Cancels this presenter's coroutine scope, ending checks still running from
        // background.
        cancel()
    }

    /**
     * Read from userManager on every access rather than cached.
     */
    val isGamificationDeactivated: Boolean
        get() = userManager.isGamificationDeactivated()

    override fun registerLifecycleAware(lifecycleAware: LifecycleAware) {
        lifecycleAwareChildren.add(lifecycleAware)
    }

    /**
     * Empty defaults; subclasses override these two hooks to react to navigation data.
     */
    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
    }

    override fun onExtrasChanged(componentNavigationData: ComponentNavigationData) {
    }

    fun runUpload() {
        presenterUploadRunner.runUploadForPresenter(this)
    }

    fun areScreenshotsAllowed(): Boolean {
        // A missing preference comes back as null and yields false, so screenshots stay disabled
        // until core_allow_screenshots is stored as true.
        return appPreferenceDao
            .getBoolean("core_allow_screenshots")
            ?: false
    }

    private fun applyAllowScreenshotsSetting() {
        screen.setTakingScreenshotsEnabled(areScreenshotsAllowed())
    }

    private fun checkAuthAccess() {
        background {
            // The returned dialog replaces whatever an earlier show stored.
            authAccessDialog = authAccessChecker.checkAccessForPresenterAndShowResult(screen)
        }
    }

    private fun checkAppVersion() {
        background {
            appVersionDialog = appVersionChecker.updateAndCheckAppVersion(screen)
        }
    }

    private fun openAbstinenceDialog() {
        // The method reference hands the overridable hook below to the manager as its callback.
        abstinenceManager.openAbstinenceDialog(this, ::onAbstinenceCounterEntryCreated)
    }

    /**
     * An override that skips the super call stops therapyPlanAlgorithmManager from being notified
     * of the new entry.
     */
    protected open fun onAbstinenceCounterEntryCreated() {
        therapyPlanAlgorithmManager.notifyAbstinenceCounterEntryCreated()
    }
}
