/*
 * Draws the view's contentDescription as white, centered, shadowed text on top of the normal image
 * drawing, so the label follows whatever description is set in layout or code.
 */
package com.bridanix.serveu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button whose placeholder picture has no word of its own: its contentDescription is written over it.
 */
public class WordImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // The size is 11 scaled pixels unless that is too wide, since the width divided by the
            // character count caps it; e.g. a 40 px wide view with a 5-character word gets 8 px at
            // most.
            paint.setTextSize(Math.min(11 * getResources().getDisplayMetrics().scaledDensity, getWidth() / (float) word.length()));
            // x is the center because the paint aligns text to center; subtracting ascent and
            // descent from the height and halving places the text's vertical middle at the view's
            // middle.
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
