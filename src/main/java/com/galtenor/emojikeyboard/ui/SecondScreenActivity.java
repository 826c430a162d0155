/*
 * Second setup step, where the user makes SoftKeyboard the default input method through the system
 * picker. Once the button opens the picker, a Timer checks every 100 ms on the UI thread; onCreate
 * and onResume also check. When a check finds SoftKeyboard is the default, it starts Main_Activity
 * with CLEAR_TOP, finishes this screen and cancels the timer. The navigated flag stops later
 * checks from launching again, and onDestroy cancels any timer still running.
 */
package com.galtenor.emojikeyboard.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.galtenor.emojikeyboard.R;
import com.galtenor.emojikeyboard.softkeyboard.SoftKeyboard;

import java.util.Timer;
import java.util.TimerTask;

public class SecondScreenActivity extends Activity {

    /**
     * Created only on the first button press and null until then, which is why it is null-checked
     * before cancel.
     */
    Timer updateTimer;

    /**
     * Stops a second timer from being scheduled if the button is pressed again. The picker itself
     * still opens on every press.
     */
    boolean pickerShown = false;
    /**
     * Ticks already posted to the UI thread can run after cancel. This flag turns them into no-ops
     * instead of starting Main_Activity a second time.
     */
    boolean navigated = false;

    private void launchMainIfEnabled() {
        if (isDefaultKeyboard() && !navigated) {
            Intent intent = new Intent(getApplicationContext(), Main_Activity.class);
            // If Main_Activity is already in the task, the activities above it are cleared instead
            // of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            navigated = true;
            if (updateTimer != null) updateTimer.cancel();
        }
    }

    public boolean isDefaultKeyboard() {
        // Compares the secure default-IME setting with a component built for SoftKeyboard. A null
        // cnActive compares unequal.
        ComponentName cnActive = ComponentName.unflattenFromString(
                Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD));
        ComponentName cn = new ComponentName(getApplicationContext(),
                SoftKeyboard.class);
        return cn.equals(cnActive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_screen);

        Button button_enable_bt = findViewById(R.id.bt_Active);

        button_enable_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showInputMethodPicker();
                }

                // Poll until the keyboard has been picked as the default
                if (!pickerShown) {
                    pickerShown = true;
                    updateTimer = new Timer();
                    // Starts with a delay of 0 and repeats every 100 ms. TimerTask runs on the
                    // timer's own thread, so each check is posted to the UI thread before it
                    // starts any activity.
                    updateTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    launchMainIfEnabled();
                                }
                            });
                        }
                    }, 0, 100);
                }
            }
        });

        // Go straight to the main screen if the keyboard is already the default
        launchMainIfEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a default changed while this screen was in the background.
        launchMainIfEnabled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the keyboard is picked stops polling.
        if (updateTimer != null) updateTimer.cancel();
    }
}
