/*
 * Gives callers a way to start NotificationEventService_: intent(context) returns a builder whose
 * target component is this class, ready for extras and starting.
 */
package health.mentalis.android.notification;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class NotificationEventService_
    extends NotificationEventService
{


    public static NotificationEventService_.IntentBuilder_ intent(Context context) {
        return new NotificationEventService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, NotificationEventService_.class);
        }

    }

}
