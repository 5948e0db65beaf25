/*
 * Shows one tutorial page: newInstance puts the page index in the arguments, onCreate reads it
 * back, and onCreateView inflates fragment_pager, binds the views and fills them for that index.
 * Feature-page defaults are set first and the switch then overrides them. As a result, index 0 and
 * any index above 3 show the logo with the top text, while indexes 1 to 3 show a title, a message
 * and an image.
 */
package com.lorsatix.paylahmerchant.modules.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

public class TutorialFragment extends BaseFragment {
    /**
     * Zero-based pager position; defaults to 1 when the fragment has no arguments.
     */
    int pageIndex;
    @BindView(R.id.featureImageView)
    ImageView featureImageView;
    @BindView(R.id.featureNameTextView)
    TextView featureNameTextView;
    @BindView(R.id.featureDescBottomTextView)
    TextView featureDescBottomTextView;
    @BindView(R.id.paylahLogoImageView)
    ImageView paylahLogoImageView;
    @BindView(R.id.featureDescTopTextView)
    TextView featureDescTopTextView;

    /**
     * Arguments survive fragment recreation, so the page index is restored without extra state
     * handling.
     */
    public static TutorialFragment newInstance(int page) {
        Bundle args = new Bundle();
        // Stored under the key "count", which onCreate reads back.
        args.putInt("count", page);
        TutorialFragment pageFragment = new TutorialFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the page renders as feature 1.
        pageIndex = getArguments() != null ? getArguments().getInt("count") :1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        // Binding must come before setupPageContent, which uses every bound field.
        super.bindViews(view);
        setupPageContent();
        return view;
    }

    private void setupPageContent() {
        featureNameTextView.setTypeface(FontUtils.getTitleTypeface(getContext()));
        featureDescTopTextView.setTypeface(FontUtils.getBodyTypeface(getContext()));
        featureDescBottomTextView.setTypeface(FontUtils.getBodyTypeface(getContext()));
        featureNameTextView.setText(getString(R.string.dynamic_feature_number,pageIndex));

        // These are the feature-page defaults; the opening and closing cases reverse all three and
        // also hide the bottom text.
        featureNameTextView.setVisibility(View.VISIBLE);
        paylahLogoImageView.setVisibility(View.GONE);
        featureDescTopTextView.setVisibility(View.GONE);

        // Example: with five pages, index 4 has no case and takes the default closing layout, so
        // every index beyond 3 looks the same.
        switch (pageIndex) {
            case 0:
                featureNameTextView.setVisibility(View.GONE);
                paylahLogoImageView.setVisibility(View.VISIBLE);
                featureDescTopTextView.setText(getSpannedString(R.string.tutorial_first_title));
                featureDescTopTextView.setVisibility(View.VISIBLE);
                featureDescBottomTextView.setVisibility(View.GONE);
                break;
            case 1:
                featureNameTextView.setText(getSpannedString(R.string.tutorial_feature1_title));
                featureDescBottomTextView.setText(getString(R.string.tutorial_feature1_msg));
                // The vector drawable is set as the image view's background, not its image.
                featureImageView.setBackground(TextViewUtils.getVectorDrawable(getContext(), R.drawable.ic_feature1));
                break;
            case 2:
                featureNameTextView.setText(getSpannedString(R.string.tutorial_feature2_title));
                featureDescBottomTextView.setText(getString(R.string.tutorial_feature2_msg));
                featureImageView.setBackground(TextViewUtils.getVectorDrawable(getContext(), R.drawable.ic_feature2));
                break;
            case 3:
                featureNameTextView.setText(getSpannedString(R.string.tutorial_feature3_title));
                featureDescBottomTextView.setText(getString(R.string.tutorial_feature3_msg));
                featureImageView.setBackground(TextViewUtils.getVectorDrawable(getContext(), R.drawable.ic_feature3));
                break;
            default:
                featureNameTextView.setVisibility(View.GONE);
                paylahLogoImageView.setVisibility(View.VISIBLE);
                featureDescTopTextView.setText(getSpannedString(R.string.tutorial_last_title));
                featureDescTopTextView.setVisibility(View.VISIBLE);
                featureDescBottomTextView.setVisibility(View.GONE);
                break;
        }
    }
}
