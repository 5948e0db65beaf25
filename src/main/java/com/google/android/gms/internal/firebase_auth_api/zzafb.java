package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A task operation to be executed in a {@link zzafc}.
 */
public interface zzafb {

    /**
     * Returns a string for this operation; implementations decide its content.
     */
    String zza();

    /**
     * Executes this task operation.
     *
     * @param source The task completion source for this operation.
     * @param callback The callback to be used.
     */
    void zzc(TaskCompletionSource source, zzady callback);

}
