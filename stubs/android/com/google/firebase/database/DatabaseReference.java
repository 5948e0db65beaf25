// Stand-in for firebase-database (not served here): a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A path such as "{userId}/{txnRefNo}". Writing a value stores it as JSON (objects by their fields,
 * as Gson writes them) and tells the listeners of the parent path.
 */
public class DatabaseReference extends Query {
    private static final Gson GSON = new Gson();
    private static long lastPushId;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        String sub = FirebaseDatabase.normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? sub : path + "/" + sub);
    }

    /** A child with a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis());
            return child(String.valueOf(lastPushId));
        }
    }

    public String getKey() {
        if (path.isEmpty()) return null;
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public DatabaseReference getParent() {
        if (path.isEmpty()) return null;
        int slash = path.lastIndexOf('/');
        return new DatabaseReference(database, slash < 0 ? "" : path.substring(0, slash));
    }

    /** Stores value here (null removes it); the parent's listeners hear of it on the main looper. */
    public Task<Void> setValue(Object value) {
        if (path.isEmpty()) throw new IllegalArgumentException("Cannot write the root");
        JsonElement tree = value == null ? null : GSON.toJsonTree(value);
        database.write(getParent().path, getKey(), tree);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return "DatabaseReference(/" + path + ")";
    }
}
