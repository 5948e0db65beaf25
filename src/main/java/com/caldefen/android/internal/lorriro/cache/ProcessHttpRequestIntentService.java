/*
 * Drains the SDK's queued HTTP requests in a background JobIntentService and posts each one to a
 * web service chosen by its type. enqueueWork schedules the job unless a run is in progress, and
 * onHandleWork then checks a cooldown stored in SecurePreferences before looping. Each pass of the
 * loop fetches a request from the database handler, dispatches it to one of three synchronous send
 * methods, and deletes requests that have an empty payload or an unknown type. Failures count
 * toward maxNetworkRetryTime, and once that limit is passed the current time is stored so later
 * runs wait two minutes. The static flags shouldContinue, isRunning and maxNetworkRetryTime are
 * shared between callers and the running job.
 */
package com.caldefen.android.internal.lorriro.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.caldefen.android.SdkState;
import com.caldefen.android.ServiceResponseHandler;
import com.caldefen.android.RequestResponseHandler;
import com.caldefen.android.TrackResponseHandler;
import com.caldefen.android.internal.lorriro.secure.preference.SecurePreferences;
import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.internal.lorriro.webservice.VTrackWebService;
import com.caldefen.android.lorriro.VGException;

import java.io.IOException;
import java.util.List;

/**
 * Background job that sends the cached HTTP requests of the SDK.
 */
public class ProcessHttpRequestIntentService extends JobIntentService {

    /**
     * Set to false to stop processing the cached requests.
     */
    public static volatile boolean shouldContinue = true;
    /**
     * True only while onHandleWork is past its cooldown check and looping, so enqueueWork can
     * refuse to queue a second run during that window.
     */
    public static volatile boolean isRunning = false;
    private static int maxNetworkRetryTime = 2;
    private SecurePreferences preferences;
    /**
     * Counts consecutive failures for the current run. Fetch errors and send exceptions both
     * advance it, a later success resets it to 0, and the loop ends once it exceeds
     * maxNetworkRetryTime.
     */
    private volatile int retryCount;
    /**
     * Source bytes read by decodeString. Entries of the table are also passed as the length, seed
     * and offset arguments of decodeString calls.
     */
    private static final byte[] keyTable;
    /**
     * Combined with & and >>> to form some decodeString arguments.
     */
    private static int keyMask;

