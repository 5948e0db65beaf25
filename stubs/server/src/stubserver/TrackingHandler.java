// Stand-in for the security SDK's tracking (threat intelligence) server: what VTrackWebService and EventDispatcher post.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.StubServer.json;
import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

/**
 * The SDK posts to SdkState.reportUrl (set it to {@link StubServer#trackingUrl()}) plus an endpoint
 * name it keeps encoded, so calls are told apart by their body: a ThreatReport (c_hash, p_hash,
 * full_list, threat_info, device_id), an app info request (ad_hash, app_info), a tracking event
 * (event_type); any other body is kept as the device's info. Every reply carries what the SDK
 * parses: response_code (SendThreatInfoRespondModel) and status, start_status, complete_status
 * (DataSyncCheckRespond, 0 = the step is due).
 */
public final class TrackingHandler {
    static final String PREFIX = "/track/";
    /** The server holds the device's threats (the SDK marks its records synchronised). */
    public static final String IN_SYNC = "7011";
    /** p_hash is not the hash the server holds: the SDK sends the full list next. */
    public static final String SEND_FULL = "7012";

    /** What the server knows of one device. */
    public static final class Device {
        public String threatHash = "", appHash = "";
        public JsonElement threats, appInfo;
        public String info;
        public final List<JsonObject> events = new ArrayList<>();
    }

    public final Map<String, Device> devices = new HashMap<>();

    /** Records one POST under {@link #PREFIX} and returns the reply JSON. */
    String handle(String path, String body) {
        JsonObject o;
        try {
            o = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            o = new JsonObject();
        }
        Device d = devices.computeIfAbsent(str(o, "device_id"), k -> new Device());
        String code = "0";
        if (o.has("c_hash")) {
            if (num(o, "full_list", 0) == 1 || str(o, "p_hash").equals(d.threatHash)) {
                d.threats = o.get("threat_info");
                d.threatHash = str(o, "c_hash");
                code = IN_SYNC;
            } else {
                code = SEND_FULL;
            }
        } else if (o.has("app_info")) {
            d.appInfo = o.get("app_info");
            d.appHash = str(o, "ad_hash");
        } else if (o.has("event_type")) {
            d.events.add(o);
        } else {
            d.info = body;
        }
        boolean started = d.info != null, complete = started && !d.threatHash.isEmpty();
        System.out.println("[stub] tracking " + path + " device '" + str(o, "device_id") + "' -> " + code);
        return json("response_code", code, "status", complete ? 0 : 1, "start_status", started ? 1 : 0,
                "complete_status", complete ? 0 : 1).toString();
    }
}
