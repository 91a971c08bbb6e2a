/*
 * Fragment built on AudioPlayerWithDurationFragment that reads audioId and audioUri from its
 * arguments, uses fragment_audio_player_2 when the parent supplies no view, and binds the play and
 * pause buttons, seek bar and time label. onCreate registers the fragment with its own notifier
 * and injects the arguments. onViewCreated fires the notifier, and onViewChanged looks up the
 * widgets, attaches click handlers and calls setup. startUpdating moves to a BackgroundExecutor
 * thread and updateProgress to the UI thread, so polling does not block the UI while widget writes
 * still happen there. FragmentBuilder_ collects the arguments and creates instances.
 */
package health.mentalis.android.util;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import health.mentalis.android.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioPlayerWithDurationFragment_
    extends AudioPlayerWithDurationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ when writing and injectFragmentArguments_ when
     * reading.
     */
    public final static String AUDIO_ID_ARG = "audioId";
    public final static String AUDIO_URI_ARG = "audioUri";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored by class through putBean; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeping this fragment's notifier current during init_ makes
        // registerOnViewChangedListener attach to it; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent's onCreateView is kept; the layout is inflated only when that
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_audio_player_2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so nothing holds the destroyed views; updateProgress, updateTime and stopSound
        // check these fields for null.
        contentView_ = null;
        playButton = null;
        pauseButton = null;
        seekBar = null;
        elapsedTime = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment with the notifier made current in onCreate, so onViewCreated can
        // reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the widgets and calls setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return((T)beans_ .get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        playButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.playButton);
        pauseButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.pauseButton);
        seekBar = ((SeekBar) hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.seekBar));
        elapsedTime = ((TextView) hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.elapsedTime));
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioPlayerWithDurationFragment_.this.playButtonClicked();
                }
            });
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AudioPlayerWithDurationFragment_.this.pauseButtonClicked();
                }
            });
        }
        // setup comes after the widgets are bound because it configures seekBar and elapsedTime.
        setup();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Each key is read only if present, so a missing key leaves the field at its current
            // value.
            if (args.containsKey(AUDIO_ID_ARG)) {
                audioId = args.getInt(AUDIO_ID_ARG);
            }
            if (args.containsKey(AUDIO_URI_ARG)) {
                audioUri = ((Uri) args.getParcelable(AUDIO_URI_ARG));
            }
        }
    }

    @Override
    void updateProgress() {
        // startUpdating's loop calls this from a background thread, and Android widgets must be
        // touched on the UI thread, so the work is posted there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AudioPlayerWithDurationFragment_.super.updateProgress();
            }
        }, 0L);
    }

    @Override
    void startUpdating() {
        // Runs the blocking poll loop off the UI thread, so playSound returns and the pause button
        // can still be clicked to clear playing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AudioPlayerWithDurationFragment_.super.startUpdating();
                } catch (Throwable e) {
                    // Errors from the loop go to the default uncaught-exception handler, since no
                    // caller is waiting.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AudioPlayerWithDurationFragment>
    {


        @Override
        public AudioPlayerWithDurationFragment build() {
            AudioPlayerWithDurationFragment_ fragment_ = new AudioPlayerWithDurationFragment_();
            // Both keys may be set; setup then uses a nonzero audioId ahead of the Uri.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ audioId(int audioId) {
            args.putInt(AUDIO_ID_ARG, audioId);
            return this;
        }

        public FragmentBuilder_ audioUri(Uri audioUri) {
            args.putParcelable(AUDIO_URI_ARG, audioUri);
            return this;
        }

    }

}
