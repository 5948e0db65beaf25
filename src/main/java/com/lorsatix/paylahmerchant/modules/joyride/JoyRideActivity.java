/*
 * Runs a three-page intro pager and then hands off to the home screen. onCreate sets the layout,
 * attaches the pager adapter and registers this activity as the page and click listener. Each page
 * change stores the position in the shared static IntConstants.joyRidePage, redraws the dot
 * indicator and swaps which buttons are visible. Button clicks either move to the next page,
 * chosen by the button's current text, or leave. Leaving resets the shared page index, records
 * that the intro was shown and starts the home screen in a cleared task.
 */
package com.lorsatix.paylahmerchant.modules.joyride;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.IntConstants;

/**
 * Three-page pager screen. The page count must agree in four places: the 3 returned by getCount() below,
 * the cases in onPageSelected, JoyRideFragment.setupContent and max in PageIndicator.
 */
public class JoyRideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.next_doneButton)
    Button next_doneButton;
    @BindView(R.id.doneButton)
    Button doneButton;
    @BindView(R.id.bottomSkipText)
    TextView bottomSkipText;
    /**
     * Redrawn from IntConstants.joyRidePage on every page selection, not tied to the pager
     * directly.
     */
    @BindView(R.id.pageIndicator)
    PageIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_joyride);

        // The adapter is attached before bindListeners registers the page listener, so attaching
        // it cannot reach onPageSelected. Until the first page change, the text and visibility of
        // the buttons are whatever the layout gives them.
        setupViewPager();

        bindListeners();

        // A missing extra reads as false, so the snackbar appears only when the caller sets this
        // flag.
        if (getIntent().getBooleanExtra("KEY_SUCCESSFULLY_REGISTERED", false)) {
            showSnackbarRes(R.string.reg_success_message);
        }
    }

    private void bindListeners() {
        viewPager.addOnPageChangeListener(this);

        // All three views share this activity as their click listener; onClick tells them apart by
        // view id.
        next_doneButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        bottomSkipText.setOnClickListener(this);

        next_doneButton.setTypeface(FontUtils.getTitleTypeface(this));
        doneButton.setTypeface(FontUtils.getTitleTypeface(this));
        bottomSkipText.setTypeface(FontUtils.getTitleTypeface(this));
    }

    private void setupViewPager() {

        JoyRidePagerAdapter adapter = new JoyRidePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Skip and done fall through to the same exit path, so both finish the intro from any
            // page.
            case R.id.bottomSkipText:
            case R.id.doneButton:
                // The index is static and outlives this screen. PageIndicator's constructor reads
                // it, so resetting it here makes the next indicator start on the first dot.
                IntConstants.joyRidePage = 0;
                AppPreferences.getInstance().setJoyrideShown(true);
                Intent intent = new Intent(JoyRideActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK starts home in a fresh task, so back from home
                // does not return to this intro.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityWithTransition(intent, true);
                break;
            case R.id.next_doneButton:
                // The target page depends on the button's current text, which onPageSelected sets: let_s_go
                // text (page 0) moves to page 1, next text (page 1) moves to page 2, any other
                // text does nothing. Changing either string or onPageSelected breaks this.
                if (next_doneButton.getText().toString().equalsIgnoreCase(getString(R.string.let_s_go))) {
                    viewPager.setCurrentItem(1);
                } else if (next_doneButton.getText().toString().equalsIgnoreCase(getString(R.string.next))) {
                    viewPager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Required by OnPageChangeListener; only onPageSelected acts on page changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must be stored before setUpView, because PageIndicator reads IntConstants.joyRidePage to
        // pick the active dot.
        IntConstants.joyRidePage = position;
        pageIndicator.setUpView(this);

        switch (position) {

            case 0:
                next_doneButton.setText(R.string.let_s_go);
                next_doneButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                bottomSkipText.setVisibility(View.VISIBLE);
                break;
            case 1:
                next_doneButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                bottomSkipText.setVisibility(View.VISIBLE);
                next_doneButton.setText(R.string.next);
                break;
            case 2:
                // INVISIBLE keeps the button's layout space, so the row does not shift. Its text
                // stays "next", and case 1 restores visibility if the user swipes back.
                next_doneButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                bottomSkipText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and call getItem again. Each page is
     * rebuilt from its position alone, so positions 0, 1 and 2 map to the three contents in
     * JoyRideFragment.
     */
    private class JoyRidePagerAdapter extends FragmentStatePagerAdapter {

        JoyRidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return JoyRideFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
