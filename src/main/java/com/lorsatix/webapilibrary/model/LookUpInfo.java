/*
 * Link strings and a selection value that Gson fills only from their SerializedName keys. A JSON
 * key that matches just the Java field name, such as helpUrl, is not read into these fields.
 */
package com.lorsatix.webapilibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * Shares the url_ SerializedName values with AppConfig. onboardTypes uses acc_select.
 */
public class LookUpInfo {
    @SerializedName(value = "url_help")
    public String helpUrl;
    @SerializedName(value = "url_faq")
    public String faqUrl;
    @SerializedName(value = "url_about")
    public String aboutUrl;
    @SerializedName(value = "url_benefits")
    public String benefitUrl;
    @SerializedName(value = "url_terms_condition")
    public String termsCondUrl;
    @SerializedName(value = "url_upgrade")
    public String upgradeUrl;
    @SerializedName(value = "acc_select")
    public String onboardTypes;
}
