/*
 * Shows the More tab: a profile header and rows that open language and text size, general
 * settings, help and support, about, profile editing and merchant invites, plus a log-out row.
 * onCreateView binds, styles and sizes the views, then creates a MorePresenterImpl that may hide
 * the invite row by region. Clicks route through onClick, and the log-out row hands off to the
 * presenter, which calls back onLogout once the server accepts the logout. onResume reapplies text
 * sizes and reloads the profile picture each time the tab comes back.
 */
package com.lorsatix.paylahmerchant.modules.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.more.generalsetting.GeneralSettingActivity;
import com.lorsatix.paylahmerchant.modules.more.helpsupport.HelpSupportActivity;
import com.lorsatix.paylahmerchant.modules.more.invite.InviteMerchantActivity;
import com.lorsatix.paylahmerchant.modules.more.languagetextsize.LanguageTextSizeActivity;
import com.lorsatix.paylahmerchant.modules.more.profile.ProfileActivity;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;
import analytics.AnalyticsTracker;

import java.io.File;

public class BottomTabMoreFragment extends BaseFragment implements MoreView, View.OnClickListener {

    @BindView(R.id.editProfileLinearLayout)
    LinearLayout editProfileLinearLayout;
    @BindView(R.id.langTextRelativeLayout)
    RelativeLayout langTextRelativeLayout;
    @BindView(R.id.langTextView)
    TextView langTextView;
    @BindView(R.id.generalSettingRelativeLayout)
    RelativeLayout generalSettingRelativeLayout;
    @BindView(R.id.generalSettingTextView)
    TextView generalSettingTextView;
    @BindView(R.id.helpAndSupportRelativeLayout)
    RelativeLayout helpAndSupportRelativeLayout;
    @BindView(R.id.helpAndSupportTextView)
    TextView helpAndSupportTextView;
    @BindView(R.id.logOutTextView)
    TextView logOutTextView;
    @BindView(R.id.logOutRelativeLayout)
    RelativeLayout logOutRelativeLayout;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.viewEditProfileTextView)
    TextView viewEditProfileTextView;
    @BindView(R.id.profileCircularImage)
    CircleImageView profileCircularImage;
    @BindView(R.id.profileNameTextView)
    TextView profileNameTextView;
    @BindView(R.id.aboutPaylahTextView)
    TextView aboutPaylahTextView;
    @BindView(R.id.aboutPaylahRelativeLayout)
    RelativeLayout aboutPaylahRelativeLayout;
    @BindView(R.id.inviteMerchantTextView)
    TextView inviteMerchantTextView;
    @BindView(R.id.inviteMerchantRelativeLayout)
    RelativeLayout inviteMerchantRelativeLayout;

    /**
     * Set in onCreateView after the views are bound; the log-out row reaches it through onClick.
     */
    MorePresenter presenter;

    public static BottomTabMoreFragment newInstance() {
        BottomTabMoreFragment fragment = new BottomTabMoreFragment();
        // Gives the fragment an empty arguments bundle, so getArguments() returns a non-null
        // bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirm a submitted feedback
        if (requestCode == 865 && resultCode == Activity.RESULT_OK) {
            ((HomeActivity) getActivity()).showMessage(getResources().getString(R.string.feedback_submitted));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // Binding must come first: populateViews, applyTextSizes and setClickListeners all
        // dereference the bound fields, which are null until this call.
        bindViews(view);
        populateViews();
        applyTextSizes();
        setClickListeners();
        // The presenter is created after binding because applyRegionRules may call
        // hideInviteMerchant, which touches the invite row.
        presenter = new MorePresenterImpl(this);
        presenter.applyRegionRules();
        return view;
    }

    /**
     * One listener, this fragment, serves all seven rows, and onClick tells them apart by view id.
     */
    private void setClickListeners() {
        langTextRelativeLayout.setOnClickListener(this);
        helpAndSupportRelativeLayout.setOnClickListener(this);
        generalSettingRelativeLayout.setOnClickListener(this);
        editProfileLinearLayout.setOnClickListener(this);
        logOutRelativeLayout.setOnClickListener(this);
        aboutPaylahRelativeLayout.setOnClickListener(this);
        inviteMerchantRelativeLayout.setOnClickListener(this);
    }

    private void populateViews() {
        toolbarTitleTextView.setText(getResources().getString(R.string.more));
        toolbarTitleTextView.setTypeface(FontUtils.getToolbarTypeface(getActivity()));
        langTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        profileNameTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        generalSettingTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        helpAndSupportTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        inviteMerchantTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        aboutPaylahTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        logOutTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        viewEditProfileTextView.setTypeface(FontUtils.getLinkTypeface(getActivity()));
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing; getUserInfo() itself must return non-null here.
        profileNameTextView.setText("" + AppPreferences.getInstance().getUserInfo().name);
    }

    /**
     * This runs at creation and again in onResume, so every view listed here gets its size reapplied
     * each time that method runs. The profile name and the edit link use their own sizes rather
     * than the body size.
     */
    private void applyTextSizes() {
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        TextViewUtils.applyFontSize(langTextView);
        TextViewUtils.increaseFontSize(profileNameTextView);
        TextViewUtils.applyFontSize(generalSettingTextView);
        TextViewUtils.applyFontSize(helpAndSupportTextView);
        TextViewUtils.applyFontSize(logOutTextView);
        TextViewUtils.applyFontSize(aboutPaylahTextView);
        TextViewUtils.decreaseFontSize(viewEditProfileTextView);
        TextViewUtils.applyFontSize(inviteMerchantTextView);
    }

    @Override
    public void onClick(View view) {
        // An id that matches no case is ignored. Each navigation row logs an analytics action
        // before opening its screen, except the invite row, which logs none.
        switch (view.getId()) {
            case R.id.langTextRelativeLayout:
                AnalyticsTracker.getInstance().trackAction("lns:set");
                openActivityClass(LanguageTextSizeActivity.class, false);
                break;
            // Help and support and About both open HelpSupportActivity under the same analytics
            // tag; only the from extra, helpAndSupport or aboutPaylah, differs between them.
            case R.id.helpAndSupportRelativeLayout:
                AnalyticsTracker.getInstance().trackAction("hls:mor");
                Intent helpAndsupportIntent = new Intent(getActivity(), HelpSupportActivity.class);
                helpAndsupportIntent.putExtra("from", "helpAndSupport");
                openActivityWithIntent(helpAndsupportIntent, false);
                break;
            case R.id.aboutPaylahRelativeLayout:
                AnalyticsTracker.getInstance().trackAction("hls:mor");
                Intent aboutPaylahIntent = new Intent(getActivity(), HelpSupportActivity.class);
                aboutPaylahIntent.putExtra("from", "aboutPaylah");
                openActivityWithIntent(aboutPaylahIntent, false);
                break;
            case R.id.generalSettingRelativeLayout:
                AnalyticsTracker.getInstance().trackAction("gns:set");
                openActivityClass(GeneralSettingActivity.class, false);
                break;
            case R.id.editProfileLinearLayout:
                AnalyticsTracker.getInstance().trackAction("prs:set");
                openActivityClass(ProfileActivity.class, false);
                break;
            case R.id.logOutRelativeLayout:
                // No analytics here; the log:out action is tracked in onLogout, after the server
                // call succeeds.
                presenter.logOut();
                break;
            case R.id.inviteMerchantRelativeLayout:
                openActivityClass(InviteMerchantActivity.class, false);
                break;
        }
    }

    @Override
    public void hideInviteMerchant() {
        // GONE rather than INVISIBLE, so the row takes no space in the list.
        inviteMerchantRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLogout() {
        AnalyticsTracker.getInstance().trackAction("log:out");
        ((MyApplication) getActivity().getApplication()).clearSession();
        AppPreferences.getInstance().setLoginStatus(0);
        ((BaseActivity) getActivity()).navigateToTutorial(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Text sizes are reapplied on every resume, not only at creation.
        applyTextSizes();
        String profilePicPath = AppPreferences.getInstance().getUserPicPath();
        // A null path leaves whatever image the view already shows. An existing file is loaded
        // with Picasso, and a path whose file is gone falls back to the avatar drawable.
        if (profilePicPath != null) {
            File file = new File(profilePicPath);
            if (file.exists()) {
                Picasso.with(getActivity()).load(file).into(profileCircularImage);
            } else {
                profileCircularImage.setImageResource(R.drawable.avatar);
            }
        }
    }
}
