/*
 * Turns a failed Volley request into a negative integer result code by reading the HTTP status and
 * the WWW-Authenticate header of its response.
 */
package app.sdk.core;

import com.android.volley.VolleyError;
import com.lorsatix.webapilibrary.security.NativeInteractor;

public abstract class VolleyErrorParser {

    // Maps the WWW-Authenticate error of a failed request to a result code.
    public static int mapVolleyErrorCode(VolleyError volleyError) {
        // Status 503 or 404, or a missing header, gives -7 before any parsing; the error must
        // carry a network response.
        if (volleyError.networkResponse.statusCode == 503) {
            return -7;
        }
        if (volleyError.networkResponse.statusCode == 404) {
            return -7;
        }
        if (volleyError.networkResponse.headers.get("WWW-Authenticate") == null) {
            return -7;
        }

        LoggerRegistry.getLogger().logMessage("Util", "volleyError : " + volleyError.networkResponse.headers.get("WWW-Authenticate"));

        String headerError = "";
        String errorHeaderDescription = "";
        volleyError.networkResponse.headers.get("WWW-Authenticate");

        // Splits on commas and keeps the last error= and error_description values seen. For
        // example, Bearer error="invalid_token", error_description="Invalid refresh token" yields
        // invalid_token and Invalid refresh token, so the method returns -2.
        for (String rawHeader : volleyError.networkResponse.headers.get("WWW-Authenticate").split(",")) {
            String header = rawHeader.trim();
            LoggerRegistry.getLogger().logMessage("Util", "header : -" + header);

            if (header.contains("error=")) {
                String normalizedHeader = header.replace("\"", "");
                LoggerRegistry.getLogger().logMessage("Util", "Post Replace : " + normalizedHeader);
                // A bare "error=" with nothing after it keeps a trailing empty element, so [1]
                // gives "".
                headerError = normalizedHeader.split("=", -1)[1];
            } else if (header.contains("error_description")) {
                String normalizedHeader = header.replace("\"", "");
                LoggerRegistry.getLogger().logMessage("Util", "Post Replace : " + normalizedHeader);
                errorHeaderDescription = normalizedHeader.split("=", -1)[1];
            }
        }

        LoggerRegistry.getLogger().logMessage("Util", "error : " + headerError);
        LoggerRegistry.getLogger().logMessage("Util", "errorHeaderDescription : " + errorHeaderDescription);

        // Checks run in order and the first match wins. Unauthorized with "No client" and
        // invalid_client both give -6, and an unknown or missing error gives -2.
        if (headerError.equals("unauthorized") && errorHeaderDescription.contains("No client")) {
            return -6;
        }
        if (headerError.equals("unauthorized")) {
            return -2;
        }
        if (headerError.equals("invalid_token") && errorHeaderDescription.contains("Invalid refresh token")) {
            return -2;
        }
        // invalid_token gives -1 only when NativeInteractor still holds a non-empty access token;
        // otherwise it gives -2.
        if (headerError.equals("invalid_token")) {
            if (NativeInteractor.getInstance().getAccessToken().isEmpty()) {
                return -2;
            }
            return -1;
        }
        if (headerError.equals("invalid_grant")) {
            return -2;
        }
        if (headerError.equals("invalid_client")) {
            return -6;
        }
        return -2;
    }
}
