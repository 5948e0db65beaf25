package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import app.sdk.core.LoggerRegistry;

/**
 * Typefaces for the app's text, by role. They come from the system Roboto family, so no font files
 * are needed; the Context is taken for symmetry with overrideFont and is not read.
 */
public abstract class FontUtils {

    private static Typeface light() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    private static Typeface regular() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    private static Typeface medium() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    private static Typeface bold() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * Replaces one of Typeface's static defaults (e.g. "SERIF") with a font from the assets, so
     * views that use that default draw with it. A missing asset or field is logged and the
     * default stays.
     */
    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (RuntimeException | NoSuchFieldException | IllegalAccessException e) {
            LoggerRegistry.getLogger().logException(e);
        }
    }

    // Light: hints and secondary notes.
    public static Typeface getLightTypeface(Context context) {
        return light();
    }

    public static Typeface getHintTypeface(Context context) {
        return light();
    }

    // Regular: body text, labels and inputs.
    public static Typeface getTypeface(Context context) {
        return regular();
    }

    public static Typeface getDefaultTypeface(Context context) {
        return regular();
    }

    public static Typeface getRegularTypeface(Context context) {
        return regular();
    }

    public static Typeface getRegularFont(Context context) {
        return regular();
    }

    public static Typeface getBodyTypeface(Context context) {
        return regular();
    }

    public static Typeface getTextTypeface(Context context) {
        return regular();
    }

    public static Typeface getSmallTypeface(Context context) {
        return regular();
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return regular();
    }

    public static Typeface getTertiaryTypeface(Context context) {
        return regular();
    }

    public static Typeface getLabelTypeface(Context context) {
        return regular();
    }

    public static Typeface getInputTypeface(Context context) {
        return regular();
    }

    public static Typeface getEditTextTypeface(Context context) {
        return regular();
    }

    public static Typeface getNoteTypeface(Context context) {
        return regular();
    }

    public static Typeface getLinkTypeface(Context context) {
        return regular();
    }

    // Medium: titles, headings, buttons and emphasised values.
    public static Typeface getMediumTypeface(Context context) {
        return medium();
    }

    public static Typeface getMediumFont(Context context) {
        return medium();
    }

    public static Typeface getSemiBoldTypeface(Context context) {
        return medium();
    }

    public static Typeface getPrimaryTypeface(Context context) {
        return medium();
    }

    public static Typeface getAccentTypeface(Context context) {
        return medium();
    }

    public static Typeface getTitleTypeface(Context context) {
        return medium();
    }

    public static Typeface getHeaderTypeface(Context context) {
        return medium();
    }

    public static Typeface getHeadingTypeface(Context context) {
        return medium();
    }

    public static Typeface getHeadlineTypeface(Context context) {
        return medium();
    }

    public static Typeface getToolbarTypeface(Context context) {
        return medium();
    }

    public static Typeface getTabTypeface(Context context) {
        return medium();
    }

    public static Typeface getButtonTypeface(Context context) {
        return medium();
    }

    // Bold: amounts and strong emphasis.
    public static Typeface getBoldTypeface(Context context) {
        return bold();
    }

    public static Typeface getBoldFont(Context context) {
        return bold();
    }

    public static Typeface getAmountTypeface(Context context) {
        return bold();
    }
}
