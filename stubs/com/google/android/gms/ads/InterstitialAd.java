// Stand-in for the ad SDK's interstitial: no network. A load reports a loaded ad afterwards on the
// main thread; isLoaded() tells whether a loaded ad waits to be shown; show() shows it, and it closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener listener = new AdListener();
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			// Closes at once; in the SDK, onAdClosed waits until the user dismisses the ad.
			listener.onAdClosed();
		}
	}
}
