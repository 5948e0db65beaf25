/*
 * Hosts the merchant home screen: a footer of four text tabs that swaps one fragment at a time
 * into frameLayout. onCreate picks the starting fragment, wires the footer clicks, signs into
 * Firebase with the stored token and starts FCM token registration. Each footer click or "go_to"
 * intent extra calls a show*Tab method, which replaces the fragment unless one of the same type is
 * already shown; updateFooterSelection then repaints the icons. While MyApplication.sessionActive
 * is set, the overview slot shows SellerModeFragment with the cashier icon and label, the seller
 * indicator is visible and back press is blocked.
 */
package com.lorsatix.paylahmerchant.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.modules.history.BottomTabHistoryFragment;
import com.lorsatix.paylahmerchant.modules.home.seller_mode.SellerModeFragment;
import com.lorsatix.paylahmerchant.modules.more.BottomTabMoreFragment;
import com.lorsatix.paylahmerchant.modules.qr.BottomTabMyQrFragment;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.ItemQRListFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import analytics.AnalyticsTracker;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;

import ui.HomeView;

public class HomeActivity extends BaseActivity implements HomeView {
    public static final String TAG = "HomeActivity";
    @BindView(R.id.bottomMenuLinearLayout)
    LinearLayout bottomMenuLinearLayout;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.overviewTextView)
    TextView overviewTextView;
    @BindView(R.id.historyTextView)
    TextView historyTextView;
    @BindView(R.id.myQRTextView)
    TextView myQRTextView;
    @BindView(R.id.moreTextView)
    TextView moreTextView;
    @BindView(R.id.sellerModeIndicatorView)
    View sellerModeIndicatorView;
    private FragmentManager fragmentManager;
    private BottomTabOverviewFragment overviewFragment;
    private BottomTabMyQrFragment myQrFragment;
    FcmTokenRegistrar tokenRegistrar;
    /**
     * -1 means no tab has been highlighted yet, so the first updateFooterSelection call skips
     * repainting an old tab.
     */
    private int selectedTab = -1;

    /**
     * Returns null before the first fragment is added to frameLayout.
     */
    private Fragment getCurrentFragment() {
        return (Fragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private void showHistoryTab() {
        // With an empty container nothing is added, although the analytics calls below still fire.
        if (getCurrentFragment() != null) {
            if (!(getCurrentFragment() instanceof BottomTabHistoryFragment)) {
                replaceFragment(BottomTabHistoryFragment.newInstance(), false);
            }
        }
        AnalyticsTracker.getInstance().trackPage("ntf:sum");
        AnalyticsTracker
                .getInstance()
                .trackEvent("mer_home_history", "");
    }

    /**
     * Also caches the fragment manager, so this must run before setupInitialFragment, whose add
     * transactions use it.
     */
    private void initTypefaces() {
        fragmentManager = getSupportFragmentManager();
        overviewTextView.setTypeface(FontUtils.getTypeface(this));
        historyTextView.setTypeface(FontUtils.getTypeface(this));
        myQRTextView.setTypeface(FontUtils.getTypeface(this));
        moreTextView.setTypeface(FontUtils.getTypeface(this));
    }

    private void showMoreTab() {
        if (getCurrentFragment() != null) {
            if (!(getCurrentFragment() instanceof BottomTabMoreFragment)) {
                replaceFragment(BottomTabMoreFragment.newInstance(), false);
            }
        }
        AnalyticsTracker.getInstance().trackPage("mns:mor");

    }

    private void showMyQrTab() {
        if (getCurrentFragment() != null) {
            if (!(getCurrentFragment() instanceof BottomTabMyQrFragment)) {
                replaceFragment(BottomTabMyQrFragment.newInstance(), false);
            }
        }
        AnalyticsTracker.getInstance().trackPage("ppc:sum");
        AnalyticsTracker
                .getInstance()
                .trackEvent("mer_home_showqr", "");

    }

    /**
     * The analytics event depends on the fragment being left: history gives one event, any other
     * fragment gives the other. The overview slot then shows SellerModeFragment while
     * sessionActive is set, and otherwise a new overview fragment.
     */
    private void showOverviewTab() {

        if(getCurrentFragment() instanceof BottomTabHistoryFragment)
        {
            AnalyticsTracker.getInstance().trackEvent("mer_history_home", "");
        }
        else
        {
            AnalyticsTracker.getInstance().trackEvent("mer_myqr_home", "");
        }
        if (MyApplication.sessionActive) {
            if (getCurrentFragment() != null) {
                if (!(getCurrentFragment() instanceof SellerModeFragment)) {
                    replaceFragment(SellerModeFragment.newInstance                            (), false);
                }
            }
        } else {
            if (getCurrentFragment() != null) {
                if (!(getCurrentFragment() instanceof BottomTabOverviewFragment)) {
                    // createInstance also replaces the overview fragment's static shared instance;
                    // keeping it here lets onResume see that an overview was shown.
                    overviewFragment = BottomTabOverviewFragment.createInstance();
                    replaceFragment(overviewFragment, false);
                }
            }
        }


    }


    /**
     * Positions in footerTextViews and both icon arrays: 0 is My QR, 1 history, 2 overview, 3
     * more, 4 cashier; 0 and 3 are passed as literals elsewhere.
     */
    private final int historyTabIndex = 1;
    private final int overviewTabIndex = 2;
    private final int cashierTabIndex = 4;


    /**
     * Example with sessionActive, old 1 and new 2: history gets its unselected icon and footer
     * color; new becomes 4, so overviewTextView gets ic_cashier_selected, black text and the
     * cashier label. Without a session, position 2 gets the overview icon and label. selectedTab
     * keeps the caller's 2, not 4, so the next call remaps it the same way.
     */
    private void updateFooterSelection(int oldPosition, int newPosition) {
        selectedTab = newPosition;
        if (oldPosition != -1) {
            // In seller mode the overview slot shows the cashier icon kept at the end of the arrays
            if (MyApplication.sessionActive && oldPosition == overviewTabIndex) {
                oldPosition = unselectedIconResIds.length - 1;
            }
            TextViewUtils.setCompoundDrawablesById(footerTextViews[oldPosition], 0, unselectedIconResIds[oldPosition], 0, 0);
            footerTextViews[oldPosition].setTextColor(ContextCompat.getColor(this, R.color.homeFooterTxtColor));
        }
        if (MyApplication.sessionActive && newPosition == overviewTabIndex) {
            newPosition = selectedIconResIds.length - 1;
        }
        TextViewUtils.setCompoundDrawablesById(footerTextViews[newPosition], 0, selectedIconResIds[newPosition], 0, 0);
        footerTextViews[newPosition].setTextColor(ContextCompat.getColor(this, android.R.color.black));

        // Only the shared overview or cashier slot changes label; the other footer texts stay as
        // they are.
        if (newPosition == overviewTabIndex || newPosition == cashierTabIndex) {
            if (MyApplication.sessionActive) {
                footerTextViews[newPosition].setText(R.string.cashier);
            } else {
                footerTextViews[newPosition].setText(R.string.overview);
            }

        }
    }

    private void setupFooterClicks() {
        overviewTextView.setOnClickListener(this);
        historyTextView.setOnClickListener(this);
        myQRTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
    }

    /**
     * The order must match footerTextViews and the index constants; the last entry is reached only
     * through the cashier remap.
     */
    private int[] unselectedIconResIds = {
            R.drawable.ic_qr_default,
            R.drawable.ic_history_default,
            R.drawable.ic_overview_default,
            R.drawable.ic_more_default,
            R.drawable.ic_cashier_default
    };

    private int[] selectedIconResIds = {
            R.drawable.ic_qr_selected,
            R.drawable.ic_history_selected,
            R.drawable.ic_overview_selected,
            R.drawable.ic_more_selected,
            R.drawable.ic_cashier_selected
    };

    private TextView[] footerTextViews;

    /**
     * Stops before the last slot because footerTextViews[4] is the same view as [2], which this
     * loop has already painted.
     */
    private void resetFooterIcons() {
        for (int i = 0; i < unselectedIconResIds.length - 1; i++) {
            TextViewUtils.setCompoundDrawablesById(footerTextViews[i], 0, unselectedIconResIds[i], 0, 0);
            footerTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.homeFooterTxtColor));
        }
    }

    private void setupInitialFragment(Intent intent) {
        // Must be built before any updateFooterSelection call; overviewTextView appears twice, at
        // 2 and at 4, so both the overview and cashier icons can be drawn on it.
        footerTextViews = new TextView[]{myQRTextView, historyTextView, overviewTextView, moreTextView, overviewTextView};
        resetFooterIcons();
        Fragment restoredFragment = getCurrentFragment();
        // A fragment already in frameLayout (for example after the activity is recreated) is kept,
        // and only the footer is highlighted to match its type; any unlisted type highlights My
        // QR.
        if (restoredFragment != null) {
            if (restoredFragment instanceof BottomTabHistoryFragment) {
                updateFooterSelection(selectedTab, historyTabIndex);
            } else if (restoredFragment instanceof BottomTabOverviewFragment || restoredFragment instanceof SellerModeFragment) {
                updateFooterSelection(selectedTab, overviewTabIndex);
            } else if (restoredFragment instanceof BottomTabMoreFragment) {
                updateFooterSelection(selectedTab, 3);
            } else {
                updateFooterSelection(selectedTab, 0);
            }
            return;
        }
        myQrFragment = BottomTabMyQrFragment.newInstance();
        if (intent != null && intent.getExtras() != null) {
            // When language_changed is true the More tab is added, and the stored language-changed
            // flag is cleared.
            if (intent.hasExtra("language_changed")) {
                if (intent.getExtras().getBoolean("language_changed")) {
                    fragmentManager.beginTransaction().add(R.id.frameLayout, BottomTabMoreFragment.newInstance()).commit();
                    AppPreferences.getInstance().setLanguageChanged(false);
                    updateFooterSelection(selectedTab, 3);
                } else {
                    fragmentManager.beginTransaction().add(R.id.frameLayout, myQrFragment).commit();

                }

            } else {
                fragmentManager.beginTransaction().add(R.id.frameLayout, myQrFragment).commit();
                updateFooterSelection(selectedTab, 0);
            }
        } else {
            fragmentManager.beginTransaction().add(R.id.frameLayout, myQrFragment).commit();
            updateFooterSelection(selectedTab, 0);
        }
    }

    /**
     * Runs only when a Firebase token is stored; the result is only logged.
     */
    private void signInWithFirebaseToken() {
        String firebaseAuthToken = AppPreferences.getInstance().getUserInfo().firebaseAuthToken;
        if (!TextUtils.isEmpty(firebaseAuthToken)) {
            FirebaseAuth.getInstance().signInWithCustomToken(firebaseAuthToken)
                    .addOnCompleteListener(this, new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signInWithCustomToken:success");
                            } else {
                                Log.w(TAG, "signInWithCustomToken:failure", task.getException());
                            }
                        }
                    });
        }
    }

    /**
     * Highlights the overview slot first, so with sessionActive set it shows the cashier icon; the
     * swap then fades in.
     */
    public void showSellerMode() {
        updateFooterSelection(selectedTab, overviewTabIndex);
        replaceFragment(SellerModeFragment.newInstance                            (), true);
    }


    /**
     * The seller indicator is refreshed on every swap, so it follows sessionActive at the moment
     * of the swap.
     */
    public void replaceFragment(Fragment fragment, boolean useAnimation) {
        if (MyApplication.sessionActive) {
            sellerModeIndicatorView.setVisibility(View.VISIBLE);
        } else {
            sellerModeIndicatorView.setVisibility(View.GONE);
        }
        // A fragment that is already attached is not committed again.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (useAnimation) {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            transaction.replace(R.id.frameLayout, fragment);
            transaction.commit();
        }
    }

    public void showMessage(String message) {
        showSnackbarOnRoot(message, R.drawable.message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * While sessionActive is set, back press only shows a message, so the screen cannot be left
     * this way.
     */
    @Override
    public void onBackPressed() {
        if (MyApplication.sessionActive) {
            showMessage(getString(R.string.seller_mode_in_progress));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each case swaps the fragment, then highlights its tab, using the current selectedTab as
        // the tab to clear.
        switch (view.getId()) {
            case R.id.overviewTextView:
                showOverviewTab();
                updateFooterSelection(selectedTab, overviewTabIndex);
                break;

            case R.id.historyTextView:
                showHistoryTab();
                updateFooterSelection(selectedTab, historyTabIndex);
                break;

            case R.id.myQRTextView:
                showMyQrTab();
                updateFooterSelection(selectedTab, 0);
                break;

            case R.id.moreTextView:
                showMoreTab();
                updateFooterSelection(selectedTab, 3);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initTypefaces runs before setupInitialFragment because the latter needs the cached
        // fragment manager; footer clicks are wired only after the footer arrays exist.
        resetApplicationState();

        initTypefaces();
        setupInitialFragment(getIntent());
        setupFooterClicks();

        signInWithFirebaseToken();

        if (getIntent().getBooleanExtra("KEY_SUCCESSFULLY_REGISTERED", false)) {
            showSnackbarRes(R.string.reg_success_message);
        }

        // Runs on every creation, but register returns early once the token has been sent.
        tokenRegistrar = new FcmTokenRegistrarImpl(this);
        tokenRegistrar.register();

    }

    /**
     * go_to holds a fragment class name. The literals 2 and 1 equal overviewTabIndex and
     * historyTabIndex. The item QR case acts only when My QR is showing: it shows the optional
     * message, refreshes the list and highlights tab 0; otherwise it is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String fragmentNameToOpen = intent.getStringExtra("go_to");
        String message = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(fragmentNameToOpen)) {
            if (fragmentNameToOpen.equals(BottomTabOverviewFragment.class.getName())) {
                showOverviewTab();
                updateFooterSelection(selectedTab, 2);
            } else if (fragmentNameToOpen.equals(BottomTabHistoryFragment.class.getName())) {
                showHistoryTab();
                updateFooterSelection(selectedTab, 1);
            } else if (fragmentNameToOpen.equals(ItemQRListFragment.class.getName())) {
                if (getCurrentFragment() instanceof BottomTabMyQrFragment) {
                    if (!TextUtils.isEmpty(message)) {
                        showSnackbarOnRoot(message, R.drawable.message);
                    }
                    BottomTabMyQrFragment bottomTabMyQrFragment = (BottomTabMyQrFragment) getCurrentFragment();
                    bottomTabMyQrFragment.refreshItemQrList();
                    updateFooterSelection(selectedTab, 0);
                }
            }
        }
    }

    /**
     * Clears the isAuthenticated flag, which the overview fragment sets before opening the inbox,
     * but only once this activity has created an overview fragment.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (MyApplication.isAuthenticated && overviewFragment != null) {
            MyApplication.isAuthenticated = false;
        }
    }
}
