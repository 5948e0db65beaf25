/*
 * Shows the country choice screen and passes the choice to a CountrySelectionPresenter. onCreate
 * sets the layout, applies fonts and routes the four flag views to this activity's onClick, then
 * creates and starts the presenter. Each country has two clickable views that send the same code,
 * "SG" or "HK". The presenter can call back navigateToTutorial to open the tutorial.
 */
package com.lorsatix.paylahmerchant.modules.country_selection;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.tutorial.TutorialActivity;

import app.sdk.core.DeviceInfo;

import app.ui.FontUtils;

import app.countryselection.CountrySelectionPresenter;
import app.countryselection.CountrySelectionPresenterImpl;
import app.countryselection.CountrySelectionView;

public class CountrySelectionActivity extends BaseActivity implements CountrySelectionView {

    @BindView(R.id.headerTextView)
    TextView headerTextView;
    @BindView(R.id.singaporeFlagTextView)
    TextView singaporeFlagTextView;
    @BindView(R.id.hongkongFlagTextView)
    TextView hongkongFlagTextView;
    @BindView(R.id.appVersionTextView)
    TextView appVersionTextView;
    @BindView(R.id.sgFlagTextView)
    TextView sgFlagTextView;
    @BindView(R.id.hkFlagTextView)
    TextView hkFlagTextView;

    /**
     * Assigned only in onCreate, which must have run before any click reaches onClick.
     */
    CountrySelectionPresenter presenter;

    private void setupClickListeners() {
        singaporeFlagTextView.setOnClickListener(this);
        hongkongFlagTextView.setOnClickListener(this);
        sgFlagTextView.setOnClickListener(this);
        hkFlagTextView.setOnClickListener(this);
    }

    /**
     * The header and small flag labels get the regular font, and the large flag labels the bold
     * font.
     */
    private void setupTypefaces() {
        headerTextView.setTypeface(FontUtils.getRegularFont(this));
        sgFlagTextView.setTypeface(FontUtils.getRegularFont(this));
        hkFlagTextView.setTypeface(FontUtils.getRegularFont(this));

        singaporeFlagTextView.setTypeface(FontUtils.getBoldFont(this));
        hongkongFlagTextView.setTypeface(FontUtils.getBoldFont(this));
    }

    @Override
    public void navigateToTutorial() {
        startActivityClass(TutorialActivity.class, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A country's large and small flag views fall through to one shared case.
        switch (v.getId()) {
            case R.id.singaporeFlagTextView:
            case R.id.sgFlagTextView: {
                // While a threat is detected, the tap is dropped with no message and no presenter
                // call.
                if (!DeviceInfo.getInstance().isThreatDetected()) {
                    presenter.onCountrySelected("SG");
                }
                break;
            }
            case R.id.hongkongFlagTextView:
            case R.id.hkFlagTextView: {
                if (!DeviceInfo.getInstance().isThreatDetected()) {
                    presenter.onCountrySelected("HK");
                }
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_selection);
        setupTypefaces();
        setupClickListeners();
        // The presenter is created after views and listeners are ready, so start() can call back
        // into this view at once.
        presenter = new CountrySelectionPresenterImpl(this);
        presenter.start();
    }
}
