/*
 * Builds one training row view in code. build() creates it and calls onFinishInflate() at once, as
 * a view made in code gets no XML-inflation callback. That first call inflates
 * view_training_selection_training_list_item into this view, notifies the listener registered
 * during construction, and then runs the base-class onFinishInflate(); later calls only reach the
 * base class.
 */
package health.mentalis.android.components.trainingselection;

import android.content.Context;
import android.view.View;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One training row of a training selection page: inflates
 * view_training_selection_training_list_item
 * once, with the row, name and description views.
 */
public final class TrainingSelectionTrainingListItemView_ extends TrainingSelectionTrainingListItemView implements HasViews, OnViewChangedListener {

    /**
     * Without this flag, each extra onFinishInflate() call would add another copy of the row's
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TrainingSelectionTrainingListItemView_(Context context) {
        super(context);
        init_();
    }

    public static TrainingSelectionTrainingListItemView build(Context context) {
        TrainingSelectionTrainingListItemView_ instance = new TrainingSelectionTrainingListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_training_selection_training_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The row registers only on its own notifier, and the previous notifier is restored so
        // registrations elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an absent id; the cast to T is unchecked, so a wrong type
        // fails at the caller's assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound or clicks wired; the base class looks its views up itself.
    }

}
