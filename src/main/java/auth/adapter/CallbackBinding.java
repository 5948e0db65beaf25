/*
 * Pairs an executor with the result callback it is meant to run, as two public final fields set
 * once in the constructor.
 */
package auth.adapter;

import tokenprovider.Check;

import java.util.concurrent.ExecutorService;

public final class CallbackBinding {

    public final ExecutorService executor;

    public final Check.ResultCallback callback;

    public CallbackBinding(
            ExecutorService executor,
            Check.ResultCallback callback
    ) {
        this.executor = executor;
        this.callback = callback;
    }
}