    static {
        keyTable = (new byte[]{51, 117, -14, -75, -35, 2, 11, -3, -15, -1, 42, -45, -1, 3, 29, -20, -13, -5, 15,
                -15, -2, 42, -38, -7, 14, -10, -7, 32, -19, -14, -5, 12, 5, -3, 12, -13, -5, 15, -15, -2, 83, -78, 43, -52,
                -1, 14, -9, -4, -5, 48, -45, -7, 6, -7, 57, 25, -32, -5, -2, 83, -83, 12, -12, 0, -4, -3, 83, -66, -3, -18,
                10, -14, 20, -20, 10, -7, 0, 77, -53, -21, -11, 12, 3, -20, 83, -74, -6, 77, -67, 0, -3, -9, -8, 2, -7, 6,
                9, 67, -70, -14, -1, 2, -4, 55, 25, -31, -14, 77, -79, -2, -6, 83, -71, 0, -16, 16, -6, 71, -69, 2, -20, 18,
                64, -24, -16, -4, 7, -4, 6, 74, -86, 6, 12, -22, 20, -9, -4, 10, -2, -11, 6, 68, -80, -4, 81, -55, 40, -35,
                -5, 50, -73, 6, -19, 82, -84, -2, 4, -2, -1, 10, 0, 55, 11, -81, 0, -5, -2, 3, 0, 0, 8, 68, -81, -3, 2, 11,
                -3, -15, -1, 9, -6, 6, 70, -83, 12, -13, -5, 15, -15, -2, 0, 68, -1, -1, 13, -14, -5, 12, 5, -3, 68, -74,
                -11, 82, -83, -4, 6, -1, 4, -6, 6, 58, 11, -84, 7, 1, -8, 79, -74, -12, 69, -1, -1, 12, -13, -5, 15, -15,
                -2, 83, -42, 4, 9, -26, -6, -3, 17, -1, -3, -15, -1, 12, -16, 8, 75, -66, -20, -1, 14, -9, -4, -5, 0, 82,
                -83, 12, 3, -3, -6, 2, 0, 67, -78, 11, -24, 87, -66, -12, -1, -4, -9, 17, 0, 53, -1, -35, 2, 11, -3, -15,
                -1, 42, -45, -1, 3, 29, -20, -13, -5, 15, -15, -2, 42, -38, -7, 14, -10, -7, 32, -19, -14, -5, 12, 5, -3,
                -11, 0, 37, -26, -14, 9, -9, 6, 13, -25, -4, 6, 74, -81, 14, -18, -1, 12, -10, -7, 83, -71, 4, -9, -4, 6, 0,
                67, -88, 13, -12, 11, 71, -70, -20, 20, -3, -12, -5, 10, -7, 0, 51, 13, -14, -5, 12, 5, -3, 68, -74, -11,
                82, -79, -2, -6, 83, -83, -4, 6, -1, 4, -6, 6, 58, 11, -66, -4, -1, 67, -85, 4, 78, -82, -5, 15, -17, 15,
                54, -1, -1, 0, -16, 16, -6, 71, -79, 8, -19, 86, -75, -6, 12, 65, -42, 4, 9, 25, -3, -18, 10, -14, 20, -20,
                10, -7, 0, 12, -14, 9, -17, 11, -11, 12, 3, -20, 0, 51, -33, -22, -6, 8, 10, 39, -46, -10, 3, 0, -78, 43,
                -52, -1, 14, -9, -4, -5, 48, -45, -7, 6, -7, 57, -32, -5, -2, 83, -34, -48, -1, 3, 2, 5, 1, -20, 10, -7, 0,
                -7, 83, -74, -6, 77, -67, 0, -3, -9, -8, 2, -7, 6, 9, 67, -70, -14, -1, 2, -4, 55, 25, -24, -16, -4, 7, -4,
                6, 74, -66, -22, 20, -9, -4, 10, -2, -11, 6, 56, 11, -81, -3, 2, 11, -3, -15, -1, 9, -6, 6, 70, -83, 12,
                -13, -5, 15, -15, -2, 0, 68, -1, -1, -2, 18, -3, -9, -10, 1, 16, -3, -3, -20, -15, 13, -16, -1, 10, -6, 6,
                70, -71, 4, -9, -4, 6, 0, 67, -66, -20, -1, 14, -9, -4, -5, 0, 82, -68, -13, -7, 6, -7, 14, -14, 67, -1,
                -32, -5, -2, 83, -84, -2, 18, -3, -9, 61, -72, 1, 16, -3, -3, 68, -74, -6, 77, -67, 0, -3, -9, 3, -12, 2,
                -7, 6, 9, 67, -70, -14, -1, 2, -4, 55, 25, 13, -16, 38, -21, -24, 14, -5, -9, 7, 30, -24, -16, -4, 7, -4, 6,
                24, -20, -16, 1, -8, 36, -22, -5, 7, 68, -71, -10, -4, 81, -49, -35, 2, 11, -3, -15, -1, 42, -45, -1, 3, 29,
                -20, -13, -5, 15, -15, -2, 42, -38, -7, 14, -10, -7, 32, -19, -14, -5, 12, 5, -3, 42, 25, 12, -13, -5, 15,
                -15, -2, 83, -67, -14, 10, -22, 88, -74, -11, 82, -70, -9, -4, -5, -6, 76, 11, -69, -2, -8, 6, -16, 14, 0,
                67, -74, -12, 69, -38, -11, 17, -2, -11, 6, 0, 67, -85, 10, -5, 7, 68, -81, 10, -14, 8, -7, 10, 67, -73, 6,
                -19, 82, -70, -20, 7, 6, -10, 12, 0, 53, -1, 12, -13, -5, 15, -15, -2, 83, -37, 1, 33, -74, -11, 82, -70,
                -9, -4, -5, -6, 76, 11, -82, -5, 11, -12, 10, -6, 6, 56, -1, 13, 5, -21, 25, -6, -6, -11, 19, -20, 12, -13,
                17, -22, 10, -5, 7, -38, -11, 17, -2, -11, 6, 0, 67, -85, 10, -5, 7, 68, -81, 10, -14, 8, -7, 10, 67, -84,
                -2, 10, -4, -1, 75, -74, -6, 77, -81, -3, 2, 11, -3, -15, -1, 68, -1, 0, 37, -26, -14, 9, -9, 6, 27, -38,
                -7, 14, -10, -7, -16, -1, 3, 2, 5, 1, -20, 10, -7, 0, 46, -33, -22, -6, 8, 10, 39, -46, -10, 3, 0, 12, -13,
                -5, 15, -15, -2, 83, -78, 43, -52, -1, 14, -9, -4, -5, 48, -45, -7, 6, -7, 83, -83, 12, 3, -3, -6, 71, -78,
                11, -24, 87, 11, -20, -9, -3, -8, 12, -6, 6, 70, -83, 12, -13, -5, 15, -15, -2, 0, 82, -75, -6, 12, 65, -85,
                11, 6, -20, 83, -69, -12, 9, -15, 4, 70, -78, 83, -78, 11, -20, 16, -6, 59, 11, -80, -4, 81, -74, -11, 82,
                -70, -9, -4, -5, -6});
        keyMask = 253;
    }

