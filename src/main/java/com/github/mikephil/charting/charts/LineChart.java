/*
 * A view subclass of a_2 whose getLineData returns field b cast to h_2; k() sets field p to a new
 * e_2 and onDetachedFromWindow calls w() on it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import l3.h_2;

import r3.e_2;

public class LineChart  extends a_2 implements o3.c_2 {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public h_2 getLineData() {
        return (h_2) b;
    }
    @Override
    protected void k() {
        super.k();
        p = new e_2(this, s, r);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (p != null && p instanceof e_2) {
            ((e_2) p).w();
        }
        super.onDetachedFromWindow();
    }
}
