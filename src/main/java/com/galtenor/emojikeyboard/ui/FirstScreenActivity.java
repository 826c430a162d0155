/*
 * Walks the user through enabling the keyboard. onCreate first checks whether the app's
 * SoftKeyboard is the system default input method and, if it is, goes straight to Main_Activity.
 * Otherwise it checks whether the keyboard is at least enabled, and if so moves to
 * SecondScreenActivity. onResume repeats that check, so coming back from the input-method settings
 * opened by the button moves the flow on. The interstitial held in SplashScreen's static field is
 * shown at most once per instance of this screen while the keyboard is still not enabled.
 */
package com.galtenor.emojikeyboard.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.galtenor.emojikeyboard.R;
import com.galtenor.emojikeyboard.softkeyboard.SoftKeyboard;

import java.util.List;

public class FirstScreenActivity extends Activity {

	/**
	 * The first check that finds the keyboard not enabled sets this. Because onCreate and onResume
	 * both run the check, it keeps the interstitial from being offered twice on one visit.
	 */
	boolean adShown = false;
	
	// Moves on once the keyboard is enabled, otherwise shows the interstitial once
	private void checkInputMethodEnabled() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		List<InputMethodInfo> ims = imm.getEnabledInputMethodList();
		final int N = ims.size();
		
		// Matches each enabled input method against a fixed component id string. An empty list
		// skips the loop and falls through to the ad path.
		for (int i = 0; i < N; i ++) {
			InputMethodInfo im = ims.get(i);
			if (im.getId().equals("com.galtenor.emojikeyboard/.softkeyboard.SoftKeyboard")) {
				Intent intent = new Intent(FirstScreenActivity.this,
						SecondScreenActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		
		if(!adShown){
			adShown = true;
		    if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
		        SplashScreen.interstitialAd.show();
		    }
		    
		}
		
	}
	
	public boolean isDefaultKeyboard() {
		// Reads the flattened default-IME component from the secure settings and compares it with
		// a component built for SoftKeyboard. equals returns false when cnActive is null.
		ComponentName cnActive = ComponentName.unflattenFromString(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
		ComponentName cn = new ComponentName(getApplicationContext(),SoftKeyboard.class);
		return(cn.equals(cnActive));
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen);

        
        Button button_enable_bt=findViewById(R.id.bt_Enable);
        
        
        final TextView policy=findViewById(R.id.policy);
        policy.setOnClickListener(new  View.OnClickListener() { 
        	@Override 
        	public void onClick(View view) { 
        		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://app.example/privacy-policy.html"));
        		startActivity(i);
    	   
    		 }});
        
        button_enable_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the system input-method settings by action string. When the user comes
				// back, onResume runs the enabled check again.
				startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
			}
		});
        
        // When the keyboard is already the default, the enable and pick steps are skipped. The ad
        // is shown after Main_Activity is started, and only if one has already loaded.
        if(isDefaultKeyboard()){
        		Intent intent = new Intent(FirstScreenActivity.this, Main_Activity.class);
    			startActivity(intent);
    			finish();
    			if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
    		        SplashScreen.interstitialAd.show();
    		    }
        }else{
        	checkInputMethodEnabled();
        }
        
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		checkInputMethodEnabled();
	}
	
	
}
