package com.prirelor.gesturelockscreen.Security;

import java.util.Arrays;

/**
 * Says whether the digits typed on a PinView are the PIN it was made with.
 */
public class PasscodeViewPinAuthenticator {
    private final int[] pins;

    public PasscodeViewPinAuthenticator(int[] pins) {
        this.pins = pins.clone();
    }

    public boolean isValidPin(int[] typed) {
        return Arrays.equals(pins, typed);
    }

    public int getPinLength() {
        return pins.length;
    }
}
