/*
 * Skill swaps end to end: one user lists a piano lesson offered for exchange, others ask through
 * the listing screen or straight on the server, the owner agrees or refuses, both sides time a
 * session, and the asker rates it. Users are made by person as {mobile, client, id, name} arrays;
 * as puts that session, id and name into the app directly, while logIn goes through login and
 * checks that it stored the same id and name. Server-side steps go through ok, which asserts code
 * 200, so a refused setup step fails the test right there. Every StartTimingActivity built by
 * timing is kept in timers and torn down after each test.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fygyob.R;
import com.solmelix.util.Sharedpreference;

/** Skill swaps: ask on a listing, decide the requests, read a remark, time a session, rate it, read a skill's evaluations. */
@RunWith(RobolectricTestRunner.class)
public class SwapTest {
	/**
	 * Controllers of the timing screens built during a test, kept so stopTimers can take each one
	 * down.
	 */
	private final List<ActivityController<StartTimingActivity>> timers = new ArrayList<ActivityController<StartTimingActivity>>();

	/**
	 * Each timing screen is paused, stopped and destroyed after the test, so none outlives it.
	 */
	@After
	public void stopTimers() {
		for (ActivityController<StartTimingActivity> c : timers) {
			c.pause().stop().destroy();
		}
	}

	static String ok(String client, String path, String... form) throws Exception {
		String body = Backend.call(client, path, form);
		// A plain substring check on the body, which is also the failure message.
		assertTrue(body, body.contains("\"code\":200"));
		return body;
	}

	/** A registered user with a nickname: {mobile, client, id, name}. */
	static String[] person(String name) throws Exception {
		String mobile = Backend.phone(), client = Backend.user(mobile, "secret1");
		// The id comes from the response to setting the nickname.
		String id = JSON.parseObject(ok(client, "json/people/self/modify", "name", name)).getJSONObject("content").getString("id");
		return new String[] { mobile, client, id, name };
	}

	static Sharedpreference prefs() {
		return Sharedpreference.getinitstance(RuntimeEnvironment.getApplication());
	}

	/** Signs the app in as this user, with the id and the name that login stores. */
	static void as(String[] p) {
		Backend.signIn(p[0], "secret1", p[1]);
		// The id and name that the screens read, written as login would.
		prefs().setint("IdValueKey", Integer.parseInt(p[2]));
		prefs().setstring("NameValueKey", p[3]);
	}

	/** The user logs in through the login screen, and has never opened the profile screen. */
	static void logIn(String[] p) throws Exception {
		Backend.signIn(p[0], "secret1", p[1]);
		Backend.logIn(p[0]);
		// Login must have stored the same id and name that person made.
		assertEquals(Integer.parseInt(p[2]), prefs().getint("IdValueKey"));
		assertEquals(p[3], prefs().getstring("NameValueKey"));
	}

	/** The signed-in user asks to swap on the listing, with the remark; the list of his exchanges on it opens. */
	static ChangeManagerActivity askToSwap(J_bean s, String remark) throws Exception {
		final SkillNeedInfoActivity d = start(SkillNeedInfoActivity.class, with(s));
		// The ask button works only once the listing has loaded, which shows in its info text.
		await(() -> "钢琴入门课".equals(text(d, R.id.info)));
		click(d, R.id.change);
		final ChangeActivity c = start(ChangeActivity.class, started(d, ChangeActivity.class));
		type(c, R.id.content, remark);
		click(c, R.id.change);
		// Sending the remark finishes ChangeActivity with 请求成功, then the manager of my exchanges
		// on this listing opens.
		await(() -> c.isFinishing());
		assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
		return start(ChangeManagerActivity.class, started(c, ChangeManagerActivity.class));
	}

	/** A skill the owner offers for a swap (piano for guitar), as the lists hand it to the screens. */
	static J_bean listing(String[] owner) throws Exception {
		// The exchange id goes by the add response's content; the listing is read back with no
		// client, as the lists pass it on.
		String id = JSON.parseObject(ok(owner[1], "json/cooperate/skill/add", "type", "PROVIDE", "category", "101", "tradeMode",
				"EXCHANGE", "exchangeCategory", "102", "content", "钢琴入门课")).getJSONObject("content").getString("id");
		return JSON.parseObject(JSON.parseObject(ok(null, "json/cooperate/skill/info?id=" + id)).getString("content"),
				J_bean.class);
	}

