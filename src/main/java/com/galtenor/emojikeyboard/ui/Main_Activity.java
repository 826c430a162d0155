/*
 * Shows the main layout and makes three of its buttons each start their own screen.
 */
package com.galtenor.emojikeyboard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtenor.emojikeyboard.R;

/**
 * Main screen once the keyboard is set up: its buttons open the theme grid, the try-out screen and
 * the info screen.
 */
public class Main_Activity extends Activity {

	/**
	 * Finds the button in the current layout, so it works only after setContentView; each click
	 * sends an explicit intent for screen.
	 */
	private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_Activity.this, screen));
			}
		});
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        openOnClick(R.id.bt_Themes, Keyboard_Theame_select.class);
        openOnClick(R.id.bt_TryOut, TryOut_Keyboard.class);
        openOnClick(R.id.bt_Info, Info_Activity.class);
    }
}
