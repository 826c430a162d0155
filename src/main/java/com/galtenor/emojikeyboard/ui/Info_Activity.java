/*
 * Displays the static info layout. The activity has no state or listeners of its own.
 */
package com.galtenor.emojikeyboard.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galtenor.emojikeyboard.R;

public class Info_Activity extends Activity {
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.info);
	        
	        
	       
	}

}
