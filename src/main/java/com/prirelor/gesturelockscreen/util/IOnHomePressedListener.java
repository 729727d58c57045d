/*
 * HomeWatcher calls onHomePressed for the home key and onHomeLongPressed for the recent-apps key.
 */
package com.prirelor.gesturelockscreen.util;

public interface IOnHomePressedListener {

    void onHomePressed();

    void onHomeLongPressed();
}
