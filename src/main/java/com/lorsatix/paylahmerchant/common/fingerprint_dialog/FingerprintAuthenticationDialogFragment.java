/*
 * Shows a non-cancelable fingerprint prompt as a platform DialogFragment and reports its outcome
 * to the host, which must be a SubsequentLoginActivity. onCreateView binds the layout and builds a
 * FingerprintUiHelper that drives the icon and status text. Sensor listening starts in onResume
 * with the stored crypto object and stops in onPause, so it runs only while the dialog is in the
 * foreground. The helper calls back onSuccess or onErrorDismiss; each notifies the host and then
 * closes the dialog.
 */
package com.lorsatix.paylahmerchant.common.fingerprint_dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.subsequent_login.SubsequentLoginActivity;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements FingerprintUiHelper.FingerprintListener {
    Unbinder unbinder;
    @BindView(R.id.cancel_button)
    Button cancelButton;

    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintUiHelper fingerprintUiHelper;
    /**
     * Set in onAttach; the cast throws ClassCastException if the host is any other activity.
     */
    private SubsequentLoginActivity activity;
    private FingerprintUiHelper.FingerprintUiHelperBuilder uiHelperBuilder;

    @BindView(R.id.fingerprint_description)
    TextView fingerprintDescription;
    @BindView(R.id.fingerprint_icon)
    ImageView fingerprintIcon;
    @BindView(R.id.fingerprint_status)
    TextView fingerprintStatus;
    @BindView(R.id.second_dialog_button)
    Button secondDialogButton;

    /** The crypto object the sensor is read with; set before the dialog is shown. */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is already attached at this point, so the host can be captured here.
        activity = (SubsequentLoginActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Do not create a new Fragment when the Activity is re-created such as orientation changes.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FingerprintDialogTheme);
        // Back presses and outside taps cannot close it; only the cancel button, success, or the
        // error path dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.fingerprint_login));
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        unbinder = ButterKnife.bind(this, v);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The class-based getSystemService lookup requires API level 23 or later.
        FingerprintManager manager = getContext().getSystemService(FingerprintManager.class);
        uiHelperBuilder = new FingerprintUiHelper.FingerprintUiHelperBuilder(manager);

        // The icon and status views are looked up again here; they are the same views that
        // ButterKnife bound above.
        fingerprintUiHelper = uiHelperBuilder.build(
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopListening marks the cancel as self-caused, so the resulting cancel error shows no
        // message and does not report failure to the host.
        fingerprintUiHelper.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new authentication session is started on every resume, pairing with the stop in
        // onPause.
        fingerprintUiHelper.startListening(cryptoObject);
    }

    @Override
    public void onSuccess() {
        // Reached about 500 ms after a match, once the helper has shown its success state.
        activity.onFingerprintAuthenticated();
        dismiss();
    }

    @Override
    public void onErrorDismiss() {
        // Reached about 1.6 s after an unrecoverable sensor error.
        activity.onFingerprintNotRecognized();
        dismiss();
    }
}
