/*
 * Lets the user pick the app language and one of three text sizes, shows the current choices on
 * entry, and restarts the home screen on back if a language was picked. onCreate restores the
 * check marks and the seek bar position from stored preferences, then sizes the text, then
 * attaches listeners, so the seek bar position is restored before its listener exists. The
 * language rows call the inherited language setters and set a shared languageChanged preference,
 * which onBackPressed reads. The seek bar writes the font size preference and resizes the text
 * through applyTextSizes.
 */
package com.lorsatix.paylahmerchant.modules.more.languagetextsize;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.seekbar.RangeSeekBar;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import java.util.Locale;

public class LanguageTextSizeActivity extends BaseActivity {


    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.englishTextView)
    TextView englishTextView;
    @BindView(R.id.simplifiedChineseTextView)
    TextView simplifiedChineseTextView;
    @BindView(R.id.traditionalChineseTextView)
    TextView traditionalChineseTextView;
    @BindView(R.id.sizeMsgTextView)
    TextView sizeMsgTextView;
    @BindView(R.id.dragTextView)
    TextView dragTextView;
    @BindView(R.id.simplifiedChineseCheckedImageView)
    ImageView simplifiedChineseCheckedImageView;
    @BindView(R.id.englishCheckedImageView)
    ImageView englishCheckedImageView;
    @BindView(R.id.traditionalChineseCheckedImageView)
    ImageView traditionalChineseCheckedImageView;
    @BindView(R.id.englishTextRelativeLayout)
    RelativeLayout englishTextRelativeLayout;
    @BindView(R.id.simplifiedChineseRelativeLayout)
    RelativeLayout simplifiedChineseRelativeLayout;
    @BindView(R.id.rangeSeekBar)
    RangeSeekBar rangeSeekBar;
    @BindView(R.id.smallATextView)
    TextView smallATextView;
    @BindView(R.id.bigATextView)
    TextView bigATextView;
    @BindView(R.id.traditionalChineseRelativeLayout)
    RelativeLayout traditionalChineseRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_text_size);
        setupViews();
        applyTextSizes();
        setupListeners();
    }

    private void setupListeners() {
        englishTextRelativeLayout.setOnClickListener(this);
        simplifiedChineseRelativeLayout.setOnClickListener(this);
        traditionalChineseRelativeLayout.setOnClickListener(this);
        // Each change posts its own delayed task and none are cancelled. A fast drag therefore
        // queues one update per callback, and each task runs with the value it captured.
        rangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, final float min, float max, boolean isFromUser) {
                // new Handler() ties the task to the looper of the thread that delivers the
                // callback. The update runs 500 ms after each callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFontSize(min);
                    }
                }, 500);
            }

            // Only the exact positions 0, 50 and 100 map to the sizes 14, 16 and 18. Any other
            // value, such as 37.5 mid-drag, saves nothing. Example: releasing at 50 stores 16f and
            // then resizes the views with it.
            private void updateFontSize(float min) {
                if (min == 0) {
                    AppPreferences.getInstance().setUserFontSize(14f);
                    applyTextSizes();
                }
                if (min == 50) {
                    AppPreferences.getInstance().setUserFontSize(16f);
                    applyTextSizes();
                }
                if (min == 100) {
                    AppPreferences.getInstance().setUserFontSize(18f);
                    applyTextSizes();
                }
            }
        });
    }

    private void setupViews() {
        // The check marks follow the current locale, and any locale other than the two Chinese
        // ones marks English.
        if(PaymentUtils.getLocale().equals(Locale.SIMPLIFIED_CHINESE)){
            englishCheckedImageView.setVisibility(View.GONE);
            simplifiedChineseCheckedImageView.setVisibility(View.VISIBLE);
            traditionalChineseCheckedImageView.setVisibility(View.GONE);
        }else if((PaymentUtils.getLocale().equals(Locale.TRADITIONAL_CHINESE))){
            englishCheckedImageView.setVisibility(View.GONE);
            simplifiedChineseCheckedImageView.setVisibility(View.GONE);
            traditionalChineseCheckedImageView.setVisibility(View.VISIBLE);
        }else {
            englishCheckedImageView.setVisibility(View.VISIBLE);
            simplifiedChineseCheckedImageView.setVisibility(View.GONE);
            traditionalChineseCheckedImageView.setVisibility(View.GONE);
        }

        // The country comes from the SDK's AppPreferences, a different class from the app.ui one
        // used elsewhere here. Outside "HK" the traditional Chinese row is hidden, so it cannot be
        // clicked.
        if (!app.sdk.core.AppPreferences.getInstance().getCountry().equals("HK")){
            traditionalChineseRelativeLayout.setVisibility(View.GONE);
        }
        // This read happens before the listener is attached, so setting the bar below does not
        // save a size again. A stored size other than 14, 16 or 18 matches no branch and leaves
        // the bar at its layout default.
        float fontSize = AppPreferences.getInstance().getUserFontSize();

        // Map the saved font size to a seek bar position
        if (fontSize == 14) {
            rangeSeekBar.setValue(0);
        }
        if (fontSize == 16) {
            rangeSeekBar.setValue(50);
        }
        if (fontSize == 18) {
            rangeSeekBar.setValue(100);
        }

        toolbarTitleTextView.setText(getResources().getString(R.string.language_and_text_size));
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        backImageView.setVisibility(View.VISIBLE);
        englishTextView.setTypeface(FontUtils.getBodyTypeface(this));
        simplifiedChineseTextView.setTypeface(FontUtils.getBodyTypeface(this));
        traditionalChineseTextView.setTypeface(FontUtils.getBodyTypeface(this));
        dragTextView.setTypeface(FontUtils.getHintTypeface(this));
        sizeMsgTextView.setTypeface(FontUtils.getBodyTypeface(this));
        smallATextView.setTypeface(FontUtils.getBodyTypeface(this));
        bigATextView.setTypeface(FontUtils.getBodyTypeface(this));

    }

    /**
     * Called once at start and again after each saved size change. dragTextView and smallATextView
     * go through decreaseFontSize instead of applyFontSize.
     */
    private void applyTextSizes() {
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        TextViewUtils.applyFontSize(englishTextView);
        TextViewUtils.applyFontSize(simplifiedChineseTextView);
        TextViewUtils.applyFontSize(sizeMsgTextView);
        TextViewUtils.decreaseFontSize(dragTextView);
        TextViewUtils.decreaseFontSize(smallATextView);
        TextViewUtils.applyFontSize(bigATextView);
    }

    @Override
    public void onBackPressed() {
        // The flag is set whenever a language row is tapped, even if that language was already
        // active.
        if (AppPreferences.getInstance().isLanguageChanged()) {
            Intent mainIntent = new Intent(LanguageTextSizeActivity.this, HomeActivity.class);
            mainIntent.putExtra("language_changed", AppPreferences.getInstance().isLanguageChanged());
            // CLEAR_TOP removes the activities above HomeActivity if it is already in the task.
            // The extra tells the home screen that the language changed.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
            // Finishing here ends this screen, so going back from the home screen does not return
            // to it.
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Each language row does the same three steps: it applies the language through an
        // inherited setter, sets the shared changed flag, and shows only its own check mark.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.englishTextRelativeLayout:
                setEnglishLanguage();
                AppPreferences.getInstance().setLanguageChanged(true);
                englishCheckedImageView.setVisibility(View.VISIBLE);
                simplifiedChineseCheckedImageView.setVisibility(View.GONE);
                traditionalChineseCheckedImageView.setVisibility(View.GONE);
                break;
            case R.id.simplifiedChineseRelativeLayout:
                setChineseLanguage();
                AppPreferences.getInstance().setLanguageChanged(true);
                englishCheckedImageView.setVisibility(View.GONE);
                simplifiedChineseCheckedImageView.setVisibility(View.VISIBLE);
                traditionalChineseCheckedImageView.setVisibility(View.GONE);
                break;
            case R.id.traditionalChineseRelativeLayout:
                setTraditionalChineseLanguage();
                AppPreferences.getInstance().setLanguageChanged(true);
                englishCheckedImageView.setVisibility(View.GONE);
                simplifiedChineseCheckedImageView.setVisibility(View.GONE);
                traditionalChineseCheckedImageView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
