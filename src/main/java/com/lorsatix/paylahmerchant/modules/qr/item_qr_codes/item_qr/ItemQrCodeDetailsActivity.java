/*
 * Shows one item QR code in two swipeable tabs, a QR code page and a details page. Both pages are
 * built from the "qr_info" parcelable carried by the launching intent. onCreate sets the layout,
 * then setupViews styles the toolbar and attaches the pager adapter and the tab analytics
 * listener, and setListeners wires the edit button. The extras are read again each time a page is
 * built or edit is tapped, so the intent is the only state the pages share with the activity.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.qr.create_qr.CreateQrActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.ItemQRListFragment;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.details.QrDetailFragment;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.qr_code.ItemQrCodeFragment;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.google.android.material.tabs.TabLayout;

import app.ui.FontUtils;
import app.ui.TextViewUtils;
import analytics.AnalyticsTracker;

public class ItemQrCodeDetailsActivity extends BaseActivity {
    @BindView(R.id.backImageView)
    ImageView backImageView;

    @BindView(R.id.editTextView)
    TextView editTextView;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Back does not just finish. It plays the right-out exit animation and launches HomeActivity
     * with two launch flags and a "go_to" extra set to the item QR list fragment's class name.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(0, R.anim.right_out);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(536870912);
        intent.addFlags(67108864);
        intent.putExtra("go_to", ItemQRListFragment.class.getName());
        launchActivityWithAnimation(intent, true, 0, false);
    }

    /**
     * The back image runs the same path as the system back key, and the edit text opens
     * CreateQrActivity. A view with any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImageView) {
            onBackPressed();
        } else if (view.getId() == R.id.editTextView) {
            Intent intent = new Intent(this, CreateQrActivity.class);
            // "action_edit" puts the create screen in edit mode, and it receives the QR info from
            // this activity's own intent so that it starts from the values being shown.
            intent.putExtra("action", "action_edit");
            intent.putExtra("qr_info", (QRInfo) getIntent().getParcelableExtra("qr_info"));
            startActivityWithTransition(intent, false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setupViews and setListeners touch the bound views, so they run only after the layout is
        // set.
        setContentView(R.layout.activity_qr_code_details);
        setupViews();
        setListeners();
    }

    private void setListeners() {
        this.editTextView.setOnClickListener(this);
    }

    private void setupViews() {
        this.backImageView.setVisibility(View.VISIBLE);
        this.editTextView.setVisibility(View.VISIBLE);
        this.toolbarTitleTextView.setText(getResources().getString(R.string.qr_code_details));
        this.toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        this.editTextView.setTypeface(FontUtils.getTitleTypeface(this));
        TextViewUtils.applyFontSize(this.toolbarTitleTextView);
        // The adapter is set before setupWithViewPager so the tabs take their titles from
        // getPageTitle().
        ItemQrCodePagerAdapter itemQrCodePagerAdapter = new ItemQrCodePagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(itemQrCodePagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Tab fonts are applied only after setupWithViewPager has created the two tabs from the
        // adapter's titles.
        super.applyTabFont(this.tabLayout);
        // Only onTabSelected reports anything. Positions 0 and 1 each send one analytics event, and
        // any other value sends none.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: swiping from the QR code page to details selects position 1 and sends
                // one details event. Tapping the tab that is already selected sends nothing,
                // because onTabReselected is empty.
                int position = tab.getPosition();
                if (position == 0) {
                    AnalyticsTracker.getInstance().trackEvent("ppc:shw");
                } else if (position == 1) {
                    AnalyticsTracker.getInstance().trackEvent("ppc:dtl");
                }
            }
        });
    }

    /**
     * Each getItem call creates a new fragment from the activity's intent extras.
     */
    private class ItemQrCodePagerAdapter extends FragmentStatePagerAdapter {
        ItemQrCodePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Fixed at two pages. getItem() and getPageTitle() send index 0 to the QR code page and
         * every other index to details, so a larger count would repeat the details page.
         */
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any nonzero position builds the details page, which needs only the QR info. Position
            // 0 also passes the intent's "action" extra to the QR code page. Example: getItem(1)
            // returns a QrDetailFragment.
            if (position != 0) {
                return QrDetailFragment.newInstance((QRInfo) ItemQrCodeDetailsActivity.this.getIntent().getParcelableExtra("qr_info"));
            }
            return ItemQrCodeFragment.newInstance((QRInfo) ItemQrCodeDetailsActivity.this.getIntent().getParcelableExtra("qr_info"), ItemQrCodeDetailsActivity.this.getIntent().getStringExtra("action"));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This uses the same index rule as getItem: 0 gets the QR code title and every other
            // index gets the details title.
            return position != 0 ? ItemQrCodeDetailsActivity.this.getString(R.string.details) : ItemQrCodeDetailsActivity.this.getString(R.string.qr_code);
        }
    }
}
