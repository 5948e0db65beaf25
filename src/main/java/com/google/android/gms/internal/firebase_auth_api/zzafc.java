package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * An executor of task operations.
 */
public class zzafc {

    Executor zzb;
    zzady zza;

    /**
     * Submits a task operation to be executed.
     *
     * @param op The task operation to be executed.
     * @return The Task for the submitted operation.
     */
    public final Task zzU(final zzafb op) {
        // A new source per call, so each submitted operation gets its own Task.
        final TaskCompletionSource source = new TaskCompletionSource();
        // zzb must be set first; the Task returns before the operation finishes.
        zzb.execute(new zzafa(this, op, source));
        return source.getTask();
    }

}
