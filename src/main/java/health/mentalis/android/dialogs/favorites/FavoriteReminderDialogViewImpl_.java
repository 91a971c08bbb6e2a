/*
 * Subclass of FavoriteReminderDialogViewImpl that inflates the favorite reminder dialog layout
 * into itself and connects two buttons: save calls saveButtonClicked and delete calls
 * deleteButtonClicked. The constructor registers the view with its own notifier. onFinishInflate
 * inflates the layout once and fires the notifier, and onViewChanged then looks up both buttons
 * and attaches handlers. Each button is null-checked on its own, so a layout missing one still
 * wires the other.
 */
package health.mentalis.android.dialogs.favorites;

import android.content.Context;
import android.view.View;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteReminderDialogViewImpl_ extends FavoriteReminderDialogViewImpl implements HasViews, OnViewChangedListener {

    /**
     * True after the first onFinishInflate, so repeated calls neither inflate nor attach listeners
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavoriteReminderDialogViewImpl_(Context context) {
        super(context);
        init_();
    }

    public static FavoriteReminderDialogViewImpl build(Context context) {
        FavoriteReminderDialogViewImpl_ instance = new FavoriteReminderDialogViewImpl_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_view_favorite_reminder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's notifier makes the static registration attach to it; restoring
        // the previous notifier leaves other components unaffected.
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
        // Both lookups run before any handler is attached, and either may return null.
        View view_saveButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.saveButton);
        View view_deleteButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.deleteButton);
        if (view_saveButton!= null) {
            view_saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavoriteReminderDialogViewImpl_.this.saveButtonClicked();
                }
            });
        }
        if (view_deleteButton!= null) {
            view_deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavoriteReminderDialogViewImpl_.this.deleteButtonClicked();
                }
            });
        }
    }

}
