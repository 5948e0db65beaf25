package com.lorsatix.paylahmerchant.modules.joyride;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorsatix.paylahmerchant.R;

import app.ui.IntConstants;

public class PageIndicator extends LinearLayout {
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setUpView(context);
	}
	
	/**
	 * Removes all dots first, so repeated calls never stack them. It draws max + 1 = 3 dots. The
	 * dot at IntConstants.joyRidePage is active; a value outside 0 to 2 leaves every dot inactive.
	 */
	public void setUpView(Context context) {
		removeAllViews();
		int max = 2;
		for (int i = 0; i <= max; i++) {
			AppCompatImageView imageView = new AppCompatImageView(context);
			if (i == IntConstants.joyRidePage) { //settings the image to active DOT
				imageView.setImageResource(R.drawable.ic_indicator_active_accent);
			} else { //settings the image to inactive DOT
				imageView.setImageResource(R.drawable.ic_indicator_inactive);
			}

			// setPadding takes pixels, so the dot spacing looks smaller on denser screens.
			imageView.setPadding(5, 5, 5, 5);
			addView(imageView);
		}
	}
	
}
