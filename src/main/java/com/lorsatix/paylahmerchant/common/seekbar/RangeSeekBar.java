package com.lorsatix.paylahmerchant.common.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A single-thumb seek bar from 0 to 100 with three stops (0, 50, 100). The thumb follows the
 * finger and settles on the nearest stop when it is released; every change of the value is
 * reported to the listener, with isFromUser false for setValue.
 */
public class RangeSeekBar extends View {

    private static final float MIN = 0f;
    private static final float MAX = 100f;
    /** Distance between two stops. */
    private static final float STEP = 50f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float value = MIN;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        progressPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, 0, Color.GRAY);
    }

    /** Moves the thumb to the value, kept within 0..100, and reports it. */
    public void setValue(float value) {
        changeValue(value, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private void changeValue(float newValue, boolean isFromUser) {
        value = Math.max(MIN, Math.min(MAX, newValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, MAX, isFromUser);
        }
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float toX(float v) {
        return trackLeft() + (trackRight() - trackLeft()) * (v - MIN) / (MAX - MIN);
    }

    private float toValue(float x) {
        float width = trackRight() - trackLeft();
        return width <= 0 ? value : MIN + (x - trackLeft()) / width * (MAX - MIN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        canvas.drawLine(trackLeft(), y, toX(value), y, progressPaint);
        for (float stop = MIN; stop <= MAX; stop += STEP) {
            canvas.drawCircle(toX(stop), y, 3 * density, stop <= value ? progressPaint : trackPaint);
        }
        canvas.drawCircle(toX(value), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                changeValue(toValue(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                changeValue(toValue(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                // Settle on the nearest stop
                changeValue(Math.round(toValue(event.getX()) / STEP) * STEP, true);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                changeValue(Math.round(value / STEP) * STEP, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }
}
