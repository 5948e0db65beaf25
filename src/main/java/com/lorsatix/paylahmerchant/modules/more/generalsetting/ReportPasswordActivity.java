/*
 * Screen where the merchant enters and re-enters a report password. It acts as the
 * ReportPasswordView for ReportPasswordPresenterImpl, which holds the validation and the network
 * call. Typing in the first field re-runs the presenter's range check to enable submit, and the
 * submit button runs full validation. When the input passes, the presenter has this activity load
 * a local asset page in the WebView with the password in its query. Script there can call
 * returnValue through the bridge named "Android", which passes the received string to the
 * presenter for submission, and a successful save returns RESULT_OK to the caller.
 */
package com.lorsatix.paylahmerchant.modules.more.generalsetting;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;

import contract.ReportPasswordPresenter;
import contract.ReportPasswordView;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;

public class ReportPasswordActivity extends BaseActivity implements ReportPasswordView {

    private ReportPasswordPresenter presenter;

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.tooltipTextView)
    TextView tooltipTextView;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.repasswordEditText)
    EditText repasswordEditText;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.webview)
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_report_password);
        setupViews();
        bindSubmitClick();

        // The presenter is created last because its constructor immediately calls
        // setTooltipVisibility on this view, so the tooltip field must already be bound.
        presenter = new ReportPasswordPresenterImpl(this);
    }

    public class WebAppInterface {
        Context context;

        WebAppInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void returnValue(String password) {
            // Passes the string from the page directly to the presenter, which sends it to the
            // server with the stored user id.
            presenter.submitReportPassword(password);
            Log.d("WebAppInterface", "returnValue received");
        }
    }

    private void bindSubmitClick() {
        submitButton.setOnClickListener(this);
    }

    private void setupViews() {
        toolbarTitleTextView.setText(getResources().getString(R.string.title_report_password));
        toolbarTitleTextView.setTypeface(FontUtils.getHeaderTypeface(ReportPasswordActivity.this));

        passwordEditText.setTypeface(FontUtils.getBodyTypeface(ReportPasswordActivity.this));
        tooltipTextView.setTypeface(FontUtils.getBodyTypeface(ReportPasswordActivity.this));

        TextViewUtils.decreaseFontSize(tooltipTextView);

        submitButton.setTypeface(FontUtils.getHeaderTypeface(ReportPasswordActivity.this));

        backImageView.setVisibility(View.VISIBLE);

        // Same rule as the settings screen: only an exact "Y" gives the change-password label, and
        // null or any other value gives add-password.
        if (AppPreferences.getInstance().getUserInfo().isReportPasswordSet != null &&
                AppPreferences.getInstance().getUserInfo().isReportPasswordSet.equals("Y")) {
            submitButton.setText(getResources().getString(R.string.btn_change_password));
        } else {
            submitButton.setText(getResources().getString(R.string.btn_add_password));
        }

        // Tapping the right-hand drawable clears the field
        passwordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables()[2] is the right-hand drawable. A release whose x lies
                    // within that drawable's width of the field's right edge counts as a tap on
                    // it; with a right edge of 1000 and a 48-pixel icon, x from 952 upward
                    // qualifies. Returning true keeps the EditText from also handling the event.
                    if (event.getRawX() >= (passwordEditText.getRight() - passwordEditText.getCompoundDrawables()[2].getBounds().width())) {

                        passwordEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        // Same clear-on-icon behaviour for the confirmation field.
        repasswordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (repasswordEditText.getRight() - repasswordEditText.getCompoundDrawables()[2].getBounds().width())) {

                        repasswordEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only the first field is watched, so edits in the confirmation field do not re-check whether
     * submit is enabled.
     */
    @OnTextChanged({R.id.passwordEditText})
    public void onInputChanged() {
        // Any edit shows the tooltip and view2 again, even after the presenter's constructor hid
        // the tooltip.
        tooltipTextView.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);
        presenter.onPasswordChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.submitButton:
                presenter.onSubmitClicked();
                break;
        }
    }

    @Override
    public String getPasswordText() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void setTooltipVisibility(int visibility) {
        // 0 - VISIBLE, 8 - GONE
        tooltipTextView.setVisibility(visibility);
    }

    @Override
    public String getRepasswordText() {
        return repasswordEditText.getText().toString();
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        super.setButtonBackground(submitButton, enable);
    }

    @Override
    public void loadPasswordWebPage() {
        // JavaScript is enabled and the bridge is added before loadUrl, so script on the page can
        // reach returnValue. Uri.encode escapes the password for the query, turning "a b&c" into
        // "a%20b%26c".
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        myWebView.loadUrl("file:///android_asset/test.html?message=" + Uri.encode(getPasswordText()));
    }

    @Override
    public void onPasswordSaved() {
        // RESULT_OK is set before leaving so GeneralSettingActivity's handler for code 101 shows
        // its success snackbar. The screen then exits through onBackPressed.
        setResult(RESULT_OK);
        onBackPressed();
    }
}
