/*
 * Exercises the order and wallet screens under Robolectric against the backend that the Backend
 * helpers reach. Setup such as users, listings, trades and top-ups goes straight to the server
 * through ok(), then the screens are started and their views checked. person() registers a user,
 * as() signs the app in as that user, listing() publishes a listing and reads it back as a bean,
 * and order() creates a trade. Tests set Backend.failNext just before the step whose request
 * should fail. rechargeWhenBalanceIsLow changes the shared Billing paid flag and puts it back.
 */
package com.evvenix.fy_gyob;

import static com.evvenix.fy_gyob.Backend.await;
import static com.evvenix.fy_gyob.Backend.awaitToast;
import static com.evvenix.fy_gyob.Backend.click;
import static com.evvenix.fy_gyob.Backend.start;
import static com.evvenix.fy_gyob.Backend.started;
import static com.evvenix.fy_gyob.Backend.text;
import static com.evvenix.fy_gyob.Backend.type;
import static com.evvenix.fy_gyob.Backend.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.dialog.WheelView;
import com.evvenix.fy_gyob.ui.*;
import com.evvenix.fygyob.R;

import billing.Billing;

/** Orders and wallet: book, the order tabs, accept/refuse/cancel, pay, rate, recharge, withdraw, verify. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** A call of json/cooperate/... that the server accepts. */
	static String ok(String client, String path, String... form) throws Exception {
		// Posts the form under json/cooperate/ as the given client, and fails the test with the
		// body as its message unless the JSON answer carries code 200. A null client is used for
		// calls such as skill/info that need no sign-in.
		String body = Backend.call(client, "json/cooperate/" + path, form);
		assertTrue(body, body.contains("\"code\":200"));
		return body;
	}

	/** A registered user: {mobile, client}. */
	static String[] person() throws Exception {
		// Each call takes a fresh number from Backend.phone, so tests don't share users; every
		// user gets the same password, which as() relies on.
		String mobile = Backend.phone();
		return new String[] { mobile, Backend.user(mobile, "secret1") };
	}

	static void as(String[] p) {
		// The password must match the one person() registered.
		Backend.signIn(p[0], "secret1", p[1]);
	}

	/** A listing the owner publishes through the server, as the lists hand it to the detail screen. */
	static J_bean listing(String[] owner, String type, String mode, String unit, int price) throws Exception {
		// Publishes the listing and takes the new id from content.id. Every listing gets the same
		// span, 09:00 to 10:30 on one day far ahead, which the price checks below build on.
		String id = JSON.parseObject(ok(owner[1], "skill/add", "type", type, "category", "101", "tradeMode",
				mode, "priceUnit", unit, "unitPrice", "" + price, "content", "钢琴课", "address", "人民路1号", "beginDate",
				"2090-05-01 09:00", "endDate", "2090-05-01 10:30")).getJSONObject("content").getString("id");
		// Reads the listing back so the bean holds the fields the server fills in, parsed from the
		// content object.
		return JSON.parseObject(JSON.parseObject(ok(null, "skill/info?id=" + id)).getString("content"),
				J_bean.class);
	}

	static String order(String[] booker, J_bean s, int money) throws Exception {
		// Creates a trade as the booker and returns its id; the money is sent as given, so callers
		// pass the price they expect.
		return JSON.parseObject(ok(booker[1], "trade/create", "skill", "" + s.id, "money", "" + money))
				.getJSONObject("content").getString("id");
	}

	static RequestOrderActivity book(J_bean listing) {
		// Opens the booking screen straight on the listing, without the detail screen that
		// bookListing goes through.
		return start(RequestOrderActivity.class, with(listing));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The orders screen as this user sees it. */
	static OrderActivity orders(String[] p) {
		// Signs in first, because the screen loads the orders of whoever is signed in when it
		// starts.
		as(p);
		return start(OrderActivity.class, null);
	}

	/** The rows of a tab (0 pending, 1 underway, 2 completed), once the tab has loaded them. */
	static List<View> tab(OrderActivity a, int tab) throws Exception {
		// Clicks the tab header (I1, I2, I3 by index) so the pager shows that page, then idles so
		// the click's work runs.
		a.findViewById(new int[] { R.id.I1, R.id.I2, R.id.I3 }[tab]).performClick();
		ShadowLooper.idleMainLooper();
		// The fragment is found by the tag FragmentPagerAdapter gives each page, made of the pager
		// id and the position, so the index must match the page order.
		final ListView list = (ListView) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + tab).getView().findViewById(R.id.list);
		// Waits until the list has no footer, which happens once no further page is offered; a tab
		// that still offers load-more never meets this.
		await(() -> list.getFooterViewsCount() == 0);
		List<View> rows = new ArrayList<View>();
		// Rows are built from the adapter, one fresh view per position, and not taken from the
		// screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** Taps a row of the tab; the screen it opens. */
	static <T extends Activity> T open(OrderActivity a, int tab, int row, Class<T> c) throws Exception {
		// Clicks the row's l1 view, then builds the activity that this click started; started()
		// asserts its class.
		tab(a, tab).get(row).findViewById(R.id.l1).performClick();
		return start(c, started(a, c));
	}

	/** Turns the wheels of the time dialog that the view opens and confirms. */
	static void pick(Activity a, int view, int... time) {
		// The view opens the time dialog, and it must be the latest dialog for the wheels below to
		// be the right ones.
		click(a, view);
		Dialog d = ShadowDialog.getLatestDialog();
		// A wheel's index is the value less its first item: year 2090 goes to index 100, month 5
		// to 4, day 1 to 0, and hour 13 to 13.
		int[] wheels = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min }, first = { 1990, 1, 1, 0, 0 };
		for (int i = 0; i < 5; i++) {
			((WheelView) d.findViewById(wheels[i])).setCurrentItem(time[i] - first[i]);
		}
		// Confirming and then idling lets the screen take the new time and redraw its price before
		// the caller reads it.
		d.findViewById(R.id.btn_pos).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The withdraw screen, opened from MainActivity's wallet entry. */
	static OfferActivity wallet(String[] p) throws Exception {
		as(p);
		// The click on grid position 12 starts OfferActivity, which is then built from that same
		// intent.
		MainActivity m = start(MainActivity.class, null);
		((GridView) m.findViewById(R.id.gridView)).performItemClick(null, 12, 12);
		return start(OfferActivity.class, started(m, OfferActivity.class));
	}

	/** A photo file as the camera or the gallery leaves it. */
	static File photo(File f) throws Exception {
		// Creates the parent directories first, because the camera output path may point into a
		// folder that does not exist yet.
		f.getParentFile().mkdirs();
		// Writes a few fixed bytes so the file exists and is not empty when the screen reads it.
		Files.write(f.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		return f;
	}

	/** Chooses the camera (0) or the gallery (1) in the verify screen's sheet; the request it starts. */
	static IntentForResult sheet(AuthenticationActivity a, int item) {
		// l1_id opens the choice sheet; the children of its content are the choices in order.
		click(a, R.id.l1_id);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(item).performClick();
		// Returns the request this choice started, so the test can answer it with receiveResult as
		// the camera or gallery would.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	static void status(final AuthenticationActivity a, final String expected) throws Exception {
		// Polls the status label until it shows the expected text, since the screen fetches the
		// verification state from the server.
		await(() -> expected.equals(text(a, R.id.btween_2)));
	}

	/** The user sends an ID photo from the gallery; the staff approves it. */
	static void verify(String[] p) throws Exception {
		as(p);
		AuthenticationActivity a = start(AuthenticationActivity.class, null);
		status(a, "未认证");
		IntentForResult r = sheet(a, 1);
		// The gallery choice asks for content with GET_CONTENT, and its answer carries the photo's
		// file URI as data.
		assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
		File f = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg"));
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		status(a, "待审核");
		// This endpoint approves the pending photo for that mobile, so later withdraw screens find
		// the user verified.
		assertEquals("approved", Backend.call(null, "stub/approve?mobile=" + p[0]));
	}

	@Test
	public void bookListing() throws Exception {
		// The price is 10 per hour over the listing's 09:00 to 10:30 span.
		J_bean s = listing(person(), "PROVIDE", "RMB", "HOUR", 10);
		String[] b = person();
		as(b);
		SkillNeedInfoActivity info = start(SkillNeedInfoActivity.class, with(s));
		// n_2 on the detail screen starts the booking screen with the listing.
		click(info, R.id.n_2);
		RequestOrderActivity a = start(RequestOrderActivity.class, started(info, RequestOrderActivity.class));
		assertEquals("20", text(a, R.id.price)); // 09:00-10:30: 2 hours begun
		// Moving the end to 13:30 makes 4.5 hours, so 5 hours begun at 10 gives 50.
		pick(a, R.id.time, 2090, 5, 1, 13, 30);
		assertEquals("50", text(a, R.id.price));
		// With no balance the first tap opens the recharge prompt and passes 0 in intentkey_1, the
		// amount that prompt shows.
		click(a, R.id.cancle);
		assertEquals(0, started(a, AmountRichActivity.class).getIntExtra("intentkey_1", -1));
		// After a top-up of 100 through the server, the same tap books and moves on to the orders
		// screen.
		ok(b[1], "recharge/apply", "money", "100");
		click(a, R.id.cancle);
		started(a, OrderActivity.class);
		assertTrue(a.isFinishing());
		// The waiting trade keeps the picked end time and the price of 50 that the screen showed.
		String waits = ok(b[1], "trade/waits");
		assertTrue(waits, waits.contains("\"money\":50") && waits.contains("\"endDate\":\"2090-05-01 13:30\""));
	}

	/** The footer of a tab's list: its load-more button. */
	static Button footer(OrderActivity a, int tab) {
		// Finds the tab's list as tab() does, but without loading or waiting, so it can be read
		// while a load has failed.
		ListView list = (ListView) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + tab).getView().findViewById(R.id.list);
		// The last adapter position is the footer, and its load-more button is returned; this
		// holds only while a footer is present.
		return (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.drop_down_list_footer_button);
	}

	@Test
	public void orderTabsFinishLoadingAfterAFailure() throws Exception {
		String[] p = person();
		// Opening the screen requests the underway list; that request fails and the screen toasts
		// get_data_false.
		Backend.failNext("cooperate/trade/processes"); // the first pages fail: the footers still offer more
		final OrderActivity a = orders(p);
		awaitToast(a.getString(R.string.get_data_false));
		// Going to the completed tab starts its first load, made to fail the same way; a rise in
		// the toast count marks that it failed.
		Backend.failNext("cooperate/trade/dones");
		final int first = ShadowToast.shownToastCount();
		click(a, R.id.I3);
		await(() -> ShadowToast.shownToastCount() > first);
		// For tabs 1 and 2, one more failed load-more must leave the footer button enabled.
		for (String[] tab : new String[][] { { "1", "cooperate/trade/processes" }, { "2", "cooperate/trade/dones" } }) {
			Button more = footer(a, Integer.parseInt(tab[0]));
			Backend.failNext(tab[1]);
			// Counting toasts before the click lets the wait notice a new toast even when its text
			// repeats the last one.
			final int toasts = ShadowToast.shownToastCount();
			more.performClick();
			await(() -> ShadowToast.shownToastCount() > toasts);
			assertTrue(tab[1], more.isEnabled()); // loading no more: it can be tapped again
		}
		// The app keeps the client that the server just logged out, so its next load is refused.
		Backend.call(p[1], "json/phone/app/logout", "x", ""); // signed out elsewhere: the server answers 303
		Button more = footer(a, 1);
		more.performClick();
		// The 303 answer sends the app to login, and the button is still enabled so the list can
		// load again later.
		started(a, LoginActivity.class);
		assertTrue(more.isEnabled());
	}

	@Test
	public void closedOrderTabsStopListening() throws Exception {
		as(person());
		// Built through a controller so the test can drive the lifecycle to destroy.
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
		// Loading every tab makes each fragment set up its list before the screen closes.
		for (int t = 0; t < 3; t++) {
			tab(c.get(), t);
		}
		// After destroy, broadcasts for action1 to action3 are sent and delivered; the test fails
		// if delivering them throws.
		c.pause().stop().destroy();
		for (String action : new String[] { "action1", "action2", "action3" }) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
			ShadowLooper.idleMainLooper();
		}
		assertTrue(c.get().isDestroyed());
	}

	@Test
	public void seeOrdersInThreeTabs() throws Exception {
		String[] o = person(), b = person();
		J_bean s = listing(o, "PROVIDE", "RMB", "ORDER", 30);
		// Three orders at 30: the first stays pending, the second is accepted into underway and
		// the third is refused into completed, so each tab holds one.
		order(b, s, 30);
		ok(o[1], "trade/accept?id=" + order(b, s, 30));
		ok(o[1], "trade/refuse?id=" + order(b, s, 30));
		// Each side in turn: the booker sees the owner's mobile as the row's username, and the
		// owner sees the booker's.
		for (String[][] side : new String[][][] { { b, o }, { o, b } }) {
			OrderActivity a = orders(side[0]);
			for (int t = 0; t < 3; t++) {
				List<View> rows = tab(a, t);
				assertEquals(1, rows.size());
				assertEquals(side[1][0], text(rows.get(0), R.id.username));
				assertEquals("30友益币", text(rows.get(0), R.id.pay_value));
				assertEquals("金额", text(rows.get(0), R.id.money_type));
				// Only the refused order has a status label; pending and underway rows show none.
				assertEquals(t == 2 ? "拒绝的订单" : "", text(rows.get(0), R.id.oder_stats));
			}
		}
	}

	/** Opens a pending order, taps the button; the screen closes and tells the list to reload. */
	static void decide(OrderActivity a, int row, int button, String toast) throws Exception {
		// Pending rows open the info screen that offers the decision buttons.
		OderPendingInfoActivity d = open(a, 0, row, OderPendingInfoActivity.class);
		assertTrue(d.findViewById(button).isShown());
		click(d, button);
		awaitToast(toast);
		assertTrue(d.isFinishing());
		// 1000 is the result code the order list takes as its cue to reload.
		assertEquals(1000, shadowOf(d).getResultCode());
	}

	@Test
	public void acceptRefuseOrCancelPendingOrder() throws Exception {
		String[] o = person(), b = person();
		// A free listing at 0, so the orders need no balance.
		J_bean s = listing(o, "PROVIDE", "FREE", "", 0);
		for (int i = 0; i < 3; i++) {
			order(b, s, 0);
		}
		OrderActivity a = orders(o);
		assertEquals(3, tab(a, 0).size()); // newest first
		// Row 2 is the oldest of the three orders, and accepting it moves it to underway.
		decide(a, 2, R.id.accept, "已接受订单");
		// Whether or not the list has reloaded, row 1 is the middle order, which the owner
		// refuses.
		decide(a, 1, R.id.refuse, "已拒绝订单");
		// The booker cancels the one still pending, the newest.
		decide(orders(b), 0, R.id.cancle, "订单已取消");
		// Both sides end with one underway and two completed, the cancelled order listed before
		// the refused one.
		for (String[] p : new String[][] { b, o }) {
			OrderActivity x = orders(p);
			assertEquals(0, tab(x, 0).size());
			assertEquals(1, tab(x, 1).size());
			List<View> done = tab(x, 2);
			assertEquals("取消的订单", text(done.get(0), R.id.oder_stats));
			assertEquals("拒绝的订单", text(done.get(1), R.id.oder_stats));
		}
	}

	@Test
	public void payOrRemindToPay() throws Exception {
		String[] o = person(), b = person();
		// A paid offer at 30 per order; the booker tops up 100 so payment can go through.
		J_bean s = listing(o, "PROVIDE", "RMB", "ORDER", 30);
		ok(b[1], "recharge/apply", "money", "100");
		ok(o[1], "trade/accept?id=" + order(b, s, 30));
		Backend.signIn(b[0], "secret1", ""); // the buyer's app logs in with no client id yet: the push service binds
		Backend.logIn(b[0]);
		// The owner opens the underway order; for a paid offer the owner's button reminds instead
		// of paying.
		OderPendingActivity p = open(orders(o), 1, 0, OderPendingActivity.class);
		assertEquals("提醒ta付款", text(p, R.id.cancle));
		click(p, R.id.cancle);
		awaitToast("已提醒ta付款");
		// the push reaches the buyer's app as a notification, which opens the home screen
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The push arrives asynchronously, so this waits for exactly one notification.
		await(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("亲，该付款了哟！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's pending intent is read back to check that it opens MainActivity.
		Intent home = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Starting the home screen from that intent stands for the user tapping the notification
		// before going to the orders.
		start(MainActivity.class, home);
		OderPendingActivity q = open(orders(b), 1, 0, OderPendingActivity.class);
		// For the buyer the same button pays.
		assertEquals("付款", text(q, R.id.cancle));
		click(q, R.id.cancle);
		awaitToast("付款成功");
		assertTrue(q.isFinishing());
		// The paid order moves to the owner's completed tab.
		assertEquals(1, tab(orders(o), 2).size());
		// 100 less 30 leaves the buyer 70, and the owner, starting from 0, gets 30.
		assertEquals("余额70", text(wallet(b), R.id.yu_e));
		assertEquals("余额30", text(wallet(o), R.id.yu_e));
	}

	@Test
	public void rateCompletedOrder() throws Exception {
		String[] o = person(), b = person();
		J_bean s = listing(o, "PROVIDE", "FREE", "", 0);
		// The order is accepted and marked done through the server, so the booker's completed tab
		// holds it.
		String id = order(b, s, 0);
		ok(o[1], "trade/accept?id=" + id);
		ok(b[1], "trade/done?id=" + id);
		OderCompleteActivity c = open(orders(b), 2, 0, OderCompleteActivity.class);
		((RatingBar) c.findViewById(R.id.ratingBar1)).setRating(4);
		((RadioButton) c.findViewById(R.id.radio0)).setChecked(true);
		// The rating, the first radio choice and the text are all set before submitting.
		type(c, R.id.eq, "准时又耐心");
		click(c, R.id.ok);
		awaitToast("提交成功");
		assertTrue(c.isFinishing());
		// The owner's evaluation list, opened with the owner's mobile, shows the new text and its
		// four stars.
		final ListView list = (ListView) start(EvaluationListActivity.class, with(o[0])).findViewById(R.id.list);
		await(() -> list.getFooterViewsCount() == 0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("准时又耐心", text(row, R.id.time));
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar1)).getRating(), 0);
		// The listing's own rating follows its only evaluation, so it reaches 4 once the detail
		// screen has loaded it.
		final RatingBar score = (RatingBar) start(SkillNeedInfoActivity.class, with(s)).findViewById(R.id.ratingBar1);
		await(() -> score.getRating() == 4f);
	}

	@Test
	public void rechargeWhenBalanceIsLow() throws Exception {
		String[] me = person();
		as(me);
		// intentkey_1 carries the amount the prompt shows, 0 here.
		AmountRichActivity r = start(AmountRichActivity.class, new Intent().putExtra("intentkey_1", 0));
		assertEquals("0 友益币/元", text(r, R.id.time));
		click(r, R.id.cancle);
		ReChargeActivity p = start(ReChargeActivity.class, started(r, ReChargeActivity.class));
		assertTrue(r.isFinishing());
		type(p, R.id.editText1, "80");
		// With the paid flag unset, the first try toasts that the payment did not complete.
		click(p, R.id.cancle);
		assertEquals("支付未完成", toast());
		try {
			// Billing's paid flag outlives this test, so finally resets it even when the wait
			// fails.
			Billing.setPaid(true);
			click(p, R.id.cancle);
			awaitToast("充值成功");
		} finally {
			Billing.setPaid(false);
		}
		assertTrue(p.isFinishing());
		// Starting from 0, the 80 paid in becomes the balance.
		assertEquals("余额80", text(wallet(me), R.id.yu_e));
	}

	@Test
	public void withdraw() throws Exception {
		String[] me = person();
		ok(me[1], "recharge/apply", "money", "100");
		OfferActivity o = wallet(me);
		assertEquals("余额100", text(o, R.id.yu_e));
		// An unverified user is told to verify first and is sent to the verify screen while this
		// screen closes.
		awaitToast("提现之前，请实名认证");
		started(o, AuthenticationActivity.class);
		assertTrue(o.isFinishing());
		verify(me);
		OfferActivity nocard = wallet(me);
		// Once the user is verified, withdrawing with no bound card prompts for a card and opens
		// the verify screen, where binding starts.
		click(nocard, R.id.button1);
		assertEquals("您还没有绑定银行卡,去绑定", toast());
		started(nocard, AuthenticationActivity.class);
		ok(me[1], "reliable/bankcard", "owner", "张三", "card", "6222020000000000");
		// Two withdraw screens are opened on the same intent, and both load the card before either
		// withdraws.
		final OfferActivity first = wallet(me), stale = start(OfferActivity.class, first.getIntent());
		await(() -> text(first, R.id.num).contains("62220") && text(stale, R.id.num).contains("62220"));
		type(first, R.id.eq, "60");
		click(first, R.id.button1);
		awaitToast("提现成功");
		assertTrue(first.isFinishing());
		type(stale, R.id.eq, "60"); // within the balance this older screen still shows
		click(stale, R.id.button1);
		// The server checks the real balance, now 40, and refuses the older screen's 60.
		awaitToast("余额不足");
		// 100 less the one withdrawal of 60 that went through leaves 40.
		assertEquals("余额40", text(wallet(me), R.id.yu_e));
		// the server is down as the screen loads the card, then as it withdraws: the progress dialog closes
		Backend.failNext("cooperate/mobile/reliable");
		// The card load fails: the screen toasts, and its progress dialog must be gone.
		OfferActivity down = wallet(me);
		awaitToast(down.getString(R.string.get_data_false));
		assertTrue(!Backend.dialogShowing());
		final OfferActivity again = wallet(me);
		await(() -> text(again, R.id.num).contains("62220"));
		type(again, R.id.eq, "10");
		// Now the withdrawal itself fails: a login_false toast, no dialog left, and the screen
		// stays open for another try.
		Backend.failNext("cooperate/extract/apply");
		click(again, R.id.button1);
		awaitToast(again.getString(R.string.login_false));
		assertTrue(!Backend.dialogShowing() && !again.isFinishing());
	}

	@Test
	public void verifyIdentityAndBindCard() throws Exception {
		String[] me = person();
		as(me);
		// Storage is set as mounted before the camera choice is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Backend.failNext("cooperate/mobile/reliable"); // the server is down as the screen opens: the progress dialog closes
		AuthenticationActivity down = start(AuthenticationActivity.class, null);
		awaitToast(down.getString(R.string.get_data_false));
		assertTrue(!Backend.dialogShowing());
		final AuthenticationActivity a = start(AuthenticationActivity.class, null);
		status(a, "未认证");
		assertEquals("未绑定", text(a, R.id.bankinfo));
		// The camera output path comes from EXTRA_OUTPUT, and a photo is written there before the
		// result is sent.
		IntentForResult upload = sheet(a, 0); // and as the photo goes up
		photo(new File(((Uri) upload.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Backend.failNext("cooperate/reliable/photo/upload");
		final int toasts = ShadowToast.shownToastCount();
		// The answer has no data intent, as with a camera that wrote to EXTRA_OUTPUT; the upload
		// fails and the status stays unverified.
		shadowOf(a).receiveResult(upload.intent, Activity.RESULT_OK, null);
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertTrue(!Backend.dialogShowing());
		assertEquals("未认证", text(a, R.id.btween_2));
		IntentForResult camera = sheet(a, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		status(a, "待审核");
		// With the upload pending, this endpoint approves it.
		assertEquals("approved", Backend.call(null, "stub/approve?mobile=" + me[0]));
		click(a, R.id.l3_id);
		// l3_id starts the bank screen for a result, which is answered below with receiveResult.
		IntentForResult bank = shadowOf(a).getNextStartedActivityForResult();
		BankInfoActivity b = start(BankInfoActivity.class, bank.intent);
		type(b, R.id.name, "张三");
		// A 7-digit and a 26-digit number are both refused, while the 16-digit number below
		// passes.
		for (String card : new String[] { "1234567", "12345678901234567890123456" }) {
			type(b, R.id.numcode, card);
			click(b, R.id.button1);
			assertEquals("请输入正确格式的卡号", toast());
		}
		type(b, R.id.numcode, "6222020000000000");
		click(b, R.id.button1);
		awaitToast("提交成功");
		assertEquals(1000, shadowOf(b).getResultCode());
		// Handing back result 1000 makes the verify screen reload its status and card state.
		shadowOf(a).receiveResult(bank.intent, 1000, null);
		status(a, "已认证");
		assertEquals("已绑定", text(a, R.id.bankinfo));
	}

	@Test
	public void priceFollowsSpanAndUnit() throws Exception {
		String[] o = person();
		as(person());
		RequestOrderActivity day = book(listing(o, "PROVIDE", "DUMMY", "DAY", 7));
		assertEquals("公益币/天", text(day, R.id.jprice_unit));
		// From 09:00 on the first day to 08:00 on the third is 1 day and 23 hours, so 2 days begun
		// at 7 gives 14.
		pick(day, R.id.time, 2090, 5, 3, 8, 0); // 2 days begun
		assertEquals("14", text(day, R.id.price));
		// Exactly 24 hours is not rounded up.
		pick(day, R.id.time, 2090, 5, 2, 9, 0); // one whole day
		assertEquals("7", text(day, R.id.price));
		RequestOrderActivity each = book(listing(o, "NEED", "RMB", "ORDER", 25));
		// A per-order price stays 25 whatever the span, here eight days.
		pick(each, R.id.time, 2090, 5, 9, 9, 0);
		assertEquals("25", text(each, R.id.price));
		RequestOrderActivity hour = book(listing(o, "PROVIDE", "RMB", "HOUR", 10));
		// 09:00 to 12:30 is 3.5 hours, so 4 hours begun at 10 gives 40.
		pick(hour, R.id.time, 2090, 5, 1, 12, 30); // past noon
		assertEquals("40", text(hour, R.id.price));
		// 09:00 to 11:00 is 2 whole hours, so 20.
		pick(hour, R.id.time, 2090, 5, 1, 11, 0); // two whole hours
		assertEquals("20", text(hour, R.id.price));
		// A start after the end is refused with a toast.
		pick(hour, R.id.date, 2090, 5, 1, 14, 0);
		assertEquals("结束时间需要在开始时间之后", toast());
		// The start moves into the past, then the end pick is refused as before now, and the
		// refusal puts both ends back to the listing's span.
		pick(hour, R.id.date, 2020, 5, 1, 9, 0);
		pick(hour, R.id.time, 2020, 5, 1, 10, 0);
		assertEquals("邀约时间必须在当前时间之后", toast());
		// back to the listing's own span and its price
		assertEquals("2090-05-01 09:00", text(hour, R.id.date));
		assertEquals("2090-05-01 10:30", text(hour, R.id.time));
		// 20 again, the price for that restored span.
		assertEquals("20", text(hour, R.id.price));
	}

	@Test
	public void onlyPaidOffersCheckTheWalletAndOwnListingIsRefused() throws Exception {
		String[] o = person(), b = person();
		// A DUMMY charity offer costs 公益币, which the new booker lacks; for a paid need, the one in
		// need pays, not the booker.
		J_bean charity = listing(o, "PROVIDE", "DUMMY", "ORDER", 5), need = listing(o, "NEED", "RMB", "ORDER", 30);
		as(b);
		RequestOrderActivity a = book(charity);
		click(a, R.id.cancle);
		awaitToast("您的公益币不够,请先去赚取足够的公益币");
		// Refused for lack of 公益币, the screen stays open.
		assertTrue(!a.isFinishing());
		RequestOrderActivity n = book(need); // the one in need pays
		click(n, R.id.cancle);
		started(n, OrderActivity.class);
		as(o);
		// The owner trying to book their own listing is refused.
		click(book(need), R.id.cancle);
		awaitToast("不能预约自己发布的技能");
		String waits = ok(b[1], "trade/waits");
		// Only the booker's single booking of the need is waiting.
		assertEquals(1, JSON.parseObject(waits).getJSONArray("content").size());
	}

	@Test
	public void orderMovesFollowTheRules() throws Exception {
		String[] o = person(), b = person();
		J_bean need = listing(o, "NEED", "RMB", "ORDER", 30);
		// The owner of a need pays, so the owner tops up 50 for the price of 30.
		ok(o[1], "recharge/apply", "money", "50");
		String gone = order(b, need, 30), id = order(b, need, 30);
		// Newest first, so row 1 is the older order, the one cancelled next.
		OderPendingInfoActivity d = open(orders(o), 0, 1, OderPendingInfoActivity.class);
		ok(b[1], "trade/cancel?id=" + gone); // cancelled while the owner looks at it
		click(d, R.id.accept);
		// Accepting an order cancelled in the meantime is refused, and the info screen stays open.
		awaitToast("订单不在等待中");
		assertTrue(!d.isFinishing());
		ok(o[1], "trade/accept?id=" + id);
		// a need: whoever needs it pays, whoever booked it reminds
		assertEquals("提醒ta付款", text(open(orders(b), 1, 0, OderPendingActivity.class), R.id.cancle));
		// The owner, who posted the need, gets the pay button.
		OderPendingActivity p = open(orders(o), 1, 0, OderPendingActivity.class);
		click(p, R.id.cancle);
		awaitToast("付款成功");
		// 50 less 30 leaves the owner 20, and the booker, starting from 0, receives 30.
		assertEquals("余额20", text(wallet(o), R.id.yu_e));
		assertEquals("余额30", text(wallet(b), R.id.yu_e));
		// each side rates once
		OrderActivity x = orders(b);
		// The same completed order is submitted twice; the second try is refused as already rated.
		for (String result : new String[] { "提交成功", "已经评价过了" }) {
			click(open(x, 2, 0, OderCompleteActivity.class), R.id.ok);
			awaitToast(result);
		}
	}
}
