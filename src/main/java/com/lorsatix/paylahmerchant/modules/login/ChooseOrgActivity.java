/*
 * Lets the user pick one organisation during login and passes that choice to the login presenter.
 * onCreate builds the toolbar and list, then copies the organisation list and login values from
 * the intent extras into a LoginPresenter. showOrgList builds the list adapter. Tapping a row
 * calls onOrgSelected, which keeps exactly one selection and switches the button's background. The
 * button starts the presenter's login, and getMarsUserInfo reports the chosen organisation. The
 * remaining LoginView methods each open the next screen, either T&C, first-time preview, intro or
 * home.
 */
package com.lorsatix.paylahmerchant.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.modules.first_time_login.preview.FirstTimeLoginPreviewActivity;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.joyride.JoyRideActivity;
import com.lorsatix.paylahmerchant.modules.t_and_c.TermsAndConditionsActivity;
import com.lorsatix.webapilibrary.model.EncryptionParams;
import com.lorsatix.webapilibrary.model.MarsUserInfo;

import app.login.LoginFormState;
import app.login.LoginPresenter;
import app.login.LoginView;

import app.ui.FontUtils;

public class ChooseOrgActivity extends BaseActivity implements LoginView, ChooseOrgAdapter.OrgSelectListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.orgButton)
    Button orgButton;

    /**
     * Set in onCreate. adapter stays null until showOrgList runs, so getMarsUserInfo and
     * onOrgSelected must not be reached before then.
     */
    private LoginFormState orgPresenter;
    private ChooseOrgAdapter adapter;

    private void setupViews() {
        setSupportActionBar(toolbar);
        // The visible title is the custom toolbarTitleTextView set on the next line, so the
        // toolbar's own title is blanked.
        toolbar.setTitle("");
        toolbarTitleTextView.setText(R.string.title_select_org);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_grey);

        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        orgButton.setOnClickListener(this);

        // Starts with false; onOrgSelected passes true once a row is picked.
        setButtonBackground(orgButton, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_org);

        setupViews();

        // setupViews has already run, so the views exist before any presenter call can touch them.
        orgPresenter = new LoginPresenter(this);
        // Each extra is copied as-is; a missing String extra arrives as null.
        orgPresenter.setOrgList(getIntent().getParcelableArrayListExtra("org_list"));
        orgPresenter.setPassword(getIntent().getStringExtra("encpwd"));
        orgPresenter.setMobileSdkData(getIntent().getStringExtra("mobilesdkdata"));
        orgPresenter.setNgEncrypted(getIntent().getStringExtra("ngencrypted"));
        orgPresenter.setNgEncoding(getIntent().getStringExtra("ngencoding"));
        orgPresenter.setSsoType(getIntent().getStringExtra("ssotype"));
        // The same encryption_params extra is forwarded again by showTncPage and
        // openFirstTimeLoginPreview.
        orgPresenter.setRandomNo(((EncryptionParams)getIntent().getParcelableExtra("encryption_params")).randomNo);
        // A missing pwdlength extra reads as 0.
        orgPresenter.setPasswordLength(getIntent().getIntExtra("pwdlength", 0));
        orgPresenter.setAppCred(getIntent().getStringExtra("app_cred"));
        orgPresenter.setSsoToken(getIntent().getStringExtra("sso_token"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.orgButton:
                // The button stays clickable before any row is chosen. In that case
                // getSelectedUserInfo returns an empty MarsUserInfo.
                orgPresenter.login();
                break;
        }
    }

    @Override
    public void showTncPage() {
        Intent intent = new Intent(ChooseOrgActivity.this, TermsAndConditionsActivity.class);
        intent.putExtra("encryption_params", (EncryptionParams) getIntent().getParcelableExtra("encryption_params"));
        // The T&C text comes from the presenter, not from this activity's intent.
        intent.putExtra("TnC_content", orgPresenter.getTncContent());
        startActivityWithTransition(intent, true);
    }

    @Override
    public MarsUserInfo getMarsUserInfo() {
        return adapter.getSelectedUserInfo();
    }

    @Override
    public void showHomePage() {
        Intent intent = new Intent(ChooseOrgActivity.this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK starts home in a fresh task, dropping the login screens from
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithTransition(intent, true);
    }

    @Override
    public void openJoyRide() {
        // Unlike showHomePage, this adds no task-clearing flags.
        Intent intent = new Intent(ChooseOrgActivity.this, JoyRideActivity.class);
        startActivityWithTransition(intent, true);
    }

    @Override
    public void showOrgList() {
        // Each call builds a new adapter over the presenter's current list, so earlier selections
        // are lost.
        adapter = new ChooseOrgAdapter(orgPresenter.getOrgList(), this, this);
        recyclerView.setAdapter(adapter);

        // Clears any selection and turns indicators on; setShowIndicators rebinds every row.
        refreshAdapter(true);
    }

    @Override
    public void onOrgSelected(int position) {
        // Clearing first keeps at most one organisation selected, so getSelectedUserInfo returns
        // that row.
        adapter.clearSelections();
        adapter.selectItem(position);

        setButtonBackground(orgButton, true);
    }

    private void refreshAdapter(boolean showIndicator) {
        adapter.clearSelections();
        adapter.setShowIndicators(showIndicator);
    }

    @Override
    public void openFirstTimeLoginPreview() {
        Intent intent = new Intent(ChooseOrgActivity.this, FirstTimeLoginPreviewActivity.class);
        intent.putExtra("encryption_params", (EncryptionParams) getIntent().getParcelableExtra("encryption_params"));
        startActivityWithTransition(intent, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the close icon set in setupViews) acts like back. Returning true for every item
        // marks all of them as handled.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
