/*
 * Refresh token value and its expiration, both kept as strings.
 */
package com.lorsatix.webapilibrary.model;

public class RefreshToken {
    public String value;
    public String expiration;
}
