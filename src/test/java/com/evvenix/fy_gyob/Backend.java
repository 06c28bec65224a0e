package com.evvenix.fy_gyob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvenix.fygyob.R;
import com.solmelix.util.Sharedpreference;

/** Test helper: the backend replacement reached as the app reaches it (the hosts file), the main looper, the screens. */
public class Backend {
	private static final Random random = new Random();

	/** Calls the server over https: a GET, or a form POST when fields are given; returns the body ("" for an HTTP error). */
	public static String call(String client, String path, String... form) throws Exception {
		// A fixed host. The hosts file points it at the test server, as the app's own calls are.
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.service.example/" + path).openConnection();
		if (client != null) {
			c.setRequestProperty("client", client);
		}
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			// The fields are name and value pairs, so an odd count throws. Only values are
			// encoded, for example ("mobile", "1 2") gives "mobile=1+2".
			for (int i = 0; i < form.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			// Writing a body turns the request into a POST.
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		}
		// Error statuses give "" instead of an exception, since getInputStream throws for them.
		// Callers check the text.
		if (c.getResponseCode() >= 400) {
			return "";
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** The last text message the server sent to this number ("" when none). */
	public static String sms(String mobile) throws Exception {
		// The number is not encoded; phone() returns digits only.
		return call(null, "stub/sms?mobile=" + mobile);
	}

	/** The server's next answer on this path (without "json/") is HTTP 503 "Service Unavailable", as an outage. */
	public static void failNext(String path) throws Exception {
		call(null, "stub/fail?path=" + path);
	}

	/** Whether the newest dialog, such as the progress dialog, still shows. */
	public static boolean dialogShowing() {
		// getLatestDialog is null when no dialog has been shown.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	public static String phone() {
		// "13" followed by 9 digits from 100000000 to 999999999, giving 11-digit numbers from
		// 13100000000 to 13999999999.
		return "13" + (100000000 + random.nextInt(900000000));
	}

	/** Registers a user through the server's own calls; returns the client id its session is bound to. */
	public static String user(String mobile, String password) throws Exception {
		// The code must be sent before register, which reads it back through sms().
		call(null, "json/phone/sms/verifcode", "mobile", mobile);
		// Each user gets a new random client id, which binds the session.
		String client = UUID.randomUUID().toString();
		call(client, "json/cooperate/mobile/register", "code", mobile, "password", password, "verifcode", sms(mobile),
				"device", "ANDROID");
		return client;
	}

	/** Makes the app act as this user: its stored login and the client id the push service handed over. */
	public static void signIn(String mobile, String password, String client) {
		Sharedpreference p = Sharedpreference.getinitstance(RuntimeEnvironment.getApplication());
		// Writes the keys the app reads; the password is stored as given.
		p.setstring("UUIDkey", client);
		p.setstring("CodeValueKey", mobile);
		p.setstring("PassWordValueKey", password);
	}

	/** A new user, registered and signed in to the app. */
	public static String signUp(String mobile) throws Exception {
		String client = user(mobile, "secret1");
		signIn(mobile, "secret1", client);
		return client;
	}

	/** The user logs in through the login screen, on the client id stored (none: the push service binds first). */
	public static void logIn(String mobile) throws Exception {
		final LoginActivity a = start(LoginActivity.class, null);
		type(a, R.id.username, mobile);
		type(a, R.id.password, "secret1");
		click(a, R.id.login);
		await(() -> a.isFinishing());
	}

	/** Idles the main looper until the condition holds; fails after 20 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		// Wall-clock limit. Each pass sleeps 20 ms so background requests can answer, then runs
		// what they posted to the main looper.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	public static String pref(String key) {
		return Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).getstring(key);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs work posted by the click before the next step looks at the screen.
		ShadowLooper.idleMainLooper();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The Activity that this one started, which must be of the type, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent it returns, so each started Activity can be
		// taken once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the Activity starts one of the class; returns that Intent. */
	public static Intent started(final Activity a, final Class<?> c) throws Exception {
		final Intent[] i = new Intent[1];
		// The array carries the Intent out of the lambda. Each pass takes one started Intent, so
		// those of other classes before the wanted one are dropped.
		await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null && i[0].getComponent() != null
				&& i[0].getComponent().getClassName().equals(c.getName()));
		return i[0];
	}

	public static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static Intent with(Serializable extra) {
		// The extra key the screens read their argument from.
		return new Intent().putExtra("intentkey_1", extra);
	}
}
