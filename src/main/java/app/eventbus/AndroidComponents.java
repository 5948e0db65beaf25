/*
 * Holds one process-wide poster and thread-support pair, created when the class loads, and only if
 * an Android main looper exists.
 */
package app.eventbus;

import ec.Poster;
import ec.ThreadSupport;

public abstract class AndroidComponents {
    /**
     * Built once; stays null off Android or when loading the implementation fails, which
     * isAvailable reports.
     */
    private static final AndroidComponents instance = (AndroidComponentsLoader.hasMainLooper() ? AndroidComponentsLoader.loadImplementation() : null);
    public final Poster poster;
    public final ThreadSupport support;

    public AndroidComponents(Poster poster, ThreadSupport support) {
        this.poster = poster;
        this.support = support;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }
}
