/*
 * Runs the onboarding tutorial: a ViewPager of TutorialFragment pages, a dot indicator, a Next
 * button and a language sheet, with decisions left to a TutorialPresenter that calls back through
 * the TutorialView methods here. onCreate sets up the views and the adapter, then builds the
 * presenter and calls initialize and then start. Page changes write the shared
 * IntConstants.tutorialPage, which TutorialPageIndicator reads when redrawn. verifyDeviceIntegrity
 * runs a SafetyNet attestation with a fresh nonce kept in NativeInteractor and passes the JWS
 * result to the presenter. Next taps and update-dialog closes both forward the current page to
 * presenter.onNextClicked.
 */
package com.lorsatix.paylahmerchant.modules.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.ActionListBottomSheetDialogFragment;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.login.LoginActivity;
import com.lorsatix.paylahmerchant.modules.subsequent_login.SubsequentLoginActivity;
import com.lorsatix.webapilibrary.model.AppBannerNotificationInfo;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.sdk.core.AppPreferences;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;

import app.ui.FontUtils;
import app.ui.IntConstants;
import app.ui.PaymentUtils;

import analytics.AnalyticsTracker;
import analytics.AnalyticsKeys;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.scottyab.rootbeer.RootBeer;

import presenter.TutorialPresenter;
import presenter.TutorialPresenterImpl;
import presenter.TutorialView;

/**
 * Acts both as the presenter's TutorialView and as the action sheet's listener; view clicks,
 * including the Next button's, arrive through onClick.
 */
public class TutorialActivity extends BaseActivity implements TutorialView, ActionListBottomSheetDialogFragment.BottomSheetActionListener {

