/*
 * Stand-in for the AdRequest of Google's mobile ads SDK, which no registry here serves. A request
 * carries nothing: no ad network is reached.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
