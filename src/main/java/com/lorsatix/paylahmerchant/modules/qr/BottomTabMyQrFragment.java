/*
 * Hosts a two-page pager of QR screens under a toolbar with seller-mode, inbox and add controls.
 * onCreate builds the presenter, onCreateView inflates and binds the views, and onViewCreated must
 * resolve the item-QR child before setupViews builds the adapter, because the adapter hands out
 * that same instance for page 1. Taps go through onClick either to the presenter or to activities
 * started for a result, and onActivityResult reacts by request code. The presenter calls back
 * through the SellerModeView methods, and an event bus subscription, live from onResume to
 * onPause, shows the unread dot.
 */
package com.lorsatix.paylahmerchant.modules.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.home.seller_mode.SellerModeSummaryActivity;
import com.lorsatix.paylahmerchant.modules.inbox.InboxActivity;
import com.lorsatix.paylahmerchant.modules.qr.create_qr.CreateQrActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.ItemQRListFragment;
import com.lorsatix.paylahmerchant.modules.qr.merchant_qr.MerchantQrFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sellermode.SellerModePresenter;
import sellermode.SellerModePresenterImpl;
import sellermode.SellerModeView;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;

import analytics.AnalyticsTracker;

import org.greenrobot.eventbus.ThreadMode;

import app.events.InboxNotificationEvent;

public class BottomTabMyQrFragment extends BaseFragment implements View.OnClickListener, SellerModeView {

