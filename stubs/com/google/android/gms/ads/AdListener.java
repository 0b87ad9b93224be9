/*
 * Stand-in for the AdListener of Google's mobile ads SDK, which no registry here serves. Only the
 * callback that ShowFullAds overrides is kept; the stand-in InterstitialAd never calls it, since no
 * ad ever arrives.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
