/*
 * Draws a PinView's keys as text views with a ring background. Builder resolves the look once, and
 * build(name) makes each key, which PinView then wires to a click listener.
 */
package com.prirelor.gesturelockscreen.Security;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A round key of a PinView: its name in a ring.
 */
public class RoundKey extends TextView {

    /**
     * Package-private, so keys are made only through Builder.build.
     */
    RoundKey(Context context) {
        super(context);
    }

    /**
     * The look of a PinView's keys, from dimension and colour resources.
     */
    public static class Builder {
        private final PinView pinView;
        /**
         * Each value stays 0 until its setter is called.
         */
        private int padding, strokeWidth, textSize, strokeColor;
        /**
         * Package-visible so that PinView can give its title the key text colour.
         */
        int textColor;

        public Builder(PinView pinView) {
            this.pinView = pinView;
        }

        public Builder setKeyPadding(int dimenRes) {
            padding = pinView.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyStrokeColorResource(int colorRes) {
            strokeColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public Builder setKeyStrokeWidth(int dimenRes) {
            strokeWidth = pinView.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyTextColorResource(int colorRes) {
            textColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public Builder setKeyTextSize(int dimenRes) {
            textSize = pinView.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        RoundKey build(String name) {
            RoundKey key = new RoundKey(pinView.getContext());
            // Each key gets its own drawable, so keys never share a background.
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(strokeWidth, strokeColor);
            key.setBackground(ring);
            key.setText(name);
            key.setTextColor(textColor);
            // getDimensionPixelSize already returns pixels, so the size is applied in px to avoid
            // scaling it a second time.
            key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            key.setGravity(Gravity.CENTER);
            key.setPadding(padding, padding, padding, padding);
            // Square, so the ring is a circle: wide enough for the name and its padding.
            int side = Math.round(textSize * 2f) + 2 * padding;
            // Example: a text size of 40 px and padding of 10 px give 80 + 20 = 100 px a side.
            key.setWidth(side);
            key.setHeight(side);
            return key;
        }
    }
}
