/*
 * Entry screen that creates the interstitial ad and puts it in a static field, which the setup and
 * theme screens read to show it later. It waits for the first load result: a successful load moves
 * on to FirstScreenActivity at once, and a failed load moves on after 2000 ms. The launched flag
 * stops either path from running twice. Closing a shown ad requests a new one, so the shared
 * instance can be shown again.
 */
package com.galtenor.emojikeyboard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galtenor.emojikeyboard.R;

public class SplashScreen extends Activity {
	
	/**
	 * Replaced on each onCreate. The other activities null-check it and check isLoaded before
	 * showing it.
	 */
	public static InterstitialAd interstitialAd;
	
	/**
	 * Shared by both listener callbacks, so only the first load result leads to the next screen.
	 */
	boolean launched = false;
	
	private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		interstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	            // Reloads after every close, wherever the ad was shown, so a later isLoaded check
	            // can succeed.
	            loadAd();
	        }
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	            super.onAdFailedToLoad(errorCode);
	            // If loading fails before the splash has moved on, it still moves on after 2000 ms
	            // instead of waiting for an ad. A later reload that fails opens nothing.
	            if (launched) return;
	            launched = true;
	            new Handler().postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    Intent intent = new Intent(getApplicationContext(), FirstScreenActivity.class);
	                    startActivity(intent);
	                    finish();
	                }
	            }, 2000);
	        }
	        @Override
	        public void onAdLoaded() {
	            super.onAdLoaded();
	            // Reloads after a close also reach this callback, and launched makes them do
	            // nothing.
	            if (!launched) {
	                launched = true;
	                if (interstitialAd.isLoaded()) {
	                    Intent intent = new Intent(getApplicationContext(), FirstScreenActivity.class);
	                    startActivity(intent);
	                    finish();
	                }
	            }
	        }
	    });
		// Runs after the listener is set, so the first load result reaches it.
		loadAd();
	}
}
