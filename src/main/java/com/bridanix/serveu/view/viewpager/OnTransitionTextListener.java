/*
 * Transition listener that sets the colour of each tab's R.id.text view to the selected or
 * unselected colour stored by setColor; both colours stay 0 until setColor runs.
 */
package com.bridanix.serveu.view.viewpager;

import android.view.View;
import android.widget.TextView;

import com.bridanix.serveu.R;

/**
 * Colours the R.id.text TextView of a tab by its selection.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor;
    private int unSelectColor;

    /**
     * Returns this so the call can be chained inside setOnTransitionListener.
     */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View tabView, boolean selected) {
        // Every tab layout must contain R.id.text, or the next line throws NullPointerException.
        TextView textView = tabView.findViewById(R.id.text);
        textView.setTextColor(selected ? selectColor : unSelectColor);
    }
}
