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
    // Inside this block, this is the ServiceLocatorBuilder that init's receiver type requires.
    // Every registration and init work on that one builder, and the ServiceLocator is built from
    // what they registered on it.
    val serviceLocator = ServiceLocator {
        // The order of these calls is the order of registration, and init runs last, on the same
        // builder, after every shared registration above. Any service init adds is therefore
        // registered after all of them. When init is null, the safe call skips it and the locator
        // holds only the shared registrations.
        register(ServiceRegistration1(this)) ; register(ServiceRegistration2(getExceptionMapper, this)) ; register(ServiceRegistration3(this)) ; register(ServiceRegistration4(this)) ; register(ServiceRegistration5(this)) ; register(ServiceRegistration6(this)) ; register(ServiceRegistration7(this)) ; register(ServiceRegistration8(this)) ; register(ServiceRegistration9(this)) ; register(ServiceRegistration10(this)) ; register(ServiceRegistration11(this)) ; register(ServiceRegistration12(this)) ; register(ServiceRegistration13(this)) ; register(ServiceRegistration14(this)) ; register(ServiceRegistration15(this)) ; register(ServiceRegistration16(this)) ; register(ServiceRegistration17(this)) ; register(ServiceRegistration18(this)) ; register(ServiceRegistration19(this)) ; register(ServiceRegistration20()) ; register(ServiceRegistration21(getDatabaseManager, this)) ; register(ServiceRegistration22(getDatabaseConnection, this)) ; register(ServiceRegistration23(this)) ; register(ServiceRegistration24(this)) ; register(ServiceRegistration25(this)) ; register(ServiceRegistration26(this)) ; register(ServiceRegistration27(this)) ; register(ServiceRegistration28(this)) ; register(ServiceRegistration29(this)) ; register(ServiceRegistration30(this)) ; register(ServiceRegistration31(this)) ; register(ServiceRegistration32(this)) ; register(ServiceRegistration33(this)) ; register(ServiceRegistration34(this)) ; register(ServiceRegistration35(this)) ; register(ServiceRegistration36(this)) ; register(ServiceRegistration37(this)) ; register(ServiceRegistration38(this)) ; register(ServiceRegistration39(this)) ; register(ServiceRegistration40(this)) ; register(ServiceRegistration41(this)) ; register(ServiceRegistration42(this)) ; register(ServiceRegistration43(this)) ; register(ServiceRegistration44(this)) ; register(ServiceRegistration45(this)) ; register(ServiceRegistration46(this)) ; register(ServiceRegistration47(this)) ; register(ServiceRegistration48(this)) ; register(ServiceRegistration49(this)) ; register(ServiceRegistration50(this)) ; register(ServiceRegistration51(this)) ; register(ServiceRegistration52(this)) ; register(ServiceRegistration53(this)) ; register(ServiceRegistration54(this)) ; register(ServiceRegistration55(this)) ; register(ServiceRegistration56(this)) ; register(ServiceRegistration57(this)) ; register(ServiceRegistration58(this)) ; register(ServiceRegistration59(this)) ; register(ServiceRegistration60(this)) ; register(ServiceRegistration61(this)) ; register(ServiceRegistration62(this)) ; register(ServiceRegistration63(this)) ; register(ServiceRegistration64(this)) ; register(ServiceRegistration65(this)) ; register(ServiceRegistration66(this)) ; register(ServiceRegistration67(this)) ; register(ServiceRegistration68(this)) ; register(ServiceRegistration69(this)) ; register(ServiceRegistration70(this)) ; register(ServiceRegistration71(this)) ; register(ServiceRegistration72(this)) ; register(ServiceRegistration73(this)) ; register(ServiceRegistration74(this)) ; register(ServiceRegistration75(this)) ; register(ServiceRegistration76(this)) ; register(ServiceRegistration77(this)) ; register(ServiceRegistration78(this)) ; register(ServiceRegistration79(this)) ; register(ServiceRegistration80(this)) ; register(ServiceRegistration81(this)) ; register(ServiceRegistration82(this)) ; register(ServiceRegistration83(getLoggerFactory, this)) ; register(ServiceRegistration84(getAppConfig, this)) ; register(ServiceRegistration85(getApplicationUtil, this)) ; register(ServiceRegistration86(getEventBus, this)) ; register(ServiceRegistration87(getComponentNavigator, this)) ; register(ServiceRegistration88(this)) ; register(ServiceRegistration89(getNotificationFactory, this)) ; register(ServiceRegistration90(this)) ; register(ServiceRegistration91(this)) ; register(ServiceRegistration92(this)) ; register(ServiceRegistration93(getReminderNotificationScheduler, this)) ; register(ServiceRegistration94(getTrainingTimeReminderNotificationScheduler, this)) ; register(ServiceRegistration95(getFavoriteReminderNotificationScheduler, this)) ; register(ServiceRegistration96(getToaster, this)) ; register(ServiceRegistration97(this)) ; register(ServiceRegistration98(this)) ; register(ServiceRegistration99(this)) ; register(ServiceRegistration100(this)) ; register(ServiceRegistration101()) ; register(ServiceRegistration102(this)) ; register(ServiceRegistration103(this)) ; register(ServiceRegistration104(getUuidGenerator, this)) ; register(ServiceRegistration105(this)) ; register(ServiceRegistration106()) ; register(ServiceRegistration107(this)) ; register(ServiceRegistration108(this)) ; register(ServiceRegistration109(getItemPropertyFileReader, this)) ; register(ServiceRegistration110(this)) ; register(ServiceRegistration111(getFileWriterFactory, this)) ; register(ServiceRegistration112()) ; register(ServiceRegistration113(this)) ; register(ServiceRegistration114(getImageResolver, this)) ; register(ServiceRegistration115(getAudioResolver, this)) ; register(ServiceRegistration116(getVideoResolver, this)) ; register(ServiceRegistration117(this)) ; register(ServiceRegistration118(this)) ; register(ServiceRegistration119(this)) ; register(ServiceRegistration120(getDialogManager, this)) ; register(ServiceRegistration121(getDialogInstanceFactory, this)) ; register(ServiceRegistration122(getDialogHeaderViewFactory, this)) ; register(ServiceRegistration123(this)) ; register(ServiceRegistration124(getBasicDialogViewFactory, this)) ; register(ServiceRegistration125(this)) ; register(ServiceRegistration126(getCelebrationDialogViewFactory, this)) ; register(ServiceRegistration127(this)) ; register(ServiceRegistration128(getFavoriteReminderDialogViewFactory, this)) ; register(ServiceRegistration129(this)) ; register(ServiceRegistration130(this)) ; register(ServiceRegistration131(this)) ; register(ServiceRegistration132(getEmergencyContactDialogViewFactory, this)) ; register(ServiceRegistration133(this)) ; register(ServiceRegistration134(this)) ; register(ServiceRegistration135(getAbstinenceCravingDialogViewFactory, this)) ; register(ServiceRegistration136(this)) ; register(ServiceRegistration137(this)) ; register(ServiceRegistration138(getAbstinenceCounterDialogViewFactory, this)) ; register(ServiceRegistration139(this)) ; register(ServiceRegistration140(this)) ; register(ServiceRegistration141(this)) ; register(ServiceRegistration142(this)) ; register(ServiceRegistration143(this)) ; register(ServiceRegistration144(this)) ; register(ServiceRegistration145(this)) ; register(ServiceRegistration146(this)) ; register(ServiceRegistration147(getLogoutDialogViewFactory, this)) ; register(ServiceRegistration148(this)) ; register(ServiceRegistration149(this)) ; register(ServiceRegistration150(this)) ; register(ServiceRegistration151(this)) ; register(ServiceRegistration152(this)) ; register(ServiceRegistration153(this)) ; register(ServiceRegistration154(this)) ; register(ServiceRegistration155(this)) ; register(ServiceRegistration156(this)) ; register(ServiceRegistration157(this)) ; register(ServiceRegistration158(this)) ; register(ServiceRegistration159(this)) ; register(ServiceRegistration160(this)) ; register(ServiceRegistration161(getUserManager, this)) ; register(ServiceRegistration162(this)) ; register(ServiceRegistration163(this)) ; register(ServiceRegistration164(this)) ; register(ServiceRegistration165(this)) ; register(ServiceRegistration166(this)) ; register(ServiceRegistration167(this)) ; register(ServiceRegistration168(this)) ; register(ServiceRegistration169(this)) ; register(ServiceRegistration170(getPresenterUploadRunner, this)) ; register(ServiceRegistration171(this)) ; register(ServiceRegistration172(this)) ; register(ServiceRegistration173(this)) ; register(ServiceRegistration174(this)) ; register(ServiceRegistration175(this)) ; register(ServiceRegistration176(this)) ; register(ServiceRegistration177(this)) ; init?.invoke(this)
    }
    // The holder is set only after the whole block above has finished, including init. So this
    // function never installs a locator that lacks any of its registrations. The same instance is
    // also returned, so callers can use it without going through the holder.
    initializeServiceLocatorHolder(serviceLocator) ; return serviceLocator
}
