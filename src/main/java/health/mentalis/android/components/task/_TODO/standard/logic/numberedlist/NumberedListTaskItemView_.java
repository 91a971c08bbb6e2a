/*
 * Builds one numbered-list row in code. build() constructs the view, and the constructor registers
 * it as a listener on its own notifier. build() then calls onFinishInflate(), which inflates the
 * row layout into this view and fires that notifier, so onViewChanged() assigns the base-class
 * fields editText, indexTextView and deleteButton. Those fields stay null until that first
 * onFinishInflate() call, so instances should come from build() rather than the bare constructor.
 */
package health.mentalis.android.components.task._TODO.standard.logic.numberedlist;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * One numbered list row: inflates its layout once and binds editText, indexTextView and
 * deleteButton.
 */
public final class NumberedListTaskItemView_ extends NumberedListTaskItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate, so a second onFinishInflate() call adds no second copy of the row's
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NumberedListTaskItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code is not inflated from XML, so the framework never calls
     * onFinishInflate() for it; build() calls it here to inflate and bind.
     */
    public static NumberedListTaskItemView build(Context context) {
        NumberedListTaskItemView_ instance = new NumberedListTaskItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.health_mentalis_android_components_task_standardtask_contentlayout_numberedlist_numbereditem, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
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
        // An id the layout lacks leaves its field null, while a view of another type throws
        // ClassCastException at these casts.
        editText = ((EditText) hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.editText));
        indexTextView = ((TextView) hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.indexTextView));
        deleteButton = ((ImageView) hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.deleteButton));
    }

}
