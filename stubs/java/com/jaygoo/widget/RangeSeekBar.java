// Small working replacement for the RangeSeekBar library (not served): a slider over [min, max]
// with two thumbs that drag; the right thumb stays at least minInterval above the left one.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final SeekBar left = new SeekBar(), right = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0, max = 100, minInterval = 0;
    private OnRangeChangedListener listener;
    private SeekBar dragged;

    /**
     * Only the base View reads the attributes here; the library also reads its own rsb_
     * attributes, such as range and mode, from XML.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        right.value = max;
    }

    public SeekBar getLeftSeekBar() {
        return left;
    }

    public SeekBar getRightSeekBar() {
        return right;
    }

    public float getMinProgress() {
        return min;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max, float minInterval) {
        this.min = min;
        this.max = max;
        this.minInterval = minInterval;
        setProgress(left.value, right.value);
    }

    public void setProgressRight(int value) {
        setProgress(left.value, value);
    }

    public void setProgress(float leftValue, float rightValue) {
        left.value = Math.max(min, Math.min(leftValue, max - minInterval));
        right.value = Math.min(max, Math.max(rightValue, left.value + minInterval));
        changed(false);
    }

    /**
     * Only value is filled here; the library's states also carry the indicator text and whether
     * each thumb sits at min or max.
     */
    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState[] states = {new SeekBarState(), new SeekBarState()};
        states[0].value = left.value;
        states[1].value = right.value;
        return states;
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left.value, right.value, fromUser);
    }

    private float xOf(float value) {
        float span = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (max > min ? (value - min) / (max - min) : 0) * span;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(x - xOf(left.value)) <= Math.abs(x - xOf(right.value)) ? left : right;
                if (listener != null) listener.onStartTrackingTouch(this, dragged == left);
                return true;
            case MotionEvent.ACTION_MOVE:
                float span = getWidth() - getPaddingLeft() - getPaddingRight();
                float value = min + (x - getPaddingLeft()) / Math.max(span, 1) * (max - min);
                if (dragged == left) {
                    left.value = Math.max(min, Math.min(value, right.value - minInterval));
                } else {
                    right.value = Math.min(max, Math.max(value, left.value + minInterval));
                }
                changed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, dragged == left);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(getPaddingLeft(), cy - 3, getWidth() - getPaddingRight(), cy + 3, paint);
        paint.setColor(Color.rgb(233, 30, 99));
        canvas.drawRect(xOf(left.value), cy - 3, xOf(right.value), cy + 3, paint);
        for (SeekBar thumb : new SeekBar[]{left, right}) {
            float x = xOf(thumb.value);
            canvas.drawRect(x - thumb.thumbWidth / 2f, cy - thumb.thumbHeight / 2f,
                    x + thumb.thumbWidth / 2f, cy + thumb.thumbHeight / 2f, paint);
        }
    }
}