    @BindView(R.id.toolbarLayout)
    ConstraintLayout toolbarLayout;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.toolbarLogoImageView)
    ImageView toolbarLogoImageView;
    @BindView(R.id.sellerModeButton)
    public Button sellerModeButton;
    @BindView(R.id.inboxImageView)
    public ImageView inboxImageView;
    @BindView(R.id.inboxIndicatorImageView)
    ImageView inboxIndicatorImageView;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.addImageView)
    ImageView addImageView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Rebuilt on every view creation in setupViews; refreshItemQrList reads it, so calling that
     * before onViewCreated would hit a null adapter.
     */
    private QrPagerAdapter pagerAdapter;

    /**
     * Both request codes are constant case labels in onActivityResult, so they must stay distinct
     * values or the switch would not compile.
     */
    private final int inboxRequestCode = 100;

    public final int createQrRequestCode = 444;

    private SellerModePresenter presenter;

    /**
     * Shared by the pager's page 1 and onActivityResult, so create results reach the very instance
     * the pager shows.
     */
    private ItemQRListFragment itemQrFragment;

    /**
     * Shows the dot only for a strictly positive stored unread count; zero or a negative count
     * hides it with GONE, so it takes no layout space.
     */
    private void updateInboxIndicator() {
        if (AppPreferences.getInstance().getNotificationUnreadCount() > 0) {
            inboxIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses an ItemQRListFragment that the child manager already holds, as after a state restore,
     * so the field and the pager's restored page stay one object; the first match wins, and a new
     * one is created only when none exists.
     */
    private void initItemQrFragment() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ItemQRListFragment) {
                itemQrFragment = (ItemQRListFragment) fragment;
                return;
            }
        }
        itemQrFragment = ItemQRListFragment.newInstance();
    }

    /**
     * Attaches an empty argument bundle; nothing is put into it.
     */
    public static BottomTabMyQrFragment newInstance() {
        BottomTabMyQrFragment fragment = new BottomTabMyQrFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setListeners() {
        addImageView.setOnClickListener(this);
        sellerModeButton.setOnClickListener(this);
        inboxImageView.setOnClickListener(this);
        // Only onTabSelected tracks anything. When the tab's position is 1 it sends "ppc:sum",
        // otherwise "qrc:shw". The other two callbacks are empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    AnalyticsTracker.getInstance().trackEvent("ppc:sum");
                } else {
                    AnalyticsTracker.getInstance().trackEvent("qrc:shw");
                }
            }
        });
    }

    /**
     * Picks one of two toolbar looks from the static session flag, read once here: while it is
     * set, a colored bar, a white inbox icon and the stop label; otherwise a white bar and the
     * start label. It then builds a fresh adapter and ties the tabs to the pager. A "go_to" extra
     * on the host activity's intent equal to ItemQRListFragment's class name opens page 1; any
     * other value, empty or null, leaves page 0.
     */
    private void setupViews() {
        toolbarLogoImageView.setVisibility(View.GONE);
        toolbarTitleTextView.setVisibility(View.GONE);
        sellerModeButton.setTypeface(FontUtils.getTypeface(getActivity()));

        if (MyApplication.sessionActive) {
            toolbarLayout.setBackgroundResource(R.color.sellerModeTopBackground);
            inboxImageView.setImageResource(R.drawable.ic_inbox_white);
            sellerModeButton.setText(R.string.stop_seller_mode);
            sellerModeButton.setBackgroundResource(R.drawable.rect_rounded_corner_color_white);
            sellerModeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        } else {
            toolbarLayout.setBackgroundResource(android.R.color.white);
            inboxImageView.setImageResource(R.drawable.ic_inbox);
            sellerModeButton.setText(R.string.start_seller_mode);
            sellerModeButton.setBackgroundResource(R.drawable.rect_rounded_corner_color_accent);
            sellerModeButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        }

        updateInboxIndicator();
        pagerAdapter = new QrPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        String goTo = getActivity().getIntent().getStringExtra("go_to");
        if (!TextUtils.isEmpty(goTo)) {
            if (goTo.equals(ItemQRListFragment.class.getName())) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Called after setupViews, which is where setupWithViewPager fills the tabs from the adapter's
     * titles.
     */
    private void setupTabLayout() {
        TextViewUtils.applyFontSize(sellerModeButton);
        super.applyTabFont(tabLayout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initItemQrFragment must run before setupViews: the adapter built there returns
        // itemQrFragment for page 1, and without this step the field would still be null when the
        // pager asks for that page.
        initItemQrFragment();
        setupViews();
        setupTabLayout();
        setListeners();
    }

    /**
     * Keeps the screen on, starts the session on the application object and lets the host switch
     * to seller mode; the cast assumes the host is a HomeActivity and throws ClassCastException
     * otherwise.
     */
    @Override
    public void onSellerModeStarted() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HomeActivity activity = (HomeActivity) getActivity();
        MyApplication application = ((MyApplication) getActivity().getApplication());
        application.startSession();
        activity.showSellerMode();
    }

    /**
     * Asks the adapter for the current page's item. Only on page 1 is that the shared item-QR
     * instance, which is then marked visible; on page 0 getItem builds a new MerchantQrFragment
     * that is discarded unchanged.
     */
    public void refreshItemQrList() {
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof ItemQRListFragment) {
            ((ItemQRListFragment) fragment).setUserVisibleHint(true);
        }
    }

    /**
     * Returning from the inbox always hides the dot, whatever the result code. A successful create
     * marks the new QR on the shared fragment, then moves to page 1 if page 0 is showing, or
     * reloads the list if page 1 already is, and shows the message carried in the returned intent.
     * Any other code, or a create result other than RESULT_OK, does nothing beyond super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case inboxRequestCode:
                inboxIndicatorImageView.setVisibility(View.GONE);
                break;
            case createQrRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    itemQrFragment.markNewQrCreated();
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else {
                        itemQrFragment.refreshQrList();
                    }
                    showToast(data.getStringExtra("create_qr_success_message"), R.drawable.message);
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, not per view, so the same presenter serves each
        // recreated view.
        presenter = new SellerModePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myqr, container, false);
        // The base class fills the @BindView fields here; setupViews and setListeners in
        // onViewCreated depend on them being set.
        super.bindViews(view);
        return view;
    }

    /**
     * Undoes onSellerModeStarted's screen flag and session, then opens the summary screen with the
     * application's total amount. That amount is read after clearSession, so it is whatever value
     * that call leaves.
     */
    @Override
    public void onSellerModeStopped() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((MyApplication) getActivity().getApplication()).clearSession();
        AnalyticsTracker.getInstance().trackEvent("smd:end");
        Intent intent = new Intent(getContext(), SellerModeSummaryActivity.class);
        intent.putExtra("amount", ((MyApplication) getActivity().getApplication()).getTotalAmount());
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, 0);
    }

    /**
     * Only the proceed button asks the presenter to start seller mode; cancel only records an
     * event, and setCancelable(false) is passed so the dialog is meant to close only through one
     * of the two buttons.
     */
    @Override
    public void showSellerModeDialog() {
        AnalyticsTracker.getInstance().trackEventWithParam("mer_home_sellermode", "");
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(getActivity());
        alertDialogHelper.setTitleResId(R.string.msg_engaging_seller_mode_title);
        alertDialogHelper.setMessageResId(R.string.msg_engaging_seller_mode_dialog);
        alertDialogHelper.setPositiveButtonResWithCallback(R.string.proceed, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int resultCode, String extra) {
                AnalyticsTracker.getInstance().trackEventWithParam("mer_home_sellermodestart", "");
                presenter.startSellerMode();
            }
        });
        alertDialogHelper.setNegativeButtonResIdWithCallback(R.string.cancel, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int resultCode, String extra) {
                AnalyticsTracker.getInstance().trackEventWithParam("mer_home_sellermodecancel", "");
            }
        });
        alertDialogHelper.setCancelable(false);
        alertDialogHelper.show();
    }

    /**
     * Ids not listed do nothing. The inbox tap sets the static authentication flag before opening
     * the inbox, and the seller button leaves the decision to the presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addImageView:
                AnalyticsTracker.getInstance().trackEventWithParam("mer_paylink_create", "");
                AnalyticsTracker.getInstance().trackEvent("ppc:inp");
                Intent intent = new Intent(getActivity(), CreateQrActivity.class);
                intent.putExtra("action", "action_create");
                openActivityForResult(intent, false, createQrRequestCode);
                break;
            case R.id.inboxImageView:
                AnalyticsTracker.getInstance().trackEvent("ntf:inb");
                MyApplication.isAuthenticated = true;
                openActivityForResult(new Intent(getContext(), InboxActivity.class), false, inboxRequestCode);
                break;
            case R.id.sellerModeButton:
                presenter.toggleSellerMode();
                break;
        }
    }

    /**
     * Delivered on the main thread so it can touch the view; it shows the dot without reading the
     * stored count, which the next updateInboxIndicator call may override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewInboxNotification(InboxNotificationEvent event) {
        inboxIndicatorImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Unregisters before super. Registration is paired with onResume, so the two must stay
        // balanced.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Registers after super and rereads the stored count, so changes made while paused, when no
     * events arrive, still show.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        updateInboxIndicator();
    }

    /**
     * Page 0 gets a new MerchantQrFragment on each getItem call, while page 1 always returns the
     * one shared field; positions beyond 1 fall back to page 0, though getCount limits the pager
     * to two.
     */
    private class QrPagerAdapter extends FragmentStatePagerAdapter {

        QrPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MerchantQrFragment.newInstance();
                case 1:
                    return itemQrFragment;
                default:
                    return MerchantQrFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.merchant_qr);
                case 1:
                    return getString(R.string.item_qr);
                default:
                    return getString(R.string.merchant_qr);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
