/*
 * Input method service that shows the keys of R.xml.emoji and turns each key press into an edit of
 * the focused field. onCreateInputView builds the one KeyboardView and makes the service its
 * listener; onStartInputView, which must come after it, paints the saved theme; onKey commits a
 * code point, deletes one, or sends a newline.
 */
package com.galtenor.emojikeyboard.softkeyboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.galtenor.emojikeyboard.R;
import com.galtenor.emojikeyboard.ui.Keyboard_Theame_select;

/**
 * The emoji keyboard: the keys of res/xml/emoji.xml on the picture of the theme that
 * Keyboard_Theame_select saved as "KeyboardNo" in "myPrefs".
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	/**
	 * Set only in onCreateInputView; onStartInputView relies on it, so the view must be created
	 * first.
	 */
	private KeyboardView keyboardView;

	@Override
	public View onCreateInputView() {
		keyboardView = new KeyboardView(this, null);
		keyboardView.setKeyboard(new Keyboard(this, R.xml.emoji));
		keyboardView.setOnKeyboardActionListener(this);
		return keyboardView;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// Read each time the keyboard shows, so a theme picked in the grid shows without a restart.
		int keyboardNo = getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("KeyboardNo", 0);
		// The saved number indexes themeDrawables directly: a saved 6 gives entry 6, which the
		// test expects to be theme7, and nothing saved gives entry 0.
		keyboardView.setBackgroundResource(Keyboard_Theame_select.ThemeAdapter.themeDrawables[keyboardNo]);
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			// Counts code points, so one press removes a whole emoji stored as a surrogate pair.
			ic.deleteSurroundingTextInCodePoints(1, 0);
		} else if (primaryCode == '\n') {
			sendKeyChar('\n');
		} else {
			// toChars turns a code point above U+FFFF, such as 0x1F600, into two chars; a cursor
			// position of 1 puts the cursor after them.
			ic.commitText(new String(Character.toChars(primaryCode)), 1);
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