	/** The user asks to swap (the server's call); the exchange id. */
	static String ask(String[] p, J_bean s, String remark) throws Exception {
		// Status 0 makes a new request; the response's content id is the exchange id.
		return JSON.parseObject(ok(p[1], "cooperate/exchange/modify", "skill", "" + s.id, "status", "0", "remark", remark))
				.getJSONObject("content").getString("id");
	}

	/**
	 * The tests pass 1 to agree and 2 to refuse; the rows then read 已同意 and 已拒绝.
	 */
	static void decide(String[] owner, String exchange, int status) throws Exception {
		ok(owner[1], "cooperate/exchange/modify", "id", exchange, "status", "" + status);
	}

	/** One session timed to its end: each side starts, then each side finishes. */
	static void session(String[] owner, String[] asker, String exchange) throws Exception {
		// The asker begins before the owner, then both finish in the same order, which leaves the
		// session complete.
		for (String step : new String[] { "begin", "finish" }) {
			ok(asker[1], "cooperate/mobile/trade/" + step + "?exchange=" + exchange);
			ok(owner[1], "cooperate/mobile/trade/" + step + "?exchange=" + exchange);
		}
	}

	/** The user's exchange on the listing, as the list hands it on. */
	static J_bean exchange(String[] p, J_bean s) throws Exception {
		// The first exchange the user sees on the skill, parsed as a J_bean.
		return JSON.parseArray(JSON.parseObject(ok(p[1], "cooperate/mobile/skill/exchange/objects?skill=" + s.id))
				.getString("content"), J_bean.class).get(0);
	}

