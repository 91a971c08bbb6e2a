/*
 * Audio player whose label shows elapsed and total time, such as "01:10 / 03:00".
 */
package health.mentalis.android.util;

public class AudioPlayerWithDurationFragment extends AudioPlayerFragment {

    @Override
    protected void updateTime(int position) {
        if(elapsedTime != null && (position <= duration && position >= 0)) {
            elapsedTime.setText(makeTime(position) + " / " + makeTime(duration));
        }
    }
}
