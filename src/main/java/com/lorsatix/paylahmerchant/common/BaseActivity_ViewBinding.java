/*
 * Binds the optional back and close images of a BaseActivity layout and releases them on unbind.
 */
package com.lorsatix.paylahmerchant.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsatix.paylahmerchant.R;

public class BaseActivity_ViewBinding
  implements Unbinder
{
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source)
  {
    this.target = target;
    // An optional lookup leaves the field null when the layout has no such id. Screens without
    // back or close buttons still bind, so code using these fields must allow for null.
    target.backImageView = ((ImageView)Utils.findOptionalViewAsType(source, R.id.backImageView, "field 'backImageView'", ImageView.class));
    target.closeImageView = ((ImageView)Utils.findOptionalViewAsType(source, R.id.closeImageView, "field 'closeImageView'", ImageView.class));
  }

  @Override
  public void unbind()
  {
    BaseActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.backImageView = null;
    target.closeImageView = null;
  }
}