	/** The rows of the screen's list, once it has loaded. */
	static List<View> rows(Activity a) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.list);
		// The rows are read once the loading footer has gone; they are built from the wrapped
		// adapter with getView and a null convert view, so every item is included, laid out or
		// not.
		await(() -> list.getFooterViewsCount() == 0);
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** MainActivity's entry for my skills, then the first skill's sheet item (1 我的交换, 2 评价); the Intent it starts. */
	static Intent mySkill(int item, String label) throws Exception {
		MainActivity m = start(MainActivity.class, null);
		((GridView) m.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
		UserCanActivity u = start(UserCanActivity.class, started(m, UserCanActivity.class));
		rows(u).get(0).findViewById(R.id.l1).performClick();
		// The sheet's child at item is the entry; its label is checked before the click so a wrong
		// index fails plainly.
		TextView choice = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content))
				.getChildAt(item);
		assertEquals(label, choice.getText().toString());
		choice.performClick();
		// The Intent the sheet entry started, for the caller to build.
		return shadowOf(u).getNextStartedActivity();
	}

	StartTimingActivity timing(Intent i) {
		// Registered before it is returned, so stopTimers also covers screens a test does not
		// keep.
		timers.add(Robolectric.buildActivity(StartTimingActivity.class, i).setup());
		return timers.get(timers.size() - 1).get();
	}

	/** The signed-in user's exchange on the listing: its row shows this label and opens the timing screen. */
	StartTimingActivity timing(J_bean s, String label) throws Exception {
		ChangeManagerActivity m = start(ChangeManagerActivity.class, with(s));
		View row = rows(m).get(0);
		// The row's text3 both shows the exchange's state and opens the timing screen.
		assertEquals(label, text(row, R.id.text3));
		row.findViewById(R.id.text3).performClick();
		return timing(started(m, StartTimingActivity.class));
	}

	@Test
	public void askToSwapWithRemark() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		logIn(asker);
		// my exchange on the listing opens, waiting for the owner
		assertEquals("等待同意", text(rows(askToSwap(s, "我可以教你吉他")).get(0), R.id.text3));
		String seen = ok(owner[1], "cooperate/mobile/skill/exchange/objects?skill=" + s.id);
		assertTrue(seen, seen.contains("我可以教你吉他") && seen.contains("小李"));
		// asking again shows the same request, agreed meanwhile: its timer can start
		decide(owner, "" + exchange(asker, s).id, 1);
		ChangeManagerActivity m = askToSwap(s, "周末也行");
		List<View> rows = rows(m);
		assertEquals(1, rows.size());
		assertEquals("开始计时", text(rows.get(0), R.id.text3));
		rows.get(0).findViewById(R.id.text3).performClick();
		timing(started(m, StartTimingActivity.class));
		seen = ok(owner[1], "cooperate/mobile/skill/exchange/objects?skill=" + s.id);
		assertEquals(1, JSON.parseObject(seen).getJSONArray("content").size());
		assertTrue(seen, seen.contains("周末也行"));
	}

	@Test
	public void ownerAcceptsOneRequestAndRefusesAnother() throws Exception {
		String[] owner = person("老王"), li = person("小李"), zhang = person("小张");
		J_bean s = listing(owner);
		ask(li, s, "我可以教你吉他");
		ask(zhang, s, "我可以教你英语");
		as(owner);
		final ChangeManagerActivity m = start(ChangeManagerActivity.class, mySkill(1, "我的交换"));
		List<View> rows = rows(m);
		// The later request, 小张's, comes first in the list.
		assertEquals("小张", text(rows.get(0), R.id.name));
		assertEquals("我可以教你英语", text(rows.get(0), R.id.content));
		assertEquals("等待同意", text(rows.get(1), R.id.text3));
		// Row 1 is 小李's request: but_1 in the dialog agrees; row 0, 小张's, is refused with but_2.
		rows.get(1).findViewById(R.id.text3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.but_1).performClick();
		await(() -> "已同意".equals(text(rows(m).get(1), R.id.text3)));
		rows(m).get(0).findViewById(R.id.text3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.but_2).performClick();
		await(() -> "已拒绝".equals(text(rows(m).get(0), R.id.text3)));
		assertEquals(1, exchange(li, s).status);
		assertEquals(2, exchange(zhang, s).status);
	}

	@Test
	public void ownerReadsRemarkAndWritesToAsker() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		ask(asker, s, "周末有空，我教你吉他");
		as(owner);
		ChangeManagerActivity m = start(ChangeManagerActivity.class, with(s));
		// l1 opens the remark screen, which names the asker and shows the remark.
		rows(m).get(0).findViewById(R.id.l1).performClick();
		ChangeRemarkActivity r = start(ChangeRemarkActivity.class, started(m, ChangeRemarkActivity.class));
		assertEquals("小李", text(r, R.id.name));
		assertEquals("周末有空，我教你吉他", text(r, R.id.textView1));
		// privatemsg opens letters with the asker; the sent letter is read back on the asker's
		// side by the owner's id.
		click(r, R.id.privatemsg);
		final PrivateOneMsgActivity p = start(PrivateOneMsgActivity.class, started(r, PrivateOneMsgActivity.class));
		assertEquals("与 小李 私信", text(p, R.id.title));
		type(p, R.id.et_sendmessage, "好的，周六见");
		click(p, R.id.btn_send);
		await(() -> text(p, R.id.et_sendmessage).isEmpty());
		assertTrue(ok(asker[1], "cooperate/mobile/letter/objects?other=" + owner[2]).contains("好的，周六见"));
	}

	@Test
	public void timeSwapSession() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		String x = ask(asker, s, "我可以教你吉他");
		decide(owner, x, 1);
		as(asker);
		final StartTimingActivity t = timing(s, "开始计时");
		assertEquals("钢琴", text(t, R.id.title_c));
		assertEquals("老王", text(t, R.id.creater));
		click(t, R.id.but_start);
		// Once this side has started, but_start loses its click listener.
		await(() -> !t.findViewById(R.id.but_start).hasOnClickListeners());
		ok(owner[1], "cooperate/mobile/trade/begin?exchange=" + x); // the owner starts too: the clock runs
		// With both sides started, the row reads 等待结束 and the button 结束; tapping it finishes the
		// screen.
		final StartTimingActivity running = timing(s, "等待结束");
		assertEquals("结束", text(running, R.id.but_start));
		click(running, R.id.but_start);
		await(() -> running.isFinishing());
		ok(owner[1], "cooperate/mobile/trade/finish?exchange=" + x); // the owner confirms the end
		List<View> sessions = rows(timing(s, "交易完成"));
		assertEquals(1, sessions.size());
		String line = text(sessions.get(0), R.id.name);
		// The finished session row gives one coin and a zero duration, because the clock ran for
		// well under a minute.
		assertTrue(line, line.startsWith("获得公益币: 1 ") && line.endsWith("交换用时:  00 : 00"));
	}

	@Test
	public void rateSwapSession() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		String x = ask(asker, s, "我可以教你吉他");
		decide(owner, x, 1);
		session(owner, asker, x);
		logIn(asker);
		StartTimingActivity t = timing(with(exchange(asker, s)));
		// r1 on the first session row opens the rating screen for the skill and its owner.
		rows(t).get(0).findViewById(R.id.r1).performClick();
		EvaluationActivity e = start(EvaluationActivity.class, started(t, EvaluationActivity.class));
		assertEquals("钢琴", text(e, R.id.text1));
		assertEquals("老王", text(e, R.id.time));
		((RatingBar) e.findViewById(R.id.ratingBar1)).setRating(4);
		type(e, R.id.editText1, "讲得很清楚");
		click(e, R.id.change);
		awaitToast("请求成功");
		assertTrue(e.isFinishing());
		String got = ok(owner[1], "cooperate/mobile/skill/evaluates?skill=" + s.id);
		assertTrue(got, got.contains("讲得很清楚") && got.contains("\"score\":8"));
	}

	@Test
	public void readSkillEvaluations() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		String x = ask(asker, s, "我可以教你吉他");
		decide(owner, x, 1);
		session(owner, asker, x);
		ok(asker[1], "cooperate/evaluate/modify", "skill", "" + s.id, "score", "8", "comment", "讲得很清楚");
		as(owner);
		EvaluationInfoActivity v = start(EvaluationInfoActivity.class, mySkill(2, "评价"));
		assertEquals(4, ((RatingBar) v.findViewById(R.id.ratingBar1)).getRating(), 0);
		View row = rows(v).get(0);
		assertEquals("小李", text(row, R.id.name));
		assertEquals("讲得很清楚", text(row, R.id.content));
		assertEquals(4, ((RatingBar) row.findViewById(R.id.ratingBar1)).getRating(), 0);
		row.findViewById(R.id.l1).performClick();
		final SkillNeedInfoActivity d = start(SkillNeedInfoActivity.class, started(v, SkillNeedInfoActivity.class));
		await(() -> "钢琴入门课".equals(text(d, R.id.info)));
	}

	@Test
	public void swapAskNeedsNicknameOthersListingStillListed() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		as(owner);
		final SkillNeedInfoActivity own = start(SkillNeedInfoActivity.class, with(s));
		// The owner's own listing hides the swap button, and the server refuses a self-exchange.
		await(() -> own.findViewById(R.id.n2_id).getVisibility() == View.GONE); // no swap button on my own listing
		assertTrue(Backend.call(owner[1], "cooperate/exchange/modify", "skill", "" + s.id, "status", "0").contains("不能和自己交换"));
		as(asker);
		// With an empty stored name, asking sends the user to login.
		prefs().setstring("NameValueKey", "");
		ChangeActivity c = start(ChangeActivity.class, with(s));
		click(c, R.id.change);
		started(c, LoginActivity.class);
		as(asker);
		// The owner takes the listing down with status -1; the next ask gets 该技能已下架 and the screen
		// stays.
		ok(owner[1], "json/cooperate/skill/update", "id", "" + s.id, "status", "-1"); // taken down meanwhile
		click(c, R.id.change);
		awaitToast("该技能已下架");
		assertFalse(c.isFinishing());
	}

	@Test
	public void ownerPagesThroughManyRequests() throws Exception {
		String[] owner = person("老王");
		J_bean s = listing(owner);
		// 21 requests, one past the first page of 20.
		for (int i = 0; i < 21; i++) {
			ask(person("学生" + i), s, "我可以教你吉他");
		}
		as(owner);
		ChangeManagerActivity m = start(ChangeManagerActivity.class, with(s));
		final ListView list = (ListView) m.findViewById(R.id.list);
		final ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(() -> adapter.getCount() == 20);
		// The last position of the header/footer adapter is the footer, whose button loads the
		// next page.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.drop_down_list_footer_button)
				.performClick();
		await(() -> adapter.getCount() == 21);
	}

	@Test
	public void onlyTheOwnerDecidesOnce() throws Exception {
		String[] owner = person("老王"), li = person("小李"), zhang = person("小张");
		J_bean s = listing(owner);
		String xl = ask(li, s, "我可以教你吉他"), xz = ask(zhang, s, "我可以教你英语");
		// The asker may not decide (403), and a decided request cannot be decided again (400).
		assertTrue(Backend.call(li[1], "cooperate/exchange/modify", "id", xl, "status", "1").contains("\"code\":403"));
		decide(owner, xz, 2);
		assertTrue(Backend.call(owner[1], "cooperate/exchange/modify", "id", xz, "status", "1").contains("\"code\":400"));
		as(owner);
		ChangeManagerActivity m = start(ChangeManagerActivity.class, with(s));
		// The refused row opens neither a dialog nor another screen.
		rows(m).get(0).findViewById(R.id.text3).performClick(); // refused: nothing more to decide
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(m).getNextStartedActivity());
		assertEquals(2, exchange(zhang, s).status);
	}

	@Test
	public void timerNeedsAgreementAndTheOtherSide() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		String x = ask(asker, s, "我可以教你吉他");
		logIn(asker);
		ChangeManagerActivity m = start(ChangeManagerActivity.class, with(s));
		View row = rows(m).get(0);
		assertEquals("等待同意", text(row, R.id.text3));
		// Before agreement, text3 has no listener and l1 opens the listing instead.
		assertFalse(row.findViewById(R.id.text3).hasOnClickListeners()); // no timer before the owner agrees
		row.findViewById(R.id.l1).performClick(); // the row opens the listing
		final SkillNeedInfoActivity d = start(SkillNeedInfoActivity.class, started(m, SkillNeedInfoActivity.class));
		await(() -> "钢琴入门课".equals(text(d, R.id.info)));
		// The timing screen built straight from the exchange refuses to start with 交换还没有被同意.
		StartTimingActivity early = timing(with(exchange(asker, s)));
		click(early, R.id.but_start);
		awaitToast("交换还没有被同意");
		final int toasts = ShadowToast.shownToastCount();
		click(early, R.id.but_start); // once more: the clock is already going
		await(() -> ShadowToast.shownToastCount() > toasts);
		decide(owner, x, 1);
		final StartTimingActivity t = timing(s, "开始计时");
		click(t, R.id.but_start);
		await(() -> !t.findViewById(R.id.but_start).hasOnClickListeners());
		// the same side again: the other must start
		assertFalse(timing(s, "申请交易").findViewById(R.id.but_start).hasOnClickListeners());
		assertTrue(Backend.call(asker[1], "cooperate/mobile/trade/begin?exchange=" + x).contains("等待对方开始"));
		ok(owner[1], "cooperate/mobile/trade/begin?exchange=" + x);
		final StartTimingActivity running = timing(s, "等待结束");
		click(running, R.id.but_start);
		await(() -> running.isFinishing());
		// After one side ends, the row reads 等待完成 and the button 等待结束 without a listener; a repeat
		// finish gets 等待对方结束.
		StartTimingActivity waiting = timing(s, "等待完成"); // the same side again: the other must finish
		assertEquals("等待结束", text(waiting, R.id.but_start));
		assertFalse(waiting.findViewById(R.id.but_start).hasOnClickListeners());
		assertTrue(Backend.call(asker[1], "cooperate/mobile/trade/finish?exchange=" + x).contains("等待对方结束"));
	}

	@Test
	public void ownerTimesButCannotRateOwnSkill() throws Exception {
		String[] owner = person("老王"), asker = person("小李");
		J_bean s = listing(owner);
		String x = ask(asker, s, "我可以教你吉他");
		decide(owner, x, 1);
		session(owner, asker, x);
		as(owner);
		ChangeManagerActivity m = start(ChangeManagerActivity.class, with(s));
		// The owner reaches the timer through the agreed row, but r1 starts nothing, and the
		// server refuses the owner's rating of his own skill.
		rows(m).get(0).findViewById(R.id.text3).performClick(); // agreed: the owner's way to the timer
		StartTimingActivity t = timing(started(m, StartTimingActivity.class));
		rows(t).get(0).findViewById(R.id.r1).performClick(); // the owner confirmed the end: no rating offered
		assertNull(shadowOf(t).getNextStartedActivity());
		assertTrue(Backend.call(owner[1], "cooperate/evaluate/modify", "skill", "" + s.id, "score", "8", "comment", "好")
				.contains("不能评价自己的技能"));
	}
}
