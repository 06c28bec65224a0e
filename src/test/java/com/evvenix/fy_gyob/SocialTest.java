/*
 * Drives the app's chat, follow, blacklist, letter and profile screens under Robolectric against
 * the server that Backend reaches, with two fresh users made before each test. Each test first
 * sets up server state with direct calls (call, named, relation), then builds an activity, clicks
 * views and idles the main looper, and checks both what the screen shows and what the server
 * reports afterwards. The view helpers (find, shows, rows, texts) walk laid-out view trees,
 * because rows and fragment views are checked by id or by type. Tests that act as the other user
 * or a third one switch the app first with Backend.signIn or Backend.logIn.
 */
package com.evvenix.fy_gyob;

import static com.evvenix.fy_gyob.Backend.await;
import static com.evvenix.fy_gyob.Backend.awaitToast;
import static com.evvenix.fy_gyob.Backend.next;
import static com.evvenix.fy_gyob.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.evvenix.fy_gyob.bean.J_bean;
import com.evvenix.fy_gyob.bean.Xuser_Bean;
import com.evvenix.fy_gyob.ui.BlackTableActivity;
import com.evvenix.fy_gyob.ui.SetActivity;
import com.evvenix.fygyob.R;
import com.nineoldandroids.view.SwipeListView;

/** Chat, the chat menu, follow lists, the blacklist, letters and profiles, between two users. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * Client handles, as returned by Backend.user or Backend.signUp, and the phone codes for the
	 * two users; follow, blacklist and chat calls take the codes.
	 */
	private String me, meCode, other, otherCode;
	/**
	 * Numeric ids from the info endpoint; letters and Xuser_Bean take these rather than the codes.
	 */
	private int meId, otherId;

	/**
	 * The other user is made and named 小红 before me is signed up, so me is the last account
	 * Backend touched when a test starts.
	 */
	@Before
	public void twoUsers() throws Exception {
		otherCode = Backend.phone();
		other = named(otherCode, "小红");
		otherId = info(other).getIntValue("id");
		meCode = Backend.phone();
		me = Backend.signUp(meCode);
		meId = info(me).getIntValue("id");
	}

	/**
	 * Registers the code with password secret1, sets the nickname, and returns the client handle.
	 * Later sign-ins use the same secret1.
	 */
	static String named(String code, String name) throws Exception {
		String client = Backend.user(code, "secret1");
		Backend.call(client, "json/people/self/modify", "name", name);
		return client;
	}

	/**
	 * Reads the content object of the user's own info, which carries the id field read by
	 * twoUsers.
	 */
	static JSONObject info(String client) throws Exception {
		return JSON.parseObject(Backend.call(client, "json/cooperate/mobile/info")).getJSONObject("content");
	}

	static JSONObject call(String client, String path, String... form) throws Exception {
		return JSON.parseObject(Backend.call(client, path, form));
	}

	static int relation(String client, String code) throws Exception {
		return call(client, "json/cooperate/attention/relation", "user", code).getIntValue("content");
	}

	/**
	 * Idling the main looper runs the work the click posted, so the next assertion sees its
	 * effect.
	 */
	static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks an entry of the home screen's menu. */
	static <T extends Activity> T menu(MainActivity main, int position, Class<T> type) {
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, position, position);
		// Returns the screen of type T that the grid item click started, through Backend.next.
		return next(main, type);
	}

	/** The list's rows (laid out) that hold a view with this id. */
	static List<View> rows(ListView list, int id) {
		// populateItems lays out the rows, so getChildAt sees them; only laid-out rows are
		// counted, and rows without the id, such as a footer, are left out.
		shadowOf(list).populateItems();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/**
	 * Texts of the id's view in each laid-out row, in row order.
	 */
	static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list, id)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	/**
	 * Depth-first and pre-order, the root included; the first match in tree order wins, and null
	 * comes back when none matches. For example, find(talk, Button.class) returns the first button
	 * in the fragment's tree.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether a text view (not a text box) under root shows the text. */
	static boolean shows(View root, String text) {
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		// EditText extends TextView, so it is excluded by name; otherwise the text still in the
		// input box would count as shown.
		return root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().equals(text);
	}

	/** The chat with a user, as a follow-list row opens it, once the relation is in. */
	static ChatActivity chat(String code, String name) throws Exception {
		// Same extras a follow-list row puts in: the phone code as userId and the nickname.
		// username may be null, as when the other user opens the chat with me.
		Intent intent = new Intent().putExtra("userId", code).putExtra("username", name);
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		// Setup shows a dialog while loading; the chat is returned only once the latest dialog has
		// closed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** Opens the chat's menu. */
	static View chatMenu(ChatActivity a) {
		click(a.findViewById(R.id.more));
		// The chat menu is a PopupWindow, so it is fetched from the application's shadow and not
		// from the activity's views.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** The letters with a user, as a row of the conversation list opens them, once they are in. */
	static PrivateOneMsgActivity thread(int id, String name, int letters) throws Exception {
		// Builds the bean that a conversation row passes under intentkey_1. Only the id and the
		// name are set.
		Xuser_Bean bean = new Xuser_Bean();
		bean.id = id;
		bean.name = name;
		final PrivateOneMsgActivity a = Robolectric.buildActivity(PrivateOneMsgActivity.class,
				new Intent().putExtra("intentkey_1", bean)).setup().get();
		// Waits until the laid-out letter rows number exactly letters. With 0 it goes on as soon
		// as the list is empty.
		await(() -> rows((ListView) a.findViewById(R.id.list), R.id.text1).size() == letters);
		return a;
	}

	@Test
	public void chatFromAListing() throws Exception {
		// The other user offers a FREE skill; its id comes from the add response's content.
		String skill = call(other, "json/cooperate/skill/add", "type", "PROVIDE", "content", "教钢琴", "category", "101",
				"tradeMode", "FREE").getJSONObject("content").getString("id");
		// The listing is read with no client and parsed into the J_bean that the detail screen
		// takes.
		J_bean listing = JSON.parseObject(call(null, "json/cooperate/skill/info?id=" + skill).getString("content"),
				J_bean.class);
		Backend.call(other, "json/people/self/modify", "name", "小兰"); // renamed since the listing was loaded
		Backend.logIn(meCode);
		SkillNeedInfoActivity info = Robolectric.buildActivity(SkillNeedInfoActivity.class,
				new Intent().putExtra("intentkey_1", listing)).setup().get();
		// n_1 on the listing screen opens the chat with its owner.
		click(info.findViewById(R.id.n_1));
		ChatActivity chat = next(info, ChatActivity.class);
		// The title shows 小兰 rather than 小红, the name in the loaded listing, so the chat takes the
		// name from the server.
		await(() -> "与 小兰 对话".equals(text(chat, R.id.title)));
		// The talk view is the fragment in container; its first EditText and first Button are the
		// input and send controls.
		View talk = chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		find(talk, EditText.class).setText("你好，想学钢琴");
		click(find(talk, Button.class));
		assertTrue(shows(talk, "你好，想学钢琴"));
		// After sending, the box is empty while the message is shown.
		assertEquals("", find(talk, EditText.class).getText().toString());
		// the other user, logged in, finds it in his chat with me; a third user, in his chat with the other, does not
		Backend.signIn(otherCode, "secret1", other);
		Backend.logIn(otherCode);
		// As the other user, the chat with meCode is opened with a null name and must still hold
		// my message.
		assertTrue(shows(chat(meCode, null).getSupportFragmentManager().findFragmentById(R.id.container).getView(),
				"你好，想学钢琴"));
		// A third account, signed up and logged in, opens a chat with the other user; my message
		// must not show there.
		String third = Backend.phone();
		Backend.signUp(third);
		Backend.logIn(third);
		assertFalse(shows(chat(otherCode, "小兰").getSupportFragmentManager().findFragmentById(R.id.container).getView(),
				"你好，想学钢琴"));
	}

	@Test
	public void followAndUnfollowFromTheChatMenu() throws Exception {
		// As me, with no follow yet.
		final ChatActivity a = chat(otherCode, "小红");
		assertEquals("关注", text(a, R.id.next)); // relation 0
		View popup = chatMenu(a);
		assertEquals("关注", text(popup, R.id.txt));
		click(popup.findViewById(R.id.add_task_layout));
		// After following, the next label changes from 关注 to 拉黑/举报.
		await(() -> "拉黑/举报".equals(text(a, R.id.next)));
		assertEquals(1, relation(me, otherCode));
		call(other, "json/cooperate/attention/active", "user", meCode);
		// The other follows back directly on the server, and the relation becomes 3.
		assertEquals(3, relation(me, otherCode));

		// A fresh chat reads the new relation, so its menu now offers 取消关注; unfollowing finishes
		// the screen and leaves relation 2.
		final ChatActivity b = chat(otherCode, "小红");
		popup = chatMenu(b);
		assertEquals("取消关注", text(popup, R.id.txt));
		click(popup.findViewById(R.id.add_task_layout));
		await(() -> b.isFinishing());
		assertEquals(2, relation(me, otherCode));
	}

	@Test
	public void blacklistAndReportFromTheChatMenu() throws Exception {
		final ChatActivity a = chat(otherCode, "小红");
		// Reporting shows a toast and keeps the chat open; blacklisting from the same menu
		// finishes it.
		click(chatMenu(a).findViewById(R.id.j_member_layout));
		awaitToast("举报成功");
		assertFalse(a.isFinishing());
		click(chatMenu(a).findViewById(R.id.team_member_layout));
		await(() -> a.isFinishing());
		assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
		// The blacklist is on the server too, as relation 4.
		assertEquals(4, relation(me, otherCode));

		// As the other user, opening a chat with someone who blacklisted him shows
		// other_in_you_blanklist and finishes at once.
		Backend.signIn(otherCode, "secret1", other);
		final ChatActivity b = chat(meCode, null);
		await(() -> b.isFinishing());
		assertEquals(b.getString(R.string.other_in_you_blanklist), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followListsFromTheMenu() throws Exception {
		// Two more users, 小刚 and 小丽, so that each list has a different content.
		String c = Backend.phone(), d = Backend.phone();
		named(c, "小刚");
		String dc = named(d, "小丽");
		// Follow graph: me to 小红 and 小刚, 小红 to me, 小丽 to me.
		call(me, "json/cooperate/attention/active", "user", otherCode);
		call(me, "json/cooperate/attention/active", "user", c);
		call(other, "json/cooperate/attention/active", "user", meCode);
		call(dc, "json/cooperate/attention/active", "user", meCode);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<List<String>> lists = new ArrayList<List<String>>();
		FriendActivity mutual = null;
		for (int type = 0; type < 3; type++) {
			mutual = menu(main, 6 + type, FriendActivity.class);
			assertEquals(type, mutual.getIntent().getIntExtra("IdValueKey", -1));
			final ListView list = (ListView) mutual.findViewById(R.id.list);
			// Waits until some row holds l1 before reading names, because the list loads after
			// setup.
			await(() -> !rows(list, R.id.l1).isEmpty());
			lists.add(texts(list, R.id.text1));
		}
		assertEquals(Arrays.asList(Arrays.asList("小红", "小刚"), Arrays.asList("小红", "小丽"), Arrays.asList("小红")), lists);
		// mutual is the last screen opened, type 2, whose title is muen_f_3.
		assertEquals(mutual.getString(R.string.muen_f_3), text(mutual, R.id.title));
		// Tapping the first mutual row's l1 opens the chat with that user's phone code.
		click(rows((ListView) mutual.findViewById(R.id.list), R.id.l1).get(0).findViewById(R.id.l1));
		final ChatActivity chat = next(mutual, ChatActivity.class);
		assertEquals(otherCode, chat.getToChatUsername());
		await(() -> "与 小红 对话".equals(text(chat, R.id.title)));
	}

	@Test
	public void followListRecoversFromAnOutage() throws Exception {
		call(me, "json/cooperate/attention/active", "user", otherCode);
		// Backend.failNext is set for the actives path before the screen loads, and the
		// get_data_false toast is expected.
		Backend.failNext("cooperate/attention/actives");
		FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
		awaitToast(friends.getString(R.string.get_data_false));
		final ListView list = (ListView) friends.findViewById(R.id.list);
		// The footer button is looked up inside the list; clicking it retries the load.
		Button footer = (Button) list.findViewById(R.id.drop_down_list_footer_button);
		Backend.failNext("cooperate/attention/actives");
		// The second failure may show the same text, so the test counts shown toasts instead of
		// reading the latest one.
		final int toasts = ShadowToast.shownToastCount();
		click(footer);
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertTrue(footer.isEnabled()); // loading no more: it can be tapped again
		click(footer);
		// The third try is not failed, and the list fills with the one followed user.
		await(() -> texts(list, R.id.text1).equals(Arrays.asList("小红")));
	}

	@Test
	public void blacklistFromSettings() throws Exception {
		String c = Backend.phone();
		named(c, "小刚");
		// Both users are blacklisted through query-string calls before the settings screen opens.
		call(me, "json/cooperate/attention/blacklist?user=" + otherCode);
		call(me, "json/cooperate/attention/blacklist?user=" + c);
		// Grid position 11 opens settings, where Rc opens the blacklist.
		SetActivity set = menu(Robolectric.buildActivity(MainActivity.class).setup().get(), 11, SetActivity.class);
		click(set.findViewById(R.id.Rc));
		BlackTableActivity black = next(set, BlackTableActivity.class);
		final SwipeListView list = (SwipeListView) black.findViewById(R.id.id_swipelistview);
		await(() -> texts(list, R.id.name).size() == 2);
		assertEquals(Arrays.asList("小红", "小刚"), texts(list, R.id.name));
		// The remove button sits under the swiped row, so row 0 is opened before id_remove is
		// clicked.
		list.openAnimate(0); // swiped open
		click(rows(list, R.id.name).get(0).findViewById(R.id.id_remove));
		await(() -> texts(list, R.id.name).size() == 1);
		assertEquals(Arrays.asList("小刚"), texts(list, R.id.name));
		// Removing 小红 sets her relation back to 0, while 小刚 keeps 4.
		assertEquals(0, relation(me, otherCode));
		assertEquals(4, relation(me, c));
	}

	@Test
	public void letterConversationsFromTheMenu() throws Exception {
		// The other user writes to me by numeric id, which is what letters take.
		call(other, "json/cooperate/mobile/letter/add", "other", meId + "", "content", "明天有空吗");
		// Grid position 9 opens the conversation list.
		PrivateMsglistActivity a = menu(Robolectric.buildActivity(MainActivity.class).setup().get(), 9,
				PrivateMsglistActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.list);
		await(() -> !rows(list, R.id.l1).isEmpty());
		View row = rows(list, R.id.l1).get(0);
		assertEquals("小红", text(row, R.id.text1));
		// The conversation row shows the latest letter's content in its time view.
		assertEquals("明天有空吗", text(row, R.id.time));
		click(row.findViewById(R.id.l1));
		PrivateOneMsgActivity one = next(a, PrivateOneMsgActivity.class);
		// The thread receives the other's id inside the Xuser_Bean under intentkey_1.
		assertEquals(otherId, ((Xuser_Bean) one.getIntent().getSerializableExtra("intentkey_1")).id);
		assertEquals("与 小红 私信", text(one, R.id.title));
		final ListView letters = (ListView) one.findViewById(R.id.list);
		await(() -> texts(letters, R.id.text1).equals(Arrays.asList("明天有空吗")));
	}

	@Test
	public void writeLetters() throws Exception {
		call(other, "json/cooperate/mobile/letter/add", "other", meId + "", "content", "明天有空吗");
		// One letter is already in, so the thread loads with one row.
		PrivateOneMsgActivity a = thread(otherId, "小红", 1);
		((EditText) a.findViewById(R.id.et_sendmessage)).setText("有空");
		click(a.findViewById(R.id.btn_send));
		final ListView list = (ListView) a.findViewById(R.id.list);
		// The sent letter adds a second row and clears the box.
		await(() -> rows(list, R.id.text1).size() == 2);
		assertEquals("", text(a, R.id.et_sendmessage));
		// The same checks run on the open thread and on a newly built one, which has to reload
		// both letters from the server.
		for (ListView shown : new ListView[] { list, (ListView) thread(otherId, "小红", 2).findViewById(R.id.list) }) {
			List<View> rows = rows(shown, R.id.text1);
			assertEquals(Arrays.asList("明天有空吗", "有空"), texts(shown, R.id.text1));
			// The other's letters sit in rows with r_right; mine sit in rows with r_left.
			assertTrue(rows.get(0).findViewById(R.id.r_right) != null); // theirs
			assertTrue(rows.get(1).findViewById(R.id.r_left) != null); // mine
		}
		// The letter is stored for the other user too.
		String theirs = Backend.call(other, "json/cooperate/mobile/letter/objects?other=" + meId);
		assertTrue(theirs.contains("\"content\":\"有空\""));
	}

	@Test
	public void scrolledLetterRowsKeepTheirSide() throws Exception {
		for (int i = 0; i < 20; i++) { // ten of theirs, then ten of mine
			call(i < 10 ? other : me, "json/cooperate/mobile/letter/add", "other", (i < 10 ? meId : otherId) + "",
					"content", (i < 10 ? "a" : "b") + i);
		}
		Xuser_Bean bean = new Xuser_Bean();
		bean.id = otherId;
		bean.name = "小红";
		PrivateOneMsgActivity a = Robolectric.buildActivity(PrivateOneMsgActivity.class,
				new Intent().putExtra("intentkey_1", bean)).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list);
		// Waits on the adapter's count, since only some of the 20 rows are laid out at once.
		await(() -> list.getAdapter().getCount() == 20);
		for (int i = 0; i < 10; i++) { // from their first letters down to mine: the rows are reused
			// Ten scrolls of 300 pixels each, idling after each, move from the early letters down
			// to the last ones, so the list reuses row views.
			list.scrollListBy(300);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.text1) != null) {
				// Letters starting with b were sent by me (i from 10 to 19), so only those rows
				// may hold r_left; the row text is the failure message.
				boolean mine = text(row, R.id.text1).startsWith("b");
				assertEquals(text(row, R.id.text1), mine, row.findViewById(R.id.r_left) != null);
			}
		}
	}

	@Test
	public void profileFromALetterThread() throws Exception {
		// An empty thread is enough; more opens the profile with the other's id as an int under
		// intentkey_1.
		PrivateOneMsgActivity a = thread(otherId, "小红", 0);
		click(a.findViewById(R.id.more));
		final UserinfosActivity profile = next(a, UserinfosActivity.class);
		assertEquals(otherId, profile.getIntent().getIntExtra("intentkey_1", 0));
		// The profile loads the nickname and shows the phone code as the username.
		await(() -> "小红".equals(text(profile, R.id.user_nickname)));
		assertEquals(otherCode, text(profile, R.id.user_username));
	}

	@Test
	public void lettersCheckedByTheAppAndRefusedByTheServer() throws Exception {
		PrivateOneMsgActivity a = thread(otherId, "小红", 0);
		EditText box = (EditText) a.findViewById(R.id.et_sendmessage);
		// Whitespace only is refused with input_p_msg.
		box.setText("  ");
		click(a.findViewById(R.id.btn_send));
		assertEquals(a.getString(R.string.input_p_msg), ShadowToast.getTextOfLatestToast());
		// 201 copies of one character, one past what the screen accepts, are refused with
		// input_p_msg_tolong.
		box.setText(new String(new char[201]).replace('\0', '好'));
		click(a.findViewById(R.id.btn_send));
		assertEquals(a.getString(R.string.input_p_msg_tolong), ShadowToast.getTextOfLatestToast());
		// Neither refused letter reached the server.
		assertEquals(0, call(other, "json/cooperate/mobile/letter/objects?other=" + meId).getJSONArray("content").size());

		// Once the other blacklists me, the server refuses the letter; no row is added and the
		// text stays in the box.
		call(other, "json/cooperate/attention/blacklist?user=" + meCode);
		box.setText("在吗");
		click(a.findViewById(R.id.btn_send));
		awaitToast("黑名单用户之间不能发私信");
		assertTrue(rows((ListView) a.findViewById(R.id.list), R.id.text1).isEmpty());
		assertEquals("在吗", box.getText().toString());
	}

	@Test
	public void staleScreensShowTheServersRefusal() throws Exception {
		// Mutual follows, so the chat opens with 取消关注 in its menu.
		call(me, "json/cooperate/attention/active", "user", otherCode);
		call(other, "json/cooperate/attention/active", "user", meCode);
		ChatActivity chat = chat(otherCode, "小红");
		call(me, "json/cooperate/attention/active/cancel?user=" + otherCode); // meanwhile, on another phone
		View popup = chatMenu(chat);
		assertEquals("取消关注", text(popup, R.id.txt));
		click(popup.findViewById(R.id.add_task_layout));
		// The unfollow already happened on the server, so the refusal shows as a toast and the
		// chat stays open.
		awaitToast("还没有关注ta");
		assertFalse(chat.isFinishing());
		final ChatActivity unfollowed = chat(otherCode, "小红");
		// The label from the relation loaded at open; it must be unchanged after the refused
		// follow.
		String relationShown = text(unfollowed, R.id.next);
		call(other, "json/cooperate/attention/blacklist?user=" + meCode); // meanwhile, the other blacklists me
		click(chatMenu(unfollowed).findViewById(R.id.add_task_layout));
		awaitToast("黑名单用户不能关注");
		assertEquals(relationShown, text(unfollowed, R.id.next));
		// The menu still offers to follow.
		assertEquals("关注", text(chatMenu(unfollowed), R.id.txt));
		// The block is lifted so that the blacklist part below starts from no blacklist.
		call(other, "json/cooperate/attention/blacklist/cancel?user=" + meCode);

		call(me, "json/cooperate/attention/blacklist?user=" + otherCode);
		BlackTableActivity black = Robolectric.buildActivity(BlackTableActivity.class).setup().get();
		final SwipeListView list = (SwipeListView) black.findViewById(R.id.id_swipelistview);
		await(() -> !rows(list, R.id.name).isEmpty());
		// The entry is removed on the server while the row is still shown; removing it on screen
		// gets a toast and keeps the row.
		call(me, "json/cooperate/attention/blacklist/cancel?user=" + otherCode);
		list.openAnimate(0);
		click(rows(list, R.id.name).get(0).findViewById(R.id.id_remove));
		awaitToast("ta不在黑名单中");
		assertEquals(Arrays.asList("小红"), texts(list, R.id.name));
	}

	@Test
	public void signedOutUserIsSentToLogin() throws Exception {
		// Signs in with a client handle named no-session, and each screen built next is expected
		// to start LoginActivity.
		Backend.signIn(meCode, "secret1", "no-session");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("userId", otherCode)).setup().get();
		BlackTableActivity black = Robolectric.buildActivity(BlackTableActivity.class).setup().get();
		FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
		for (final Activity a : new Activity[] { chat, black, friends }) {
			await(() -> shadowOf(a).peekNextStartedActivity() != null);
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// Only chat and black are checked for finishing.
		assertTrue(chat.isFinishing());
		assertTrue(black.isFinishing());
	}

	@Test
	public void profileOfAnUnknownUser() throws Exception {
		// An id that no test user has; the profile shows get_user_false and leaves the nickname
		// empty.
		UserinfosActivity profile = Robolectric.buildActivity(UserinfosActivity.class,
				new Intent().putExtra("intentkey_1", 987654321)).setup().get();
		awaitToast(profile.getString(R.string.get_user_false));
		assertEquals("", text(profile, R.id.user_nickname));
	}
}
