/*
 * Shows a first-time user's account details for confirmation and hands navigation decisions to an
 * AccountDetailsVerificationPresenter. onCreate sets the layout, styles and hides views, and wires
 * the Next button. It then creates and starts the presenter. The presenter can fill the toolbar
 * title and six value fields through the set methods. It can also call navigateToHome or
 * navigateToJoyRide after onNextClicked. Every click and callback depends on onCreate having
 * assigned the presenter.
 */
package com.lorsatix.paylahmerchant.modules.first_time_login.account_details_verification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.joyride.JoyRideActivity;

import app.ui.FontUtils;

import app.accountdetails.AccountDetailsVerificationPresenter;
import app.accountdetails.AccountDetailsVerificationPresenterImpl;
import app.accountdetails.AccountDetailsVerificationView;

public class AccountDetailsVerificationActivity extends BaseActivity implements AccountDetailsVerificationView {



    /**
     * Label views get the regular font and their value views the medium font in setupTypefaces.
     */
    @BindView(R.id.nameLabelTextView)
    TextView nameLabelTextView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.mobileNoLabelTextView)
    TextView mobileNoLabelTextView;
    @BindView(R.id.mobileNoTextView)
    TextView mobileNoTextView;
    @BindView(R.id.emailLabelTextView)
    TextView emailLabelTextView;
    @BindView(R.id.emailTextView)
    TextView emailTextView;
    @BindView(R.id.organisationNameLabelTextView)
    TextView organisationNameLabelTextView;
    @BindView(R.id.organisationNameTextView)
    TextView organisationNameTextView;
    @BindView(R.id.outletNameLabelTextView)
    TextView outletNameLabelTextView;
    @BindView(R.id.outletNameTextView)
    TextView outletNameTextView;
    @BindView(R.id.roleLabelTextView)
    TextView roleLabelTextView;
    @BindView(R.id.roleTextView)
    TextView roleTextView;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.headerTextView)
    TextView headerTextView;
    @BindView(R.id.noteTextView)
    TextView noteTextView;
    @BindView(R.id.imageView4)
    ImageView imageView4;


    private void setupTypefaces() {

        // backImageView is inherited from BaseActivity. It and imageView4 are hidden every time
        // the screen is created.
        backImageView.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);

        nameLabelTextView.setTypeface(FontUtils.getRegularFont(this));
        mobileNoLabelTextView.setTypeface(FontUtils.getRegularFont(this));
        emailLabelTextView.setTypeface(FontUtils.getRegularFont(this));
        organisationNameLabelTextView.setTypeface(FontUtils.getRegularFont(this));
        headerTextView.setTypeface(FontUtils.getRegularFont(this));
        outletNameLabelTextView.setTypeface(FontUtils.getRegularFont(this));
        roleLabelTextView.setTypeface(FontUtils.getRegularFont(this));
        noteTextView.setTypeface(FontUtils.getRegularFont(this));

        nameTextView.setTypeface(FontUtils.getMediumFont(this));
        mobileNoTextView.setTypeface(FontUtils.getMediumFont(this));
        emailTextView.setTypeface(FontUtils.getMediumFont(this));
        organisationNameTextView.setTypeface(FontUtils.getMediumFont(this));
        outletNameTextView.setTypeface(FontUtils.getMediumFont(this));
        roleTextView.setTypeface(FontUtils.getMediumFont(this));
        nextButton.setTypeface(FontUtils.getBoldFont(this));


        // setToolbarTitle only sets the text, so the title's visibility and font are set here.
        toolbarTitleTextView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setTypeface(FontUtils.getBoldFont(this));
    }

    private void setupClickListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitleTextView.setText(title);
    }

    @Override
    public void setName(String name) {
        nameTextView.setText(name);
    }

    @Override
    public void setMobileNo(String mobileNo) {
        mobileNoTextView.setText(mobileNo);
    }

    @Override
    public void setEmail(String email) {
        emailTextView.setText(email);
    }

    @Override
    public void setOrganisationName(String organisationName) {
        organisationNameTextView.setText(organisationName);
    }

    @Override
    public void setOutletName(String outletName) {
        outletNameTextView.setText(outletName);
    }

    @Override
    public void setRole(String role) {
        roleTextView.setText(role);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. Only the Next button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextButton: {
                presenter.onNextClicked();
                break;
            }
        }
    }

    @Override
    public void navigateToHome() {

        // NEW_TASK with CLEAR_TASK removes every activity in the current task, this one included.
        // Home becomes the task root, so Back cannot return here.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithTransition(intent, true);
    }

    @Override
    public void navigateToJoyRide() {

        // Unlike navigateToHome, no task flags are set, so the existing task is kept.
        Intent intent = new Intent(this, JoyRideActivity.class);
        startActivityWithTransition(intent, true);
    }
    /**
     * Declared after the methods but set in onCreate before any click can reach onClick.
     */
    AccountDetailsVerificationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details_verification_new);

        setupTypefaces();
        setupClickListeners();
        // Created after views are styled and the listener is set, so start() can fill the views
        // immediately.
        presenter = new AccountDetailsVerificationPresenterImpl(this);
        presenter.start();
    }
}
