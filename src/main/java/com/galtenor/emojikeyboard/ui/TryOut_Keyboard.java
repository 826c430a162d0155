/*
 * Shows the tryout_keyboard layout and requests a banner ad for its AdView once, in onCreate.
 */
package com.galtenor.emojikeyboard.ui;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galtenor.emojikeyboard.R;

public class TryOut_Keyboard extends Activity {
	
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tryout_keyboard);
		
		adView = this.findViewById(R.id.adView);
        // No AdListener is set here, so nothing in this activity responds to the load result.
        adView.loadAd(new AdRequest.Builder().build());
	}

}
