/*
 * Pairs a notification body with a separate voice text, with a getter and a setter for each.
 */
package com.lorsatix.webapilibrary.model;

public class NewVoiceNotification {
    public String notificationBody;
    public String notificationVoiceTxt;

    /**
     * Stores both arguments as given, without checks, so either may be null.
     */
    public NewVoiceNotification(String notificationBody, String notificationVoiceTxt) {
        this.notificationBody = notificationBody;
        this.notificationVoiceTxt = notificationVoiceTxt;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public String getNotificationVoiceTxt() {
        return notificationVoiceTxt;
    }

    /**
     * The setters replace a value in place, and the fields are also public, so callers can bypass
     * them.
     */
    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public void setNotificationVoiceTxt(String notificationVoiceTxt) {
        this.notificationVoiceTxt = notificationVoiceTxt;
    }
}
