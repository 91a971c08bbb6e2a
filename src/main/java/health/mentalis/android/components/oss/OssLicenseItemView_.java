/*
 * Builds one license list row in code: the constructor registers this view as the listener of its
 * own notifier, and build() then forces onFinishInflate(), which inflates
 * activity_oss_licenses_item into the view and fires that notifier. The callback this reaches,
 * onViewChanged, does nothing.
 */
package health.mentalis.android.components.oss;

import android.content.Context;
import android.view.View;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * License list item that inflates its own layout once; bind() then fills it.
 */
public final class OssLicenseItemView_ extends OssLicenseItemView implements HasViews, OnViewChangedListener {

    /**
     * Keeps onFinishInflate from inflating the layout a second time and from notifying twice if it
     * is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OssLicenseItemView_(Context context) {
        super(context);
        init_();
    }

    public static OssLicenseItemView build(Context context) {
        OssLicenseItemView_ instance = new OssLicenseItemView_(context);
        // A view made with new is never inflated by the framework, so without this call the row
        // would stay empty.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_oss_licenses_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's own notifier ties the registration to it, and restoring the
        // previous notifier leaves outer registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here: the base looks its views up itself.
    }

}
