/*
 * Stand-in for the AdColony ads SDK: callbacks of an interstitial request.
 */
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
