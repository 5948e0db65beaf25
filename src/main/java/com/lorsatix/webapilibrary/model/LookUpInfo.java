package com.lorsatix.webapilibrary.model;

import s8.c_2;

/**
 * Shares the url_ c_2 values with AppConfig. onboardTypes uses acc_select.
 */
public class LookUpInfo {
    @c_2(value = "url_help")
    public String helpUrl;
    @c_2(value = "url_faq")
    public String faqUrl;
    @c_2(value = "url_about")
    public String aboutUrl;
    @c_2(value = "url_benefits")
    public String benefitUrl;
    @c_2(value = "url_terms_condition")
    public String termsCondUrl;
    @c_2(value = "url_upgrade")
    public String upgradeUrl;
    @c_2(value = "acc_select")
    public String onboardTypes;
}
