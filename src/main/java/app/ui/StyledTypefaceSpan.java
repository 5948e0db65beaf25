/*
 * Span that applies a given Typeface to both the measuring and the drawing paint, so text is laid
 * out and drawn with the same font. Styles the paint already carries but the typeface lacks are
 * simulated.
 */
package app.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface font) {
        super(family);
        this.typeface = font;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    private static void applyStyle(Paint paint, Typeface styledTypeface) {
        // Existing style
        Typeface prevTypeface = paint.getTypeface();
        int style = prevTypeface == null ? Typeface.NORMAL : prevTypeface.getStyle();
        // styles the new typeface doesn't provide, to be faked
        style = style & ~styledTypeface.getStyle();

        // Example: a previous style of BOLD_ITALIC (3) and a new ITALIC (2) typeface give 3 & ~2 =
        // 1, so only bold is faked.
        if ((style & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((style & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(styledTypeface);
    }

}
