/*
 * Connects LanguageTextSizeActivity's sixteen view fields to views in the given layout and clears
 * them again on unbind. The constructor lets the base binding run through super first, then looks
 * up each field by id with a required class. The lookup fails if the layout lacks that id or holds
 * a different view type there. unbind nulls the same sixteen fields, then hands off to the base
 * binding, and it may run at most once.
 */
package com.lorsatix.paylahmerchant.modules.more.languagetextsize;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity_ViewBinding;
import com.lorsatix.paylahmerchant.common.seekbar.RangeSeekBar;

import butterknife.internal.Utils;

public class LanguageTextSizeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity. Its being null is the only sign that unbind has already run.
   */
  private LanguageTextSizeActivity target;

  public LanguageTextSizeActivity_ViewBinding(LanguageTextSizeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    // Because target is typed as LanguageTextSizeActivity, this assigns the backImageView field
    // declared in that class, not any same-named field of its base.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class);
    target.englishTextView = Utils.findRequiredViewAsType(source, R.id.englishTextView, "field 'englishTextView'", TextView.class);
    target.simplifiedChineseTextView = Utils.findRequiredViewAsType(source, R.id.simplifiedChineseTextView, "field 'simplifiedChineseTextView'", TextView.class);
    target.traditionalChineseTextView = Utils.findRequiredViewAsType(source, R.id.traditionalChineseTextView, "field 'traditionalChineseTextView'", TextView.class);
    target.sizeMsgTextView = Utils.findRequiredViewAsType(source, R.id.sizeMsgTextView, "field 'sizeMsgTextView'", TextView.class);
    target.dragTextView = Utils.findRequiredViewAsType(source, R.id.dragTextView, "field 'dragTextView'", TextView.class);
    target.simplifiedChineseCheckedImageView = Utils.findRequiredViewAsType(source, R.id.simplifiedChineseCheckedImageView, "field 'simplifiedChineseCheckedImageView'", ImageView.class);
    target.englishCheckedImageView = Utils.findRequiredViewAsType(source, R.id.englishCheckedImageView, "field 'englishCheckedImageView'", ImageView.class);
    target.traditionalChineseCheckedImageView = Utils.findRequiredViewAsType(source, R.id.traditionalChineseCheckedImageView, "field 'traditionalChineseCheckedImageView'", ImageView.class);
    target.englishTextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.englishTextRelativeLayout, "field 'englishTextRelativeLayout'", RelativeLayout.class);
    target.simplifiedChineseRelativeLayout = Utils.findRequiredViewAsType(source, R.id.simplifiedChineseRelativeLayout, "field 'simplifiedChineseRelativeLayout'", RelativeLayout.class);
    // The traditional Chinese row must exist in every layout, even though the activity hides it
    // outside "HK". Otherwise this required lookup fails.
    target.traditionalChineseRelativeLayout = Utils.findRequiredViewAsType(source, R.id.traditionalChineseRelativeLayout, "field 'traditionalChineseRelativeLayout'", RelativeLayout.class);
    // The layout must hold a RangeSeekBar here, because the activity attaches its range listener
    // and sets positions on this field.
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.rangeSeekBar, "field 'rangeSeekBar'", RangeSeekBar.class);
    target.smallATextView = Utils.findRequiredViewAsType(source, R.id.smallATextView, "field 'smallATextView'", TextView.class);
    target.bigATextView = Utils.findRequiredViewAsType(source, R.id.bigATextView, "field 'bigATextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageTextSizeActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitleTextView = null;
    target.backImageView = null;
    target.englishTextView = null;
    target.simplifiedChineseTextView = null;
    target.traditionalChineseTextView = null;
    target.sizeMsgTextView = null;
    target.dragTextView = null;
    target.simplifiedChineseCheckedImageView = null;
    target.englishCheckedImageView = null;
    target.traditionalChineseCheckedImageView = null;
    target.englishTextRelativeLayout = null;
    target.simplifiedChineseRelativeLayout = null;
    target.traditionalChineseRelativeLayout = null;
    // Clearing rangeSeekBar drops the activity's reference to it. Any delayed font-size task
    // already posted still runs later, because it calls applyTextSizes on the activity.
    target.rangeSeekBar = null;
    target.smallATextView = null;
    target.bigATextView = null;

    // The base binding clears its own views only after this class has nulled the activity's
    // fields.
    super.unbind();
  }
}
