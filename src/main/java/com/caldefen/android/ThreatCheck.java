package com.caldefen.android;

import java.util.List;

public interface ThreatCheck {
    /**
     * Performs a threat detection scan and returns a list of detected threats.
     *
     * @return a non-null {@link List} of {@link ThreatEntry} objects.
     *         Returns an empty list if no threats are found.
     */
    List scan();
}
