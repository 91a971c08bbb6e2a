/*
 * Subclass of CelebrationDialogViewImpl that inflates the celebration dialog layout into itself
 * and wires its continue button to continueButtonClicked. The constructor registers the view with
 * its own notifier. onFinishInflate then inflates and fires that notifier, which runs
 * onViewChanged to find the button and attach the click handler. The button responds only after
 * build or a framework call has run onFinishInflate.
 */
package health.mentalis.android.dialogs.celebration;

import android.content.Context;
import android.view.View;

import health.mentalis.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CelebrationDialogViewImpl_ extends CelebrationDialogViewImpl implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so later calls skip inflation and listener wiring.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CelebrationDialogViewImpl_(Context context) {
        super(context);
        init_();
    }

    public static CelebrationDialogViewImpl build(Context context) {
        CelebrationDialogViewImpl_ instance = new CelebrationDialogViewImpl_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_view_celebration, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener acts on whichever notifier is current, so this view's own
        // notifier is swapped in for the call and the previous one is put back.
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
        View view_continueButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.continueButton);
        // A layout without this id leaves the button unwired instead of failing.
        if (view_continueButton!= null) {
            view_continueButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CelebrationDialogViewImpl_.this.continueButtonClicked();
                }
            });
        }
    }

}
