/*
 * Outlet record; id is a boxed Long, so it stays null when absent.
 */
package com.lorsatix.webapilibrary.model;

public class OutletInfo {
    public String alpFlag;
    public Long id;
    public String name;
    public String proxyValue;
    public String wxpFlag;
}
