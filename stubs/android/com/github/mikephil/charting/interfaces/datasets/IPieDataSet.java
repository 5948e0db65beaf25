// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1): only the API the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

/**
 * What a pie chart reads from a pie data set.
 */
public interface IPieDataSet extends IDataSet<PieEntry> {

    float getSliceSpace();
}
