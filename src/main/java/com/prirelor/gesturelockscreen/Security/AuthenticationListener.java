/*
 * Told by PinView, once per full typed PIN, whether it matched.
 */
package com.prirelor.gesturelockscreen.Security;

public interface AuthenticationListener {

    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
