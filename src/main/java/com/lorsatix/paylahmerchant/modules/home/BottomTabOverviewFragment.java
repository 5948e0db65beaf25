package com.lorsatix.paylahmerchant.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.modules.home.insights.InsightsFragment;
import com.lorsatix.paylahmerchant.modules.home.overview.OverViewFragment;
import com.lorsatix.paylahmerchant.modules.inbox.InboxActivity;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.AppPreferences;

import analytics.AnalyticsTracker;

import org.greenrobot.eventbus.ThreadMode;

import app.events.InboxNotificationEvent;

/**
 * Home screen with the overview and insights tabs
 */
public class BottomTabOverviewFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.toolbarLogoImageView)
    ImageView toolbarLogoImageView;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.addImageView)
    ImageView addImageView;
    @BindView(R.id.sellerModeButton)
    Button sellerModeButton;
    @BindView(R.id.editTextView)
    TextView editTextView;
    @BindView(R.id.inboxImageView)
    ImageView inboxImageView;
    @BindView(R.id.inboxIndicatorImageView)
    ImageView inboxIndicatorImageView;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Shared instance. getInstance builds one lazily only when none exists, and createInstance
     * always replaces it, so getInstance returns the fragment most recently made by
     * createInstance.
     */
    private static BottomTabOverviewFragment instance;

    /**
     * Checked in onActivityResult. A return with this code hides the inbox dot whatever the result code is.
     */
    private final int inboxRequestCode = 100;

    public static BottomTabOverviewFragment getInstance() {
        if(instance==null){
            instance = new BottomTabOverviewFragment();
        }
        return  instance;
    }
    public BottomTabOverviewFragment() {
    }

    /**
     * The dot shows only for a stored unread count above zero. Zero or a negative count removes it
     * with GONE.
     */
    private void updateInboxIndicator() {
        int unreadCount = AppPreferences.getInstance().getNotificationUnreadCount();
        if (unreadCount > 0) {
            inboxIndicatorImageView.setVisibility(View.VISIBLE);
        } else {
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes an empty Bundle to setArguments and records the new fragment as the shared instance.
     */
    public static BottomTabOverviewFragment createInstance() {
        BottomTabOverviewFragment fragment = new BottomTabOverviewFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        instance = fragment;
        return fragment;
    }

    private void bindInboxClick() {
        inboxImageView.setOnClickListener(this);
    }

    private void setupViews() {
        toolbarTitleTextView.setVisibility(View.GONE);
        editTextView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the add icon's space, so the toolbar layout does not
        // shift.
        addImageView.setVisibility(View.INVISIBLE);

        sellerModeButton.setVisibility(View.GONE);
        updateInboxIndicator();

        // The adapter always has two pages. Tabs are built from its titles in position order, so
        // the font is applied after setupWithViewPager.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        applyTabFont(tabLayout);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Only 0 and 1 send a page view. Any other value sends nothing.
                switch (tab.getPosition()) {
                    case 0:
                        AnalyticsTracker.getInstance().trackPage("log:hom");
                        break;

                    case 1:
                        AnalyticsTracker.getInstance().trackPage("log:ins");
                        break;
                }

            }
        });



    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound in onCreateView, so both steps here can use them.
        setupViews();
        bindInboxClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored unread count is not changed here. A later onResume calls updateInboxIndicator,
        // which shows the dot again if the count is still above zero.
        if (requestCode == inboxRequestCode) {
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The annotated fields stay null until this call binds them from the inflated view.
        super.bindViews(view);
        return view;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.inboxImageView:
                AnalyticsTracker.getInstance().trackEvent("mer_home_notification", "");
                AnalyticsTracker.getInstance().trackPage("ntf:inb");
                // HomeActivity.onResume clears this flag, but only when its overviewFragment is
                // set.
                MyApplication.isAuthenticated = true;
                openActivityForResult(new Intent(getContext(), InboxActivity.class), false, inboxRequestCode);
                break;

        }

    }

    /**
     * Delivered on the main thread, so the view can be changed directly. This handler only ever
     * shows the dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewInboxNotification(InboxNotificationEvent event) {
        inboxIndicatorImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        //  Stop receiving event bus events
        EventBus.getDefault().unregister(this);
        // Must stay paired with the register call in onResume. EventBus rejects registering a subscriber
        // that is already registered.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //  Register for event bus events
        EventBus.getDefault().register(this);
        // Re-reads the stored count on every onResume, which catches changes made while events were not
        // being received.
        updateInboxIndicator();
    }

    /**
     * Two pages: position 0 is overview, 1 is insights. Any other position falls back to overview
     * in both getItem and getPageTitle.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {
        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return OverViewFragment.newInstance();

                case 1:
                    return InsightsFragment.newInstance();

                default:
                    return OverViewFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.overview);

                case 1:
                    return getString(R.string.earnings_insights);

                default:
                    return getString(R.string.overview);
            }
        }
    }
}
