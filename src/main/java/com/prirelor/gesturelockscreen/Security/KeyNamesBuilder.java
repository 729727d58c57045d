/*
 * Holds the labels for a PinView's digit keys, indexed by digit: names[3] is the label of key 3.
 * PinView.buildKeys reads names[digit] when it creates each key.
 */
package com.prirelor.gesturelockscreen.Security;

import android.content.Context;

/**
 * The names shown on a PinView's keys 0-9, the digits themselves until set.
 */
public class KeyNamesBuilder {
    final String[] names = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * The string is resolved right away. Keys show the new label only when PinView rebuilds them,
     * for example through setKeyNames, so set all labels before handing the builder over.
     */
    private KeyNamesBuilder setKey(int digit, Context context, int resId) {
        names[digit] = context.getString(resId);
        return this;
    }

    public KeyNamesBuilder setKeyZero(Context context, int resId) {
        return setKey(0, context, resId);
    }

    public KeyNamesBuilder setKeyOne(Context context, int resId) {
        return setKey(1, context, resId);
    }

    public KeyNamesBuilder setKeyTwo(Context context, int resId) {
        return setKey(2, context, resId);
    }

    public KeyNamesBuilder setKeyThree(Context context, int resId) {
        return setKey(3, context, resId);
    }

    public KeyNamesBuilder setKeyFour(Context context, int resId) {
        return setKey(4, context, resId);
    }

    public KeyNamesBuilder setKeyFive(Context context, int resId) {
        return setKey(5, context, resId);
    }

    public KeyNamesBuilder setKeySix(Context context, int resId) {
        return setKey(6, context, resId);
    }

    public KeyNamesBuilder setKeySeven(Context context, int resId) {
        return setKey(7, context, resId);
    }

    public KeyNamesBuilder setKeyEight(Context context, int resId) {
        return setKey(8, context, resId);
    }

    public KeyNamesBuilder setKeyNine(Context context, int resId) {
        return setKey(9, context, resId);
    }
}
