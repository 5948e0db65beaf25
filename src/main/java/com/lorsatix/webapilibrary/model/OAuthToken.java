/*
 * Token type, value and expiration strings, plus a nested RefreshToken.
 */
package com.lorsatix.webapilibrary.model;

public class OAuthToken {
    public String tokenType;
    public String value;
    public String expiration;
    public RefreshToken refreshToken;
}
