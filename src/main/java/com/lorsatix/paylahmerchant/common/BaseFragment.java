/*
 * Base class for fragments that forwards UI work to the hosting activity, which must be a
 * BaseActivity because most methods cast getActivity() or requireActivity() to it. That work
 * covers progress dialogs, snackbars, alerts, network-error handling and screen navigation.
 * Subclasses bind ButterKnife views through bindViews(); onDestroyView() always unbinds, so
 * bindViews() must have run for the current view. The forwarders guard against detachment in three
 * ways: an isAdded() check, a try/catch around requireActivity(), or no guard at all. The
 * lifecycle overrides only add debug logging.
 */
package com.lorsatix.paylahmerchant.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;
import com.google.android.material.tabs.TabLayout;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

public class BaseFragment extends Fragment {
    /**
     * Null until bindViews() runs; onDestroyView() dereferences it unconditionally.
     */
    Unbinder unbinder;

    /**
     * Treats the TabLayout's first child as the strip holding one ViewGroup per tab. For each tab
     * it styles every direct TextView child with the app font size and the title typeface.
     */
    protected void applyTabFont(TabLayout tabLayout) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    TextView textView = (TextView) tabViewChild;
                    TextViewUtils.applyFontSize(textView);
                    textView.setTypeface(FontUtils.getTitleTypeface(getContext()));
                }
            }
        }
    }

    public void bindViews(View view) {
        // Binds the @BindView fields of the concrete subclass against the given root view.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * The host's progress dialog shows the text as its message; nothing happens while the fragment
     * is detached.
     */
    public void showMessage(String message) {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showProgressDialog(message);
        }
    }

    /**
     * Despite the name, this shows a snackbar on the host's root view, with length passed through
     * as given.
     */
    public void showToast(CharSequence message, int length) {
        ((BaseActivity) getActivity()).showSnackbarOnRoot(message, length);
    }

    public void dismissProgressDialog() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public void showEmptyProgressDialog() {
        if (isAdded()) {
            showMessage("");
        }
    }

    public void logoutAndRedirect() {
        ((BaseActivity) getActivity()).logoutAndRedirect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(getClass().getName(), "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    public void showSnackbarRes(final int messageRes) {
        ((BaseActivity) getActivity()).showSnackbarRes(messageRes);
    }

    public void showSnackbarMessage(CharSequence message) {
        ((BaseActivity) getActivity()).showSnackbarMessage(message);
    }

    /**
     * Delegates lookup of the integer resource to the host activity.
     */
    public int getInt(int id) {
        return ((BaseActivity) getActivity()).getInt(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view references so the destroyed view hierarchy is not kept by
        // this fragment.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(getClass().getName(), "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
    }

    /**
     * requireActivity() throws IllegalStateException when detached. The catch also absorbs a
     * failed cast, so in either case the alert is skipped and only a stack trace is printed.
     */
    public void showAlertDialogRes(int title, int message) {
        try {
            ((BaseActivity) requireActivity()).showAlertDialogRes(title, message);
        } catch (Exception occ) {
            occ.printStackTrace();
        }
    }

    public void handleNetworkError(int code) {
        try {
            ((BaseActivity) requireActivity()).handleNetworkError(code);
        } catch (Exception occ) {
            occ.printStackTrace();
        }
    }

    /**
     * getString needs an attached context, which the isAdded() check ensures before resolving the
     * resource.
     */
    public void showProgressDialogRes(int message) {
        if (isAdded()) {
            showMessage(getString(message));
        }
    }

    /**
     * Despite its name, this asks the host to hide the soft keyboard via hideKeyboard2(). Failures
     * are caught and printed.
     */
    protected void hideLoadingDialog() {
        try {
            ((BaseActivity) requireActivity()).hideKeyboard2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Valid state uses the accent rounded background; otherwise it uses the light grey one.
     */
    protected void setButtonBackground(Button button, boolean isValid) {
        if (isValid)
            button.setBackgroundResource(R.drawable.rect_rounded_corner_color_accent);
        else
            button.setBackgroundResource(R.drawable.rect_rounded_corner_color_light_grey);
    }
    /**
     * The host converts the string resource to a Spanned, presumably HTML-formatted.
     */
    protected Spanned getSpannedString(int resId) {
        return ((BaseActivity) getActivity()).getHtmlString(resId);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(getClass().getName(), "onResume() called");
    }


    protected void openActivityWithIntent(Intent intent, boolean finish) {
        ((BaseActivity) getActivity()).launchActivity(intent, finish, 0);
    }

    /**
     * Starting from the fragment routes the result to this fragment's onActivityResult with the
     * given requestCode. The enter animation is overridden after the start. If finish is true, the
     * whole host activity is finished, not just this fragment.
     */
    protected void openActivityForResult(Intent intent, boolean finish, int requestCode) {
        hideLoadingDialog();
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.right_in, 0);
        if (finish)
            getActivity().finish();
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.d(getClass().getName(), "onStart() called");
    }

    /**
     * Delegates to the host; finishCurrentActivity decides whether the host closes after
     * launching.
     */
    protected void openActivityClass(Class targetActivityClass, boolean finishCurrentActivity) {
        ((BaseActivity) getActivity()).startActivityClass(targetActivityClass, finishCurrentActivity);
    }

}
