/*
 * Assembles the shared dependency container: a ServiceLocator is built from a builder block that
 * registers one binding per shared service, then handed to the global holder and returned. The
 * caller supplies a factory lambda for each service whose implementation comes from outside this
 * module. Each of those lambdas goes to exactly one matching binding, together with the builder.
 * All other bindings are built from the builder alone or registered as plain objects. Each factory
 * receives a ServiceLocator, so an implementation can look up other registered services when it is
 * created, and an optional init block runs last inside the same builder to add further
 * registrations.
 */
package health.mentalis.shared

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.database.manager.DatabaseManager
import health.mentalis.shared.dialogs.DialogHeaderViewFactory
import health.mentalis.shared.dialogs.DialogInstanceFactory
import health.mentalis.shared.dialogs.DialogManager
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogViewFactory
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogViewFactory
import health.mentalis.shared.dialogs.basic.BasicDialogViewFactory
import health.mentalis.shared.dialogs.celebration.CelebrationDialogViewFactory
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogViewFactory
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogViewFactory
import health.mentalis.shared.dialogs.logout.LogoutDialogViewFactory
import health.mentalis.shared.events.EventBus
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.media.audio.AudioResolver
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.notifications.scheduling.FavoriteReminderNotificationScheduler
import health.mentalis.shared.notifications.scheduling.ReminderNotificationScheduler
import health.mentalis.shared.notifications.scheduling.TrainingTimeReminderNotificationScheduler
import health.mentalis.shared.rest.exceptions.mapper.ExceptionMapper
import health.mentalis.shared.sync.upload.PresenterUploadRunner
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.files.FileWriterFactory
import health.mentalis.shared.util.files.ItemPropertyFileReader
import health.mentalis.shared.util.logging.factory.LoggerFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder
import health.mentalis.shared.util.servicelocator.initializeServiceLocatorHolder
import health.mentalis.shared.util.uuid.UuidGenerator

/**
 * Builds the service locator with all shared service factories, applies the optional [init] block
 * to the builder afterwards and installs the result in the service locator holder.
 */
