/*
 * Wraps one public key string, bound by the field name rsaPubKey.
 */
package com.lorsatix.webapilibrary.model;

public class KeyInfo {
    public String rsaPubKey;
}
