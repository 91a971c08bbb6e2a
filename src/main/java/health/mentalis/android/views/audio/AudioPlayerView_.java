/*
 * Extends AudioPlayerView to inflate its layout once, wire the play and pause buttons to the
 * parent's click handlers, and carry resumePosition across saved view state. The constructor
 * registers this view as a listener on its own notifier. onFinishInflate then inflates the layout
 * and notifies that notifier, which runs onViewChanged to look up the buttons and attach
 * listeners. build does the same for views created in code rather than from XML.
 */
package health.mentalis.android.views.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AudioPlayerView_ extends AudioPlayerView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards against a second inflate when both build and the framework call onFinishInflate.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public AudioPlayerView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static AudioPlayerView build(Context context, AttributeSet attrs) {
    AudioPlayerView_ view = new AudioPlayerView_(context, attrs);
    // A view built in code gets no onFinishInflate call from a layout inflater, so it is called
    // here to create the children and bind the buttons.
    view.onFinishInflate();
    return view;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), health.mentalis.android.R.layout.fragment_audio_player_2, this);
      // Notification must come after inflate, or the button lookups in onViewChanged find nothing.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The process-wide notifier is swapped for this view's own only while registering, then the
    // previous one is put back.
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
    View view_playButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.playButton);
    View view_pauseButton = hasViews.internalFindViewById(health.mentalis.android.study.smart.R.id.pauseButton);
    // A layout without this id leaves the click unbound instead of failing.
    if (view_playButton != null) {
      view_playButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          AudioPlayerView_.this.playButtonClicked$androidApp_studySmartRelease();
        }
      });
    }
    if (view_pauseButton != null) {
      view_pauseButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          AudioPlayerView_.this.pauseButtonClicked$androidApp_studySmartRelease();
        }
      });
    }
  }
  public static final String INSTANCE_STATE_KEY = "instanceState";

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable _superState = super.onSaveInstanceState();
    Bundle _state = new Bundle();
    // The superclass state is nested under a key so that onRestoreInstanceState can hand it back
    // unchanged.
    _state.putParcelable(INSTANCE_STATE_KEY, _superState);
    saveInstanceState(_state);
    return _state;
  }

  private void saveInstanceState(Bundle _state) {
    _state.putInt("resumePosition", resumePosition);
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // Expects the Bundle built by onSaveInstanceState; getInt yields 0 if resumePosition is
    // absent.
    Bundle _state = (Bundle) state;
    Parcelable _superState = _state.getParcelable(INSTANCE_STATE_KEY);
    resumePosition = _state.getInt("resumePosition");
    super.onRestoreInstanceState(_superState);
  }

}
