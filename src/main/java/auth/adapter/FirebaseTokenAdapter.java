/*
 * Adapts an AuthClient that a deferred Subscribable supplies later to the Check interface. The
 * constructor subscribes storeAuth, so the client lands in tokenRef once the source is available.
 * getToken reads tokenRef and either requests an access token or, before the client arrives,
 * reports a null token. addTokenListener subscribes again, and on availability attaches an
 * id-token listener whose results are posted to the given executor before they reach the callback.
 */
package auth.adapter;

import com.google.firebase.auth.v_2;

import apierrors.RecoverableException;
import authclient.AuthClient;
import autherrors.RetryableException;
import deferred.Snapshot;
import deferred.Subscribable;
import tokenprovider.Check;
import tokenresult.AuthResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public class FirebaseTokenAdapter implements Check {

    private final Subscribable source;

    /**
     * Null until the source delivers its Snapshot, after which it holds the AuthClient that
     * getToken uses.
     */
    private final AtomicReference tokenRef;

    public FirebaseTokenAdapter(Subscribable source) {

        this.source = source;

        this.tokenRef = new AtomicReference<>();

        FirebaseTokenAdapter adapter = this;

        source.whenAvailable(
                (Snapshot snapshot) -> adapter.storeAuth(snapshot)
        );
    }

    private static boolean isRecoverable(Exception e) {

        return
                e instanceof RecoverableException ||
                        e instanceof RetryableException;
    }

    private static void deliverResult(
            Check.ResultCallback callback,
            AuthResult result
    ) {

        callback.onTokenChanged(result.getToken());
    }

    /**
     * Each token change is submitted to the executor, so the callback runs wherever that executor
     * runs its tasks.
     */
    private static void deliverAsync(
            ExecutorService executor,
            final Check.ResultCallback callback,
            final AuthResult result
    ) {

        executor.execute(
                () ->
                        FirebaseTokenAdapter.deliverResult(callback, result)
        );
    }

    private static void dispatchAuth(
            ExecutorService executor,
            final Check.ResultCallback callback,
            Snapshot snapshot
    ) {

        // The cast assumes the snapshot holds an AuthClient; any other non-null value throws
        // ClassCastException.
        AuthClient auth =
                (AuthClient) snapshot.get();

        auth.addIdTokenListener(
                (AuthResult result) ->
                        FirebaseTokenAdapter.deliverAsync(executor, callback, result)
        );
    }

    private static void notifySuccess(Check.TokenListener listener, v_2 result) {

        listener.onSuccess(
                result.c()
        );
    }

    private static void notifyFailure(final Check.TokenListener listener, Exception e) {

        // Recoverable and retryable failures are reported as success with a null token; every
        // other failure passes only its message to onError.
        if (isRecoverable(e)) {

            listener.onSuccess(null);

        } else {

            listener.onError(e.getMessage());
        }
    }

    private void storeAuth(Snapshot snapshot) {

        AuthClient auth =
                (AuthClient) snapshot.get();

        tokenRef.set(auth);
    }

    @Override
    public void getToken(boolean forceRefresh, final Check.TokenListener listener) {

        AuthClient auth =
                (AuthClient) tokenRef.get();

        if (auth != null) {

            // The outcome reaches the listener through one of the two task callbacks below, not
            // through the return of getToken.
            auth.getAccessToken(forceRefresh)
                    .addOnSuccessListener(
                            (v) -> notifySuccess(listener, v)
                    )
                    .addOnFailureListener(
                            (Exception e) -> notifyFailure(listener, e)
                    );

        } else {

            // Before the source is available, the call reports a null token instead of waiting for
            // the client.
            listener.onSuccess(null);
        }
    }

    @Override
    public void addTokenListener(
            ExecutorService executor,
            Check.ResultCallback callback
    ) {

        // Nothing is attached until the source supplies a Snapshot, and each call makes its own
        // subscription.
        source.whenAvailable(
                (Snapshot snapshot) ->
                        FirebaseTokenAdapter.dispatchAuth(
                                executor,
                                callback,
                                snapshot
                        )
        );
    }
}