    /**
     * Builds a string of 74 - lengthOffset characters, so lengthOffset must be at most 73 or the
     * array size is negative. The first byte is seed + 32, and each later byte is the previous
     * byte minus keyTable[position] minus 1, starting at position offset + 5. With lengthOffset
     * 70, for example, it produces 4 bytes and reads 3 table entries, keyTable[offset+5] to
     * keyTable[offset+7]. All of those positions must fall inside the table.
     */
    private static String decodeString(int lengthOffset, int seed, int offset) {
        int position = offset + 4;
        byte chars[] = new byte[74 - lengthOffset];
        int lastIndex = 73 - lengthOffset;
        seed += 32;
        int index = 0;
        do {
            chars[index] = (byte) seed;
            int next = index + 1;
            if (index == lastIndex) {
                // new String(bytes, 0) maps each byte to a char whose high byte is 0. The result
                // is interned, so repeated calls return the same instance.
                return (new String(chars, 0)).intern();
            }
            position++;
            seed = seed - keyTable[position] - 1;
            index = next;
        } while (true);
    }

    /**
     * Returns 0 when preferences is null or when the stored value is missing, empty or not a
     * parsable long. isIntervalElapsed treats 0 as "never stopped", so any of these cases lets a
     * run proceed.
     */
    private long getLastRunTime() {
        long lastRunTime = 0;
        try {
            String lastRunTimeStr = null;
            if (preferences != null) {
                // Reads the same key that onHandleWork writes once retries are exhausted and that
                // isIntervalElapsed removes.
                lastRunTimeStr = preferences.get(decodeString(keyTable[211], keyTable[244], 758));
            }
            if (null != lastRunTimeStr && lastRunTimeStr.length() > 0) {
                lastRunTime = Long.valueOf(lastRunTimeStr);
            }
        } catch (Exception e) {
            // unreadable or missing value counts as never run
        }
        return lastRunTime;
    }

    /**
     * Enforces a 120000 ms cooldown after a run that exhausted its retries. If the timestamp was
     * stored 60000 ms ago, 60000 < 120000 and the run is skipped. If it was stored 150000 ms ago,
     * the key is removed and the method returns true, so later runs read 0 until another
     * exhaustion writes a new timestamp.
     */
    private boolean isIntervalElapsed(long lastRunTime) {
        if (lastRunTime <= 0) {
            return true;
        }
        if (System.currentTimeMillis() - lastRunTime < 120000) {
            return false;
        }
        decodeString(keyTable[42], keyTable[49], keyTable[9]);
        decodeString(keyTable[146], keyTable[625], keyTable[625] | 0x293);

        try {
            // A failed removal is ignored. The stale timestamp stays stored but is already past
            // the interval, so later checks still return true.
            preferences.remove(decodeString(keyTable[211], keyTable[244], 758));
        } catch (Exception e) {
        }

        return true;

    }

