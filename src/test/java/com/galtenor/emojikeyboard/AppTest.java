/*
 * Robolectric tests that drive the app from its launcher intent through the setup screens, the
 * main screen, its three screens and the keyboard service. start builds a screen from an explicit
 * intent, next takes the intent the last screen started after idling the main looper, and open
 * walks splash, setup and main screens with ours as default before pressing a button. The screens
 * read settings, the enabled input-method list and SharedPreferences; the static
 * SplashScreen.interstitialAd, backed by the stub ad classes, is shared and is set to null to
 * mimic a restored process.
 */
package com.galtenor.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenor.emojikeyboard.softkeyboard.SoftKeyboard;
import com.galtenor.emojikeyboard.ui.FirstScreenActivity;
import com.galtenor.emojikeyboard.ui.Info_Activity;
import com.galtenor.emojikeyboard.ui.Keyboard_Theame_select;
import com.galtenor.emojikeyboard.ui.Main_Activity;
import com.galtenor.emojikeyboard.ui.SecondScreenActivity;
import com.galtenor.emojikeyboard.ui.SplashScreen;
import com.galtenor.emojikeyboard.ui.TryOut_Keyboard;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the app does, reached from its start: its launcher activity, SplashScreen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Written to the default-input-method setting, this package/.class id marks SoftKeyboard as
	 * the chosen keyboard for the setup screens.
	 */
	static final String KEYBOARD_ID = "com.galtenor.emojikeyboard/.softkeyboard.SoftKeyboard";

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A device always has a default input method; here it is another keyboard until a test picks ours. */
	@Before
	public void anotherKeyboardIsTheDefault() {
		setDefaultKeyboard("com.example.other/.Keyboard");
	}

	static void setDefaultKeyboard(String id) {
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
	}

	/** Enables the input method that the manifest declares, as the input method settings would. */
	static void enableKeyboard() throws Exception {
		// Takes the first service answering the input-method action, assumed to be SoftKeyboard;
		// GET_META_DATA is needed because InputMethodInfo reads the service's meta-data.
		InputMethodInfo info = new InputMethodInfo(app(), app().getPackageManager()
				.queryIntentServices(new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0));
		// Replaces the shadow's enabled list, so ours becomes the only enabled keyboard.
		shadowOf(app().getSystemService(InputMethodManager.class))
				.setEnabledInputMethodInfoList(Collections.singletonList(info));
	}

	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		Class<?> screen = Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).create();
		// As on a device, a screen that finishes in onCreate is not resumed.
		return controller.get().isFinishing() ? controller : controller.start().postCreate(null).resume().visible();
	}

	static Activity launch() throws Exception {
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).get();
	}

	/** The screen that the given one has started, once the main thread has run what it posted. */
	static ActivityController<? extends Activity> startNext(Activity from) throws Exception {
		// Runs work posted to the main thread, such as the stub ad's load callback, so a screen
		// waiting on it has started its next one.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each started screen is taken
		// once; if none was started, start fails on the missing component.
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Activity next(Activity from) throws Exception {
		return startNext(from).get();
	}

	/** Opens a screen from the main screen, reached as on a device where ours is the default keyboard. */
	static Activity open(int buttonId) throws Exception {
		setDefaultKeyboard(KEYBOARD_ID);
		// Splash, then the first setup screen, which goes straight to the main screen because ours
		// is the default.
		Activity main = next(next(launch()));
		main.findViewById(buttonId).performClick();
		return next(main);
	}

	@Test
	public void launchShowsSplashThenFirstScreenOnceTheAdHasLoaded() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof SplashScreen);
		assertTrue(next(splash) instanceof FirstScreenActivity);
		assertTrue(splash.isFinishing());
		// The splash's load ran during the idle in next, so a loaded ad waits to be shown.
		assertTrue(SplashScreen.interstitialAd.isLoaded());

		// Later an ad is shown and closed, and the reload that this starts fails.
		SplashScreen.interstitialAd.show();
		// The listener that SplashScreen set is read from the stub's private field to report a
		// failed load.
		Field listener = InterstitialAd.class.getDeclaredField("listener");
		listener.setAccessible(true);
		((AdListener) listener.get(SplashScreen.interstitialAd)).onAdFailedToLoad(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After 3 s of looper time, the splash must not have started another screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void setupStep1ShowsTheAdOnceAndMovesOnWhenTheKeyboardIsEnabled() throws Exception {
		// Restored by the system after the process died, so the splash has not run.
		SplashScreen.interstitialAd = null;
		// With no ad, the first setup screen must still open and stay, not finish.
		assertFalse(start(new Intent(app(), FirstScreenActivity.class)).get().isFinishing());

		Activity splash = launch();
		// An array so the anonymous listener can change the count.
		final int[] shown = {0};
		// Replaces SplashScreen's listener: it counts closes and reloads, so a later show could
		// find a loaded ad.
		SplashScreen.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				shown[0]++;
				SplashScreen.interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		ActivityController<? extends Activity> first = startNext(splash);
		// A second resume must not show the ad again, so the count stays at 1.
		first.pause().resume();
		assertEquals(1, shown[0]);

		first.get().findViewById(R.id.bt_Enable).performClick();
		// The enable button opens the input-method settings; enableKeyboard then plays the user's
		// choice there.
		assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(first.get()).getNextStartedActivity().getAction());
		enableKeyboard();
		first.pause().resume();
		// Back from settings, the screen sees ours enabled, starts step 2 and finishes itself.
		assertTrue(next(first.get()) instanceof SecondScreenActivity);
		assertTrue(first.get().isFinishing());
	}

	@Test
	public void setupStep1OpensTheMainScreenWhenTheKeyboardIsAlreadyTheDefault() throws Exception {
		setDefaultKeyboard(KEYBOARD_ID);
		// Default already ours: the setup screen skips to the main screen, both after the splash
		// and when restored with no ad.
		assertTrue(next(next(launch())) instanceof Main_Activity);
		SplashScreen.interstitialAd = null;
		assertTrue(next(start(new Intent(app(), FirstScreenActivity.class)).get()) instanceof Main_Activity);
	}

	@Test
	public void policyOpensItsAddressInABrowser() throws Exception {
		Activity first = next(launch());
		first.findViewById(R.id.policy).performClick();
		Intent browse = shadowOf(first).getNextStartedActivity();
		// Opens the policy address with a view intent, for a browser to handle.
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://app.example/privacy-policy.html", browse.getDataString());
	}

	@Test
	public void setupStep2OpensTheMainScreenOnceTheKeyboardIsPickedAsDefault() throws Exception {
		enableKeyboard();
		// A screen left before the keyboard is picked polls no more.
		ActivityController<? extends Activity> left = startNext(next(launch()));
		left.get().findViewById(R.id.bt_Active).performClick();
		left.pause().stop().destroy();
		ActivityController<? extends Activity> second = startNext(next(launch()));
		second.get().findViewById(R.id.bt_Active).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Another keyboard is still default, so neither screen has started anything yet.
		assertNull(shadowOf(second.get()).getNextStartedActivity());

		setDefaultKeyboard(KEYBOARD_ID);
		// Gives the poll 300 ms of real time to notice the change before the main thread's queue
		// is run.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Intent main = shadowOf(second.get()).getNextStartedActivity();
		assertEquals(Main_Activity.class.getName(), main.getComponent().getClassName());
		// CLEAR_TOP: if a main screen is already in the task, the screens above it are closed
		// rather than a second main stacked on them.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Thread.sleep(300);
		second.pause().resume();
		// Once it has fired, the poll starts nothing more, even after another wait and a resume.
		assertNull(shadowOf(second.get()).getNextStartedActivity());
	}

	@Test
	public void mainScreenButtonsOpenTheirScreens() throws Exception {
		assertTrue(open(R.id.bt_Themes) instanceof Keyboard_Theame_select);
		assertTrue(open(R.id.bt_TryOut) instanceof TryOut_Keyboard);
		assertTrue(open(R.id.bt_Info) instanceof Info_Activity);
	}

	static View row(Activity grid, int position) {
		GridView gridView = grid.findViewById(R.id.gridView1);
		// A fresh row from the adapter with no view to reuse, so it reflects the current pick;
		// performClick fires only listeners set on the row itself, not the grid's item click.
		return gridView.getAdapter().getView(position, null, gridView);
	}

	static void assertTicked(Activity grid, int ticked) {
		// Ten themes; for ticked 4, row 4 must show on_tick and title colour 0xFF16A649, and the
		// other nine rows off_tick and another colour.
		for (int i = 0; i < 10; i++) {
			View row = row(grid, i);
			assertTrue(((ImageView) row.findViewById(R.id.ImageView01)).getDrawable() != null);
			// getCreatedFromResId tells which drawable resource the tick was loaded from.
			int tick = shadowOf(((ImageView) row.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
			assertEquals(i == ticked ? R.drawable.on_tick : R.drawable.off_tick, tick);
			assertEquals(i == ticked, ((TextView) row.findViewById(R.id.TextView01)).getCurrentTextColor() == 0xFF16A649);
		}
	}

	@Test
	public void themeGridSavesThePickAndTicksIt() throws Exception {
		Activity grid = open(R.id.bt_Themes);
		assertEquals(10, ((GridView) grid.findViewById(R.id.gridView1)).getAdapter().getCount());
		assertTicked(grid, 0);
		row(grid, 4).performClick();
		assertTicked(grid, 4);
		SharedPreferences prefs = app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Clicking row 4 stores both a type name and the number; SoftKeyboard reads only the
		// number.
		assertEquals("GREEN_TRANS", prefs.getString("KeyboardType", null));
		assertEquals(4, prefs.getInt("KeyboardNo", -1));

		assertTrue(SplashScreen.interstitialAd.isLoaded());
		// Back is taken by the grid: the ad loaded at launch is shown, which the stub closes at
		// once, and the grid finishes.
		assertTrue(grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(grid.isFinishing());
		assertFalse(SplashScreen.interstitialAd.isLoaded());
		assertTicked(open(R.id.bt_Themes), 4);

		SplashScreen.interstitialAd = null;
		Activity restored = start(new Intent(app(), Keyboard_Theame_select.class)).get();
		// With no ad, Back must still be handled and finish the grid.
		assertTrue(restored.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(restored.isFinishing());
	}

	@Test
	public void infoShowsItsText() throws Exception {
		ViewGroup content = open(R.id.bt_Info).findViewById(android.R.id.content);
		assertEquals(app().getString(R.string.info_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void tryOutHasAFieldAndLoadsTheBanner() throws Exception {
		Activity tryOut = open(R.id.bt_TryOut);
		assertTrue(field(tryOut) != null);
		// The stub banner shows this text only after loadAd, so the screen has loaded it.
		assertEquals("Ad", ((AdView) tryOut.findViewById(R.id.adView)).getText().toString());
	}

	static EditText field(Activity tryOut) {
		ViewGroup content = tryOut.findViewById(android.R.id.content);
		// Depends on the layout: the field is the first child of the root's first child.
		return (EditText) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	static void tap(KeyboardView view, Keyboard.Key key) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Down then up at the key's centre, so KeyboardView itself finds the key and calls
			// onKey; a key at x 0 and width 80 is hit at 40.
			view.onTouchEvent(MotionEvent.obtain(0, 0, action, key.x + key.width / 2f, key.y + key.height / 2f, 0));
		}
	}

	@Test
	public void keyboardTypesIntoTheFieldOnThePickedTheme() throws Exception {
		Activity tryOut = open(R.id.bt_TryOut);
		EditText field = field(tryOut);
		// Binding the field's connection makes getCurrentInputConnection return it, so onKey's
		// edits land in the EditText.
		SoftKeyboard keyboard = Robolectric.setupService(SoftKeyboard.class);
		((InputMethodService.InputMethodImpl) keyboard.onCreateInputMethodInterface())
				.bindInput(new InputBinding(field.onCreateInputConnection(new EditorInfo()), null, 0, 0));
		// The system shows the input view in a window of its own; here it stands in the try-out screen's.
		KeyboardView view = (KeyboardView) keyboard.onCreateInputView();
		tryOut.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Must come after onCreateInputView, which creates the view it paints; nothing is saved
		// yet, so theme 0.
		keyboard.onStartInputView(new EditorInfo(), false);
		assertEquals(R.drawable.theme1, shadowOf(view.getBackground()).getCreatedFromResId());

		// Keys 0 and 1 are the first two emoji; 10 is delete and 11 is space.
		List<Keyboard.Key> keys = view.getKeyboard().getKeys();
		// Emoji, emoji, space, delete: the delete removes only the space.
		for (int k : new int[] {0, 1, 11, 10}) {
			tap(view, keys.get(k));
		}
		assertEquals("\uD83D\uDE00\uD83D\uDE02", field.getText().toString());
		// One more delete removes the whole second emoji: two chars, one code point.
		tap(view, keys.get(10));
		assertEquals("\uD83D\uDE00", field.getText().toString());

		// Picking row 6 saves 6; the next onStartInputView reads it, giving theme7 without
		// recreating the view.
		row(open(R.id.bt_Themes), 6).performClick();
		keyboard.onStartInputView(new EditorInfo(), false);
		assertEquals(R.drawable.theme7, shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
