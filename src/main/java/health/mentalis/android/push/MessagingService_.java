/*
 * Subclass of MessagingService that runs push-token updates on a background thread and offers an
 * intent builder aimed at itself. The override queues the parent implementation on
 * BackgroundExecutor, so it returns before the token update has happened.
 */
package health.mentalis.android.push;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class MessagingService_
    extends MessagingService
{


    public static MessagingService_.IntentBuilder_ intent(Context context) {
        return new MessagingService_.IntentBuilder_(context);
    }

    @Override
    public void updatePushTokenOfCurrentSession$androidApp_studySmartRelease(final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    MessagingService_.super.updatePushTokenOfCurrentSession$androidApp_studySmartRelease(token);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // The builder targets this subclass, so started intents reach the
            // background-dispatching override.
            super(context, MessagingService_.class);
        }

    }

}
