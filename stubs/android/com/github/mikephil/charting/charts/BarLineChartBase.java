// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1): only the API the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Base of the charts with an x axis and a left and right y axis. It lays out the plot area, draws
 * the axes, grid lines and labels, and maps values to pixels for the subclass.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = false;
    private boolean mPinchZoomEnabled = false;
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The plot area and the value ranges it shows, set at the start of each draw.
     */
    protected final RectF mContentRect = new RectF();
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    {
        // Runs after Chart's constructors, so dp() can read the display metrics.
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisPaint.setColor(Color.GRAY);
        mAxisPaint.setStrokeWidth(dp(1f));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    /**
     * Pixel x of an x value inside the plot area.
     */
    protected float toPixelX(float x) {
        return mContentRect.left + (x - mXMin) / (mXMax - mXMin) * mContentRect.width();
    }

    /**
     * Pixel y of a y value inside the plot area (larger values are higher up).
     */
    protected float toPixelY(float y) {
        return mContentRect.bottom - (y - mYMin) / (mYMax - mYMin) * mContentRect.height();
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (mData.getEntryCount() == 0) {
            return;
        }
        computeRanges();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float textHeight = mTextPaint.getTextSize() + dp(4f);
        float pad = dp(18f);
        float left = pad + (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? dp(30f) : 0f);
        float right = getWidth() - pad - (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? dp(30f) : 0f);
        boolean bottomLabels = xLabels && mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        float top = pad + (xLabels && !bottomLabels ? textHeight : 0f);
        float bottom = getHeight() - pad - (bottomLabels ? textHeight : 0f)
                - (mLegend.isEnabled() || mDescription.isEnabled() ? textHeight : 0f);
        mContentRect.set(left, top, right, Math.max(top + 1f, bottom));

        if (mDrawGridBackground) {
            canvas.drawRect(mContentRect, mGridBackgroundPaint);
        }
        drawAxes(canvas, xLabels, bottomLabels, textHeight);
        drawValues(canvas);
    }

    private void computeRanges() {
        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        mYMin = Math.min(0f, mData.getYMin());
        mYMax = mData.getYMax();
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    private void drawAxes(Canvas canvas, boolean xLabels, boolean bottomLabels, float textHeight) {
        int xCount = mXAxis.getLabelCount();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xCount && mXAxis.isEnabled(); i++) {
            float value = mXMin + i * (mXMax - mXMin) / (xCount - 1);
            float px = toPixelX(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, mContentRect.top, px, mContentRect.bottom, mAxisPaint);
            }
            if (xLabels) {
                float py = bottomLabels ? mContentRect.bottom + textHeight : mContentRect.top - dp(4f);
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(value, mXAxis), px, py, mTextPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float py = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContentRect.top : mContentRect.bottom;
            canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mAxisPaint);
        }
        drawYAxis(canvas, mAxisLeft, mContentRect.left, Paint.Align.RIGHT, -dp(4f));
        drawYAxis(canvas, mAxisRight, mContentRect.right, Paint.Align.LEFT, dp(4f));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float offset) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        mTextPaint.setTextAlign(align);
        for (int i = 0; i < count; i++) {
            float value = mYMin + i * (mYMax - mYMin) / (count - 1);
            float py = toPixelY(value);
            if (axis.isDrawGridLinesEnabled() && axis == mAxisLeft) {
                canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mAxisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x + offset, py, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mAxisPaint);
        }
    }

    /**
     * Draws the data sets inside mContentRect, with the ranges already computed.
     */
    protected abstract void drawValues(Canvas canvas);
}
