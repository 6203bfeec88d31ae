/*
 * Custom View that draws a horizontal progress line with the percentage text right after its
 * reached end. onMeasure sets the height to the taller of the text and the 2 dp bar, plus padding;
 * onDraw lays out, from left to right, the reached bar, a 3 dp gap, the text, another gap and the
 * unreached bar. setProgress clamps the value into 0 to the max, redraws and notifies an optional
 * listener; setMax ignores values below 1.
 */
package com.bridanix.serveu.view.numberprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bridanix.serveu.R;

/**
 * Horizontal bar: the reached part in red, the percentage text, then the unreached part.
 */
public class NumberProgressBar extends View {

    /**
     * Progress is kept as an int between 0 and mMax, and the shown percentage is derived from both
     * on each draw.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private Paint mReachedPaint;
    private Paint mUnreachedPaint;
    private Paint mTextPaint;
    private float mBarHeight;
    private float mTextOffset;
    private OnProgressBarListener mListener;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        int reachedColor = getResources().getColor(R.color.red);
        // Bar height and text gap are given in dp and converted to pixels once here; the text size
        // uses scaledDensity so it follows the user's font scale.
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setColor(reachedColor);
        mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedPaint.setColor(getResources().getColor(R.color.line));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(reachedColor);
        mTextPaint.setTextSize(10 * scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the text's line height or the bar height, whichever is larger, plus vertical
        // padding; the width takes the size from the parent's spec.
        int height = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates, e.g. progress 2 of max 3 shows 66%.
        String text = mProgress * 100 / mMax + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The room the reached bar can grow into leaves out the text and its two gaps; e.g. a 300
        // px inner width, 30 px text and 6 px gaps at half progress end the bar 129 px from the
        // left padding, and at 100% the text and one gap exactly fill the rest.
        float reachedEnd = left + (right - left - textWidth - 2 * mTextOffset) * mProgress / mMax;
        // At 0 progress reachedEnd equals left and no reached bar is drawn.
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + mTextOffset;
        // Subtracting the average of descent and ascent centers the text's glyph box vertically on
        // the bar.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // Skips the unreached bar once the text reaches the right edge, as it does at 100%.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }

    public void setProgress(int progress) {
        // Clamps e.g. 150 with max 100 to 100 and -5 to 0; the listener is told even when the
        // value did not change.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChange(mProgress, mMax);
        }
    }

    public void setMax(int max) {
        // Zero or a negative max is ignored, which also keeps the divisions in onDraw away from
        // zero.
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        mListener = listener;
    }
}