fun initializeServiceLocator(
    getExceptionMapper: (ServiceLocator) -> ExceptionMapper,
    getDatabaseManager: (ServiceLocator) -> DatabaseManager,
    getDatabaseConnection: (ServiceLocator) -> DatabaseConnection,
    getUserManager: (ServiceLocator) -> UserManager,
    getLoggerFactory: (ServiceLocator) -> LoggerFactory,
    getAppConfig: (ServiceLocator) -> AppConfig,
    getApplicationUtil: (ServiceLocator) -> ApplicationUtil,
    getEventBus: (ServiceLocator) -> EventBus,
    getUuidGenerator: (ServiceLocator) -> UuidGenerator,
    getComponentNavigator: (ServiceLocator) -> ComponentNavigator,
    getNotificationFactory: (ServiceLocator) -> NotificationFactory,
    getReminderNotificationScheduler: (ServiceLocator) -> ReminderNotificationScheduler,
    getTrainingTimeReminderNotificationScheduler: (ServiceLocator) -> TrainingTimeReminderNotificationScheduler,
    getFavoriteReminderNotificationScheduler: (ServiceLocator) -> FavoriteReminderNotificationScheduler,
    getToaster: (ServiceLocator) -> Toaster,
    getDialogManager: (ServiceLocator) -> DialogManager,
    getDialogInstanceFactory: (ServiceLocator) -> DialogInstanceFactory,
    getDialogHeaderViewFactory: (ServiceLocator) -> DialogHeaderViewFactory,
    getBasicDialogViewFactory: (ServiceLocator) -> BasicDialogViewFactory,
    getCelebrationDialogViewFactory: (ServiceLocator) -> CelebrationDialogViewFactory,
    getFavoriteReminderDialogViewFactory: (ServiceLocator) -> FavoriteReminderDialogViewFactory,
    getEmergencyContactDialogViewFactory: (ServiceLocator) -> EmergencyContactDialogViewFactory,
    getAbstinenceCravingDialogViewFactory: (ServiceLocator) -> AbstinenceCravingDialogViewFactory,
    getAbstinenceCounterDialogViewFactory: (ServiceLocator) -> AbstinenceCounterDialogViewFactory,
    getLogoutDialogViewFactory: (ServiceLocator) -> LogoutDialogViewFactory,
    getPresenterUploadRunner: (ServiceLocator) -> PresenterUploadRunner,
    getItemPropertyFileReader: (ServiceLocator) -> ItemPropertyFileReader,
    getFileWriterFactory: (ServiceLocator) -> FileWriterFactory,
    getImageResolver: (ServiceLocator) -> ImageResolver,
    getAudioResolver: (ServiceLocator) -> AudioResolver,
    getVideoResolver: (ServiceLocator) -> VideoResolver,
    init: (ServiceLocatorBuilder.() -> Unit)? = null
): ServiceLocator {
    // Inside this block the receiver is a ServiceLocatorBuilder; init is typed as
    // ServiceLocatorBuilder.() -> Unit and is invoked with this, which is why the same this is
    // passed to every binding. Bindings that take a factory lambda wrap a caller-supplied
    // implementation, for example ExceptionMapperBinding(getExceptionMapper, this), while bindings
    // given only this get no caller input at all. JsonBinding, DateFormatUtilBinding,
    // StringResolverBinding and ListTransformationManagerBinding are registered as objects with no
    // arguments. This function never calls the factory lambdas itself, so when they run depends on
    // the bindings that hold them.
    val serviceLocator = ServiceLocator {
        // The registrations are grouped in this order: HTTP client and exception mapper, REST API
        // bindings, JSON, database manager and connection, contract bindings, DAO bindings, then
        // utilities, notifications, dialog factories, view factories and facades, managers, and
        // finally upload and sync bindings. The semicolons only join statements, so each register
        // call runs in the order written. When adding a service, place it with its group and pass
        // the builder like its neighbours. init is the last statement, so anything it registers
        // comes after every shared binding. When init is null, which is the default, the ?. call
        // skips it and the locator holds only the registrations listed here.
        register(HttpClientBinding(this)) ; register(ExceptionMapperBinding(getExceptionMapper, this)) ; register(AbstinenceCounterEntryApiBinding(this)) ; register(AppContentApiBinding(this)) ; register(AppPreferencesApiBinding(this)) ; register(AppointmentsApiBinding(this)) ; register(AppVersionsApiBinding(this)) ; register(ConversationsApiBinding(this)) ; register(EmergencyContactApiBinding(this)) ; register(FavoritesApiBinding(this)) ; register(FollowUpTreatmentApiBinding(this)) ; register(ParticipantItemPropertyApiBinding(this)) ; register(ParticipantsApiBinding(this)) ; register(SessionsApiBinding(this)) ; register(StatisticEventsApiBinding(this)) ; register(TrainingEventApiBinding(this)) ; register(TrainingRunAndEventApiBinding(this)) ; register(TrainingRunApiBinding(this)) ; register(UsersApiBinding(this)) ; register(JsonBinding) ; register(DatabaseManagerBinding(getDatabaseManager, this)) ; register(DatabaseConnectionBinding(getDatabaseConnection, this)) ; register(AppPreferenceContractBinding(this)) ; register(StatisticEventContractBinding(this)) ; register(ConversationMessageContractBinding(this)) ; register(TrainingEventContractBinding(this)) ; register(EmergencyContactContractBinding(this)) ; register(AbstinenceCounterEntryContractBinding(this)) ; register(FavoriteContractBinding(this)) ; register(LastTableUpdateContractBinding(this)) ; register(FollowUpTreatmentContractBinding(this)) ; register(FollowUpTreatmentStepContractBinding(this)) ; register(AppContentContractBinding(this)) ; register(MotivationAreaContentContractBinding(this)) ; register(CompetenceContractBinding(this)) ; register(TrainingContractBinding(this)) ; register(TaskContractBinding(this)) ; register(ContentBlockContractBinding(this)) ; register(StimulusContractBinding(this)) ; register(InputListDefinitionContractBinding(this)) ; register(CmsInputListContractBinding(this)) ; register(CmsInputListItemContractBinding(this)) ; register(CmsItemPropertyContractBinding(this)) ; register(ParticipantInputListContractBinding(this)) ; register(ParticipantInputListItemContractBinding(this)) ; register(ParticipantItemPropertyContractBinding(this)) ; register(TrainingRunContractBinding(this)) ; register(TaskRunContractBinding(this)) ; register(TemporaryMessageContractBinding(this)) ; register(AppointmentContractBinding(this)) ; register(ItemPropertyFileUploadContractBinding(this)) ; register(AppPreferenceDaoBinding(this)) ; register(StatisticEventDaoBinding(this)) ; register(ConversationMessageDaoBinding(this)) ; register(TrainingEventDaoBinding(this)) ; register(EmergencyContactDaoBinding(this)) ; register(AbstinenceCounterEntryDaoBinding(this)) ; register(FavoriteDaoBinding(this)) ; register(LastTableUpdateDaoBinding(this)) ; register(FollowUpTreatmentDaoBinding(this)) ; register(FollowUpTreatmentStepDaoBinding(this)) ; register(AppContentDaoBinding(this)) ; register(MotivationAreaContentDaoBinding(this)) ; register(CompetenceDaoBinding(this)) ; register(TrainingDaoBinding(this)) ; register(TaskDaoBinding(this)) ; register(ContentBlockDaoBinding(this)) ; register(StimulusDaoBinding(this)) ; register(InputListDefinitionDaoBinding(this)) ; register(CmsInputListDaoBinding(this)) ; register(CmsInputListItemDaoBinding(this)) ; register(CmsItemPropertyDaoBinding(this)) ; register(ParticipantInputListDaoBinding(this)) ; register(ParticipantInputListItemDaoBinding(this)) ; register(ParticipantItemPropertyDaoBinding(this)) ; register(TrainingRunDaoBinding(this)) ; register(TaskRunDaoBinding(this)) ; register(TemporaryMessageDaoBinding(this)) ; register(AppointmentDaoBinding(this)) ; register(ItemPropertyFileUploadDaoBinding(this)) ; register(TherapyPlanAlgorithmCompetenceLogicBinding(this)) ; register(TherapyPlanAlgorithmCompetenceWeightLogicBinding(this)) ; register(LoggerFactoryBinding(getLoggerFactory, this)) ; register(AppConfigBinding(getAppConfig, this)) ; register(ApplicationUtilBinding(getApplicationUtil, this)) ; register(EventBusBinding(getEventBus, this)) ; register(ComponentNavigatorBinding(getComponentNavigator, this)) ; register(OnboardingComponentNavigatorBinding(this)) ; register(NotificationFactoryBinding(getNotificationFactory, this)) ; register(NotificationDataSerializerBinding(this)) ; register(NotificationEventManagerBinding(this)) ; register(MainNotificationSchedulerBinding(this)) ; register(ReminderNotificationSchedulerBinding(getReminderNotificationScheduler, this)) ; register(TrainingTimeReminderNotificationSchedulerBinding(getTrainingTimeReminderNotificationScheduler, this)) ; register(FavoriteReminderNotificationSchedulerBinding(getFavoriteReminderNotificationScheduler, this)) ; register(ToasterBinding(getToaster, this)) ; register(StatisticEventLoggerFactoryBinding(this)) ; register(PasswordUtilBinding(this)) ; register(DataPrivacyPolicyLinkResolverBindingFactory(this)) ; register(MarkdownLinkResolverBinding(this)) ; register(DateFormatUtilBinding) ; register(DateTimeUtilBinding(this)) ; register(DayOfWeekUtilBinding(this)) ; register(UuidGeneratorBinding(getUuidGenerator, this)) ; register(StringSubstitutorBinding(this)) ; register(StringResolverBinding) ; register(TimeOfDayManagerBinding(this)) ; register(TimeSlotsManagerBinding(this)) ; register(ItemPropertyFileReaderBinding(getItemPropertyFileReader, this)) ; register(FileDownloaderBinding(this)) ; register(FileWriterFactoryBinding(getFileWriterFactory, this)) ; register(ListTransformationManagerBinding) ; register(TrainingHelperBinding(this)) ; register(ImageResolverBinding(getImageResolver, this)) ; register(AudioResolverBinding(getAudioResolver, this)) ; register(VideoResolverBinding(getVideoResolver, this)) ; register(TherapyPlanAlgorithmMotivationLogicBinding(this)) ; register(TherapyPlanAlgorithmTrainingLogicBinding(this)) ; register(TherapyPlanAlgorithmTrainingEventLogicBinding(this)) ; register(DialogManagerBinding(getDialogManager, this)) ; register(DialogInstanceFactoryBinding(getDialogInstanceFactory, this)) ; register(DialogHeaderViewFactoryBinding(getDialogHeaderViewFactory, this)) ; register(BasicDialogFactoryBinding(this)) ; register(BasicDialogViewFactoryBinding(getBasicDialogViewFactory, this)) ; register(CelebrationDialogFactoryBinding(this)) ; register(CelebrationDialogViewFactoryBinding(getCelebrationDialogViewFactory, this)) ; register(FavoriteReminderDialogFactoryBinding(this)) ; register(FavoriteReminderDialogViewFactoryBinding(getFavoriteReminderDialogViewFactory, this)) ; register(FavoriteReminderDialogFacadeBinding(this)) ; register(RemoveFavoriteDialogFacadeBinding(this)) ; register(EmergencyContactDialogFactoryBinding(this)) ; register(EmergencyContactDialogViewFactoryBinding(getEmergencyContactDialogViewFactory, this)) ; register(EmergencyContactDialogFacadeBinding(this)) ; register(AbstinenceCravingDialogFactoryBinding(this)) ; register(AbstinenceCravingDialogViewFactoryBinding(getAbstinenceCravingDialogViewFactory, this)) ; register(AbstinenceCravingDialogFacadeBinding(this)) ; register(AbstinenceCounterDialogFactoryBinding(this)) ; register(AbstinenceCounterDialogViewFactoryBinding(getAbstinenceCounterDialogViewFactory, this)) ; register(AbstinenceCounterDialogFacadeBinding(this)) ; register(AbstinenceFeedbackDialogFacadeBinding(this)) ; register(AuthAccessDialogFacadeBinding(this)) ; register(AppVersionDialogFacadeBinding(this)) ; register(FollowUpAppropriateMeasureStartedDialogFacadeBinding(this)) ; register(FollowUpArrangedMeetingDialogFacadeBinding(this)) ; register(FollowUpAttendedFirstAppointmentDialogFacadeBinding(this)) ; register(LogoutDialogFactoryBinding(this)) ; register(LogoutDialogViewFactoryBinding(getLogoutDialogViewFactory, this)) ; register(LogoutDialogFacadeBinding(this)) ; register(LoggedInOnAnotherDeviceDialogFacadeBinding(this)) ; register(RepeatTrainingDialogFacadeBinding(this)) ; register(RemoveTrainingDialogFacadeBinding(this)) ; register(SkipTrainingDialogFacadeBinding(this)) ; register(ConfirmResetSelectedInputTypeDialogFacadeBinding(this)) ; register(ChangeTaskInputMethodDialogBinding(this)) ; register(CompetenceCelebrationDialogFacadeBinding(this)) ; register(TrainingCelebrationDialogFacadeBinding(this)) ; register(SkipTaskDialogFacadeBinding(this)) ; register(TaskMotivationDialogFacadeBinding(this)) ; register(RemoveLastCompetenceWarningDialogFacadeBinding(this)) ; register(AbstinenceManagerBinding(this)) ; register(UserManagerBinding(getUserManager, this)) ; register(AuthAccessCheckerBinding(this)) ; register(AppVersionCheckerBinding(this)) ; register(FavoritesManagerBinding(this)) ; register(TemporaryMessagesManagerBinding(this)) ; register(TrainingRunManagerBinding(this)) ; register(TherapyPlanAlgorithmManagerBinding(this)) ; register(TherapyPlanAlgorithmAbstinenceAndCravingLogicBinding(this)) ; register(UploadServiceBinding(this)) ; register(PresenterUploadRunnerBinding(getPresenterUploadRunner, this)) ; register(AppContentSyncBinding(this)) ; register(AppointmentSyncBinding(this)) ; register(ChatMessageSyncBinding(this)) ; register(EmergencyContactSyncBinding(this)) ; register(FollowUpTreatmentSyncBinding(this)) ; register(InitialSyncRunnerBinding(this)) ; register(InitialSyncWorkerBinding(this)) ; init?.invoke(this)
    }
    // The holder receives the locator only after the whole builder block, init included, has
    // finished. A binding constructor or the init block that reads the holder during the build
    // would therefore not find this locator there yet. Returning the same instance lets the caller
    // keep a direct reference instead of going through the holder.
    initializeServiceLocatorHolder(serviceLocator) ; return serviceLocator
}