    private final int startPage = 1;
    @BindView(R.id.pageIndicator)
    TutorialPageIndicator pageIndicator;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.appVersionTextView)
    TextView appVersionTextView;
    /**
     * Created in setupViews with the support fragment manager; its page count is whatever
     * featureCount holds when the pager asks.
     */
    TutorialPagerAdapter pagerAdapter;
    /**
     * Stays 1 until setupViews reads R.integer.feature_count. The pager adapter returns this value
     * from getCount(), so it must be set before setAdapter.
     */
    int featureCount = 1;
    /**
     * Holds the most recently shown language sheet; each showLanguageDialog call replaces it with
     * a new instance.
     */
    BottomSheetDialogFragment languageDialog;
    /**
     * Created in onCreate with this activity as its view; the Next click, the update dialog and a
     * successful attestation all hand control back to it.
     */
    private TutorialPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are prepared before the presenter is built and started, because the
        // TutorialView methods it can call use viewPager and getSupportFragmentManager().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Only whether the token is present reaches the log, not the token itself.
        String refreshedToken = PaymentUtils.getFcmToken();
        LoggerRegistry.getLogger().d(TutorialActivity.class.getSimpleName(),
                "Refreshed token: " + (refreshedToken != null ? "<redacted>" : "null"));
        setupViews();
        setupListeners();

        presenter = new TutorialPresenterImpl(this);
        presenter.initialize();
        presenter.start();
    }

    /**
     * Maps the sheet row index to a language: 0 English, 1 Simplified Chinese, 2 Traditional
     * Chinese, and any other value falls back to English.
     */
    private void handleSelection(int selection) {
        switch (selection) {
            case 0:
                setEnglishLanguage();
                break;
            case 1:
                setChineseLanguage();
                break;
            case 2:
                setTraditionalChineseLanguage();
                break;
            default:
                setEnglishLanguage();
                break;
        }
        // The same event is tracked after every selection, including the fallback case.
        AnalyticsTracker.getInstance().track("bnf:sum");
    }

    private void setupListeners() {
        // Next clicks go to this activity's onClick, which lets the base class handle the view
        // first.
        nextButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Saves the position in the shared IntConstants.tutorialPage, then redraws the indicator,
            // which reads that value to pick the active dot.
            @Override
            public void onPageSelected(int position) {
                IntConstants.tutorialPage = position;
                // The dots are rebuilt from scratch, so the indicator shows the page stored just
                // above.
                pageIndicator.setUpView(TutorialActivity.this);
            }
        });
    }

    private void setupViews() {
        nextButton.setTypeface(FontUtils.getTitleTypeface(this));
        appVersionTextView.setTypeface(FontUtils.getBodyTypeface(this));
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        // For example, a feature_count of 5 gives pages 0 to 4: page 0 is the opening page, 1 to 3
        // are feature pages, and 4 falls to TutorialFragment's closing-page default.
        featureCount = getInt(R.integer.feature_count);
        viewPager.setAdapter(pagerAdapter);
        appVersionTextView.setText(getString(R.string.dynamic_app_version_prod, "3.20"));
    }

    @Override
    public void onActionSelected(int requestCode, int selection, String content) {
        // Request code 1 is the language selection sheet
        if (requestCode == 1) {
            handleSelection(selection);
        }
    }

    @Override
    public void setCurrentPage(int page) {
        // ViewPager calls onPageSelected when this changes the page, so tutorialPage and the dots
        // follow a presenter-driven jump as well as a swipe.
        viewPager.setCurrentItem(page);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLanguageDialog() {
        // Row order must match handleSelection: English at 0, Simplified Chinese at 1, Traditional
        // Chinese at 2. Titles and icons stay the same length, one icon per row.
        ArrayList<Integer> titles = new ArrayList<>();
        titles.add(R.string.english);
        titles.add(R.string.chinese_simplified);

        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.ic_alphabet);
        icons.add(R.drawable.ic_alphabet);

        // Outside country code HK the sheet has only two rows, so selection 2 cannot arrive from
        // it.
        if (AppPreferences.getInstance().getCountry().equals("HK")) {
            titles.add(R.string.chinese_traditional);
            icons.add(R.drawable.ic_alphabet);
        }
        languageDialog = ActionListBottomSheetDialogFragment.newInstanceWithTitle(1,
                R.string.msg_select_language, titles, icons);

        languageDialog.show(getSupportFragmentManager(), languageDialog.getTag());
    }

    @Override
    public RootBeer getRootBeer() {
        // Builds a new RootBeer on each call, on the application context rather than the activity.
        return new RootBeer(getApplicationContext());
    }

    @Override
    public void onUpdateRequired(CommonResponse commonResponse) {
        // Whichever button closes the update dialog, the presenter is told it closed and Next is
        // then replayed with the current page, so the flow continues from where the user was.
        super.showUpdateDialog(commonResponse, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int result, String message) {
                TutorialActivity.this.presenter.onUpdateDialogClosed();
                TutorialActivity.this.presenter.onNextClicked(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    public void verifyDeviceIntegrity() {
        // Without Play services the method returns before any dialog, event or presenter callback,
        // so the presenter hears nothing from this call.
        if (!isGooglePlayServicesAvailable()) {
            return;
        }

        // Show loading so the user knows that something is happening.
        showEmptyProgressDialog();
        // The same SAFETY_NET_EVENT is logged with status Initialized here and later with Success
        // or Fail, so each attempt can be followed in analytics.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsKeys.PARAM_STATUS,
                "Initialized");
        // Logs an app event.
        analytics.logEvent(
                AnalyticsKeys.SAFETY_NET_EVENT, bundle);

        // The nonce is stored in NativeInteractor before the request, and the success path reads
        // it back from there; each call, including a retry, makes a new one.
        String nonce = PaymentUtils.generateNonce();
        byte[] nonceByte = nonce.getBytes();
        LoggerRegistry.getLogger().d(TutorialActivity.class.getSimpleName(),
                "Nonce : " + nonce);
        LoggerRegistry.getLogger().d(TutorialActivity.class.getSimpleName(),
                "Nonce byte[] : " + Arrays.toString(nonce.getBytes()));
        NativeInteractor.getInstance().setNonce(nonce);

        // Both listeners are registered against this activity, so the Tasks API drops them when
        // the activity stops and a late result does not reach a stopped screen.
        SafetyNet.getClient(this).attest(nonceByte, NativeInteractor.getInstance().getGCPKey())
                .addOnSuccessListener(this,
                        new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                            @Override
                            public void onSuccess(
                                    SafetyNetApi.AttestationResponse response) {
                                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getApplicationContext());
                                Bundle bundle = new Bundle();
                                bundle.putString(AnalyticsKeys.PARAM_STATUS,
                                        "Success");
                                // Logs an app event.
                                analytics.logEvent(
                                        AnalyticsKeys.SAFETY_NET_EVENT, bundle);
                                // Both outcomes dismiss the progress dialog shown at the start
                                // before doing anything else visible.
                                dismissProgressDialog();
                                LoggerRegistry.getLogger().d(TutorialActivity.class.getSimpleName(),
                                        "Nonce : " + NativeInteractor.getInstance().getNonce());
                                String result = response.getJwsResult();
                                LoggerRegistry.getLogger().d(TutorialActivity.class.getSimpleName(),
                                        "Success! SafetyNet result:\n" +
                                                result + "\n");
                                // The JWS string goes to the presenter as received; this class
                                // does not parse it.
                                presenter.onAttestationResult(result);
                            }
                        })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getApplicationContext());
                        Bundle bundle = new Bundle();
                        bundle.putString(AnalyticsKeys.PARAM_STATUS, "Fail");
                        // The failure event also carries the exception message under desc.
                        bundle.putString("desc", e.getMessage());
                        // Logs an app event.
                        analytics.logEvent(AnalyticsKeys.SAFETY_NET_EVENT, bundle);
                        dismissProgressDialog();
                        // An error occurred while communicating with the service.
                        LoggerRegistry.getLogger().d(TutorialActivity.class.getSimpleName(),
                                "Error: " + e.getMessage());
                        // Status code 15 counts as a timeout and offers a retry of the whole check.
                        // A retry repeats the "Initialized" event and makes a new nonce. Other API errors
                        // and non-API errors show the generic error dialog.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            final int REQUEST_TIME_OUT = 15;
                            if (apiException.getStatusCode() == REQUEST_TIME_OUT) {
                                LoggerRegistry.getLogger().d(TutorialActivity.class.getSimpleName(),
                                        "Safety net Timed Out");
                                // Passing false selects the Retry button rather than Close.
                                showIntegrityFailure(false);
                            } else {
                                // Any other API status shows the same generic dialog as a non-API
                                // error, using PaymentUtils's resources for 0.
                                showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
                            }
                        } else {
                            // A different, unknown type of error occurred.
                            showAlertDialogRes(PaymentUtils.getErrorTitleResId(0),
                                    PaymentUtils.getErrorMessageResId(0));
                        }
                    }
                });
    }

    @Override
    public void showIntegrityFailure(boolean isFinish) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(this);
        alertDialogHelper.setCancelable(false);
        alertDialogHelper.setTitle(getString(R.string.msg_device_integrity_check_failed_title));
        alertDialogHelper.setMessage(getString(R.string.msg_device_integrity_check_failed));

        if (isFinish) {
            alertDialogHelper.setNegativeButtonWithCallback(getString(R.string.close), new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int result, String message) {
                    finish();
                }
            });
        } else {
            alertDialogHelper.setPositiveButtonWithCallback(getString(R.string.retry), new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int result, String message) {
                    verifyDeviceIntegrity();
                }
            });
        }
        alertDialogHelper.show();
    }

    @Override
    public void onClick(View view) {
        // Base handling runs for every clicked view before the Next case here.
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.nextButton:
                // While DeviceInfo reports a threat, Next does nothing and shows no message.
                if (!DeviceInfo.getInstance().isThreatDetected()) {
                    presenter.onNextClicked(viewPager.getCurrentItem());
                }
                break;
        }
    }

    @Override
    public void navigateToSubsequentLogin() {
        Intent intent = new Intent(this, SubsequentLoginActivity.class);
        intent.putExtra("exit_due_to_session_timeout",
                getIntent().getBooleanExtra("exit_due_to_session_timeout", false));
        startActivityWithTransition(intent, true);
    }

    @Override
    public void navigateToLogin(AppBannerNotificationInfo appBannerNotificationInfo) {
        Intent intent = new Intent(this, LoginActivity.class);
        // putExtra accepts this only because AppBannerNotificationInfo is Parcelable or
        // Serializable; the info is passed through as given.
        intent.putExtra("banner_notification_info", appBannerNotificationInfo);
        startActivityWithTransition(intent, false);
    }

    /**
     * The class is inner, not static, so getCount reads the activity's current featureCount each
     * time the pager asks. FragmentPagerAdapter calls getItem only for positions whose fragment
     * the manager does not already hold.
     */
    class TutorialPagerAdapter extends FragmentPagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Number of tutorial pages
        @Override
        public int getCount() {
            return featureCount;
        }

        // Page fragment for the given position
        @Override
        public Fragment getItem(int position) {
            // The pager position becomes the fragment's page index unchanged.
            return TutorialFragment.newInstance(position);
        }
    }
}
