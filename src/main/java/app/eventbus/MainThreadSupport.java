/*
 * Supplies Android main-thread behaviour: posters bound to the main looper and a check for whether
 * the caller is on that thread.
 */
package app.eventbus;

import android.os.Looper;

import ec.EventBusHolder;
import ec.MainThreadPoster;
import ec.PosterImpl;
import ec.ThreadSupport;

public class MainThreadSupport implements ThreadSupport {
    @Override // ec.ThreadSupport
    public PosterImpl createPoster(EventBusHolder eventBus) {
        return new MainThreadPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override // ec.ThreadSupport
    public boolean isMainThread() {
        // A thread with no looper has a null myLooper, so it never counts as the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
