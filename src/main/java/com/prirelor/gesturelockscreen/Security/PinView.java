/*
 * Builds its child views from setters. setPinAuthenticator, setIndicator and setPinLength each
 * rebuild the indicator row and drop any typed digits, while setKey and setKeyNames rebuild the
 * keypad. Key clicks go to onDigit, which fills indicators left to right and checks the PIN once
 * the row is full. The authenticator and listener must be set before a full PIN is typed.
 */
package com.prirelor.gesturelockscreen.Security;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A PIN pad: a title, one indicator a digit and a keypad of round keys 1-9, 0 and a key that
 * erases the last digit. Once as many digits as the PIN has are typed, the authenticator decides,
 * the listener hears the answer and the typed digits are cleared.
 */
public class PinView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout indicatorRow;
    private final LinearLayout keypad;
    /**
     * Digits typed so far; its size is always the index of the next indicator to fill.
     */
    private final List<Integer> typed = new ArrayList<>();
    private final List<CircleIndicator> indicators = new ArrayList<>();
    private PasscodeViewPinAuthenticator authenticator;
    private AuthenticationListener listener;
    private RoundKey.Builder keyBuilder;
    private CircleIndicator.Builder indicatorBuilder;
    private KeyNamesBuilder keyNames = new KeyNamesBuilder();
    /**
     * 0 means the length is taken from the authenticator.
     */
    private int pinLength;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        indicatorRow = new LinearLayout(context);
        indicatorRow.setGravity(Gravity.CENTER);
        keypad = new LinearLayout(context);
        keypad.setOrientation(VERTICAL);
        addView(titleView);
        addView(indicatorRow);
        addView(keypad);
    }

    public void setPinAuthenticator(PasscodeViewPinAuthenticator authenticator) {
        this.authenticator = authenticator;
        buildIndicators();
    }

    public void setKey(RoundKey.Builder keyBuilder) {
        this.keyBuilder = keyBuilder;
        buildKeys();
    }

    public void setIndicator(CircleIndicator.Builder indicatorBuilder) {
        this.indicatorBuilder = indicatorBuilder;
        buildIndicators();
    }

    /**
     * The number of digits to type; 0 takes the authenticator's PIN length.
     */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        buildIndicators();
    }

    public void setKeyNames(KeyNamesBuilder keyNames) {
        this.keyNames = keyNames;
        buildKeys();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.listener = listener;
    }

    private int getPinLength() {
        // Example: with pinLength 0 and a 4-digit authenticator the result is 4. With pinLength 0
        // and no authenticator it is 0, so no indicators are built.
        return pinLength == 0 && authenticator != null ? authenticator.getPinLength() : pinLength;
    }

    private void buildIndicators() {
        // typed is cleared together with the indicators because its size indexes into them.
        typed.clear();
        indicators.clear();
        indicatorRow.removeAllViews();
        // With no indicators, onDigit ignores every digit key.
        if (indicatorBuilder == null) {
            return;
        }
        for (int i = 0; i < getPinLength(); i++) {
            CircleIndicator indicator = indicatorBuilder.build();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are raw pixels, not dp.
            params.setMargins(8, 16, 8, 16);
            indicatorRow.addView(indicator, params);
            indicators.add(indicator);
        }
    }

    private void buildKeys() {
        keypad.removeAllViews();
        if (keyBuilder == null) {
            return;
        }
        // The title takes the same text colour as the keys.
        titleView.setTextColor(keyBuilder.textColor);
        // The last row holds only 0, and the Del key is appended to it below, giving a row of 0
        // and Del.
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {0}};
        for (int[] digits : rows) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            for (final int digit : digits) {
                addKey(row, keyBuilder.build(keyNames.names[digit]), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDigit(digit);
                    }
                });
            }
            keypad.addView(row);
        }
        LinearLayout lastRow = (LinearLayout) keypad.getChildAt(rows.length - 1);
        addKey(lastRow, keyBuilder.build("Del"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the removal, size is the index of the erased digit's indicator: with 3
                // typed, size becomes 2 and indicator 2 is emptied.
                if (!typed.isEmpty()) {
                    typed.remove(typed.size() - 1);
                    indicators.get(typed.size()).setFilled(false);
                }
            }
        });
    }

    private void addKey(LinearLayout row, RoundKey key, OnClickListener onClick) {
        key.setOnClickListener(onClick);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 12, 12, 12);
        row.addView(key, params);
    }

    private void onDigit(int digit) {
        // Extra presses are ignored once every indicator is filled or when there are none.
        if (typed.size() >= indicators.size()) {
            return;
        }
        indicators.get(typed.size()).setFilled(true);
        typed.add(digit);
        if (typed.size() < indicators.size()) {
            return;
        }
        // Copies the digits into an int[] in typing order for the authenticator.
        int[] pin = new int[typed.size()];
        for (int i = 0; i < pin.length; i++) {
            pin[i] = typed.get(i);
        }
        // The pad is reset before the listener runs, so the listener always finds an empty pad.
        typed.clear();
        for (CircleIndicator indicator : indicators) {
            indicator.setFilled(false);
        }
        // Arrays.equals also compares lengths, so if setPinLength differs from the authenticator's
        // PIN length, no typed PIN ever matches.
        if (authenticator.isValidPin(pin)) {
            listener.onAuthenticationSuccessful();
        } else {
            listener.onAuthenticationFailed();
        }
    }
}
