/*
 * Drives the settings side of the app through Robolectric against a live test backend reached
 * through the Backend helpers: each test signs up a fresh phone number, opens a screen from the
 * main grid or builds it directly, acts on its views and dialogs, then checks toasts, stored
 * preferences and what the server reports. The static helpers open a grid item and return the
 * screen it starts, run a dialog button and drain the main looper, and step date wheels to a
 * wanted label. Tests share no fields; each relies only on its own sign-up.
 */
package com.evvenix.fy_gyob;

import static com.evvenix.fy_gyob.Backend.await;
import static com.evvenix.fy_gyob.Backend.awaitToast;
import static com.evvenix.fy_gyob.Backend.click;
import static com.evvenix.fy_gyob.Backend.next;
import static com.evvenix.fy_gyob.Backend.pref;
import static com.evvenix.fy_gyob.Backend.text;
import static com.evvenix.fy_gyob.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.fy_gyob.dialog.FinishiDialog;
import com.evvenix.fy_gyob.dialog.WheelView;
import com.evvenix.fy_gyob.ui.BlackTableActivity;
import com.evvenix.fy_gyob.ui.ComplaintActivity;
import com.evvenix.fy_gyob.ui.LinkUsActivity;
import com.evvenix.fy_gyob.ui.SetActivity;
import com.evvenix.fy_gyob.ui.SuggestActivity;
import com.evvenix.fygyob.R;
import com.solmelix.util.PreferencesUtils;
import com.solmelix.view.UpdataDialog;

