/*
 * Drives the activity's text field and system dialogs through renderer calls, the way the engine
 * would. It then checks the view state and the calls that ShadowJni recorded. Each test starts
 * with launch, and idle runs between a renderer call and any check of views or recorded calls.
 */
package sts.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TextAndDialogTest extends GameTest {
	/**
	 * Holds the text field found by the latest begin, which looks it up again on every call.
	 */
	private EditText m_input;

	/**
	 * Passes text and hint as UTF-8 bytes, as the engine does. It idles before finding the field
	 * so that the field's state reflects this request.
	 */
	private void begin(int flags, String text, String hint, int maximumLength, boolean select) {
		renderer.beginTextInput(flags, text.getBytes(StandardCharsets.UTF_8), hint.getBytes(StandardCharsets.UTF_8), maximumLength, select);
		idle();
		m_input = (EditText) activity.findViewById(GameActivity.getResource("id", "text_input"));
	}

	private View enterButton() {
		return activity.findViewById(GameActivity.getResource("id", "text_input_enter"));
	}

	@Test
	public void textInputShowsItsSettingsAndSendsUtf8OnDoneOrEnter() throws Exception {
		launch();
		// Flags 1 with maximumLength 8 and select true are expected to give a password field with
		// all five characters selected, 0 to 5.
		begin(1, "héllo", "name", 8, true);
		assertEquals(View.VISIBLE, m_input.getVisibility());
		assertEquals(View.VISIBLE, enterButton().getVisibility());
		assertEquals("héllo", m_input.getText().toString());
		assertEquals("name", m_input.getHint().toString());
		assertEquals(0, m_input.getSelectionStart());
		assertEquals(5, m_input.getSelectionEnd());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, m_input.getInputType());
		m_input.setText("héllo world");
		// Eleven characters are cut to the first eight, "héllo wo". The limit counts characters,
		// not UTF-8 bytes, because "é" alone takes two bytes and the sent array is nine bytes
		// long.
		assertEquals("héllo wo", m_input.getText().toString());
		m_input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// get(0) is the first completeTextInput call, and [0] is its only argument, the UTF-8
		// bytes.
		assertArrayEquals("héllo wo".getBytes(StandardCharsets.UTF_8), (byte[]) ShadowJni.calls("completeTextInput").get(0)[0]);
		assertEquals(View.INVISIBLE, m_input.getVisibility());

		// With select false, the cursor is expected at the end of "a@b", position 3. Flags 2 map
		// to an email field.
		begin(2, "a@b", "", 20, false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, m_input.getInputType());
		assertEquals(3, m_input.getSelectionStart());
		enterButton().performClick();
		assertArrayEquals("a@b".getBytes(StandardCharsets.UTF_8), (byte[]) ShadowJni.calls("completeTextInput").get(1)[0]);
		assertEquals(View.INVISIBLE, enterButton().getVisibility());

		// Flags 4 are expected to give a number field and flags 3 a capitalised-sentences field.
		// Only the input type is checked for these two.
		begin(4, "12", "", 4, false);
		assertEquals(InputType.TYPE_CLASS_NUMBER, m_input.getInputType());
		begin(3, "", "", 4, false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, m_input.getInputType());
	}

	@Test
	public void backCancelAndPauseSendEmptyText() throws Exception {
		launch();
		begin(0, "typed", "", 10, false);
		// Back key down alone sends nothing. The field closes only on key up.
		m_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, ShadowJni.calls("completeTextInput").size());
		m_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.INVISIBLE, m_input.getVisibility());

		begin(0, "typed", "", 10, false);
		renderer.cancelTextInput();
		idle();
		assertEquals(View.INVISIBLE, m_input.getVisibility());

		begin(0, "typed", "", 10, false);
		controller.pause();
		// Pausing while the field is open is expected to empty it.
		assertEquals("", m_input.getText().toString());
		// Back, cancel and pause each sent exactly one completeTextInput with zero bytes, three
		// calls in all.
		for (Object[] call : ShadowJni.calls("completeTextInput")) {
			assertEquals(0, ((byte[]) call[0]).length);
		}
		assertEquals(3, ShadowJni.calls("completeTextInput").size());
	}

	@Test
	public void dialogButtonsReachTheEngine() throws Exception {
		launch();
		renderer.systemAlertMessage("Title", "Message");
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Message", shadowOf(alert).getMessage().toString());
		// The alert's positive button leads to one completeSystemAlertMessage call with no
		// arguments.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, ShadowJni.calls("completeSystemAlertMessage").size());

		renderer.systemConfirmMessage("Title", "Sure?", "Yes", "No");
		idle();
		// The first confirm is answered with the positive button and the second with the negative
		// one. The recorded arguments are read back in that order, true then false.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		renderer.systemConfirmMessage("Title", "Sure?", "Yes", "No");
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is expected to carry the fourth argument given to
		// systemConfirmMessage.
		assertEquals("No", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertArrayEquals(new Object[] { true }, ShadowJni.calls("completeSystemConfirmMessage").get(0));
		assertArrayEquals(new Object[] { false }, ShadowJni.calls("completeSystemConfirmMessage").get(1));
	}
}
