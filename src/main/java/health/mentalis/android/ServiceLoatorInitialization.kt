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
 * initializeServiceLocator. Only HttpClientBuilderRegistration receives applicationContext, so any
 * other component that needs a Context must get it through the locator. Most builders take the
 * locator itself, so an implementation can resolve its own dependencies from it. ToasterImpl,
 * DialogManagerImpl, the dialog view factories and ExceptionMapperImpl are built without any
 * argument.
 */
fun initializeServiceLocatorAndroid(applicationContext: Context): ServiceLocator {
    // Every argument is a factory lambda, not an instance, so initializeServiceLocator decides
    // when and how often each one runs. The API service builders are all the same client.create()
    // call, so the service each one yields can only come from the type its parameter expects.
    // Inside builder, several registrations are passed the builder itself, which lets them reach
    // other registrations. Adding a component means supplying its builder here and, where needed,
    // registering it in that block.
    return initializeServiceLocator(
        authenticationRepositoryBuilder = { serviceLocator -> AuthenticationRepositoryImpl(serviceLocator) },
        authenticationStorageRepositoryBuilder = { serviceLocator -> AuthenticationStorageRepositoryImpl(serviceLocator) },
        userRepositoryBuilder = { serviceLocator -> UserRepositoryImpl(serviceLocator) },
        trainingRepositoryBuilder = { serviceLocator -> TrainingRepositoryImpl(serviceLocator) },
        treatmentRepositoryBuilder = { serviceLocator -> TreatmentRepositoryImpl(serviceLocator) },
        stepRepositoryBuilder = { serviceLocator -> StepRepositoryImpl(serviceLocator) },
        moodRepositoryBuilder = { serviceLocator -> MoodRepositoryImpl(serviceLocator) },
        weeklyOutlookRepositoryBuilder = { serviceLocator -> WeeklyOutlookRepositoryImpl(serviceLocator) },
        celebrationRepositoryBuilder = { serviceLocator -> CelebrationRepositoryImpl(serviceLocator) },
        settingsRepositoryBuilder = { serviceLocator -> SettingsRepositoryImpl(serviceLocator) },
        componentNavigatorBuilder = { serviceLocator -> ComponentNavigatorImpl(serviceLocator) },
        notificationFactoryBuilder = { serviceLocator -> NotificationFactoryImpl(serviceLocator) },
        reminderNotificationSchedulerBuilder = { serviceLocator ->
            ReminderNotificationSchedulerImpl(
                serviceLocator
            )
        },
        trainingTimeReminderNotificationSchedulerBuilder = { serviceLocator ->
            TrainingTimeReminderNotificationSchedulerImpl(
                serviceLocator
            )
        },
        favoriteReminderNotificationSchedulerBuilder = { serviceLocator ->
            FavoriteReminderNotificationSchedulerImpl(
                serviceLocator
            )
        },
        toasterBuilder = { ToasterImpl() },
        dialogManagerBuilder = { DialogManagerImpl() },
        dialogInstanceFactoryBuilder = { serviceLocator -> DialogInstanceFactoryImpl(serviceLocator) },
        dialogHeaderViewFactoryBuilder = { DialogHeaderViewFactoryImpl() },
        basicDialogViewFactoryBuilder = { BasicDialogViewFactoryImpl() },
        celebrationDialogViewFactoryBuilder = { CelebrationDialogViewFactoryImpl() },

        authenticationApiServiceBuilder = { client -> client.create() },
        userApiServiceBuilder = { client -> client.create() },
        trainingApiServiceBuilder = { client -> client.create() },
        stepApiServiceBuilder = { client -> client.create() },
        treatmentApiServiceBuilder = { client -> client.create() },
        moodApiServiceBuilder = { client -> client.create() },
        celebrationApiServiceBuilder = { client -> client.create() },
        weeklyOutlookApiServiceBuilder = { client -> client.create() },


        errorMapperBuilder = { ExceptionMapperImpl() },
        databaseManagerBuilder = { serviceLocator -> DatabaseManagerImpl(serviceLocator) },
        builder = { builder ->
            builder.register(HttpClientBuilderRegistration(applicationContext))
            builder.register(ComponentApiClientBuilderRegistration)
            builder.register(ComponentApiServiceBuilderRegistration(builder))
            builder.register(ComponentRepositoryBuilderRegistration(builder))
            builder.register(ComponentNavigatorBuilderRegistration(builder))
            builder.register(ComponentSettingsBuilderRegistration(builder))
            builder.register(NotificationFactoryRegistration)
            builder.register(ReminderNotificationSchedulerRegistration)
            builder.register(TrainingTimeReminderNotificationSchedulerRegistration)
            builder.register(FavoriteReminderNotificationSchedulerRegistration)
            builder.register(ToasterRegistration)
            builder.register(DialogManagerRegistration)
            builder.register(CelebrationDialogViewFactoryRegistration(builder))
            builder.register(DialogInstanceFactoryRegistration)
            builder.register(DialogHeaderViewFactoryRegistration)
            builder.register(BasicDialogViewFactoryRegistration)
            builder.register(BottomSheetDialogViewFactoryRegistration)
            builder.register(LoadingDialogViewFactoryRegistration)
        }
    )
}
