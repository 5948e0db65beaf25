package com.caldefen.android;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * One event for the tracking server (e.g. type 5: a mocked location was seen), with the ids of
 * the customer, device and session it happened in.
 */
public final class TrackingEvent {

    /** Used to send the event; not part of the payload. */
    final transient Context context;

    @SerializedName("event_type")
    public final int type;

    @SerializedName("customer_id")
    public final String customerId;

    @SerializedName("device_id")
    public final String deviceId;

    @SerializedName("session_id")
    public final String sessionId;

    @SerializedName("time")
    public final long time;

    public TrackingEvent(Context context, int type, String customerId, String deviceId, String sessionId) {
        this.context = context;
        this.type = type;
        this.customerId = customerId;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.time = System.currentTimeMillis();
    }
}
