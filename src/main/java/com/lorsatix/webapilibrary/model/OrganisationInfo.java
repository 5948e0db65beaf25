/*
 * Organisation record holding both an id and a separate orgId string.
 */
package com.lorsatix.webapilibrary.model;

public class OrganisationInfo {
    public String id;
    public String orgId;
    public String name;
}
