package com.evvenix.fy_gyob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * The start (README): launches the launcher Activity, MainActivity, under Robolectric with the backend replacement
 * running, and prints what its first screen shows. Run with `mvn -q test -Dtest=Start`; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// About three seconds of 30 ms waits, each followed by running the main looper, so
		// background results are on screen before printing.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("== " + main.getClass().getName());
		print(main.getWindow().getDecorView(), "");
	}

	static void print(View v, String indent) {
		// Hidden views are skipped, along with everything they hold.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// Items are drawn through the adapter, since the list may not have laid them out.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Only views with an id add a level of indent, which keeps wrapper layouts from
				// deepening it.
				print(((ViewGroup) v).getChildAt(i), indent + (v.getId() == View.NO_ID ? "" : "  "));
			}
		}
	}
}