    /**
     * Each send method posts the payload synchronously with a handler bound to this service, the
     * database handler and the request. A VGException is logged with its message and rethrown, and
     * an IOException propagates unlogged; either one reaches onHandleWork's catch and counts as a
     * retry.
     */
    private void sendActivationThreatReport(VTrackWebService service, HttpRequest httpRequest, DatabaseHandler databaseHandler)
            throws VGException, IOException {
        try {
            service.postActivationThreatReportSynchronous(httpRequest.payload,
                    new ServiceResponseHandler(this, databaseHandler, httpRequest), getApplicationContext());
        } catch (VGException e) {
            SdkState.databaseHandler.log(SdkState.packageName, (decodeString(keyTable[620], keyTable[49], keyTable[0]) + e.getMessage()), false);
            throw e;
        }
    }

    private void sendApplicationReport(VTrackWebService service, HttpRequest httpRequest, DatabaseHandler databaseHandler)
            throws VGException, IOException {

        try {
            service.postApplicationSynchronous(httpRequest.payload,
                    new RequestResponseHandler(this, databaseHandler, httpRequest), getApplicationContext());
        } catch (VGException e) {
            SdkState.databaseHandler.log(SdkState.packageName, (decodeString(keyTable[625], keyTable[49], (keyTable[49] | 0x18a)) + e.getMessage()), false);
            throw e;
        }
    }

    private void sendStacktraceReport(VTrackWebService service, HttpRequest httpRequest, DatabaseHandler databaseHandler)
            throws VGException, IOException {
        try {
            service.postStacktraceSynchronous(httpRequest.payload,
                    new TrackResponseHandler(this, databaseHandler, httpRequest), getApplicationContext());
        } catch (VGException e) {
            SdkState.databaseHandler.log(SdkState.packageName, (decodeString(keyTable[625], keyTable[49], (keyTable[49] | 0x202)) + e.getMessage()), false);
            throw e;
        }


    }

    /**
     * Enqueues the job unless a run is already in progress.
     */
    public synchronized static void enqueueWork(Context context) {
        // The check and the enqueue run under the class lock. A run that is still before its
        // interval check has not set isRunning yet, so it does not block a new enqueue. Both
        // branches write one log entry.
        if (!isRunning) {
            DatabaseHandler databaseHandler = SdkState.databaseHandler;
            databaseHandler.log
                    (null,
                            (decodeString(-keyTable[4], keyTable[40], keyTable[40] | 0x104)
                            ),
                            false);
            // Uses job id 1000 for every enqueue, with an Intent that carries no extras.
            JobIntentService.enqueueWork(context, ProcessHttpRequestIntentService.class, 1000,
                    new Intent(context, ProcessHttpRequestIntentService.class));
        } else {
            DatabaseHandler databaseHandler = SdkState.databaseHandler;

            databaseHandler.log
                    (null,
                            (decodeString((keyMask & 46), keyTable[40], keyMask & 959)
                            ),
                            false);

        }
    }

    /**
     * The maximum retry times for an invalid Http Request.
     * A negative value resets it to 2.
     */
    public static void setMaximumNetworkRetryTime(int maxRetryTime) {
        // A value of 0 lets the loop run only while retryCount is 0, so a single failure ends the
        // run and writes the cooldown timestamp. The default of 2 allows three consecutive
        // failures.
        if (maxRetryTime < 0) {
            maxNetworkRetryTime = 2;
        } else {
            maxNetworkRetryTime = maxRetryTime;
        }
        DatabaseHandler databaseHandler = SdkState.databaseHandler;

        databaseHandler.log(SdkState.packageName, (decodeString(keyTable[70], keyTable[40], keyTable[40] | 0x204) + maxNetworkRetryTime), false);
    }

