/*
 * Robolectric tests of MainActivity's three listing pages, search, a listing's detail, its
 * evaluations, the ranking and help. Each test first puts data on the server through Backend.call:
 * users, listings, and finished trades with evaluations. It then starts MainActivity and compares
 * what the screens show with what the server lists for the same position. The helpers find a
 * page's ListView through its pager fragment, build rows straight from the adapter, page to the
 * end by scrolling until the footer goes, and refresh with a synthetic pull. Every wait idles the
 * main looper so background loads can post back.
 */
package com.evvenix.fy_gyob;

import static com.evvenix.fy_gyob.Backend.await;
import static com.evvenix.fy_gyob.Backend.awaitToast;
import static com.evvenix.fy_gyob.Backend.next;
import static com.evvenix.fy_gyob.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.evvenix.fy_gyob.bean.J_bean;
import com.solmelix.father.PAdapter;
import com.evvenix.fygyob.R;

/** Discover: the nearby list, the exchange and welfare halls, search, a listing, evaluations, ranking, help. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	/** The device's position, which the location stand-in finds; the app does not know it yet (a cold start). Each test has its own. */
	static void here(double lat, double lng) {
		System.setProperty("fy.latitude", "" + lat);
		System.setProperty("fy.longitude", "" + lng);
		// Zeroing the saved coordinates makes the app locate again on start instead of reusing a
		// value from an earlier test.
		MainActivity.LATITUDE = 0;
		MainActivity.LONGITUDE = 0;
	}

	/** Publishes a listing through the server (category 钢琴, 30 per hour, exchanged for 英语); returns its id. */
	static String publish(String client, String type, String mode, String content, double lat, double lng)
			throws Exception {
		// Every field is sent as a form POST, and the answer's content.id is the new listing's id.
		String answer = Backend.call(client, "json/cooperate/skill/add", "type", type, "category", "101", "tradeMode",
				mode, "priceUnit", "HOUR", "unitPrice", "30", "exchangeCategory", "201", "content", content, "latitude",
				"" + lat, "longitude", "" + lng);
		return JSON.parseObject(answer).getJSONObject("content").getString("id");
	}

	/** A done trade of the listing booked by the buyer, who then evaluates its owner. */
	static void evaluate(String owner, String buyer, String skill, int score, String comment) throws Exception {
		evaluate(owner, buyer, skill, score, comment, "NICE");
	}

	static void evaluate(String owner, String buyer, String skill, int score, String comment, String impress)
			throws Exception {
		// The steps run in this order: the buyer opens a trade for 30 and tops up 30, the owner
		// accepts, and the buyer marks it done. Only then is the evaluation sent, and it must
		// answer code 200.
		String trade = JSON.parseObject(Backend.call(buyer, "json/cooperate/trade/create", "skill", skill, "money", "30"))
				.getJSONObject("content").getString("id");
		Backend.call(buyer, "json/cooperate/recharge/apply", "money", "30");
		Backend.call(owner, "json/cooperate/trade/accept", "id", trade);
		Backend.call(buyer, "json/cooperate/trade/done", "id", trade);
		assertTrue(Backend.call(buyer, "json/cooperate/evaluate/add", "trade", trade, "score", "" + score, "impress",
				impress, "comment", comment).contains("\"code\":200"));
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The list of a page of MainActivity's pager (0 附近, 1 交换大厅, 2 公益大厅). */
	static ListView list(MainActivity main, int page) {
		// Pager fragments are found by the tag the fragment pager adapter gives them, made from
		// the pager id and the page index.
		return (ListView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":" + page).getView().findViewById(R.id.list);
	}

	static ListAdapter rows(ListView list) {
		// Unwraps the header and footer adapter so indexes count data rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static View row(ListView list, int i) {
		// Builds a fresh row view with no view to reuse, so any row can be read whether or not it
		// is on screen.
		return rows(list).getView(i, null, list);
	}

	static void menu(MainActivity main, int position) {
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Opens the nearest listing of the nearby list. */
	static SkillNeedInfoActivity openNearest(MainActivity main) throws Exception {
		final ListView list = list(main, 0);
		await(() -> rows(list).getCount() > 0);
		// Row 0 is the nearest listing. The next screen is read only once its name has loaded.
		row(list, 0).findViewById(R.id.l1).performClick();
		final SkillNeedInfoActivity info = next(main, SkillNeedInfoActivity.class);
		await(() -> text(info, R.id.name).length() > 0);
		return info;
	}

	/** Pulls the list down past the release distance and lets go. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The touch starts at y 5, moves down in growing steps to 450 and is released there at
		// rest, with 10 ms between events, all at x 50.
		float[] ys = { 5, 40, 120, 250, 450, 450 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
		}
		ShadowLooper.idleMainLooper();
	}

	/** The ids of the listings the server lists at the path (ending in ? or &), nearest the app's position first. */
	static List<Integer> listed(String path) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		// __size=10000 asks for every listing in one page. The position sent is the one the app
		// found, so call this only after start.
		for (J_bean s : JSON.parseArray(JSON.parseObject(Backend.call(null, path + "__size=10000&latitude="
				+ MainActivity.LATITUDE + "&longitude=" + MainActivity.LONGITUDE)).getString("content"), J_bean.class)) {
			ids.add(s.id);
		}
		return ids;
	}

	/** Scrolls the list until it has loaded its last page; the ids of its rows. */
	static List<Integer> scrolled(final ListView list) throws Exception {
		// Each poll scrolls to the bottom, which may load the next page. The list drops its footer
		// once the last page is in.
		await(() -> {
			scrollToBottom(list);
			return list.getFooterViewsCount() == 0;
		});
		List<Integer> ids = new ArrayList<Integer>();
		for (Object s : ((PAdapter) rows(list)).getdata()) {
			ids.add(((J_bean) s).id);
		}
		return ids;
	}

	/** Pages through the list, pulls it down, and pages through it again: each time it holds what the server lists. */
	static void pageAndRefresh(final ListView list, String path) throws Exception {
		// Compares full id lists, so order and count must both match the server.
		assertEquals(listed(path), scrolled(list));
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		pull(list);
		// After the pull only the first page of 20 is expected, before paging again.
		await(() -> rows(list).getCount() == 20);
		assertEquals(listed(path), scrolled(list));
	}

	/** Scrolls the list until its last item shows. */
	static void scrollToBottom(ListView list) {
		// Capped at 50 scrolls of one list height.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void browseNearby() throws Exception {
		here(20, 100);
		String pa = Backend.phone(), pb = Backend.phone(), a = Backend.user(pa, "secret1"), b = Backend.user(pb, "secret1");
		// Listing i lies 0.001 × (i+1) degrees north, about 111 m per step, with owners
		// alternating between a and b.
		for (int i = 0; i < 22; i++) {
			publish(i % 2 == 0 ? a : b, "PROVIDE", "RMB", "近" + i, 20 + 0.001 * (i + 1), 100);
		}
		MainActivity main = start();
		final ListView list = list(main, 0);
		// The first page holds 20 of the 22 listings.
		await(() -> rows(list).getCount() == 20);
		assertEquals("近0", text(row(list, 0), R.id.content));
		assertEquals("111 m", text(row(list, 0), R.id.near_number));
		assertEquals(pa, text(row(list, 0), R.id.username));
		assertEquals(pb, text(row(list, 1), R.id.username));
		assertEquals("222 m", text(row(list, 1), R.id.near_number));
		assertEquals("30友益币/小时", text(row(list, 1), R.id.pay_value));
		assertEquals("价格", text(row(list, 1), R.id.money_type));
		// Row 19 is 0.02 degrees away, about 2224 m, and is shown as 2 km.
		assertEquals("2 km", text(row(list, 19), R.id.near_number));

		// Paging to the end brings in the last two listings, 近20 and 近21.
		assertEquals(listed("json/cooperate/skill/lasts?"), scrolled(list));
		assertEquals("近20", text(row(list, 20), R.id.content));
		assertEquals("近21", text(row(list, 21), R.id.content));

		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		// A listing exactly at the device's position must come first after the refresh, at 0 m.
		publish(b, "PROVIDE", "RMB", "最近", 20, 100);
		pull(list);
		await(() -> "最近".equals(text(row(list, 0), R.id.content)));
		assertEquals("0 m", text(row(list, 0), R.id.near_number));
		assertEquals("近0", text(row(list, 1), R.id.content));
		assertEquals(listed("json/cooperate/skill/lasts?"), scrolled(list));
	}

	@Test
	public void browseExchangeHall() throws Exception {
		here(21, 101);
		String a = Backend.user(Backend.phone(), "secret1"), b = Backend.user(Backend.phone(), "secret1");
		// This RMB listing is nearer, about 56 m, yet row 0 below is 换0, so the exchange hall must
		// leave it out.
		publish(a, "PROVIDE", "RMB", "卖", 21.0005, 101);
		for (int i = 0; i < 22; i++) {
			// Even i are PROVIDE listings by a and odd i are NEED listings by b, all traded by
			// EXCHANGE.
			publish(i % 2 == 0 ? a : b, i % 2 == 0 ? "PROVIDE" : "NEED", "EXCHANGE", "换" + i, 21 + 0.001 * (i + 1), 101);
		}
		MainActivity main = start();
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
		final ListView list = list(main, 1);
		await(() -> rows(list).getCount() == 20);
		View r0 = row(list, 0), r1 = row(list, 1);
		assertEquals("换0", text(r0, R.id.content));
		assertEquals("111 m", text(r0, R.id.near_number));
		assertEquals("交换", text(r0, R.id.money_type));
		assertEquals("需", text(r0, R.id.change_type));
		assertEquals("英语", text(r0, R.id.change_skill_type));
		assertEquals(View.VISIBLE, r0.findViewById(R.id.change_skill_type).getVisibility());
		assertEquals("换1", text(r1, R.id.content));
		assertEquals("能", text(r1, R.id.change_type));
		pageAndRefresh(list, "json/cooperate/skill/exchanges?");
	}

	@Test
	public void browseWelfareHall() throws Exception {
		here(22, 102);
		String a = Backend.user(Backend.phone(), "secret1");
		// As in the exchange hall, the nearer RMB listing must not appear. The 21 DUMMY listings
		// give one full page and one row more.
		publish(a, "PROVIDE", "RMB", "卖", 22.0005, 102);
		for (int i = 0; i < 21; i++) {
			publish(a, "PROVIDE", "DUMMY", "益" + i, 22 + 0.001 * (i + 1), 102);
		}
		MainActivity main = start();
		((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		final ListView list = list(main, 2);
		await(() -> rows(list).getCount() == 20);
		assertEquals("益0", text(row(list, 0), R.id.content));
		// DUMMY listings are priced in 公益币, where RMB listings show 友益币.
		assertEquals("30公益币/小时", text(row(list, 0), R.id.pay_value));
		assertEquals("价格", text(row(list, 0), R.id.money_type));
		pageAndRefresh(list, "json/cooperate/skill/dummys?");
		assertEquals("益20", text(row(list, 20), R.id.content));
	}

	@Test
	public void searchByKeyword() throws Exception {
		// A random number serves as a tag, so only this test's listings match the searches.
		String key = Backend.phone(), a = Backend.user(Backend.phone(), "secret1");
		publish(a, "PROVIDE", "RMB", "教钢琴" + key, 25, 105);
		String withdrawn = publish(a, "PROVIDE", "RMB", "教吉他" + key, 25, 105);
		// Status -1 withdraws the listing. Whether it appears in the last check is decided by the
		// server's own list.
		Backend.call(a, "json/cooperate/skill/update", "id", withdrawn, "status", "-1");
		for (int i = 0; i < 21; i++) {
			publish(a, "PROVIDE", "RMB", "教画画" + key, 25, 105);
		}
		MainActivity main = start();
		menu(main, 0);
		final SreachActivity s = next(main, SreachActivity.class);
		((EditText) s.findViewById(R.id.eq)).setText("教钢琴" + key);
		s.findViewById(R.id.so_image).performClick();
		final ListView list = (ListView) s.findViewById(R.id.list);
		await(() -> rows(list).getCount() == 1);
		assertEquals("教钢琴" + key, text(row(list, 0), R.id.content));

		((EditText) s.findViewById(R.id.eq)).setText("无" + key);
		s.findViewById(R.id.so_image).performClick();
		// The earlier single result must be cleared, not kept.
		await(() -> s.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list).getCount());

		((EditText) s.findViewById(R.id.eq)).setText(" ");
		s.findViewById(R.id.so_image).performClick();
		// Read right after the click, so a blank query is refused without waiting.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		// after a short result, a search of many goes on paging
		((EditText) s.findViewById(R.id.eq)).setText(key);
		s.findViewById(R.id.so_image).performClick();
		// 22 active listings carry the key, so this result pages past the first 20.
		assertEquals(listed("json/cooperate/skill/lasts?content=" + key + "&"), scrolled(list));
	}

	@Test
	public void hallsAndSearchFinishLoadingAfterAFailureOrOffline() throws Exception {
		here(28, 108);
		String a = Backend.user(Backend.phone(), "secret1");
		publish(a, "PROVIDE", "EXCHANGE", "换", 28.001, 108);
		publish(a, "PROVIDE", "DUMMY", "益", 28.001, 108);
		MainActivity main = start();
		// Indexed by page. Slot 0 is unused because the loop covers pages 1 and 2.
		String[] paths = { null, "cooperate/skill/exchanges", "cooperate/skill/dummys" };
		for (int page = 1; page <= 2; page++) {
			((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(page).performClick();
			ShadowLooper.idleMainLooper();
			final ListView list = list(main, page);
			await(() -> rows(list).getCount() > 0);
			// The refresh spinner lives in the list's header and must be hidden again when the
			// failed refresh ends.
			View spinner = list.findViewById(R.id.drop_down_list_header_progress_bar);
			Backend.failNext(paths[page]);
			// Counting toasts detects the failure message whatever its text.
			final int toasts = ShadowToast.shownToastCount();
			pull(list);
			await(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals(paths[page], View.GONE, spinner.getVisibility()); // the refresh is over
			if (page == 2) { // and offline
				// With no active network, the next pull must show net_false at once and leave the
				// spinner hidden.
				shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
				pull(list);
				assertEquals(main.getString(R.string.net_false), ShadowToast.getTextOfLatestToast());
				assertEquals(View.GONE, spinner.getVisibility());
			}
		}
		menu(main, 0); // searching offline: the progress dialog closes
		SreachActivity s = next(main, SreachActivity.class);
		((EditText) s.findViewById(R.id.eq)).setText("钢琴");
		s.findViewById(R.id.so_image).performClick();
		// Read straight after the tap, so offline search is refused without waiting.
		assertEquals(s.getString(R.string.net_false), ShadowToast.getTextOfLatestToast());
		assertTrue(!Backend.dialogShowing());
	}

	@Test
	public void openListing() throws Exception {
		here(23, 103);
		String pa = Backend.phone(), a = Backend.user(pa, "secret1"), b = Backend.user(Backend.phone(), "secret1");
		// The listing lies 0.002 degrees north, about 222 m, shown as number 222 and unit " m".
		String id = publish(a, "PROVIDE", "RMB", "教钢琴", 23.002, 103);
		evaluate(a, b, id, 4, "耐心细致");
		// The viewer is a third, signed-in user, and n1_id must be visible to them.
		Backend.signUp(Backend.phone());
		MainActivity main = start();
		final SkillNeedInfoActivity info = openNearest(main);
		assertEquals(pa, text(info, R.id.name));
		assertEquals("30友益币/小时", text(info, R.id.prise_));
		assertEquals("222", text(info, R.id.number));
		assertEquals(" m", text(info, R.id.numunit));
		assertEquals("技能详情", text(info, R.id.title));
		await(() -> "耐心细致".equals(text(info, R.id.recomd)));
		// Opening the detail must count one access on the server.
		await(() -> Backend.call(null, "json/cooperate/skill/info?id=" + id).contains("\"accessCount\":1"));
		assertEquals(View.VISIBLE, info.findViewById(R.id.n1_id).getVisibility());
		info.findViewById(R.id.change).performClick();
		assertEquals("交换", text(next(info, ChangeActivity.class), R.id.title));

		// Signed in as the owner, the same listing hides n1_id and n2_id.
		Backend.signIn(pa, "secret1", a);
		SkillNeedInfoActivity own = openNearest(main);
		assertEquals(View.GONE, own.findViewById(R.id.n1_id).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.n2_id).getVisibility());
	}

	@Test
	public void needListingSeenByAGuest() throws Exception {
		here(27, 107);
		// 0.014 degrees is about 1557 m, and the detail shows 1 km, whole kilometres only.
		publish(Backend.user(Backend.phone(), "secret1"), "NEED", "EXCHANGE", "想学钢琴", 27.014, 107);
		MainActivity main = start();
		SkillNeedInfoActivity info = openNearest(main);
		assertEquals("需求详情", text(info, R.id.title));
		assertEquals("正在交换技能", text(info, R.id.skilltype));
		assertEquals("英语", text(info, R.id.prise_));
		assertEquals("1 ", text(info, R.id.number));
		assertEquals(" km", text(info, R.id.numunit));
		// No one is signed in here, so both actions lead to the login screen.
		info.findViewById(R.id.change).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.n_1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void readEvaluations() throws Exception {
		here(24, 104);
		String a = Backend.user(Backend.phone(), "secret1"), pb = Backend.phone(), b = Backend.user(pb, "secret1");
		String id = publish(a, "PROVIDE", "RMB", "教钢琴", 24.001, 104);
		// Scores and comments run from 0 to 5 in order, and the list shows the newest, 评价5, first.
		for (int i = 0; i < 6; i++) {
			evaluate(a, b, id, i, "评价" + i);
		}
		// a evaluates b's farther listing, and that evaluation must not enter a's list of six.
		evaluate(b, a, publish(b, "PROVIDE", "FREE", "教书法", 24.5, 104), 1, "迟到");
		MainActivity main = start();
		final SkillNeedInfoActivity info = openNearest(main);
		await(() -> "评价5".equals(text(info, R.id.recomd)));
		info.findViewById(R.id.evaluation).performClick();
		final ListView list = (ListView) next(info, EvaluationListActivity.class).findViewById(R.id.list);
		await(() -> rows(list).getCount() == 6);
		View r = row(list, 0);
		assertEquals(pb, text(r, R.id.text1));
		assertEquals("评价5", text(r, R.id.time));
		assertEquals(" 技能: 钢琴", text(r, R.id.text5));
		assertEquals(5, (int) ((RatingBar) r.findViewById(R.id.ratingBar1)).getRating());
		scrollToBottom(list);
		assertEquals("评价0", text(row(list, 5), R.id.time));
	}

	@Test
	public void evaluationListRecoversFromAnOutageAndKeepsEachImpression() throws Exception {
		String pa = Backend.phone(), a = Backend.user(pa, "secret1"), b = Backend.user(Backend.phone(), "secret1");
		String id = publish(a, "PROVIDE", "RMB", "教钢琴", 29, 109);
		for (int i = 0; i < 20; i++) { // the newest ten with an impression, the ten before without
			evaluate(a, b, id, 3, "评价" + i, i < 10 ? "" : "NICE");
		}
		// The first load fails, so the screen opens with an error toast and no rows.
		Backend.failNext("cooperate/mobile/evaluates");
		EvaluationListActivity e = Robolectric.buildActivity(EvaluationListActivity.class,
				new Intent().putExtra("intentkey_1", pa)).setup().get();
		awaitToast(e.getString(R.string.get_data_false));
		final ListView list = (ListView) e.findViewById(R.id.list);
		// The footer is the adapter's last view, and its button asks for more.
		View more = list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.drop_down_list_footer_button);
		Backend.failNext("cooperate/mobile/evaluates");
		final int toasts = ShadowToast.shownToastCount();
		more.performClick();
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertTrue(more.isEnabled()); // loading no more: it can be tapped again
		more.performClick();
		await(() -> rows(list).getCount() == 20);
		for (int i = 0; i < 10; i++) { // down to the older ones: the rows are reused
			list.scrollListBy(300);
			ShadowLooper.idleMainLooper();
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			if (r.findViewById(R.id.type_) != null) {
				// Drops the two-character prefix 评价 to get the index, so 评价12 gives 12.
				int n = Integer.parseInt(text(r, R.id.time).substring(2));
				// Index 10 and up must show the impression image and lower indexes none, which
				// catches an image left over on a reused row.
				assertEquals(text(r, R.id.time), n >= 10, ((ImageView) r.findViewById(R.id.type_)).getDrawable() != null);
			}
		}
	}

	@Test
	public void readRanking() throws Exception {
		String pa = Backend.phone(), a = Backend.user(pa, "secret1"), b = Backend.user(Backend.phone(), "secret1");
		evaluate(a, b, publish(a, "PROVIDE", "RMB", "教钢琴", 26, 106), 5, "最好的老师");
		for (int i = 0; i < 8; i++) {
			Backend.user(Backend.phone(), "secret1");
		}
		MainActivity main = start();
		// Menu item 5 opens the ranking.
		menu(main, 5);
		ScoreActivity score = next(main, ScoreActivity.class);
		final ListView list = (ListView) score.findViewById(R.id.list);
		await(() -> rows(list).getCount() > 0);
		// Scrolls to the end so later pages can load before the rows are scanned for pa.
		scrollToBottom(list);
		View mine = null;
		for (int i = 0; i < rows(list).getCount() && mine == null; i++) {
			mine = pa.equals(text(row(list, i), R.id.text1)) ? row(list, i) : null;
		}
		mine.findViewById(R.id.l1).performClick();
		final ListView evaluations = (ListView) next(score, EvaluationListActivity.class).findViewById(R.id.list);
		await(() -> rows(evaluations).getCount() == 1);
		// Only the single evaluation of pa's listing appears.
		assertEquals("最好的老师", text(row(evaluations, 0), R.id.time));
	}

	@Test
	public void readHelp() throws Exception {
		MainActivity main = start();
		// Menu item 13 opens help, shown in a WebView.
		menu(main, 13);
		GiveHelpActivity help = next(main, GiveHelpActivity.class);
		assertEquals("帮助", text(help, R.id.title));
		String url = shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://www.app-service.example/default/cooperate/mobile/help", url);
		// The same page is fetched from the server by its path from default/ on, and must contain
		// the help text.
		assertTrue(Backend.call(null, url.substring(url.indexOf("default/"))).contains("友益帮助"));
	}
}
