/*
 * Fragment that plays one clip, from a raw resource id or a Uri, through a MediaPlayer and keeps a
 * seek bar and elapsed-time label in step with it. setup builds the player and sizes the seek bar.
 * The play and pause handlers switch button visibility, the keep-screen-on flag and the playing
 * flag. startUpdating polls that flag every 100 ms to refresh progress and blocks its calling
 * thread until playing turns false. onPause saves the position and resets the player, and onResume
 * rebuilds it and seeks back. The view fields and click handlers are assigned from outside this
 * class.
 */
package health.mentalis.android.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioPlayerFragment extends Fragment implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private MediaPlayer mediaPlayer;

    private MediaPlayer.OnCompletionListener onCompletionListener;

    int audioId;

    Uri audioUri;

    View playButton;

    View pauseButton;

    SeekBar seekBar;

    TextView elapsedTime;

    /**
     * Keeps the polling loop running; pauseSound and stopSound clear it, which ends the loop.
     */
    boolean playing = false;

    /**
     * Playback position in ms, saved by onPause and used by onResume to seek back.
     */
    int resumePos = 0;

    /**
     * Clip length in ms from the last setup. It is 0 until setup creates a player, so updateTime
     * accepts only position 0 until then.
     */
    protected int duration = 0;

    /**
     * audioId takes precedence over audioUri. When neither is set, no player is created and any
     * earlier player stays in place; else the earlier player is released.
     */
    void setup() {
        MediaPlayer previousPlayer = mediaPlayer;
        if(audioId != 0) {
            mediaPlayer = MediaPlayer.create(getActivity(), audioId);
        } else if(audioUri != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), audioUri);
        } else {
            return;
        }
        if(previousPlayer != null) {
            previousPlayer.release();
        }

        mediaPlayer.setOnCompletionListener(this);

        // The seek bar is measured in milliseconds; for a 1:35 clip its max becomes 95000.
        duration = mediaPlayer.getDuration();

        seekBar.setProgress(0);
        seekBar.setMax(duration);
        seekBar.setOnSeekBarChangeListener(this);
        updateTime(0);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The outside listener runs before progress is refreshed and the buttons return to the
        // play state.
        if(onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
        updateProgress();
        stopSound();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Seeks only when the user releases the thumb, not on every progress change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        mediaPlayer.seekTo(progress);
        mediaPlayer.setOnCompletionListener(this);
        updateTime(progress);
    }

    /**
     * Converts ms to zero-padded minutes:seconds. For 125000 ms, that is 2 minutes and 125 − 120 =
     * 5 seconds, giving "02:05". Minutes are not capped at 59, so 3725000 ms gives "62:05".
     */
    protected String makeTime(int progress) {
        return String.format(Locale.GERMAN, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) progress),
                TimeUnit.MILLISECONDS.toSeconds((long) progress) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) progress)));
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseSound();
        // The position must be read before reset, which puts the player back in its idle state.
        resumePos = mediaPlayer.getCurrentPosition();
        mediaPlayer.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause reset the player, so setup creates a new one before seeking back to the saved
        // position.
        setup();
        mediaPlayer.seekTo(resumePos);
        mediaPlayer.setOnCompletionListener(this);
        updateProgress();
    }

    void playButtonClicked() {
        playSound();
    }

    void pauseButtonClicked() {
        pauseSound();
    }

    /**
     * Checks ten times a second; an interrupt is swallowed and the loop keeps going while playing
     * is true.
     */
    void startUpdating() {
        while(playing) {
            try {
                Thread.sleep(100);
            } catch(InterruptedException e) {
            }

            updateProgress();
        }
    }

    void updateProgress() {
        int position = mediaPlayer.getCurrentPosition();
        // seekBar can be null here, as after the subclass clears view fields in onDestroyView.
        if(seekBar != null) {
            seekBar.setProgress(position);
        }
        updateTime(position);
    }

    private void playSound() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);

        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(this);

        // playing must be set before startUpdating, or its loop would exit at once.
        playing = true;
        startUpdating();

        keepScreenOn();
    }

    private void pauseSound() {
        mediaPlayer.pause();
        playing = false;
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);

        undoKeepScreenOn();
    }

    private void stopSound() {
        playing = false;
        if(pauseButton != null) {
            pauseButton.setVisibility(View.GONE);
        }
        if(playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }

        undoKeepScreenOn();
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        // The same id skips the rebuild. A new id clears the Uri so the id alone decides what
        // setup loads.
        if(this.audioId != audioId) {
            audioUri = null;
            this.audioId = audioId;
            setup();
        }
    }

    /**
     * Always rebuilds, even for the same Uri; audioId is zeroed because setup prefers a nonzero
     * id.
     */
    public void setAudioUri(Uri uri) {
        audioId = 0;
        audioUri = uri;
        setup();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    protected void updateTime(int position) {
        // Positions outside 0..duration leave the label unchanged.
        if(elapsedTime != null && (position <= duration && position >= 0)) {
            elapsedTime.setText(makeTime(position));
        }
    }

    private void keepScreenOn() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void undoKeepScreenOn() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
