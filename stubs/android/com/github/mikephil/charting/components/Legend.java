// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1): only the API the app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's legend (one coloured square and label per data set), drawn at the bottom left while
 * enabled.
 */
public class Legend extends ComponentBase {
}
