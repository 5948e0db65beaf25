/*
 * Link strings that Gson fills from the JSON keys named in SerializedName, so the key decides
 * where each value lands, not the Java field name. Most links come in three forms: a base key plus
 * _simplified and _traditional variants. A key missing from the JSON leaves its field null.
 */
package com.lorsatix.webapilibrary.model;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @SerializedName(value = "url_about")
    public String aboutURL;

    @SerializedName(value = "url_about_simplified")
    public String aboutURLSimplified;

    @SerializedName(value = "url_about_traditional")
    public String aboutURLTraditional;

    @SerializedName(value = "url_benefits")
    public String benefitURL;

    @SerializedName(value = "url_benefits_simplified")
    public String benefitURLSimplified;

    @SerializedName(value = "url_benefits_traditional")
    public String benefitURLTraditional;

    @SerializedName(value = "url_faq")
    public String faqURL;

    @SerializedName(value = "url_faq_simplified")
    public String faqURLSimplified;

    @SerializedName(value = "url_faq_traditional")
    public String faqURLTraditional;

    @SerializedName(value = "url_help")
    public String helpURL;

    /**
     * url_help has a single form. url_help_mvp3 is a separate key with its own three-form set, so
     * changing one leaves the other untouched.
     */
    @SerializedName(value = "url_help_mvp3")
    public String helpURLMvp3;

    @SerializedName(value = "url_help_mvp3_simplified")
    public String helpURLMvp3Simplified;

    @SerializedName(value = "url_help_mvp3_traditional")
    public String helpURLMvp3Traditional;

    @SerializedName(value = "url_terms_condition")
    public String termsAndConditionURL;

    @SerializedName(value = "url_terms_condition_simplified")
    public String termsAndConditionURLSimp;

    @SerializedName(value = "url_terms_condition_traditional")
    public String termsAndConditionURLTred;

    @SerializedName(value = "url_forgot_password")
    public String forgotPasswordURL;

    @SerializedName(value = "url_forgot_password_simplified")
    public String forgotPasswordURLSimplified;

    @SerializedName(value = "url_forgot_password_traditional")
    public String forgotPasswordURLTraditional;

    /**
     * url_upgrade has no _simplified or _traditional variant.
     */
    @SerializedName(value = "url_upgrade")
    public String upgradeURL;


    /**
     * These four fields carry no SerializedName value and stay null unless set.
     */
    public String countryCode;

    public String blockReportsWithoutPassword;

    public String tncContent;
    public String tncContentCh;

}
