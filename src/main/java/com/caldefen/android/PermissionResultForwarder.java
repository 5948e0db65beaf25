/*
 * Routes permission outcomes in one of two ways. When LorriRoImpl has a threat listener
 * registered, both errors and responses go to its onPermissionChecked, with the other argument
 * null. Otherwise LorriRoImpl's static showPermissionError or handlePermissionResponse handles
 * them, using the stored context.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

final class PermissionResultForwarder implements PermissionResultCallback {
    private Context context;

    PermissionResultForwarder(Context pContext) {
        this.context = pContext;
    }

    @Override
    public void onError(String pMessage) {
        if (LorriRoImpl.getThreatListener() != null) {
            LorriRoImpl.getThreatListener().onPermissionChecked(null, pMessage);
        } else {
            LorriRoImpl.showPermissionError(context, pMessage);
        }
    }

    @Override
    public void onResult(PermissionResponse pResponse) {
        if (LorriRoImpl.getThreatListener() != null) {
            LorriRoImpl.getThreatListener().onPermissionChecked(pResponse, null);
        } else {
            LorriRoImpl.handlePermissionResponse(context, pResponse);
        }
    }
}
