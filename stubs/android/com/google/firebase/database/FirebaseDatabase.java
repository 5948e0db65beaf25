// Stand-in for firebase-database (not served here): an in-memory tree; writes notify the parent's ChildEventListeners on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The database: for each path the children in the order they were written, and the listeners on
 * that path. Whoever feeds it (the stand-in server's transactions, a test) writes through
 * {@link DatabaseReference#setValue(Object)}.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, LinkedHashMap<String, JsonElement>> children = new HashMap<>();
    private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
    private Handler mainHandler;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** Writes (or, for null, removes) one child of parent and tells the parent's listeners. */
    synchronized void write(String parent, String key, JsonElement value) {
        LinkedHashMap<String, JsonElement> nodes = children.get(parent);
        if (nodes == null) {
            nodes = new LinkedHashMap<>();
            children.put(parent, nodes);
        }
        if (value == null) {
            JsonElement old = nodes.remove(key);
            if (old != null) dispatch(parent, Change.REMOVED, new DataSnapshot(key, old), null);
            return;
        }
        boolean existed = nodes.put(key, value) != null;
        dispatch(parent, existed ? Change.CHANGED : Change.ADDED, new DataSnapshot(key, value), keyBefore(nodes, key));
    }

    synchronized JsonElement read(String parent, String key) {
        LinkedHashMap<String, JsonElement> nodes = children.get(parent);
        return nodes == null ? null : nodes.get(key);
    }

    /** Registers the listener and replays the children already there as additions, in order. */
    synchronized void addListener(String path, ChildEventListener listener) {
        List<ChildEventListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        list.add(listener);
        LinkedHashMap<String, JsonElement> nodes = children.get(path);
        if (nodes == null) return;
        String previous = null;
        for (Map.Entry<String, JsonElement> e : nodes.entrySet()) {
            post(listener, Change.ADDED, new DataSnapshot(e.getKey(), e.getValue()), previous);
            previous = e.getKey();
        }
    }

    synchronized void removeListener(String path, ChildEventListener listener) {
        List<ChildEventListener> list = listeners.get(path);
        if (list != null) list.remove(listener);
    }

    private enum Change { ADDED, CHANGED, REMOVED }

    private void dispatch(String path, Change change, DataSnapshot snapshot, String previous) {
        List<ChildEventListener> list = listeners.get(path);
        if (list == null) return;
        for (ChildEventListener listener : new ArrayList<>(list)) {
            post(listener, change, snapshot, previous);
        }
    }

    private void post(final ChildEventListener listener, final Change change, final DataSnapshot snapshot,
                      final String previous) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener removed before the post runs hears nothing more.
                if (!isRegistered(listener)) return;
                switch (change) {
                    case ADDED: listener.onChildAdded(snapshot, previous); break;
                    case CHANGED: listener.onChildChanged(snapshot, previous); break;
                    default: listener.onChildRemoved(snapshot); break;
                }
            }
        });
    }

    private synchronized boolean isRegistered(ChildEventListener listener) {
        for (List<ChildEventListener> list : listeners.values()) {
            if (list.contains(listener)) return true;
        }
        return false;
    }

    /** The key written just before key (the previous child name the listeners get), or null. */
    private static String keyBefore(LinkedHashMap<String, JsonElement> nodes, String key) {
        String previous = null;
        for (String k : nodes.keySet()) {
            if (k.equals(key)) return previous;
            previous = k;
        }
        return previous;
    }
}
