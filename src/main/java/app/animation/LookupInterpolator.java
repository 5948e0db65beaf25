/*
 * Linearly interpolates through a table of samples spaced evenly from 0 to 1, so subclasses define
 * an easing curve by data; inputs at or beyond either end return exactly 0 or 1.
 */
package app.animation;

import android.view.animation.Interpolator;

abstract class LookupInterpolator implements Interpolator {

    private final float[] x;
    private final float step;

    protected LookupInterpolator(float[] data) {
        x = data;
        step = 1.0f / (x.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) return 1;
        if (input <= 0) return 0;

        final int position = Math.min((int) (input * (x.length - 1)), x.length - 2);
        final float lower = position * step;
        final float ratio = (input - lower) / step;
        final float lowerX = x[position];
        return lowerX + ratio * (x[position + 1] - lowerX);
    }

}
