/*
 * Implements Check with the same deferred wiring as the other adapter. The constructor subscribes
 * storeToken to the source, and addTokenListener subscribes dispatchToken; each runs once the
 * source supplies a Snapshot. getToken answers its listener synchronously with a null token,
 * whatever forceRefresh is.
 */
package auth.adapter;

import deferred.Snapshot;
import deferred.Subscribable;
import tokenprovider.Check;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public class TokenAdapter implements Check {

    private final Subscribable source;

    private final AtomicReference tokenRef;

    public TokenAdapter(Subscribable source) {

        this.source = source;

        this.tokenRef = new AtomicReference<>();

        TokenAdapter adapter = this;

        source.whenAvailable(
                (Snapshot snapshot) -> adapter.storeToken(snapshot)
        );
    }

    private static void dispatchToken(
            ExecutorService executor,
            Check.ResultCallback callback,
            Snapshot snapshot
    ) {

        // The snapshot is read, but its value is discarded.
        snapshot.get();

        new CallbackBinding(executor, callback);

        // No listener can be registered here; this always throws.
        throw new NullPointerException();
    }

    private void storeToken(Snapshot snapshot) {

        snapshot.get();

        tokenRef.set(null);
    }

    @Override
    public void getToken(boolean forceRefresh, final Check.TokenListener listener) {

        tokenRef.get();

        // Nothing is ever stored, so no token is reported.
        listener.onSuccess(null);
    }

    @Override
    public void addTokenListener(
            ExecutorService executor,
            Check.ResultCallback callback
    ) {

        // Registration alone does nothing with executor or callback until the source delivers a
        // Snapshot.
        source.whenAvailable(
                (Snapshot snapshot) ->
                        TokenAdapter.dispatchToken(executor, callback, snapshot)
        );
    }
}
