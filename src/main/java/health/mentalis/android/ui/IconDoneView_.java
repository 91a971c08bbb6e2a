/*
 * Subclass of IconDoneView that inflates the view_icon_done layout into itself once, through build
 * or the framework's onFinishInflate. init_ swaps notifiers but registers no listener, so after
 * inflation the notifier has no listener from this class to call. The static notifier is left as
 * it was before construction.
 */
package health.mentalis.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconDoneView_
    extends IconDoneView
    implements HasViews
{

    /**
     * Makes inflation happen only on the first onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconDoneView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_(attrs);
    }

    public static IconDoneView build(Context context, AttributeSet attrs) {
        IconDoneView_ instance = new IconDoneView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies; super.onFinishInflate runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_icon_done, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_(AttributeSet attrs) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up children of this view, which exist only after inflation.
        return findViewById(id);
    }

}
