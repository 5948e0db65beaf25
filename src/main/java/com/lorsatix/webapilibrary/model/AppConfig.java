package com.lorsatix.webapilibrary.model;

import s8.c_2;

/**
 * URL settings. Most come as a plain key plus _simplified and _traditional variants, and each
 * variant is a separate field. Callers must pick the field that matches the language themselves.
 */
public class AppConfig {
    @c_2(value = "url_about")
    public String aboutURL;

    @c_2(value = "url_about_simplified")
    public String aboutURLSimplified;

    @c_2(value = "url_about_traditional")
    public String aboutURLTraditional;

    @c_2(value = "url_benefits")
    public String benefitURL;

    @c_2(value = "url_benefits_simplified")
    public String benefitURLSimplified;

    @c_2(value = "url_benefits_traditional")
    public String benefitURLTraditional;

    @c_2(value = "url_faq")
    public String faqURL;

    @c_2(value = "url_faq_simplified")
    public String faqURLSimplified;

    @c_2(value = "url_faq_traditional")
    public String faqURLTraditional;

    @c_2(value = "url_help")
    public String helpURL;

    @c_2(value = "url_help_mvp3")
    public String helpURLMvp3;

    @c_2(value = "url_help_mvp3_simplified")
    public String helpURLMvp3Simplified;

    @c_2(value = "url_help_mvp3_traditional")
    public String helpURLMvp3Traditional;

    @c_2(value = "url_terms_condition")
    public String termsAndConditionURL;

    @c_2(value = "url_terms_condition_simplified")
    public String termsAndConditionURLSimp;

    @c_2(value = "url_terms_condition_traditional")
    public String termsAndConditionURLTred;

    @c_2(value = "url_forgot_password")
    public String forgotPasswordURL;

    @c_2(value = "url_forgot_password_simplified")
    public String forgotPasswordURLSimplified;

    @c_2(value = "url_forgot_password_traditional")
    public String forgotPasswordURLTraditional;

    @c_2(value = "url_upgrade")
    public String upgradeURL;


    /**
     * These four fields carry no c_2 value and stay null unless set.
     */
    public String countryCode;

    public String blockReportsWithoutPassword;

    public String tncContent;
    public String tncContentCh;

}
