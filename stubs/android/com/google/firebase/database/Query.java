// Stand-in for firebase-database (not served here): the listener half of a location.
package com.google.firebase.database;

/**
 * A location that can be listened to. Attaching replays the children already there through
 * onChildAdded; later writes arrive as they happen, on the main looper.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }
}
