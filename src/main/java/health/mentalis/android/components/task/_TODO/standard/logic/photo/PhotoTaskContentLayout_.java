/*
 * Builds the photo task content view in code. build() constructs it, the constructor registers it
 * on its own notifier, and the explicit onFinishInflate() call inflates the layout into this view
 * and fires that notifier. onViewChanged() then looks up photoButton and resetButton and attaches
 * listeners that call the base-class handlers, so clicks only work after that first
 * onFinishInflate() call.
 */
package health.mentalis.android.components.task._TODO.standard.logic.photo;

import android.content.Context;
import android.view.View;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Photo task content: inflates task_standard_content_photo once and sends photo and reset
 * button clicks to photoButtonClicked() and resetButtonClicked().
 */
public final class PhotoTaskContentLayout_ extends PhotoTaskContentLayout implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflate, so repeat onFinishInflate() calls neither duplicate the children
     * nor attach the listeners again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoTaskContentLayout_(Context context) {
        super(context);
        init_();
    }

    public static PhotoTaskContentLayout build(Context context) {
        PhotoTaskContentLayout_ instance = new PhotoTaskContentLayout_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.task_standard_content_photo, this);
            // Runs after the inflate, since the lookups in onViewChanged() need the children to
            // exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Making this view's notifier current before registering ties the listener to it alone;
        // restoring the previous one keeps other views' registrations apart.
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
        View view_photoButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.photoButton);
        // If the layout has no view with this id, the button is simply left unwired rather than
        // failing.
        if (view_photoButton != null) {
            view_photoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoTaskContentLayout_.this.photoButtonClicked();
                }
            });
        }
        View view_resetButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.resetButton);
        if (view_resetButton != null) {
            view_resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoTaskContentLayout_.this.resetButtonClicked();
                }
            });
        }
    }

}
