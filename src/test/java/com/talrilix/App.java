package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talrilix.activities.CategorySelectActivity;
import com.talrilix.activities.LoginActivity;
import com.talrilix.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Drives the app the way a user does, against the backend stand-in. */
public final class App {

	public static final String ORGANIZATION = "demo";
	public static final String USER = "dana";
	public static final String PASSWORD = "1234";

	private App() {
	}

	public static Backend backend() {
		try {
			return Backend.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper until the condition holds, while the app's background tasks go on; the
	 * looper's clock moves on as the real one does, so delayed posts (search pauses) run too.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}

	/** Waits until the app shows a dialog of that class, and returns it. */
	public static <T extends Dialog> T dialog(Class<T> type) {
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	public static LoginActivity launch() {
		backend();
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Starts the activity that the given one started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void tap(View view) {
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the given user and returns the company list. */
	public static CategorySelectActivity login(String organization, String user, String password) {
		LoginActivity login = launch();
		type(login, R.id.companyField, organization);
		type(login, R.id.userField, user);
		type(login, R.id.passwordField, password);
		tap(login.findViewById(R.id.loginButton));
		return next(login, CategorySelectActivity.class);
	}

	/** Logs in as dana, opens the company at that position and returns the main screen. */
	public static MainActivity main(int company) {
		CategorySelectActivity companies = login(ORGANIZATION, USER, PASSWORD);
		android.widget.ListView list = companies.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > company);
		shadowOf(list).performItemClick(company);
		return next(companies, MainActivity.class);
	}
}
