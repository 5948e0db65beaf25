/*
 * Declares asynchronous lookups of a token and of an id, each returned as a Task.
 */
package auth.token;

import com.google.android.gms.tasks.Task;

public interface AuthTokenSource {

    Task requestToken(boolean forceRefresh);

    Task getId();
}
