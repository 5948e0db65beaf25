/*
 * Helpers for TextViews. One attaches vector drawables by resource id at their intrinsic size. The
 * others set a view's text size from the font size stored in AppPreferences, either equal to it or
 * one 2 sp step above or below it.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * An abstract utility class for {@link TextView}
 */

public abstract class TextViewUtils {
    public static VectorDrawableCompat getVectorDrawable(Context context, int resId){
        return VectorDrawableCompat.create(context.getResources(), resId, null);
    }

    /**
     * A zero id means no drawable on that side. The arguments go to the left, top, right and
     * bottom slots of setCompoundDrawablesWithIntrinsicBounds, even though the locals are named
     * dStart and dEnd.
     */
    public static void setCompoundDrawablesById(TextView view, int left, int top, int right, int bottom){
        Context context = view.getContext();

        Drawable dStart = null;
        Drawable dTop = null;
        Drawable dEnd = null;
        Drawable dBottom = null;

        if(left != 0){
            dStart = getVectorDrawable(context, left);
        }
        if(top != 0){
            dTop = getVectorDrawable(context, top);
        }
        if(right != 0){
            dEnd = getVectorDrawable(context, right);
        }
        if(bottom != 0){
            dBottom = getVectorDrawable(context, bottom);
        }

        setCompoundDrawablesIntrinsic(view, dStart, dTop, dEnd, dBottom);
    }

    public static void setCompoundDrawablesIntrinsic(TextView view, Drawable left, Drawable top, Drawable right, Drawable bottom){
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Works from the stored size, not the view's current size, and does not save the result: 14
     * gives 16, 16 gives 18, 18 gives 20, and any other stored value leaves the view unchanged.
     * setTextSize takes sp.
     */
    public static void increaseFontSize(TextView textView) {
        float fontSize = AppPreferences.getInstance().getUserFontSize();
        if (fontSize == 14) {
            textView.setTextSize(16);
        } else if (fontSize == 16) {
            textView.setTextSize(18);
        } else if (fontSize == 18) {
            textView.setTextSize(20);
        }
    }

    /**
     * Mirror of increaseFontSize: 14 gives 12, 16 gives 14, 18 gives 16.
     */
    public static void decreaseFontSize(TextView textView) {
        float fontSize = AppPreferences.getInstance().getUserFontSize();
        if (fontSize == 14) {
            textView.setTextSize(12);
        } else if (fontSize == 16) {
            textView.setTextSize(14);
        } else if (fontSize == 18) {
            textView.setTextSize(16);
        }
    }

    public static void applyFontSize(TextView textView) {
        float fontSize = AppPreferences.getInstance().getUserFontSize();
        if (fontSize == 14) {
            textView.setTextSize(14);
        } else if (fontSize == 16) {
            textView.setTextSize(16);
        } else if (fontSize == 18) {
            textView.setTextSize(18);
        }
    }
}
