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
import androidx.fragment.app.t_2;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.modules.home.insights.InsightsFragment;
import com.lorsatix.paylahmerchant.modules.home.overview.OverViewFragment;
import com.lorsatix.paylahmerchant.modules.inbox.InboxActivity;
import com.google.android.material.tabs.TabLayout;

import bus.EventBusHolder;
import bus.EventSubscribe;

import app.ui.AppPreferences;

import analytics.AnalyticsTracker;

import org.greenrobot.eventbus.ThreadMode;

import events.InboxNotificationEvent;

/**
 * Home screen with the overview and insights tabs
 */
public class BottomTabOverviewFragment extends BaseFragment implements View.OnClickListener {

    @BindView
    ImageView toolbarLogoImageView;
    @BindView
    TextView toolbarTitleTextView;
    @BindView
    ImageView addImageView;
    @BindView
    Button sellerModeButton;
    @BindView
    TextView editTextView;
    @BindView
    ImageView inboxImageView;
    @BindView
    ImageView inboxIndicatorImageView;
    @BindView
    public TabLayout tabLayout;
    @BindView
    ViewPager viewPager;
    /**
     * Shared instance. getInstance builds one lazily only when none exists, and createInstance
     * always replaces it, so getInstance returns the fragment most recently made by
     * createInstance.
     */
    private static BottomTabOverviewFragment instance;

    /**
     * Checked in X2. A return with this code hides the inbox dot whatever the result code is.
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
     * Passes an empty Bundle to h4 and records the new fragment as the shared instance.
     */
    public static BottomTabOverviewFragment createInstance() {
        BottomTabOverviewFragment fragment = new BottomTabOverviewFragment();
        Bundle bundle = new Bundle();
        fragment.h4(bundle);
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
        HomePagerAdapter adapter = new HomePagerAdapter(n2());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        applyTabFont(tabLayout);

        tabLayout.c(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {

                // Only 0 and 1 send a page view. Any other value sends nothing.
                switch (tab.f()) {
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
    public void B3(View view, Bundle savedInstanceState) {
        super.B3(view, savedInstanceState);
        // Fields are bound in g3, so both steps here can use them.
        setupViews();
        bindInboxClick();
    }

    @Override
    public void W2(Bundle savedInstanceState) {
        super.W2(savedInstanceState);


    }

    @Override
    public void X2(int requestCode, int resultCode, Intent data) {
        super.X2(requestCode, resultCode, data);
        // The stored unread count is not changed here. A later x3 calls updateInboxIndicator,
        // which shows the dot again if the count is still above zero.
        if (requestCode == inboxRequestCode) {
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public View g3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onNewInboxNotification(InboxNotificationEvent event) {
        inboxIndicatorImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void s3() {
        //  Stop receiving event bus events
        EventBusHolder.getDefault().unregister(this);
        // Must stay paired with the register call in x3. EventBus rejects registering a subscriber
        // that is already registered.
        super.s3();
    }

    @Override
    public void x3() {
        super.x3();
        //  Register for event bus events
        EventBusHolder.getDefault().register(this);
        // Re-reads the stored count on every x3, which catches changes made while events were not
        // being received.
        updateInboxIndicator();
    }

    /**
     * Two pages: position 0 is overview, 1 is insights. Any other position falls back to overview
     * in both p and e.
     */
    private class HomePagerAdapter extends t_2 {
        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment p(int position) {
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
        public int c() {
            // Must match the cases handled in p and e.
            return 2;
        }

        @Override
        public CharSequence e(int position) {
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
