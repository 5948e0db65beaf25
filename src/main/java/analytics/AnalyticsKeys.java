package analytics;

/**
 * Firebase Analytics event names and bundle keys of the device integrity check.
 */
public final class AnalyticsKeys {
    /** Event of the SafetyNet attestation request, logged with a status. */
    public static final String SAFETY_NET_EVENT = "safety_net";
    /** Event of the server's affirmation of an attestation result. */
    public static final String ATTESTATION_EVENT = "attestation";
    /** Bundle key of the step reached: "Initialized", "Success" or "Fail". */
    public static final String PARAM_STATUS = "status";
    public static final String SAFETY_NET_STATUS = "safety_net_status";
    public static final String STATUS_KEY = "status_key";

    private AnalyticsKeys() {
    }
}
