/*
 * Publishes skills and needs through the app's forms under Robolectric, then checks the outcome on
 * the home lists and through direct backend calls. Helpers open each screen from the intent the
 * previous one started, search view trees for shown text, and have the test hand results back with
 * receiveResult. The static field started and the lists roots and children are shared between
 * helpers and overwritten by each open or category pick, so a caller that needs an earlier intent
 * copies it before opening the next screen. Most steps idle the main looper so that work a click
 * posts runs before the assertions.
 */
package com.evvenix.fy_gyob;

import static com.evvenix.fy_gyob.Backend.await;
import static com.evvenix.fy_gyob.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.fy_gyob.bean.PayBean;
import com.evvenix.fy_gyob.dialog.WheelView;
import com.evvenix.fy_gyob.ui.CategoryActivity;
import com.evvenix.fy_gyob.ui.CategoryChildActivity;
import com.evvenix.fy_gyob.ui.SkillPriseActivity;
import com.evvenix.fy_gyob.ui.UploadtextActivity;
import com.evvenix.fy_gyob.ui.WeCanActivity;
import com.evvenix.fy_gyob.ui.WeNeedActivity;
import com.evvenix.fygyob.R;
import com.solmelix.util.Sharedpreference;

/** Offer a skill, post a need, pick category and price, take a listing down, through the screens and the backend. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * The intent the last open() took; each call overwrites it, so copy it before opening another
	 * screen.
	 */
	static Intent started;

	static void idle() {
		// Runs what the main looper has queued, such as work posted by a click.
		ShadowLooper.idleMainLooper();
	}

	/** The activity that `from` started last, built and set up. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Takes the next started intent off the queue, so an intent is consumed once, and asserts
		// its class before building the activity.
		started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	static <T extends Activity> T awaitOpen(final Activity from, Class<T> cls) throws Exception {
		// Polls until the screen has started something, for starts that come after a server
		// answer.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(from, cls);
	}

	static MainActivity main() {
		// A new home screen for each call, taken through its full setup.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Opens a menu entry of the home screen. */
	static <T extends Activity> T entry(int position, Class<T> cls) {
		MainActivity m = main();
		((GridView) m.findViewById(R.id.gridView)).performItemClick(null, position, position);
		idle();
		return open(m, cls);
	}

	static View top(Activity a) {
		// Ids are looked up from the window's root view.
		return a.getWindow().getDecorView();
	}

	static View page(FragmentActivity a, int i) {
		// Reads the page through the adapter's getItem, so i must be the page's position in the
		// pager.
		return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vPager)).getAdapter()).getItem(i).getView();
	}

	/** A publish form's tab page, after clicking its tab. */
	static View tab(FragmentActivity form, int tabId, int i) {
		// Clicks the tab header first, so the page at i is the one shown.
		click(top(form), tabId);
		return page(form, i);
	}

	static View withText(View v, String text) {
		// A depth-first search that returns the first TextView whose text contains, not equals,
		// the given text; buttons match too, being TextViews.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return v;
		}
		// Only ViewGroups are searched below, and the search stops at the first match in child
		// order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the nearest clickable view around the text; false when the text is not shown. */
	static boolean clickText(View root, String text) {
		View v = withText(root, text);
		// Climbs from the matched text to the nearest ancestor with a click listener, since rows
		// and menu items often take the click on a container.
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v != null) {
			v.performClick();
			idle();
		}
		// A text with no clickable ancestor also gives false.
		return v != null;
	}

	/** The row of a list that shows the text. */
	static View row(View root, String text) {
		View v = withText(root, text);
		// Climbs to the view whose parent is an AdapterView, which is the row; the result is null
		// when the text is missing or not inside a list.
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	static void click(View root, int id) {
		// Idles after the click so posted work runs before the caller checks.
		root.findViewById(id).performClick();
		idle();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static View dialog() {
		// The root view of the latest dialog, so helpers act on whichever dialog opened last.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the item showing the text in a dialog's list. */
	static void pickItem(String text) {
		ListView list = (ListView) dialog().findViewById(R.id.listView1);
		View item = row(list, text);
		// performItemClick with the item's position from the list calls the list's item listener
		// as a tap would.
		list.performItemClick(item, list.getPositionForView(item), 0);
		idle();
	}

	/** Picks with the time wheels the given time on 10 January, `years` from this year. */
	static void pickTime(View page, int id, int years, int hour, int min) {
		click(page, id);
		Dialog d = ShadowDialog.getLatestDialog();
		// The year wheel counts from 1990, so this year plus the given years sits at that offset;
		// month index 0 and day index 9 pick the day.
		int y = Calendar.getInstance().get(Calendar.YEAR) + years;
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(y - 1990);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(0);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(9);
		((WheelView) d.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) d.findViewById(R.id.min)).setCurrentItem(min);
		// Confirming with btn_pos writes the time into the page's start or end label.
		click(d.getWindow().getDecorView(), R.id.btn_pos);
		// Start times show in startdataview and end times in btween_time; hour 9 with minute 0
		// must read 09:00 after the date part.
		String shown = text(page, id == R.id.startid ? R.id.startdataview : R.id.btween_time);
		assertEquals(String.format("%d-01-10 %02d:%02d", y, hour, min), shown);
	}

	static void span(View page, int fromHour, int toHour) {
		// Both ends fall a year ahead, so the span is in the future; the end is at half past
		// toHour, so it is later even when toHour equals fromHour.
		pickTime(page, R.id.startid, 1, fromHour, 0);
		pickTime(page, R.id.start_time, 1, toHour, 30);
	}

	/**
	 * Set by pickCategory so a test can inspect what the category screens listed.
	 */
	static View roots, children; // the lists the last category pick showed

	/** Picks a category through the two category screens and hands the choice back to the form. */
	static void pickCategory(Activity form, View opener, final String root, String child) throws Exception {
		// The opener starts CategoryActivity; its intent is kept in toCat because the next open
		// overwrites started.
		opener.performClick();
		final CategoryActivity cat = open(form, CategoryActivity.class);
		Intent toCat = started;
		roots = cat.findViewById(R.id.list);
		// The roots load after the screen opens, so the click is retried until the root's text
		// shows.
		await(() -> clickText(roots, root));
		CategoryChildActivity sub = open(cat, CategoryChildActivity.class);
		children = sub.findViewById(R.id.list);
		// Picking a child finishes the child screen with its result.
		assertTrue(clickText(children, child));
		assertTrue(sub.isFinishing());
		// The result goes to the category screen, which finishes and passes it on to the form; the
		// two steps must come in this order.
		shadowOf(cat).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		assertTrue(cat.isFinishing());
		shadowOf(form).receiveResult(toCat, shadowOf(cat).getResultCode(), shadowOf(cat).getResultIntent());
	}

	/** Sets a price of the default kind (公益币 by order) on the paid tab through the price screen. */
	static void price(Activity form, View page, String amount) {
		// pay_id opens the price screen, where the amount is typed and next confirms with the
		// default kind.
		click(page, R.id.pay_id);
		SkillPriseActivity prise = open(form, SkillPriseActivity.class);
		type(top(prise), R.id.editText1, amount);
		click(top(prise), R.id.next);
		// started still holds the price screen's intent here, since nothing else was opened in
		// between.
		shadowOf(form).receiveResult(started, shadowOf(prise).getResultCode(), shadowOf(prise).getResultIntent());
	}

	static void refused(View page, String why) {
		// Clicking ok with a field wrong must toast exactly this reason.
		click(page, R.id.ok);
		assertEquals(why, toast());
	}

	static void publish(Activity form, View page) throws Exception {
		click(page, R.id.ok);
		// Publishing shows a success dialog once the server answers, and confirming it closes the
		// form.
		await(() -> withText(dialog(), "发布成功") != null);
		click(dialog(), R.id.btn_pos);
		assertTrue(form.isFinishing());
	}

	/** The home screen's pages, on the tab with the given title. */
	static View home(String tab) {
		MainActivity m = main();
		// Picks the bottom tab by its title; the pager then holds the lists the callers search.
		assertTrue(clickText(m.findViewById(R.id.tab_bar), tab));
		return m.findViewById(R.id.vPager);
	}

	static String unique(String what) {
		// The nanosecond clock keeps contents distinct, so a test finds its own listing among
		// others already on the server.
		return what + System.nanoTime();
	}

	/** The server is down as the form publishes: the progress dialog closes, the form stays. */
	static void publishFails(Activity form, View page) throws Exception {
		// failNext makes the next skill/add fail; counting toasts before the click lets the wait
		// see the new one.
		Backend.failNext("cooperate/skill/add");
		final int toasts = ShadowToast.shownToastCount();
		click(page, R.id.ok);
		await(() -> ShadowToast.shownToastCount() > toasts);
		// The toast carries the status text of the failed answer.
		assertEquals("Service Unavailable", toast());
		assertTrue(!Backend.dialogShowing() && !form.isFinishing());
	}

	/** The user leaves the screen before the server answers: the answer closes the progress dialog, nothing breaks. */
	static void leave(ActivityController<?> screen, View button) throws Exception {
		// The screen is destroyed right after the click, before the answer comes; the wait ends
		// once the answer has closed the dialog.
		button.performClick();
		screen.pause().stop().destroy();
		await(() -> !Backend.dialogShowing());
	}

	/** Fills the need form's free tab (英语, a span, an address); its page. */
	static View freeNeed(WeNeedActivity need) throws Exception {
		// Category, text, the free tab, a span from 9:00 to 10:30 a year ahead and an address:
		// enough for the form to publish.
		pickCategory(need, need.findViewById(R.id.myneed), "教育", "英语");
		type(top(need), R.id.editText1, unique("想学英语"));
		View free = tab(need, R.id.I1, 0);
		span(free, 9, 10);
		type(free, R.id.addres, "图书馆");
		return free;
	}

	@Test
	public void publishFormsSurviveAnOutage() throws Exception {
		Backend.signUp(Backend.phone());
		WeCanActivity can = entry(1, WeCanActivity.class);
		// The form is filled as for a success, so only the outage can stop it.
		pickCategory(can, can.findViewById(R.id.myneed), "音乐", "吉他");
		type(top(can), R.id.editText1, unique("教吉他"));
		View paid = tab(can, R.id.I2, 1);
		price(can, paid, "30");
		span(paid, 9, 11);
		type(paid, R.id.addres, "人民路1号");
		publishFails(can, paid);
		// The swap tab needs a second category, picked through its own skill_id opener.
		View swap = tab(can, R.id.I3, 2);
		pickCategory(can, swap.findViewById(R.id.skill_id), "音乐", "钢琴");
		span(swap, 9, 10);
		type(swap, R.id.addres, "图书馆");
		publishFails(can, swap);
		WeNeedActivity need = entry(2, WeNeedActivity.class);
		// The need form's free tab fails the same way.
		View free = freeNeed(need);
		publishFails(need, free);
	}

	@Test
	public void leaveWhilePublishing() throws Exception {
		Backend.signUp(Backend.phone());
		// Built through a controller so leave() can destroy it mid-request.
		ActivityController<WeNeedActivity> c = Robolectric.buildActivity(WeNeedActivity.class).setup();
		WeNeedActivity need = c.get();
		View free = freeNeed(need);
		leave(c, free.findViewById(R.id.ok));
		ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
		// The 我能 tab shows page 3, the older form; its professions load first, which the wait on
		// push_type covers.
		assertTrue(clickText(m.get().findViewById(R.id.tab_bar), "我能"));
		final View can = page(m.get(), 3);
		await(() -> text(can, R.id.push_type).equals("教师"));
		type(can, R.id.con_title, unique("家教"));
		type(can, R.id.content, "初中数学辅导");
		type(can, R.id.service_time, "周末下午");
		// The same leave check on the older form, this time destroying the home screen.
		leave(m, can.findViewById(R.id.login));
	}

	@Test
	public void offerPaidSkill() throws Exception {
		Backend.signUp(Backend.phone());
		WeCanActivity form = entry(1, WeCanActivity.class);
		pickCategory(form, form.findViewById(R.id.myneed), "音乐", "吉他");
		final String content = unique("教吉他");
		type(top(form), R.id.editText1, content);
		View page = tab(form, R.id.I2, 1);
		price(form, page, "30");
		// The price screen's default kind gives 30 公益币 per order.
		assertEquals("30(公益币) /单", text(page, R.id.pay_value));
		span(page, 9, 11);
		type(page, R.id.addres, "人民路1号");
		publish(form, page);
		// The new offer appears on the home screen's 附近 tab with its category and price.
		final View home = home("附近");
		await(() -> row(home, content) != null);
		assertEquals("吉他", text(row(home, content), R.id.skill_type));
		assertEquals("30公益币/单", text(row(home, content), R.id.pay_value));
	}

	@Test
	public void postSwapNeed() throws Exception {
		Backend.signUp(Backend.phone());
		WeNeedActivity form = entry(2, WeNeedActivity.class);
		pickCategory(form, form.findViewById(R.id.myneed), "教育", "英语");
		final String content = unique("想学英语");
		type(top(form), R.id.editText1, content);
		// Page 2 is the swap tab, where the skill offered in exchange is chosen.
		View page = tab(form, R.id.I3, 2);
		pickCategory(form, page.findViewById(R.id.skill_id), "音乐", "钢琴");
		span(page, 9, 10);
		type(page, R.id.addres, "图书馆");
		publish(form, page);
		final View hall = home("交换大厅");
		await(() -> row(hall, content) != null);
		assertEquals("英语", text(row(hall, content), R.id.skill_type));
		// The hall row shows both the needed skill and the one offered in exchange.
		assertEquals("钢琴", text(row(hall, content), R.id.change_skill_type));
	}

	@Test
	public void pickCategoryFromTree() throws Exception {
		// No sign-in is needed to pick a category.
		WeCanActivity form = entry(1, WeCanActivity.class);
		View page = tab(form, R.id.I3, 2);
		pickCategory(form, page.findViewById(R.id.skill_id), "运动", "瑜伽");
		// The root list held the other roots, and the 运动 children included 游泳 but not 钢琴.
		for (String root : new String[] { "音乐", "教育", "生活", "电脑" }) {
			assertNotNull(withText(roots, root));
		}
		assertNotNull(withText(children, "游泳"));
		assertNull(withText(children, "钢琴"));
		// A pick on the swap tab fills only the page's myskill and leaves the form's need_value
		// empty.
		assertEquals("瑜伽", text(page, R.id.myskill));
		assertEquals("", text(top(form), R.id.need_value));
	}

	@Test
	public void setPriceAndUnit() throws Exception {
		WeNeedActivity form = entry(2, WeNeedActivity.class);
		View page = tab(form, R.id.I2, 1);
		click(page, R.id.pay_id);
		SkillPriseActivity prise = open(form, SkillPriseActivity.class);
		Intent toPrise = started;
		// type_ opens the kind dialog, where radio1 and btn_pos switch the kind to 元.
		click(top(prise), R.id.type_);
		click(dialog(), R.id.radio1);
		click(dialog(), R.id.btn_pos);
		type(top(prise), R.id.editText1, "50");
		// radio2 on the price screen picks the per-day unit, shown as /天.
		click(top(prise), R.id.radio2);
		click(top(prise), R.id.next);
		assertTrue(prise.isFinishing());
		shadowOf(form).receiveResult(toPrise, shadowOf(prise).getResultCode(), shadowOf(prise).getResultIntent());
		assertEquals("50 元(友益币) /天", text(page, R.id.pay_value));
	}

	@Test
	public void takeDownMySkill() throws Exception {
		// A second user who tries the take-down without owning the skill.
		String other = Backend.user(Backend.phone(), "secret1");
		String client = Backend.signUp(Backend.phone());
		final String content = unique("修电脑");
		String added = Backend.call(client, "json/cooperate/skill/add", "type", "PROVIDE", "category", "403",
				"tradeMode", "FREE", "content", content);
		// The new skill's id from content.id, as text for the form fields.
		String id = "" + JSON.parseObject(added).getJSONObject("content").getIntValue("id");
		// Setting status -1 takes the skill down, and only its owner may do that.
		String refused = Backend.call(other, "json/cooperate/skill/update", "id", id, "status", "-1");
		assertTrue(refused, refused.contains("\"code\":403")); // only the owner takes it down
		// The skill is still listed in skill/lasts before the take-down.
		assertTrue(Backend.call(null, "json/cooperate/skill/lasts", "content", content).contains(content));
		UserCanActivity a = entry(3, UserCanActivity.class);
		final View list = a.findViewById(R.id.list);
		await(() -> row(list, content) != null);
		assertEquals("热度 : 0", text(row(list, content), R.id.hot_number));
		// Tapping the row opens a dialog whose 下架 item takes the skill down; the row then shows
		// 已下架 in place of its heat.
		assertTrue(clickText(row(list, content), content));
		assertTrue(clickText(dialog(), "下架"));
		await(() -> text(row(list, content), R.id.hot_number).equals("已下架"));
		// A skill that has been taken down refuses further action with no_hanle.
		assertTrue(clickText(row(list, content), content));
		assertEquals(a.getString(R.string.no_hanle), toast());
		// It no longer appears in skill/lasts or skill/dummys.
		assertFalse(Backend.call(null, "json/cooperate/skill/lasts", "content", content).contains(content));
		assertFalse(Backend.call(null, "json/cooperate/skill/dummys", "content", content).contains(content));
	}

	@Test
	public void legacyPublishForms() throws Exception {
		Backend.signUp(Backend.phone());
		MainActivity m = main();
		assertTrue(clickText(m.findViewById(R.id.tab_bar), "我能"));
		final View can = page(m, 3);
		await(() -> text(can, R.id.push_type).equals("教师")); // the professions came, the first chosen
		type(can, R.id.con_title, unique("家教"));
		type(can, R.id.content, "初中数学辅导");
		type(can, R.id.service_time, "周末下午");
		// push_type and pay_type open list dialogs, and pickItem chooses an item by its text.
		click(can, R.id.push_type);
		pickItem("工程师");
		assertEquals("工程师", text(can, R.id.push_type));
		click(can, R.id.pay_type);
		pickItem("友益币");
		assertEquals("友益币", text(can, R.id.pay_type));
		// login publishes; the app then opens UserCanActivity and toasts push_suceed.
		click(can, R.id.login);
		final UserCanActivity mine = awaitOpen(m, UserCanActivity.class);
		assertEquals(m.getString(R.string.push_suceed), toast());
		await(() -> row(mine.findViewById(R.id.list), "初中数学辅导") != null);
		assertEquals("工程师", text(row(mine.findViewById(R.id.list), "初中数学辅导"), R.id.skill_type));

		// The 我需 tab, page 4, publishes a need and opens WeNeedActivity; the server stores it with
		// type NEED.
		assertTrue(clickText(m.findViewById(R.id.tab_bar), "我需"));
		final View need = page(m, 4);
		await(() -> text(need, R.id.push_type).equals("教师"));
		String title = unique("找家教");
		type(need, R.id.con_title, title);
		type(need, R.id.content, "高中物理");
		type(need, R.id.service_time, "工作日晚上");
		click(need, R.id.login);
		awaitOpen(m, WeNeedActivity.class);
		assertTrue(Backend.call(null, "json/cooperate/skill/lasts", "content", title).contains("\"type\":\"NEED\""));
	}

	@Test
	public void postNeedAsText() throws Exception {
		Backend.signUp(Backend.phone());
		// Grid position 14 opens the text form.
		UploadtextActivity a = entry(14, UploadtextActivity.class);
		String title = unique("求助");
		type(top(a), R.id.editText1, title);
		type(top(a), R.id.editText4, "帮忙搬家");
		click(top(a), R.id.next);
		// the app only logs the server's answer
		final Pattern answer = Pattern.compile("\"content\":\\{\"id\":(\\d+)\\}");
		final String[] id = new String[1];
		// Scans every log item under tag aa on each poll and keeps the last id found.
		await(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aa")) {
				Matcher found = answer.matcher(item.msg);
				id[0] = found.find() ? found.group(1) : id[0];
			}
			return id[0] != null;
		});
		// The server holds the need with its title, its text and type NEED.
		String need = Backend.call(null, "json/cooperate/skill/info?id=" + id[0]);
		assertTrue(need, need.contains(title) && need.contains("帮忙搬家") && need.contains("\"type\":\"NEED\""));
	}

	@Test
	public void offerFormRefusesMissingFieldsAndBadSpan() throws Exception {
		Backend.signUp(Backend.phone());
		WeCanActivity form = entry(1, WeCanActivity.class);
		// Each refusal below names the first missing field, so filling one field makes the next
		// refusal name the following one.
		View page = tab(form, R.id.I1, 0);
		refused(page, "请输入技能描述");
		type(top(form), R.id.editText1, unique("陪跑"));
		refused(page, "请选择技能分类");
		pickCategory(form, form.findViewById(R.id.myneed), "运动", "篮球");
		refused(page, "请输入开始时间");
		// A start at 11:00 followed by an end at 10:30 is refused.
		pickTime(page, R.id.startid, 1, 11, 0);
		refused(page, "请输入结束时间");
		pickTime(page, R.id.start_time, 1, 10, 30);
		refused(page, "结束时间需要在开始时间之后");
		pickTime(page, R.id.start_time, 1, 12, 30); // half past twelve is after eleven
		publish(form, page);
	}

	@Test
	public void paidOfferNeedsPriceFutureSpanAndLogin() throws Exception {
		Backend.signUp(Backend.phone());
		WeCanActivity form = entry(1, WeCanActivity.class);
		pickCategory(form, form.findViewById(R.id.myneed), "电脑", "编程");
		type(top(form), R.id.editText1, unique("教编程"));
		View page = tab(form, R.id.I2, 1);
		// The paid tab needs a price first.
		refused(page, "请输入酬金");
		price(form, page, "10");
		// A span a year back is refused as before now, even though its end is after its start.
		pickTime(page, R.id.startid, -1, 9, 0);
		pickTime(page, R.id.start_time, -1, 10, 0);
		refused(page, "邀约时间必须在当前时间之后");
		span(page, 9, 10);
		// An invalid stored UUIDkey sends the publish to the login screen with a no_loading toast.
		Sharedpreference.getinitstance(form).setstring("UUIDkey", "expired");
		click(page, R.id.ok);
		awaitOpen(form, LoginActivity.class);
		assertEquals(form.getString(R.string.no_loading), toast());
	}

	@Test
	public void priceScreenRefusesBadAmounts() throws Exception {
		// The price screen opened on its own, with no form waiting for its result.
		SkillPriseActivity a = Robolectric.buildActivity(SkillPriseActivity.class).setup().get();
		// Empty, non-numeric and negative amounts each keep the screen open with their own toast.
		String[][] refused = { { "", "金额必须输入" }, { "abc", "请输入正确的金额数字" }, { "-5", "金额必须大于0" } };
		for (String[] amount : refused) {
			type(top(a), R.id.editText1, amount[0]);
			click(top(a), R.id.next);
			assertEquals(amount[1], toast());
		}
		assertFalse(a.isFinishing());
		click(top(a), R.id.type_);
		click(dialog(), R.id.radio1);
		click(dialog(), R.id.btn_neg); // cancelled: the kind stays 公益币
		type(top(a), R.id.editText1, "8");
		// radio1 on the screen sets paytype 1, while the kind stays 0.
		click(top(a), R.id.radio1);
		click(top(a), R.id.next);
		// The IdValueKey extra carries the choice: monyetype 0, paytype 1 and the amount as text.
		PayBean bean = (PayBean) shadowOf(a).getResultIntent().getSerializableExtra("IdValueKey");
		assertEquals(0, bean.monyetype);
		assertEquals(1, bean.paytype);
		assertEquals("8", bean.payvalue);
	}

	@Test
	public void legacyFormNeedsLoginAndFields() throws Exception {
		MainActivity m = main();
		assertTrue(clickText(m.findViewById(R.id.tab_bar), "我能"));
		View can = page(m, 3);
		// Signed out, the form's login button goes to the login screen.
		click(can, R.id.login);
		open(m, LoginActivity.class);
		Backend.signUp(Backend.phone());
		// Each click reports the first empty field among title, content and service time, and
		// filling it moves on to the next.
		int[][] fields = { { R.id.con_title, R.string.input_title }, { R.id.content, R.string.input_content },
				{ R.id.service_time, R.string.input_service_time_str } };
		for (int[] field : fields) {
			click(can, R.id.login);
			assertEquals(m.getString(field[1]), toast());
			type(can, field[0], "教游泳");
		}
		// A stale key sends the next publish to the login screen.
		Sharedpreference.getinitstance(m).setstring("UUIDkey", "expired");
		click(can, R.id.login);
		awaitOpen(m, LoginActivity.class);
		assertTrue(clickText(m.findViewById(R.id.tab_bar), "我需"));
		// The need page also goes to login when the key is stale, and no progress dialog stays
		// open.
		final View need = page(m, 4);
		await(() -> text(need, R.id.push_type).equals("教师"));
		type(need, R.id.con_title, "找家教");
		type(need, R.id.content, "高中物理");
		type(need, R.id.service_time, "工作日晚上");
		click(need, R.id.login);
		awaitOpen(m, LoginActivity.class);
		assertTrue(!Backend.dialogShowing());
	}

	@Test
	public void mySkillsPageOn() throws Exception {
		String client = Backend.signUp(Backend.phone());
		// 21 skills, one more than the first page holds.
		for (int i = 0; i < 21; i++) {
			Backend.call(client, "json/cooperate/skill/add", "type", "PROVIDE", "category", "403", "tradeMode", "FREE",
					"content", "技能" + i);
		}
		UserCanActivity a = entry(3, UserCanActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.list);
		// The first page brings 20 rows besides the footer.
		await(() -> list.getCount() - list.getFooterViewsCount() == 20);
		// The footer's button loads the next page, which has the 21st row.
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.drop_down_list_footer_button)
				.performClick();
		await(() -> list.getCount() - list.getFooterViewsCount() == 21);
	}
}
