/*
 * One page of the intro pager, with content chosen by its page number. newInstance stores the
 * number in the fragment arguments. onCreateView inflates the layout, binds its views and calls
 * setupContent, which reads the number back. Pages 1 and 2 get their own image and text; any other
 * number gets the welcome page, whose description depends on the stored country.
 */
package com.lorsatix.paylahmerchant.modules.joyride;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;

import app.sdk.core.AppPreferences;

import app.ui.FontUtils;

public class JoyRideFragment extends BaseFragment {

    @BindView(R.id.featureImageView)
    ImageView featureImageView;
    @BindView(R.id.featureTitleTextView)
    TextView featureTitleTextView;
    @BindView(R.id.featureDescTextView)
    TextView featureDescTextView;

    public static JoyRideFragment newInstance(int featureNo) {

        JoyRideFragment fragment = new JoyRideFragment();

        Bundle args = new Bundle();
        // The key must match the one setupContent reads. Arguments are kept when the pager
        // recreates the fragment, so the page number survives.
        args.putInt("feature_no", featureNo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_joyride, container, false);

        // Must come before setupContent, which writes to the bound view fields.
        super.bindViews(rootView);

        setupContent();

        return rootView;
    }

    private void setupContent() {
        // A missing key reads as 0 and falls to default. For example, position 0 shows the welcome
        // page, 1 the seller-mode page and 5 the welcome page again.
        switch (getArguments().getInt("feature_no")) {
            case 1:
                featureImageView.setImageResource(R.drawable.ic_joyride2);
                featureTitleTextView.setText(R.string.seller_mode);
                featureDescTextView.setText(R.string.joyride2_msg);
                break;
            case 2:
                featureImageView.setImageResource(R.drawable.ic_joyride3);
                featureTitleTextView.setText(R.string.send_to_account);
                featureDescTextView.setText(R.string.joyride3_msg);
                break;
            default:
                featureImageView.setImageResource(R.drawable.ic_joyride1);
                featureTitleTextView.setText(R.string.welcome);
                // An exact, case-sensitive match: only "HK" selects the alternative welcome text.
                if (AppPreferences.getInstance().getCountry().equals("HK"))
                    featureDescTextView.setText(R.string.joyride1_msg_fps);
                else
                    featureDescTextView.setText(R.string.joyride1_msg);
                break;

        }

        // Runs after the switch, so every page, including the default, gets the same title and
        // body typefaces.
        featureTitleTextView.setTypeface(FontUtils.getTitleTypeface(getActivity()));
        featureDescTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
    }

}
