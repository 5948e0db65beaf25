package com.lorsatix.webapilibrary.model;

/**
 * Feedback submission pojo
 */

public class FeedbackInfo {
    /**
     * The only field sent. It stays null unless set before the request.
     */
    public String description;
}
