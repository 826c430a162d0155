// Stand-in for the ad SDK's AdListener: a() is called when a shown ad closes, b() when an ad has loaded.
package com.google.android.gms.ads;

public class AdListener {

	public void a() {
	}

	public void b() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
