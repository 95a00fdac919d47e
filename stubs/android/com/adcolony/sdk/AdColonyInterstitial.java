/*
 * Stand-in for the AdColony ads SDK: a filled interstitial. show() only marks it shown.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private boolean shown;

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }
}
