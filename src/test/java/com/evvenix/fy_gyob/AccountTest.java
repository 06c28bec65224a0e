/*
 * Robolectric tests of registration, login, password recovery and password change. Each test fills
 * a screen's fields and taps its button, then checks the toast, whether the screen finished, the
 * stored preferences and the server's own answers fetched through Backend.call. Network work runs
 * in the background, so results are polled with await and awaitToast, while checks that need no
 * request are read straight after the click.
 */
package com.evvenix.fy_gyob;

import static com.evvenix.fy_gyob.Backend.await;
import static com.evvenix.fy_gyob.Backend.awaitToast;
import static com.evvenix.fy_gyob.Backend.click;
import static com.evvenix.fy_gyob.Backend.pref;
import static com.evvenix.fy_gyob.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evvenix.fygyob.R;

/** Register, log in, recover and change the password, through the screens and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The app keeps no password in the clear, only a mark that the user is signed in. */
	static void assertStoredNotPlain(String password) {
		// Passes only when the stored value is non-empty and holds no copy of the password.
		assertTrue(!pref("PassWordValueKey").isEmpty() && !pref("PassWordValueKey").contains(password));
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		final RegiestActivity a = Robolectric.buildActivity(RegiestActivity.class).setup().get();
		String phone = Backend.phone();
		type(a, R.id.phone, phone);
		click(a, R.id.getcode);
		// The code request runs in the background, so the test waits until the server has texted a
		// code to this number.
		await(() -> !Backend.sms(phone).isEmpty());
		type(a, R.id.xcode, Backend.sms(phone));
		type(a, R.id.password, "secret1");
		type(a, R.id.opassword, "secret1");
		click(a, R.id.ok);
		await(() -> a.isFinishing());
		assertEquals(phone, pref("CodeValueKey"));
		assertStoredNotPlain("secret1");
		assertEquals(phone, pref("NameValueKey")); // the name the server gave
		// the session is bound: the app's client id reaches the wallet
		assertTrue(Backend.call(pref("UUIDkey"), "json/cooperate/mobile/wealth").contains("\"code\":200"));
	}

	@Test
	public void registerRefusesWrongCodeAndTakenNumber() throws Exception {
		String taken = Backend.phone();
		Backend.user(taken, "secret1");
		RegiestActivity a = Robolectric.buildActivity(RegiestActivity.class).setup().get();
		String phone = Backend.phone();
		type(a, R.id.phone, phone);
		click(a, R.id.getcode);
		await(() -> !Backend.sms(phone).isEmpty());
		// Prefixing x makes the code wrong whatever the server sent.
		type(a, R.id.xcode, "x" + Backend.sms(phone));
		type(a, R.id.password, "secret1");
		type(a, R.id.opassword, "secret1");
		click(a, R.id.ok);
		awaitToast("验证码错误");

		// Asks the server for a fresh code for the taken number directly, so a valid code can be
		// typed and the refusal is about the number alone.
		Backend.call(null, "json/phone/sms/verifcode", "mobile", taken);
		type(a, R.id.phone, taken);
		type(a, R.id.xcode, Backend.sms(taken));
		click(a, R.id.ok);
		awaitToast("注册已存在的用户");
		type(a, R.id.opassword, "other11");
		click(a, R.id.ok);
		// This is read without waiting, because the mismatch is caught before any request.
		assertEquals("前后输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// the server is down: the progress dialog closes
		type(a, R.id.phone, phone);
		type(a, R.id.xcode, Backend.sms(phone));
		type(a, R.id.opassword, "secret1");
		// The next register call answers 503. The screen must close its progress dialog and stay
		// open.
		Backend.failNext("cooperate/mobile/register");
		click(a, R.id.ok);
		awaitToast("Service Unavailable");
		assertTrue(!Backend.dialogShowing() && !a.isFinishing());
	}

	@Test
	public void logIn() throws Exception {
		String phone = Backend.phone();
		Backend.user(phone, "secret1");
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.username, phone);
		click(a, R.id.login);
		// Asserted straight after the click, so the empty password is rejected without a server
		// call.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.password, "wrong11");
		click(a, R.id.login);
		awaitToast("密码错误");
		assertTrue(!a.isFinishing());
		type(a, R.id.password, "secret1");
		click(a, R.id.login);
		await(() -> a.isFinishing());
		assertEquals(phone, pref("CodeValueKey"));
		assertStoredNotPlain("secret1");
		assertTrue(Backend.call(pref("UUIDkey"), "json/cooperate/mobile/wealth").contains("\"code\":200"));
		// the login screen again: the number is remembered, the password is not
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, Backend.text(again, R.id.username));
		assertEquals("", Backend.text(again, R.id.password));
	}

	@Test
	public void recoverPassword() throws Exception {
		String phone = Backend.phone();
		Backend.user(phone, "secret1");
		// The registration code is remembered so the wait below ends only when a new text arrives.
		final String registered = Backend.sms(phone);
		final FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(a, R.id.phone, phone);
		click(a, R.id.getcode);
		await(() -> !Backend.sms(phone).equals(registered));
		type(a, R.id.xcode, Backend.sms(phone));
		// The first recovery attempt fails, and the second tap repeats it with the same code.
		Backend.failNext("cooperate/mobile/password/back");
		click(a, R.id.ok);
		awaitToast("Service Unavailable");
		assertTrue(!Backend.dialogShowing() && !a.isFinishing());
		click(a, R.id.ok);
		await(() -> a.isFinishing());
		// After recovery, the latest text to the number holds the new password, which must log in.
		String password = Backend.sms(phone);
		assertTrue(Backend.call("c", "json/phone/app/login?code=" + phone + "&password=" + password).contains("\"code\":200"));
	}

	@Test
	public void changePassword() throws Exception {
		String phone = Backend.phone();
		// signUp stores secret1 as the current password. On this screen the username field takes
		// the old password.
		Backend.signUp(phone);
		final UpdataPasswordActivity a = Robolectric.buildActivity(UpdataPasswordActivity.class).setup().get();
		type(a, R.id.username, "wrong11");
		type(a, R.id.password, "newpass");
		type(a, R.id.password_, "newpass");
		click(a, R.id.login);
		awaitToast(a.getString(R.string.password_error_str));
		type(a, R.id.username, "secret1");
		type(a, R.id.password, "newpass");
		type(a, R.id.password_, "newpass");
		click(a, R.id.login);
		await(() -> a.isFinishing());
		assertStoredNotPlain("newpass");
		assertTrue(Backend.call("c", "json/phone/app/login?code=" + phone + "&password=newpass").contains("\"code\":200"));
		// The old password must no longer work.
		assertTrue(!Backend.call("c", "json/phone/app/login?code=" + phone + "&password=secret1").contains("\"code\":200"));
	}
}
