package com.caldefen.android;

import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts tracking events to the threat intelligence server (SdkState.reportUrl) one at a time on
 * a background thread.
 */
public final class EventDispatcher {

    /** Endpoint under SdkState.reportUrl that takes the events. */
    static final String EVENT_PATH = "event";

    private static final Gson gson = new Gson();
    private static ExecutorService executor;

    private EventDispatcher() {
    }

    /** Starts the sending thread; later calls keep the running one. */
    public static synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** Queues the event; it is dropped when init() was not called or there is no server or network. */
    public static synchronized void dispatch(final TrackingEvent event) {
        if (executor == null || event == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(event);
            }
        });
    }

    private static void send(TrackingEvent event) {
        String payload = gson.toJson(event);
        if (SdkState.reportUrl == null || !Utility.isNetworkAvailable(event.context)) {
            SdkState.databaseHandler.log(SdkState.packageName, "event not sent: " + payload, true);
            return;
        }
        try {
            Response response = SecureHttpUrlConnection.post_urlconnection(SdkState.reportUrl, EVENT_PATH,
                    "application/json", payload, event.context, null);
            SdkState.databaseHandler.log(SdkState.packageName, "event " + event.type + " sent: " + response.responseCode, true);
        } catch (Exception e) {
            SdkState.databaseHandler.log(SdkState.packageName, "event " + event.type + " failed: " + e.getMessage(), true);
        }
    }
}
