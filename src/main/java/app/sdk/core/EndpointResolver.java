/*
 * Chooses the server base URL and the list of allowed field codes from the environment and country
 * stored in AppPreferences, so AppPreferences.init must run before either method. The URL depends
 * on the environment tier and on whether the country is SG. The code list depends only on whether
 * the environment is production. Both methods read the settings on every call and keep nothing.
 */
package app.sdk.core;

import java.util.Arrays;
import java.util.List;

import app.fps.codes.FieldCodes;

public abstract class EndpointResolver {

    /**
     * Returns the endpoint.baseUrl system property whenever it is set, before any preference
     * lookup.
     */
    public static String getBaseUrl() {
        // Set when running against the stand-in server on this machine.
        String local = System.getProperty("endpoint.baseUrl");
        if (local != null) return local;
        // Only "max-sit", "max-uat" and "prod" map to URLs; any other environment yields an empty
        // string.
        String environment = AppPreferences.getInstance().getEnvironment();

        switch (environment) {
            case "max-sit":
                // Within each environment, country "SG" selects the SG host and every other
                // country selects the HK host; the match is case-sensitive, so "sg" also gets the
                // HK host.
                if (AppPreferences.getInstance().getCountry().equals("SG")) {
                    return "https://sit-sg.gateway.example/apiservices/vTransactTrnEngineV3/";
                }
                return "https://sit-hk.gateway.example/apiservices/vTransactTrnEngineV3/";
            case "max-uat":
                if (AppPreferences.getInstance().getCountry().equals("SG")) {
                    return "https://sg.gateway-uat.example/apiservices/vTransactTrnEngineV3/";
                }
                return "https://hk.gateway-uat.example/apiservices/vTransactTrnEngineV3/";
            case "prod":
                if (AppPreferences.getInstance().getCountry().equals("SG")) {
                    return "https://sg.gateway.example/apiservices/vTransactTrnEngineV3/";
                }
                return "https://hk.gateway.example/apiservices/vTransactTrnEngineV3/";
            default:
                return "";
        }
    }

    // Every environment other than production uses the non-production set.
    public static List getAllowedCodes() {
        String environment = AppPreferences.getInstance().getEnvironment();

        // The comparison is exact, so "PROD" or "prod " counts as non-production.
        if (!environment.equals("prod")) {
            // Returns a new fixed-size list on each call, so adding or removing throws
            // UnsupportedOperationException; both lists hold 36 codes in numbered order.
            return Arrays.asList(
                    FieldCodes.NON_PROD_CODE_01, FieldCodes.NON_PROD_CODE_02, FieldCodes.NON_PROD_CODE_03,
                    FieldCodes.NON_PROD_CODE_04, FieldCodes.NON_PROD_CODE_05, FieldCodes.NON_PROD_CODE_06,
                    FieldCodes.NON_PROD_CODE_07, FieldCodes.NON_PROD_CODE_08, FieldCodes.NON_PROD_CODE_09,
                    FieldCodes.NON_PROD_CODE_10, FieldCodes.NON_PROD_CODE_11, FieldCodes.NON_PROD_CODE_12,
                    FieldCodes.NON_PROD_CODE_13, FieldCodes.NON_PROD_CODE_14, FieldCodes.NON_PROD_CODE_15,
                    FieldCodes.NON_PROD_CODE_16, FieldCodes.NON_PROD_CODE_17, FieldCodes.NON_PROD_CODE_18,
                    FieldCodes.NON_PROD_CODE_19, FieldCodes.NON_PROD_CODE_20, FieldCodes.NON_PROD_CODE_21,
                    FieldCodes.NON_PROD_CODE_22, FieldCodes.NON_PROD_CODE_23, FieldCodes.NON_PROD_CODE_24,
                    FieldCodes.NON_PROD_CODE_25, FieldCodes.NON_PROD_CODE_26, FieldCodes.NON_PROD_CODE_27,
                    FieldCodes.NON_PROD_CODE_28, FieldCodes.NON_PROD_CODE_29, FieldCodes.NON_PROD_CODE_30,
                    FieldCodes.NON_PROD_CODE_31, FieldCodes.NON_PROD_CODE_32, FieldCodes.NON_PROD_CODE_33,
                    FieldCodes.NON_PROD_CODE_34, FieldCodes.NON_PROD_CODE_35, FieldCodes.NON_PROD_CODE_36);
        }
        return Arrays.asList(
                FieldCodes.PROD_CODE_01, FieldCodes.PROD_CODE_02, FieldCodes.PROD_CODE_03,
                FieldCodes.PROD_CODE_04, FieldCodes.PROD_CODE_05, FieldCodes.PROD_CODE_06,
                FieldCodes.PROD_CODE_07, FieldCodes.PROD_CODE_08, FieldCodes.PROD_CODE_09,
                FieldCodes.PROD_CODE_10, FieldCodes.PROD_CODE_11, FieldCodes.PROD_CODE_12,
                FieldCodes.PROD_CODE_13, FieldCodes.PROD_CODE_14, FieldCodes.PROD_CODE_15,
                FieldCodes.PROD_CODE_16, FieldCodes.PROD_CODE_17, FieldCodes.PROD_CODE_18,
                FieldCodes.PROD_CODE_19, FieldCodes.PROD_CODE_20, FieldCodes.PROD_CODE_21,
                FieldCodes.PROD_CODE_22, FieldCodes.PROD_CODE_23, FieldCodes.PROD_CODE_24,
                FieldCodes.PROD_CODE_25, FieldCodes.PROD_CODE_26, FieldCodes.PROD_CODE_27,
                FieldCodes.PROD_CODE_28, FieldCodes.PROD_CODE_29, FieldCodes.PROD_CODE_30,
                FieldCodes.PROD_CODE_31, FieldCodes.PROD_CODE_32, FieldCodes.PROD_CODE_33,
                FieldCodes.PROD_CODE_34, FieldCodes.PROD_CODE_35, FieldCodes.PROD_CODE_36);
    }
}
