/*
 * Draws a PinView's per-digit indicators as oval GradientDrawables used as view backgrounds. The
 * Builder resolves sizes and colours once, then build stamps out identical indicators. PinView
 * toggles each one with setFilled as digits are typed and erased.
 */
package com.prirelor.gesturelockscreen.Security;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * One digit's indicator of a PinView: a ring, filled once its digit is typed.
 */
public class CircleIndicator extends View {
    private final GradientDrawable circle = new GradientDrawable();
    /**
     * Set only by Builder.build, so both are 0 for an indicator made any other way.
     */
    private int filledColor, diameter;
    private boolean filled;

    CircleIndicator(Context context) {
        super(context);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always takes a diameter-by-diameter square. A
        // radius of 6 px therefore gives a 12 by 12 box.
        setMeasuredDimension(diameter, diameter);
    }

    void setFilled(boolean filled) {
        this.filled = filled;
        // A transparent fill leaves only the stroke showing, which is the ring.
        circle.setColor(filled ? filledColor : Color.TRANSPARENT);
    }

    boolean isFilled() {
        return filled;
    }

    /**
     * The look of a PinView's indicators, from dimension and colour resources.
     */
    public static class Builder {
        private final PinView pinView;
        private int radius, strokeWidth;
        private int filledColor, strokeColor;

        public Builder(PinView pinView) {
            this.pinView = pinView;
        }

        public Builder setIndicatorRadius(int dimenRes) {
            // Resources are resolved when the setter is called. Any setter not called leaves its
            // value at 0, so no radius means a zero-sized indicator.
            radius = pinView.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setIndicatorFilledColorResource(int colorRes) {
            filledColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public Builder setIndicatorStrokeColorResource(int colorRes) {
            strokeColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public Builder setIndicatorStrokeWidth(int dimenRes) {
            strokeWidth = pinView.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        CircleIndicator build() {
            CircleIndicator indicator = new CircleIndicator(pinView.getContext());
            indicator.filledColor = filledColor;
            indicator.circle.setStroke(strokeWidth, strokeColor);
            indicator.diameter = 2 * radius;
            // Starts the indicator empty and also applies the transparent fill to the fresh
            // drawable.
            indicator.setFilled(false);
            return indicator;
        }
    }
}
