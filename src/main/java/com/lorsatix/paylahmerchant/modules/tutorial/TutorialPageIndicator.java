package com.lorsatix.paylahmerchant.modules.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorsatix.paylahmerchant.R;

import app.ui.IntConstants;

/**
 * Page dots driven by the shared IntConstants.tutorialPage, not by the pager.
 */
public class TutorialPageIndicator extends LinearLayout {

    public TutorialPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public void setUpView(Context context){
        // The dots are rebuilt from scratch each call, so they don't pile up.
        removeAllViews();
        // Always four dots (0–3), whatever the page count. If tutorialPage is outside that range, no
        // dot is active.
        for (int index = 0; index <= 3; index++) {
            AppCompatImageView imageView = new AppCompatImageView(context);
            if (index == IntConstants.tutorialPage) {
                imageView.setImageResource(R.drawable.ic_indicator_active);
            } else {
                imageView.setImageResource(R.drawable.ic_circle_small);
            }
            // Padding is in pixels.
            imageView.setPadding(5, 5, 5, 5);
            addView(imageView);
        }
    }
}
