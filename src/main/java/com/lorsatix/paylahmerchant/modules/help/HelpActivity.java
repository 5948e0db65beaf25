/*
 * Shows a web page inside a WebView, picked by the optional "url" intent extra. onCreate sets the
 * layout and then calls loadHelpPage. loadHelpPage either falls back to the help page or asks
 * resolveUrl to turn the extra, treated as a page key, into a stored address. For country HK,
 * resolveUrl first adds a language suffix to that key. HelpWebViewClient keeps each navigation in
 * the same view and shows the activity's progress dialog from each page start until that page
 * finishes.
 */
package com.lorsatix.paylahmerchant.modules.help;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;

import app.ui.AppPreferences;

public class HelpActivity extends BaseActivity {

    //region bound views
    @BindView(R.id.webViewContainer)
    WebView webViewContainer;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    //endregion

    //region private methods
    /**
     * Resolves the url to be loaded.
     * @param url key of the requested page
     *
     * @return Resolved URL.
     */
    private String resolveUrl(String url) {
        // A language suffix is added only for country HK: zh-rTW in any case adds _traditional, zh
        // in any case adds _simplified, and any other language adds none. So url_faq with zh-rTW
        // becomes url_faq_traditional. Country is read from the core preferences, language from
        // the ui ones.
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")) {
            if (AppPreferences.getInstance().getLang().equalsIgnoreCase("zh-rTW"))
                url = url.concat("_traditional");
            else if (AppPreferences.getInstance().getLang().equalsIgnoreCase("zh"))
                url = url.concat("_simplified");
        }

        // Each known key maps to its own getter on the ui preferences, and the returned address
        // replaces the key in url.
        switch (url) {

            case "url_about": {
                url = AppPreferences.getInstance().getUrlAbout();
                break;
            }

            case "url_about_traditional": {
                url = AppPreferences.getInstance().getUrlAboutTraditional();
                break;
            }

            case "url_about_simplified": {
                url = AppPreferences.getInstance().getUrlAboutSimplified();
                break;
            }

            case "url_help_mvp3": {
                url = AppPreferences.getInstance().getUrlHelpMvp3();
                break;
            }

            case "url_help_mvp3_traditional": {
                url = AppPreferences.getInstance().getUrlHelpMvp3Traditional();
                break;
            }

            case "url_help_mvp3_simplified": {
                url = AppPreferences.getInstance().getUrlHelpMvp3Simplified();
                break;
            }


            case "url_faq": {
                url = AppPreferences.getInstance().getUrlFaq();
                break;
            }

            case "url_faq_traditional": {
                url = AppPreferences.getInstance().getUrlFaqTraditional();
                break;
            }

            case "url_faq_simplified": {
                url = AppPreferences.getInstance().getUrlFaqSimplified();
                break;
            }


            case "url_terms_condition": {
                url = AppPreferences.getInstance().getUrlTermsCondition();
                break;
            }

            case "url_terms_condition_traditional": {
                url = AppPreferences.getInstance().getUrlTermsConditionTraditional();
                break;
            }

            case "url_terms_condition_simplified": {
                url = AppPreferences.getInstance().getUrlTermsConditionSimplified();
                break;
            }


            case "url_forgot_password": {
                url = AppPreferences.getInstance().getUrlForgotPassword();
                break;
            }


            case "url_forgot_password_traditional": {
                url = AppPreferences.getInstance().getUrlForgotPasswordTraditional();
                break;
            }

            case "url_forgot_password_simplified": {
                url = AppPreferences.getInstance().getUrlForgotPasswordSimplified();
                break;
            }


            case "url_benefits": {
                url = AppPreferences.getInstance().getUrlBenefits();
                break;
            }


            case "url_benefits_traditional": {
                url = AppPreferences.getInstance().getUrlBenefitsTraditional();
                break;
            }

            case "url_benefits_simplified": {
                url = AppPreferences.getInstance().getUrlBenefitsSimplified();
                break;
            }

            // Unknown keys land here, including suffixed keys with no variant: in HK with zh, a
            // key "foo" becomes foo_simplified, matches no case and yields the help page address.
            default: {
                url = AppPreferences.getInstance().getUrlHelpMvp3();
                break;
            }
        }
        return url;
    }

    /**
     * Handles loading all the help pages
     */
    private void loadHelpPage() {
        backImageView.setVisibility(View.GONE);
        String url = getIntent().getStringExtra("url");

        // A missing or empty extra skips resolveUrl and opens the help page directly.
        if(TextUtils.isEmpty(url)) {
            url = AppPreferences.getInstance().getUrlHelpMvp3();
        }
        else {
            url = resolveUrl(url);
        }

        // The client is set before any loadUrl so that the very first page also triggers
        // onPageStarted and the progress dialog.
        webViewContainer.setWebViewClient(new HelpWebViewClient());
        webViewContainer.getSettings().setJavaScriptEnabled(true);

        // A case-sensitive .pdf suffix sends the address to an embedded viewer page as its url
        // query parameter instead of loading it directly.
        if (url.endsWith(".pdf")){
            webViewContainer.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
        }
        else{
            webViewContainer.loadUrl(url);
        }
    }
    //endregion

    //region Methods override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // loadHelpPage touches views from the layout, so it must run after setContentView.
        loadHelpPage();
    }
    //endregion

    //region inner class
    /**
     * Web view client to intercept the urls and load them in the same web view. Shows a progress
     * dialog while a page is loading and hides it once the page has finished.
     */
    public class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the url on its own; the explicit
            // loadUrl keeps the link in this view, and that load fires onPageStarted again.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            HelpActivity.this.dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // showProgressDialog and dismissProgressDialog come from BaseActivity; every page
            // start shows the dialog with an empty message and every finish hides it.
            HelpActivity.this.showProgressDialog("");
        }

    }
    //endregion
}
