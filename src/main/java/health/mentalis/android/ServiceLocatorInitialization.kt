package health.mentalis.android

import android.content.Context
import health.mentalis.android.database.manager.DatabaseManagerImpl
import health.mentalis.android.dialogs.DialogHeaderViewFactoryImpl
import health.mentalis.android.dialogs.DialogInstanceFactoryImpl
import health.mentalis.android.dialogs.DialogManagerImpl
import health.mentalis.android.dialogs.basic.BasicDialogViewFactoryImpl
import health.mentalis.android.dialogs.celebration.CelebrationDialogViewFactoryImpl
import health.mentalis.android.navigation.ComponentNavigatorImpl
import health.mentalis.android.notification.NotificationFactoryImpl
import health.mentalis.android.notification.scheduling.scheduler.FavoriteReminderNotificationSchedulerImpl
import health.mentalis.android.notification.scheduling.scheduler.ReminderNotificationSchedulerImpl
import health.mentalis.android.notification.scheduling.scheduler.TrainingTimeReminderNotificationSchedulerImpl
import health.mentalis.android.rest.exceptions.mapper.ExceptionMapperImpl
import health.mentalis.android.toasts.ToasterImpl
import health.mentalis.shared.initializeServiceLocator
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Builds the app's ServiceLocator by handing Android implementations to the shared
 * initializeServiceLocator. Only ContextBinding receives applicationContext, so any
 * other component that needs a Context must get it through the locator. Most builders take the
 * locator itself, so an implementation can resolve its own dependencies from it. ToasterImpl,
 * DialogManagerImpl, the dialog view factories and ExceptionMapperImpl are built without any
 * argument.
 */
fun initializeServiceLocatorAndroid(applicationContext: Context): ServiceLocator {
    // Every argument is a factory lambda, not an instance, so initializeServiceLocator decides
    // when and how often each one runs.
    // Inside init, several registrations are passed the builder itself, which lets them reach
    // other registrations. Adding a component means supplying its builder here and, where needed,
    // registering it in that block.
    return initializeServiceLocator(
        getExceptionMapper = { ExceptionMapperImpl() },
        getDatabaseManager = { serviceLocator -> DatabaseManagerImpl(serviceLocator) },
        getDatabaseConnection = DatabaseConnectionProvider,
        getUserManager = UserManagerProvider,
        getLoggerFactory = LoggerFactoryProvider,
        getAppConfig = AppConfigProvider,
        getApplicationUtil = ApplicationUtilProvider,
        getEventBus = EventBusProvider,
        getUuidGenerator = UuidGeneratorProvider,
        getComponentNavigator = { serviceLocator -> ComponentNavigatorImpl(serviceLocator) },
        getNotificationFactory = { serviceLocator -> NotificationFactoryImpl(serviceLocator) },
        getReminderNotificationScheduler = { serviceLocator ->
            ReminderNotificationSchedulerImpl(
                serviceLocator
            )
        },
        getTrainingTimeReminderNotificationScheduler = { serviceLocator ->
            TrainingTimeReminderNotificationSchedulerImpl(
                serviceLocator
            )
        },
        getFavoriteReminderNotificationScheduler = { serviceLocator ->
            FavoriteReminderNotificationSchedulerImpl(
                serviceLocator
            )
        },
        getToaster = { ToasterImpl() },
        getDialogManager = { DialogManagerImpl() },
        getDialogInstanceFactory = { serviceLocator -> DialogInstanceFactoryImpl(serviceLocator) },
        getDialogHeaderViewFactory = { DialogHeaderViewFactoryImpl() },
        getBasicDialogViewFactory = { BasicDialogViewFactoryImpl() },
        getCelebrationDialogViewFactory = { CelebrationDialogViewFactoryImpl() },
        getFavoriteReminderDialogViewFactory = FavoriteReminderDialogViewFactoryProvider,
        getEmergencyContactDialogViewFactory = EmergencyContactDialogViewFactoryProvider,
        getAbstinenceCravingDialogViewFactory = AbstinenceCravingDialogViewFactoryProvider,
        getAbstinenceCounterDialogViewFactory = AbstinenceCounterDialogViewFactoryProvider,
        getLogoutDialogViewFactory = LogoutDialogViewFactoryProvider,
        getPresenterUploadRunner = PresenterUploadRunnerProvider,
        getItemPropertyFileReader = ItemPropertyFileReaderProvider,
        getFileWriterFactory = FileWriterFactoryProvider,
        getImageResolver = ImageResolverProvider,
        getAudioResolver = AudioResolverProvider,
        getVideoResolver = VideoResolverProvider,
        init = {
            register(ContextBinding(applicationContext))
            register(FileUtilsBinding(this))
            register(KeyboardUtilBinding)
            register(InflateUtilBinding)
            register(PopupMenuUtilBinding)
            register(CustomViewUtilBinding)
            register(XmlAttributesUtilBinding)
            register(RequestCodeGeneratorBinding)
            register(MarkwonFactoryBindingFactory(this))
            register(NotificationChannelsManagerBindingFactory(this))
            register(ComponentResolverBindingFactory)
            register(AppContentSyncJobSchedulerBindingFactory)
            register(AppointmentSyncJobSchedulerBindingFactory)
            register(ChatSyncJobSchedulerBindingFactory)
            register(EmergencyContactSyncJobSchedulerBindingFactory)
            register(FollowUpTreatmentSyncJobSchedulerBindingFactory)
            register(UploadJobSchedulerBindingFactory(this))
            register(TaskHistoryEntryHelperBindingFactory(this))
        }
    )
}