    public static void setShouldContinue(boolean shouldContinue) {
        // The flag is only checked at the top of each loop pass, so a send already under way
        // finishes before the run stops.
        ProcessHttpRequestIntentService.shouldContinue = shouldContinue;
    }

    @Override
    protected void onHandleWork(Intent intent) {

        decodeString(keyTable[42], keyTable[49], keyTable[9]);
        decodeString(keyMask & 62, keyTable[217], 811);


        // Returning here happens before isRunning is set, so enqueueWork is not blocked.
        Context context = getApplicationContext();
        if (context == null)
            return;

        // Must be assigned before getLastRunTime and isIntervalElapsed, which both read this
        // field.
        preferences = SecurePreferences.getInstance(context);

        long lastRunTime = getLastRunTime();
        boolean isIntervalElapsed = isIntervalElapsed(lastRunTime);

        if (isIntervalElapsed) {
            // Resets the instance counter at the start of each run, so failures from an earlier
            // run do not carry over.
            retryCount = 0;
            isRunning = true;
            DatabaseHandler databaseHandler = SdkState.databaseHandler;

            // isRunning was already set to true, so it is cleared before returning.
            if (databaseHandler == null) {
                isRunning = false;
                return;
            }
            HttpRequest httpRequest = null;
            int retryNumberTime = 0;
            while (retryCount <= maxNetworkRetryTime) {
                // Breaking here leaves retryCount at or below the limit, so no cooldown timestamp
                // is written and the next enqueue can run at once.
                if ((!shouldContinue) || !Utility.isNetworkAvailable(context)) {
                    SdkState.databaseHandler.log(null,
                            ((decodeString(keyTable[5], keyTable[839], (keyTable[1] + 1)))
                            ), false);
                    break;
                }
                decodeString(keyTable[42], keyTable[49], keyTable[9]);
                decodeString(keyTable[742], keyTable[839], 479);
                // fetch the next request on the first attempt or after a fetch error
                if (retryNumberTime == retryCount || retryCount == 0) {
                    List<?> dbhttp;
                    dbhttp = databaseHandler.nextRequest();
                    // nextRequest returns a list with the request at index 0 and an error message
                    // at index 1. A fetch error advances both counters to the same value, so the
                    // next pass fetches again while the error still uses up one retry. A null
                    // request with no error means the queue is empty, and the run ends.
                    if (dbhttp.get(1) != null) {
                        SdkState.databaseHandler.log(null,
                                ((decodeString(keyTable[103], -keyTable[4], (keyMask & 358)
                                )) + (String) dbhttp.get(1)), false);
                        retryNumberTime = retryCount + 1;
                        retryCount = retryNumberTime;
                        continue;
                    } else if (dbhttp.get(0) == null) {
                        SdkState.databaseHandler.log(null,
                                ((decodeString(keyTable[42], keyTable[153], 728)
                                )), false);
                        break;
                    }
                    // first request object from the database
                    httpRequest = (HttpRequest) dbhttp.get(0);
                    decodeString(keyTable[42], keyTable[49], keyTable[9]);
                    decodeString(keyTable[500], keyTable[182], 381);
                    int count = httpRequest.count;
                }
                decodeString(keyTable[42], keyTable[49], keyTable[9]);

                decodeString(keyTable[0], keyTable[153], keyTable[14]);

                // Marks which attempt is under way. If the send throws, retryCount moves one ahead
                // of retryNumberTime and is no longer 0, so the next pass skips the fetch and
                // retries the same httpRequest. If the attempt ends without an exception,
                // retryCount is 0 or still equals retryNumberTime, so the next pass fetches a new
                // request.
                retryNumberTime = retryCount;
                decodeString(keyTable[42], keyTable[49], keyTable[9]);
                String type = httpRequest.type;

                decodeString(-keyTable[577], keyTable[31], keyTable[31] | 0x360);
                decodeString(keyTable[42], keyTable[49], keyTable[9]);
                decodeString((keyMask >>> 2), keyTable[153], (keyTable[153] | 0x88));

                try {
                    // an empty payload is removed from the database
                    if (TextUtils.isEmpty(httpRequest.payload)) {
                        SdkState.databaseHandler.log(null,
                                ((decodeString(keyTable[146], keyTable[153], 662)
                                )), false);
                        databaseHandler.deleteRequest(httpRequest);
                        // retryCount is unchanged, and because retryNumberTime was just set equal
                        // to it, the next pass fetches a new request.
                        continue;
                    }
                    VTrackWebService service = new VTrackWebService();
                    int c = -1;
                    String s = httpRequest.type;

                    // Follows the usual string-switch pattern: hashCode narrows the choice and
                    // equals confirms it, so a type whose hash collides with a case but differs in
                    // text keeps c at -1. A null type throws here and is handled as a failed
                    // attempt.
                    switch (s.hashCode()) {
                        case -291643597:
                            if (s.equals(decodeString(keyTable[42], keyTable[398], 398))) {
                                c = 0;
                            }
                            break;
                        case 1563749467:
                            if (s.equals(decodeString(-keyTable[43], keyTable[398], 824))) {
                                c = 1;
                            }
                            break;
                        case 2055832509:
                            if (s.equals(decodeString(keyTable[122], keyTable[40], 519))) {
                                c = 2;

                            }
                            break;
                        default:
                            c = -1;
                    }

                    // Requests with a recognised type are not deleted in this method; each is
                    // handed to its response handler together with the database handler. Any other
                    // type is deleted.
                    if (c == 0) {
                        sendActivationThreatReport(service, httpRequest, databaseHandler);
                    } else if (c == 1) {
                          sendApplicationReport(service, httpRequest, databaseHandler);
                    } else if (c == 2) {
                        sendStacktraceReport(service, httpRequest, databaseHandler);
                    } else {
                        decodeString(keyTable[42], keyTable[49], keyTable[9]);
                        decodeString(-keyTable[79], keyTable[149], 877);
                        databaseHandler.deleteRequest(httpRequest);
                    }
                    // A success after earlier failures restores the full retry budget and makes
                    // the next pass fetch a new request.
                    if (retryCount > 0) {
                        retryCount = 0;
                        decodeString(keyTable[42], keyTable[49], keyTable[9]);
                        decodeString(keyTable[428], keyTable[149], 528);

                    }

                } catch (Exception e) {
                    // Catches exceptions from the send methods, from deleteRequest and from the
                    // type switch. Incrementing the count without fetching makes the next pass
                    // retry the same request.
                    retryCount = retryCount + 1;
                    decodeString(keyTable[42], keyTable[49], keyTable[9]);
                    decodeString(keyTable[63], keyTable[49], 270);
                    e.getMessage();

                    decodeString(keyTable[921], keyTable[63], (keyTable[63] | 0x1ac));
                }
            }

            // Retries exhausted: store the time so the next run waits for the interval.
            if (retryCount > maxNetworkRetryTime) {
                decodeString(keyTable[42], keyTable[49], keyTable[9]);
                decodeString(keyTable[10], keyTable[153], 845);
                try {
                    // Stores the current epoch milliseconds as a decimal string, which
                    // getLastRunTime parses back with Long.valueOf. A failed write is ignored, so
                    // the next run may start without waiting.
                    preferences.put(decodeString(keyTable[211], keyTable[244], 758), "" + System.currentTimeMillis());
                    decodeString(keyTable[42], keyTable[49], keyTable[9]);
                    decodeString(-keyTable[105], keyTable[273], keyMask & 998);
                } catch (Exception e) {
                }

            }
            // Clearing the flag lets enqueueWork queue the job again.
            isRunning = false;

        } else {
            decodeString(keyTable[42], keyTable[49], keyTable[9]);
            decodeString(-keyTable[4], keyTable[625], 773);

        }
    }
}
