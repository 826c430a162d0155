/*
 * Launches the app under Robolectric with another keyboard as default and prints the first two
 * screens' names, using AppTest's helpers.
 */
package com.galtenor.emojikeyboard;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app as a launcher does, under Robolectric, on a device where another
 * keyboard is the default, and prints the screens that it shows. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// AppTest's @Before does not run for this class, so it is called here by hand.
		new AppTest().anotherKeyboardIsTheDefault();
		Activity splash = AppTest.launch();
		System.out.println("Shows " + splash.getLocalClassName() + ", then " + AppTest.next(splash).getLocalClassName());
	}
}
