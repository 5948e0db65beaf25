package com.caldefen.android.internal.lorriro.webservice;

import com.caldefen.android.lorriro.VGException;

/**
 * This interface is used to handle the server API responses.
 * onProfileResponse retrieves the profile response.
 * onApplicationResponse retrieves the application config response.
 * onFirmwareResponse retrieves the firmware config response.
 * onThreatReportResponse retrieves the threat report response.
 * onStacktraceResponse retrieves the stacktrace response.
 * onSignatureResponse retrieves the signature response.
 */
public interface VTrackResponseHandler {
    /**
     * Called upon the profile response.
     *
     * @param response the profile response
     */
    void onProfileResponse(String response);

    /**
     * Called upon the app config request response.
     *
     * @param response the application config response
     */
    void onApplicationResponse(String response);

    /**
     * Called upon the firmware config request response.
     *
     * @param response the firmware config response
     */
    void onFirmwareResponse(String response);

    /**
     * Called upon the threat report completion.
     *
     * @param response the threat report response
     */
    void onThreatReportResponse(String response);

    /**
     * Called upon the stack trace response.
     *
     * @param response the stack trace response
     */
    void onStacktraceResponse(String response);

    /**
     * Called upon the signature response.
     *
     * @param response the signature response
     * @throws VGException when the response cannot be handled
     */
    void onSignatureResponse(String response) throws VGException;
}
