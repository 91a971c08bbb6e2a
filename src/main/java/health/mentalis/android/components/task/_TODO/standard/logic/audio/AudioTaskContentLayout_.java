/*
 * Builds the audio task content view in code. The constructor registers the view as the listener
 * of its own notifier. build() then forces onFinishInflate(), which inflates the layout once and
 * fires the notifier. That reaches onViewChanged, which looks up the record and reset buttons and
 * gives each a click listener that calls back into the base class.
 */
package health.mentalis.android.components.task._TODO.standard.logic.audio;

import android.content.Context;
import android.view.View;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Audio task content: inflates view_audio_task_content_layout once and sends record and reset
 * button clicks to recordButtonClicked() and resetButtonClicked().
 */
public final class AudioTaskContentLayout_ extends AudioTaskContentLayout implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a later call does not add the layout again or attach
     * duplicate click listeners.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AudioTaskContentLayout_(Context context) {
        super(context);
        init_();
    }

    public static AudioTaskContentLayout build(Context context) {
        AudioTaskContentLayout_ instance = new AudioTaskContentLayout_(context);
        // Needed because a view made with new is not inflated by the framework; without it, no
        // buttons would exist or be wired.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_audio_task_content_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base onFinishInflate runs only after the buttons already have their listeners.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier, so only this view's inflation triggers
        // its onViewChanged; the previous notifier is put back afterwards.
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
        View view_recordButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.recordButton);
        // If the inflated layout has no view with this id, the button is skipped rather than
        // causing a crash.
        if (view_recordButton != null) {
            view_recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click is forwarded to the base handler through the outer instance.
                    AudioTaskContentLayout_.this.recordButtonClicked();
                }
            });
        }
        View view_resetButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.resetButton);
        if (view_resetButton != null) {
            view_resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioTaskContentLayout_.this.resetButtonClicked();
                }
            });
        }
    }

}
