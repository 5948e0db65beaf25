package lorriro;

import android.app.Activity;

/**
 * Receives each threat class or SDK error code LorriRoManager forwards, with the activity given to
 * setupLorriRo.
 */
public interface ThreatListener {
    void onThreatDetected(final Activity activity, final String threatCode);
}
