package health.mentalis.android.components.training.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import health.mentalis.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;

/**
 * Task page fragment as built by TrainingActivity: inflates fragment_task_page; the page manager
 * set through initialize() fills it in onViewCreated.
 */
public final class TaskPageFragment_ extends TaskPageFragment implements HasViews {

    private View contentView_;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; the layout is inflated only when super
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_task_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TaskPageFragment>
    {

        @Override
        public TaskPageFragment build() {
            TaskPageFragment_ fragment_ = new TaskPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
