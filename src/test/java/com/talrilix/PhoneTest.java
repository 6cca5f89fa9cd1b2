/*
 * Walks a phone-sized portrait screen from login, through company selection, to every tile of the
 * main screen, using touches dispatched at each view's centre instead of direct clicks. At each
 * stop, check walks the window's view tree and collects a message for each app-named control or
 * non-empty text that has no content area, runs past the window, or lies under another view at its
 * centre. hit finds the topmost view at a point and inside relates it back to the checked view.
 * Faults are gathered across all screens and reported together in a single final assertion.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilix.activities.CategorySelectActivity;
import com.talrilix.activities.LoginActivity;
import com.talrilix.activities.MainActivity;
import com.talrilix.dialogs.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways in from the start on a phone of 360 by 740 dp, by touch: every control that the app
 * names and every text shows with a size, inside its window, and on top where a touch lands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-mdpi")
public class PhoneTest {

	/**
	 * Each main-screen tile is touched in this order, and each must become activated by the touch.
	 */
	private static final int[] TILES = { R.id.menu_item_home, R.id.menu_item_goto, R.id.menu_item_switch,
			R.id.menu_item_tools, R.id.menu_item_general, R.id.menu_item_search, R.id.menu_item_bookings,
			R.id.menu_item_find, R.id.main_menu_parameters, R.id.menu_item_main_form };

	/**
	 * Views inside a scroll view or list may lie outside the window or behind other views until
	 * scrolled, so check skips its position and cover tests for them.
	 */
	private static boolean scrolls(View view) {
		for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent instanceof ScrollView || parent instanceof AbsListView) {
				return true;
			}
		}
		return false;
	}

	/** The view that a touch at that point of the window reaches first. */
	private static View hit(View view, int x, int y) {
		// Children are tried from last to first because later children draw on top and receive a
		// touch first.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int[] at = new int[2];
				child.getLocationInWindow(at);
				// The location and size are in window coordinates, the same space as x and y, and
				// a child only counts if it is visible and the point falls in its half-open box.
				if (child.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + child.getWidth() && y < at[1] + child.getHeight()) {
					View found = hit(child, x, y);
					if (found != null) {
						return found;
					}
				}
			}
		}
		// A group that is not clickable and has no background lets the touch through, returning
		// null so that lower siblings are tried. A leaf view always stops the search.
		return view.isClickable() || view.getBackground() != null || !(view instanceof ViewGroup) ? view : null;
	}

	private static boolean inside(View view, View outer) {
		// The walk starts at the view itself, so a view counts as inside itself.
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == outer) {
				return true;
			}
		}
		return false;
	}

	/** Lists the app's controls and the texts under the root that are 0 px, off the window or covered. */
	private static void check(String screen, View view, View root, List<String> faults) {
		// Returning here also skips the whole subtree, since children of a hidden view are never
		// on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids from the app's own package count as named, so the framework's ids inside the
		// decor view are left out.
		boolean named = view.getId() != View.NO_ID && view.getResources().getResourcePackageName(view.getId()).equals("com.talrilix");
		boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
		if (named || text) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			String name = screen + ": " + view.getClass().getSimpleName() + (named ? " " + view.getResources().getResourceEntryName(view.getId()) : "") + (text ? " '" + ((TextView) view).getText() + "'" : "");
			// Size is measured inside the padding: a view 20 px wide with 10 px padding on each
			// side has no content area and is reported as 0 px.
			if (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() <= 0 || view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() <= 0) {
				faults.add(name + " is 0 px");
			} else if (!scrolls(view)) {
				int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
				// Bounds are checked against the root, the window's decor view, so a view that is
				// partly out of the window is reported.
				if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) {
					faults.add(name + " is off the screen");
				} else if (!inside(hit(root, x, y), view) && !inside(view, hit(root, x, y))) {
					faults.add(name + " is covered");
				}
			}
		}
		// Children are checked even when the parent itself raised a fault.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(screen, ((ViewGroup) view).getChildAt(i), root, faults);
			}
		}
	}

	private static void check(String screen, View root, List<String> faults) {
		check(screen, root, root, faults);
	}

	/** Touches the middle of the view, as a finger does. */
	private static void touch(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre is taken in window coordinates because the events are dispatched to the root
		// view.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The down and up events go through the root, so a view lying on top of the target
		// receives them instead.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Running the main looper lets the click and any work it posts finish before the caller
		// looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyScreenWithinThreeTouchesFitsAPhone() {
		List<String> faults = new ArrayList<>();
		LoginActivity login = App.launch();
		check("login", login.getWindow().getDecorView(), faults);
		touch(login.findViewById(R.id.headerText));
		// Touching the header opens the quick-login panel, which is checked as the password
		// reminder screen.
		assertEquals(View.VISIBLE, login.findViewById(R.id.quickLoginPanel).getVisibility());
		check("password reminder", login.getWindow().getDecorView(), faults);
		touch(login.findViewById(R.id.backButton));
		touch(login.findViewById(R.id.toggleOptionsButton));
		assertEquals(View.VISIBLE, login.findViewById(R.id.optionsPanel).getVisibility());
		check("languages", login.getWindow().getDecorView(), faults);
		App.type(login, R.id.companyField, App.ORGANIZATION);
		App.type(login, R.id.userField, App.USER);
		App.type(login, R.id.passwordField, App.PASSWORD);
		touch(login.findViewById(R.id.loginButton));

		CategorySelectActivity companies = App.next(login, CategorySelectActivity.class);
		ListView list = companies.findViewById(R.id.listView);
		App.waitFor(() -> list.getChildCount() > 0);
		check("companies", companies.getWindow().getDecorView(), faults);
		// Touching the first company row is what moves on to the main activity.
		touch(list.getChildAt(0));

		MainActivity main = App.next(companies, MainActivity.class);
		check("main", main.getWindow().getDecorView(), faults);
		for (int tile : TILES) {
			String name = main.getResources().getResourceEntryName(tile);
			touch(main.findViewById(tile));
			// isActivated is used as evidence that the touch reached the tile and not a view
			// covering it.
			assertTrue(name + " is not reached by a touch", main.findViewById(tile).isActivated());
			check(name, main.getWindow().getDecorView(), faults);
			// Only a showing BaseDialog is checked and dismissed; dismissing it leaves the next
			// tile's touch free of it.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof BaseDialog && dialog.isShowing()) {
				check(name + " " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView(), faults);
				dialog.dismiss();
			}
		}
		// All faults are joined into the failure message, so one run reports every problem at
		// once.
		assertEquals(String.join("\n", faults), 0, faults.size());
	}
}
