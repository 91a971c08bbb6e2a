/*
 * Builds the numbered list task content view in code. The constructor registers the view as the
 * listener of its own notifier. build() then forces onFinishInflate(), which inflates the layout
 * once and fires the notifier. That reaches onViewChanged, which stores the list and add button in
 * the base fields and routes add clicks to the base handler, all before the base onFinishInflate
 * runs.
 */
package health.mentalis.android.components.task._TODO.standard.logic.numberedlist;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import health.mentalis.android.views.list.DeprecatedNonScrollingListView;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Numbered list task content: inflates its layout once, binds itemList and addItemButton and
 * sends add button clicks to onAddItemButtonClicked().
 */
public final class NumberedListTaskContentLayout_ extends NumberedListTaskContentLayout implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and the fields are bound only once, even if onFinishInflate
     * is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NumberedListTaskContentLayout_(Context context) {
        super(context);
        init_();
    }

    public static NumberedListTaskContentLayout build(Context context) {
        NumberedListTaskContentLayout_ instance = new NumberedListTaskContentLayout_(context);
        // A view made with new is not inflated by the framework, so without this call itemList and
        // addItemButton would stay unassigned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.health_mentalis_android_components_task_standardtask_contentlayout_numberedlist, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this view's own notifier and then restores the previous one, so other
        // views' registrations are unaffected.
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
        // Each field is null if its id is absent from the layout; a view of another type under
        // that id makes the cast throw ClassCastException.
        itemList = ((DeprecatedNonScrollingListView) hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.itemList));
        addItemButton = ((Button) hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.addItemButton));
        // A missing button leaves the field null, and no listener is set.
        if (addItemButton != null) {
            addItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks go to the base handler through the outer instance.
                    NumberedListTaskContentLayout_.this.onAddItemButtonClicked();
                }
            });
        }
    }

}
