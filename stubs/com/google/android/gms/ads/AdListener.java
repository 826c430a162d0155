// Stand-in for the ad SDK's AdListener: onAdClosed() is called when a shown ad closes, onAdLoaded() when an ad has loaded.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
