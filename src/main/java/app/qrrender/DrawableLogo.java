package app.qrrender;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A drawable resource drawn in the middle of a QR code.
 */
public class DrawableLogo {
    private final int drawableRes;

    public DrawableLogo(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    Drawable load(Context context) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
