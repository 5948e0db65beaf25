/*
 * Masks a TextView's text: getTransformation wraps the source in a MaskedSequence that keeps the
 * source's length but reads every character as the bpString bullet. Focus changes do nothing.
 */
package app.ui;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public class PasswordTransformation implements TransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {
    }

    private char bpString = '\u2022';

    private class MaskedSequence implements CharSequence {
        private final CharSequence charSequence;

        /**
         * Keeps a reference to the source, so length is read from the source at each call.
         */
        public MaskedSequence(CharSequence source) {
            charSequence = source;
        }

        @Override
        public char charAt(int index) {
            return bpString;
        }

        @Override
        public int length() {
            return charSequence.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Slices the source and wraps the slice, so subsequences stay masked.
            return new MaskedSequence(charSequence.subSequence(start, end));
        }
    }

}
