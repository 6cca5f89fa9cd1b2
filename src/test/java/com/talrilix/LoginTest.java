/*
 * Drives the login screen under Robolectric through the App helpers. Each test launches a
 * LoginActivity, types into its fields or taps its buttons, and then checks one or more of these:
 * the next started activity, the MessageDialog shown, the static fields of UniRequest, the default
 * shared preferences, or the requests recorded by App.backend(). The private logIn helper fills
 * the organization, the user and a given password, then taps log in, so the login tests differ
 * only in the password they pass. UniRequest and the preferences hold process-wide state, so a
 * test that relaunches the screen reads what the earlier launch left there.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilix.activities.CategorySelectActivity;
import com.talrilix.activities.LoginActivity;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.prefs.UniRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The login screen: log in, fast login, password recovery and language. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Casts the found view to TextView and copies its text into a String; a missing id gives a
	 * NullPointerException and a view of another kind gives a ClassCastException.
	 */
	private static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Fills company, user and password in that order, then taps log in;
	 * anEmptyFieldIsMarkedAndNothingIsSent types its fields itself so it can leave the user field
	 * empty.
	 */
	private static void logIn(LoginActivity login, String password) {
		App.type(login, R.id.companyField, App.ORGANIZATION);
		App.type(login, R.id.userField, App.USER);
		App.type(login, R.id.passwordField, password);
		App.tap(login.findViewById(R.id.loginButton));
	}

	@Test
	public void loginOpensTheCompanyListAndRemembersTheDetails() {
		LoginActivity login = App.launch();
		// The remember toggle is tapped before logging in, so that the second launch below can
		// expect the user name kept and the password field empty.
		App.tap(login.findViewById(R.id.rememberToggle));
		logIn(login, App.PASSWORD);
		App.next(login, CategorySelectActivity.class);
		// After a successful login these three UniRequest statics are expected to hold the
		// organization code, the user code and a swSql value of "1".
		assertEquals("DEMO", UniRequest.lkCode);
		assertEquals("101", UniRequest.userCode);
		assertEquals("1", UniRequest.swSql);

		// A fresh launch checks what was remembered: the user field comes back filled but the
		// password does not.
		LoginActivity again = App.launch();
		assertEquals(App.USER, ((EditText) again.findViewById(R.id.userField)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.passwordField)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = App.launch();
		// Any password other than App.PASSWORD must be refused: the bad-login text is shown, no
		// credentials are stored and no activity is started.
		logIn(login, "4321");
		MessageDialog refusal = App.dialog(MessageDialog.class);
		assertEquals(login.getString(R.string.erx_bad_login), text(refusal, R.id.textView3));
		assertFalse(UniRequest.hasCredentials());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anEmptyFieldIsMarkedAndNothingIsSent() {
		LoginActivity login = App.launch();
		// Holds the latest login request before the tap; the assertSame at the end proves no new
		// request was recorded, because any new one would be a different object.
		Backend.Request before = App.backend().last("Organization/Login.aspx");
		App.type(login, R.id.companyField, App.ORGANIZATION);
		App.type(login, R.id.passwordField, App.PASSWORD);
		App.tap(login.findViewById(R.id.loginButton));
		View user = login.findViewById(R.id.userField);
		// The empty user field is expected to take the input_empty drawable as its background,
		// while the main panel stays visible rather than being replaced.
		assertEquals(R.drawable.input_empty, shadowOf(user.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, login.findViewById(R.id.mainPanel).getVisibility());
		App.waitFor(() -> true);
		assertSame(before, App.backend().last("Organization/Login.aspx"));
	}

	@Test
	public void fastLoginUsesTheSavedDetails() {
		// commit writes the fastLogin flag synchronously before the login, and logout then drops
		// the session, so the true hasCredentials at the end can only come from the fast login.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("fastLogin", true).commit();
		App.login(App.ORGANIZATION, App.USER, App.PASSWORD);
		UniRequest.logout();

		LoginActivity login = App.launch();
		assertEquals(App.ORGANIZATION, ((EditText) login.findViewById(R.id.companyField)).getText().toString());
		App.tap(login.findViewById(R.id.refreshButton));
		App.next(login, CategorySelectActivity.class);
		// The request sent by the refresh button is expected to carry the saved password in its
		// Password parameter.
		assertEquals(App.PASSWORD, App.backend().last("Organization/Login.aspx").get("Password"));
		assertTrue(UniRequest.hasCredentials());
	}

	@Test
	public void fastLoginWithoutSavedDetailsAsksToLogInAgain() {
		// Nothing in this test logs in before refresh is tapped, so the session-expired text is
		// expected and LoginActivity is started again.
		LoginActivity login = App.launch();
		App.tap(login.findViewById(R.id.refreshButton));
		MessageDialog expired = App.dialog(MessageDialog.class);
		assertEquals(login.getString(R.string.erx_session_expired), text(expired, R.id.textView3));
		assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordRecoverySendsTheMailAddress() {
		LoginActivity login = App.launch();
		// Tapping the header opens the quick panel, whose two fields are reused for recovery: the
		// organization goes into the user field and the mail into the password field.
		App.tap(login.findViewById(R.id.headerText));
		assertEquals(View.VISIBLE, login.findViewById(R.id.quickLoginPanel).getVisibility());
		App.type(login, R.id.quickUserField, App.ORGANIZATION);
		App.type(login, R.id.quickPasswordField, "dana@demo.example");
		App.tap(login.findViewById(R.id.quickLoginButton));
		MessageDialog answer = App.dialog(MessageDialog.class);
		assertEquals("The password was sent to dana@demo.example", text(answer, R.id.textView3));
		// The typed mail is expected both in the success text and as the Mail parameter of the
		// recovery request.
		assertEquals("dana@demo.example", App.backend().last("Organization/PasswordRecovery.aspx").get("Mail"));
	}

	@Test
	public void passwordRecoveryForAnUnknownMailShowsTheError() {
		LoginActivity login = App.launch();
		App.tap(login.findViewById(R.id.headerText));
		App.type(login, R.id.quickUserField, App.ORGANIZATION);
		App.type(login, R.id.quickPasswordField, "nobody@demo.example");
		App.tap(login.findViewById(R.id.quickLoginButton));
		MessageDialog answer = App.dialog(MessageDialog.class);
		// An unknown mail is expected to show the error title and the e-mail error text in place
		// of the success message.
		assertEquals(login.getString(R.string.title_dialog_error), text(answer, R.id.titleView));
		assertEquals(login.getString(R.string.msg_error_email), text(answer, R.id.textView3));
	}

	@Test
	public void languageButtonsSwitchTheScreen() {
		LoginActivity login = App.launch();
		// The options panel is opened before each language button, so the second switch taps the
		// toggle again first.
		App.tap(login.findViewById(R.id.toggleOptionsButton));
		assertEquals(View.VISIBLE, login.findViewById(R.id.optionsPanel).getVisibility());
		App.tap(login.findViewById(R.id.russianButton));
		// The login button text must change at once, and the choice is stored both in the locale
		// preference and in UniRequest.language.
		assertEquals("Войти", ((Button) login.findViewById(R.id.loginButton)).getText().toString());
		assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(login).getString("locale", null));
		assertEquals("ru", UniRequest.language);

		App.tap(login.findViewById(R.id.toggleOptionsButton));
		App.tap(login.findViewById(R.id.hebrewButton));
		assertEquals("כניסה", ((Button) login.findViewById(R.id.loginButton)).getText().toString());
		// Hebrew is right to left, so the company field's horizontal gravity, masked to drop
		// vertical bits such as CENTER_VERTICAL, is expected to be RIGHT.
		assertEquals(Gravity.RIGHT, ((EditText) login.findViewById(R.id.companyField)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals("he", PreferenceManager.getDefaultSharedPreferences(login).getString("locale", null));
	}
}