/** Profile, settings hub, log out, update check, complaint, suggestion, contact us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Grid positions in MainActivity's gridView, passed both as position and as item id to
	 * performItemClick.
	 */
	static final int PROFILE = 10, SETTINGS = 11;

	/**
	 * Builds a fresh MainActivity, clicks the grid item at position, and hands the started screen
	 * to Backend.next to be returned as type.
	 */
	static <T extends Activity> T menu(int position, Class<T> type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, position, position);
		return next(main, type);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Idling the main looper after the click lets work the dialog posted run before the caller
	 * reads views or the next dialog.
	 */
	static void press(Dialog d, int id) {
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Turns a wheel of the date picker, one step at a time, until it shows the label. */
	static void turn(Dialog d, int id, String label, int step) {
		// Child 2 of the wheel is read as the shown label and child 2 + step is clicked to move
		// it, so step -1 clicks child 1 and step 1 clicks child 3; the loop stops after 60 clicks
		// and the final assert then fails if the label never appeared.
		WheelView w = (WheelView) d.findViewById(id);
		for (int i = 0; i < 60 && !label.equals(((TextView) w.getChildAt(2)).getText().toString()); i++) {
			w.getChildAt(2 + step).performClick();
		}
		assertEquals(label, ((TextView) w.getChildAt(2)).getText().toString());
	}

	static String info(String client) throws Exception {
		return Backend.call(client, "json/cooperate/mobile/info");
	}

	@Test
	public void editProfile() throws Exception {
		// A fresh account's nickname shows its phone number until one is set, which the first
		// await relies on.
		final String phone = Backend.phone();
		final String client = Backend.signUp(phone);
		final UserinfoSetActivity a = menu(PROFILE, UserinfoSetActivity.class);
		await(() -> phone.equals(text(a, R.id.nick)));
		click(a, R.id.nick);
		((EditText) dialog().findViewById(R.id.edittext)).setText("小明");
		press(dialog(), R.id.but_1);
		click(a, R.id.sex);
		// radioButton1 is the choice that the later assert reads back as 男.
		press(dialog(), R.id.radioButton1);
		click(a, R.id.age);
		// The year wheel turns with step -1 and month and day with step 1, so the three together
		// must yield 1990-05-20 on the age field.
		turn(dialog(), R.id.year, "1990年", -1);
		turn(dialog(), R.id.month, "5月", 1);
		turn(dialog(), R.id.day, "20日", 1);
		press(dialog(), R.id.btn_pos);
		assertEquals("男", text(a, R.id.sex));
		assertEquals("1990-05-20", text(a, R.id.age));
		click(a, R.id.next);
		// Only after the save toast does the NameValueKey preference hold the new nickname.
		awaitToast(a.getString(R.string.keep_request_true));
		assertEquals("小明", pref("NameValueKey"));

		// avatar: the camera writes its photo, the crop answers a 200x200 picture, the app uploads it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, R.id.cricleimage);
		((LinearLayout) dialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		// The camera screen is answered by writing a 640x480 JPEG at the path in EXTRA_OUTPUT,
		// then returning RESULT_OK with no data so the screen reads the file it named.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		FileOutputStream photo = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop is answered with a 200x200 bitmap in the data extra; that width is what the
		// reopened screen's avatar check looks for.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload is finished once the LogoValueKey preference equals the logo the server's
		// info call returns.
		await(() -> pref("LogoValueKey").equals(
				JSON.parseObject(info(client)).getJSONObject("content").getString("logo")));
		// a photo from the gallery: the crop writes elsewhere, not over it
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		// An empty file is enough here, since only the URIs of the crop request are checked.
		new FileOutputStream(picked).close();
		click(a, R.id.cricleimage);
		((LinearLayout) dialog().findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop must take the picked file as input but write to a different URI, so the gallery
		// picture is not overwritten.
		assertTrue(!Uri.fromFile(picked).equals(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));

		// the screen opened again shows what the server kept, and the avatar downloaded from it
		final UserinfoSetActivity b = Robolectric.buildActivity(UserinfoSetActivity.class).setup().get();
		await(() -> "小明".equals(text(b, R.id.nick)));
		assertEquals("男", text(b, R.id.sex));
		assertEquals("1990-05-20", text(b, R.id.age));
		await(() -> {
			Drawable d = ((ImageView) b.findViewById(R.id.cricleimage)).getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 200;
		});
		// the picker opens on the birthday kept
		click(b, R.id.age);
		// Confirming without turning any wheel must keep 1990-05-20, which shows the picker
		// started on the stored birthday.
		press(dialog(), R.id.btn_pos);
		assertEquals("1990-05-20", text(b, R.id.age));
	}

	@Test
	public void profileRefusals() throws Exception {
		final String phone = Backend.phone();
		final String client = Backend.signUp(phone);
		// Both the load and the later save are made to fail; the checks after each confirm a toast
		// and that no dialog is left showing.
		Backend.failNext("cooperate/mobile/info"); // the server is down as the screen loads, then as it saves
		UserinfoSetActivity down = menu(PROFILE, UserinfoSetActivity.class);
		awaitToast(down.getString(R.string.login_false));
		assertTrue(!Backend.dialogShowing());
		Backend.failNext("people/self/modify");
		// The save failure's text is not fixed, so the test only waits for the toast count to rise
		// past this snapshot.
		final int toasts = ShadowToast.shownToastCount();
		click(down, R.id.next);
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertTrue(!Backend.dialogShowing());
		final UserinfoSetActivity a = menu(PROFILE, UserinfoSetActivity.class);
		await(() -> phone.equals(text(a, R.id.nick)));
		((TextView) a.findViewById(R.id.nick)).setText(" ");
		click(a, R.id.next);
		awaitToast("昵称不能为空");
		assertTrue(info(client).contains("\"name\":\"" + phone + "\""));
		// a picture the gallery names but that is not there
		click(a, R.id.changeimage);
		((LinearLayout) dialog().findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("/nowhere/gone.jpg"))));
		// A file URI that does not exist yields the 未找到图片 toast instead of a crop request.
		assertEquals("未找到图片", ShadowToast.getTextOfLatestToast());
		// no crop started: the last screen asked for is still the gallery
		assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
		// a picture the gallery's provider no longer has a row for
		final boolean[] closed = new boolean[1];
		Uri gone = Uri.parse("content://gallery.example/images/404");
		// The fake cursor has no first row and throws on any read, standing for a provider row
		// that is gone.
		shadowOf(a.getContentResolver()).setCursor(gone, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return false;
			}

			@Override
			public int getColumnIndex(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				throw new CursorIndexOutOfBoundsException(-1, 0);
			}

			@Override
			public void close() {
				closed[0] = true;
			}
		});
		// Resetting clears the previous 未找到图片 toast, so the next assert can only pass on a toast
		// from this result.
		ShadowToast.reset();
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("未找到图片", ShadowToast.getTextOfLatestToast());
		assertTrue(closed[0]);
		// the session ended: the screen sends the user to log in
		Backend.call(client, "json/phone/app/logout", "x", "");
		final UserinfoSetActivity b = Robolectric.buildActivity(UserinfoSetActivity.class).setup().get();
		await(() -> b.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsHub() throws Exception {
		Backend.signUp(Backend.phone());
		SetActivity s = menu(SETTINGS, SetActivity.class);
		// ids and screens are parallel: the button at index i must open the screen at index i, and
		// asSubclass lets each entry meet next's Activity bound.
		int[] ids = { R.id.uppassword, R.id.Rc, R.id.manage_changer, R.id.Im, R.id.collcent };
		Class<?>[] screens = { UpdataPasswordActivity.class, BlackTableActivity.class, ComplaintActivity.class,
				SuggestActivity.class, LinkUsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(s, ids[i]);
			Activity x = next(s, screens[i].asSubclass(Activity.class));
			assertTrue(!x.isFinishing());
		}
	}

	@Test
	public void logOutAndBackIn() throws Exception {
		String phone = Backend.phone();
		String client = Backend.signUp(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, SETTINGS, SETTINGS);
		final SetActivity s = next(main, SetActivity.class);
		click(s, R.id.login_x);
		assertTrue(dialog() instanceof FinishiDialog);
		// but_2 closes the confirm dialog without logging out; the second press uses but_1 to
		// confirm.
		press(dialog(), R.id.but_2);
		assertTrue(!dialog().isShowing());
		click(s, R.id.login_x);
		press(dialog(), R.id.but_1);
		await(() -> s.isFinishing());
		// Logging out finishes both the settings screen and the main screen under it.
		assertTrue(main.isFinishing());
		assertEquals("", pref("CodeValueKey"));
		assertEquals("", pref("PassWordValueKey"));
		// After logout the server's info call answers with code 303; after logging back in it
		// answers 200.
		assertTrue(info(client).contains("\"code\":303"));
		Intent intent = shadowOf(s).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("exit", 0));
		// LoginActivity is built from the intent the settings screen started, which carries exit
		// set to 1.
		final LoginActivity l = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(l, R.id.username, phone);
		type(l, R.id.password, "secret1");
		click(l, R.id.login);
		await(() -> l.isFinishing());
		next(l, MainActivity.class);
		assertTrue(info(client).contains("\"code\":200"));
	}

	@Test
	public void checkForUpdate() throws Exception {
		Backend.signUp(Backend.phone());
		SetActivity s = menu(SETTINGS, SetActivity.class);
		File version = new File("target/backend-version.txt"), apk = new File("target/backend-update.apk");
		try {
			FileOutputStream out = new FileOutputStream(version);
			// With these two files written, the backend reports version 9.9 and serves this APK
			// body; the finally block removes them so the last check sees no update.
			out.write("9.9\n".getBytes("UTF-8"));
			out.close();
			out = new FileOutputStream(apk);
			out.write("APK 9.9".getBytes("UTF-8"));
			out.close();
			click(s, R.id.mypo);
			await(() -> dialog() instanceof UpdataDialog);
			assertEquals("友益 9.9 已发布，请更新。", ((TextView) dialog().findViewById(R.id.textView2)).getText().toString());
			// but_2 starts the download; its DownloadManager id is kept in preferences under
			// KEY_NAME_DOWNLOAD_ID, and exactly one request must be queued.
			press(dialog(), R.id.but_2);
			Context app = RuntimeEnvironment.getApplication();
			long id = PreferencesUtils.getLong(app, UpdataDialog.KEY_NAME_DOWNLOAD_ID);
			ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
			assertEquals(1, dm.getRequestCount());
			String uri = shadowOf(dm.getRequest(id)).getUri().toString();
			assertEquals("https://www.service.example/default/system/version/file/download?file=fygyob-9.9.apk", uri);
			// The path from default/ onward, here
			// default/system/version/file/download?file=fygyob-9.9.apk, is fetched without a
			// session and must return the APK body.
			assertEquals("APK 9.9", Backend.call(null, uri.substring(uri.indexOf("default/"))));
		} finally {
			version.delete();
			apk.delete();
		}
		// With the version files deleted, checking again must end in the new_version toast rather
		// than a dialog.
		click(s, R.id.mypo);
		awaitToast(s.getString(R.string.new_version));
	}

	@Test
	public void sendComplaintAndSuggestion() throws Exception {
		Backend.signUp(Backend.phone());
		SetActivity s = menu(SETTINGS, SetActivity.class);
		click(s, R.id.manage_changer);
		final ComplaintActivity c = next(s, ComplaintActivity.class);
		type(c, R.id.eq, "对方没有按时到场");
		click(c, R.id.ok);
		// A sent complaint or suggestion finishes its screen and shows the 提交成功 toast.
		await(() -> c.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		click(s, R.id.Im);
		final SuggestActivity g = next(s, SuggestActivity.class);
		type(g, R.id.eq, "希望增加夜间模式");
		click(g, R.id.next);
		await(() -> g.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackRefusals() throws Exception {
		String client = Backend.signUp(Backend.phone());
		ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
		// Whitespace-only complaint text and an empty suggestion are both refused with a toast,
		// and neither screen finishes.
		type(c, R.id.eq, "  ");
		click(c, R.id.ok);
		assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
		SuggestActivity g = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		click(g, R.id.next);
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
		assertTrue(!c.isFinishing() && !g.isFinishing());
		// without a session the server refuses, and the screen sends the user to log in
		Backend.call(client, "json/phone/app/logout", "x", "");
		type(g, R.id.eq, "希望增加夜间模式");
		click(g, R.id.next);
		await(() -> g.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contactUs() throws Exception {
		// Contact us needs no sign-up; the back button finishes the screen.
		SetActivity s = menu(SETTINGS, SetActivity.class);
		click(s, R.id.collcent);
		LinkUsActivity l = next(s, LinkUsActivity.class);
		assertEquals("联系我们", text(l, R.id.title));
		click(l, R.id.back);
		assertTrue(l.isFinishing());
	}
}
