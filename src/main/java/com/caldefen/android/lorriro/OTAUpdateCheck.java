package com.caldefen.android.lorriro;

/**
 * The kinds of over-the-air update the tracking web service can fetch.
 */
public enum OTAUpdateCheck {
    FIRMWARE,
    PROFILE,
    SIGNATURE
}
