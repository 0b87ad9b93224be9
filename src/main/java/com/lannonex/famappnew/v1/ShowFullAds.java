package com.lannonex.famappnew.v1;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial ad and shows it as soon as loading completes.
 */
public class ShowFullAds {
	// The ad to show
		private InterstitialAd interstitial;
		/**
		 * Each call replaces the previous ad object and starts a new request.
		 */
		public void showAds(Context context) {

			// Prepare the Interstitial Ad
			String INTERSTITIAL_UNIT_ID = context.getResources().getString(R.string.interstitial_ad_unit_id);
			interstitial = new InterstitialAd(context);
			// Insert the Ad Unit ID
			interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);

			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial
			interstitial.loadAd(adRequest);

			// Set Ad Listener to use the callbacks below
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}
			});
		}

		/**
		 * Shows nothing unless an ad has finished loading.
		 */
		public void displayInterstitial() {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}	
		
		
}
