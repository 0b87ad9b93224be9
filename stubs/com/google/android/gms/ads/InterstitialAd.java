/*
 * Stand-in for the InterstitialAd of Google's mobile ads SDK, which no registry here serves, and
 * for the ad service behind it, which is not rebuilt. No ad network is reached, so no ad ever
 * arrives: isLoaded() stays false, the listener is never called and show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
