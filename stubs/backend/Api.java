// Stand-in for the FY app's backend server: the calls, their rules and the in-memory state.
// One route per path (see the table in the constructor); every answer is computed from the state.
// Envelopes follow the app's beans (com.evvenix.fy_gyob.bean): ReturnBean {code,error,content:String},
// J_base_bean {code,error,content:List}, BackBean {code,error,content:J_bean}, OfferBean {code,error,content:int}.
package backend;

import static backend.Server.obj;

import backend.Server.Part;
import backend.Server.Raw;
import backend.Server.Req;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Api {

	/** The envelope a call answers with, which decides how its errors look. */
	enum Kind { RET, LIST, BACK, OFFER, RAW }

	interface Handler {
		Object run(Req r, User me);
	}

	static final class Route {
		final Kind kind;
		final boolean session;
		final Handler handler;

		Route(Kind kind, boolean session, Handler handler) {
			this.kind = kind;
			this.session = session;
			this.handler = handler;
		}
	}

	/** A refused call: the code and text the client checks. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String text) {
			super(text);
			this.code = code;
		}
	}

	// trade status: the client shows 1 as cancelled and 2 as refused in the done list
	static final int WAITING = 0, CANCELLED = 1, REFUSED = 2, UNDERWAY = 3, DONE = 4;
	static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static final class User {
		int id;
		String code, password, name, birthday = "", logo = "", device = "", channel = "";
		int sex;
		int rmb, dummy, recharged, extracted;
		int mobileStatus = 2, photoStatus; // 0 none, 1 pending, 2 approved, 3 refused
		String bankcard = "", holder = "";
		byte[] photo;
	}

	static final class Skill {
		int id, owner, category, unitPrice, status, accessCount;
		String type, categoryName, tradeMode, priceUnit = "", exchangeCategory = "", content = "", title = "",
				address = "", beginDate = "", endDate = "", profession = "", pay = "", dateScope = "", tradeType = "",
				dateJoined;
		double longitude, latitude;
	}

	static final class Trade {
		int id, skill, initiator, money, status;
		String beginDate, endDate, dateJoined, dateUpdate;
		Set<Integer> evaluatedBy = new HashSet<Integer>();
	}

	static final class Evaluation {
		int id, trade, author, target, score, skill;
		String impress, comment, dateJoined;
	}

	static final class Letter {
		int id, from, to;
		String content, dateJoined;
		long time;
		boolean read;
	}

	static final class Exchange {
		int id, skill, requester, status; // 0 waiting, 1 agreed, 2 refused
		String remark, dateJoined;
		int timerStatus, timerUpdater; // 0 idle, 1 begin asked, 2 running, 3 finish asked, 4 done
		String timerStart;
		List<JSONObject> records = new ArrayList<JSONObject>();
	}

	final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Integer> sessions = new HashMap<String, Integer>(); // client header -> user id
	final Map<String, String> smsCodes = new HashMap<String, String>(); // mobile -> code
	final Map<String, String> texts = new HashMap<String, String>(); // mobile -> last text sent
	final Map<String, List<String>> pushes = new HashMap<String, List<String>>(); // push channel -> messages waiting
	final Set<String> failing = new HashSet<String>(); // paths whose next call fails (stub/fail)
	final Map<Integer, Skill> skills = new LinkedHashMap<Integer, Skill>();
	final Map<Integer, Trade> trades = new LinkedHashMap<Integer, Trade>();
	final List<Evaluation> evaluations = new ArrayList<Evaluation>();
	final Map<String, Evaluation> skillEvaluations = new LinkedHashMap<String, Evaluation>(); // "author:skill"
	final Set<String> follows = new HashSet<String>(); // "a>b": a follows b
	final Set<String> blacklist = new HashSet<String>(); // "a>b": a blacklisted b
	final Map<Integer, int[]> collections = new HashMap<Integer, int[]>(); // id -> {owner, skill}
	final List<Letter> letters = new ArrayList<Letter>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>(); // reports, complaints, suggestions
	final Map<Integer, Exchange> exchanges = new LinkedHashMap<Integer, Exchange>();
	final Map<String, Part> files = new HashMap<String, Part>(); // logo key -> bytes
	final Map<Integer, String> categoryNames = new HashMap<Integer, String>();
	final Map<Integer, String> professions = new LinkedHashMap<Integer, String>();
	final JSONArray categoryTree = new JSONArray();
	final SecureRandom random = new SecureRandom();
	int seq;

	Api(JSONObject data) {
		for (Object o : data.getJSONArray("categories")) {
			JSONObject root = (JSONObject) o;
			categoryNames.put(root.getInteger("id"), root.getString("name"));
			JSONArray children = new JSONArray();
			for (Object c : root.getJSONArray("children")) {
				JSONObject child = (JSONObject) c;
				categoryNames.put(child.getInteger("id"), child.getString("name"));
				String parent = root.getString("id");
				children.add(obj("value", obj("id", child.getInteger("id"), "name", child.getString("name"), "parent", parent,
						"logo", "", "status", 0), "parent", parent, "creator", "", "dateJoined", ""));
			}
			categoryTree.add(obj("value", obj("id", root.getInteger("id"), "name", root.getString("name"), "logo", "",
					"order", categoryTree.size(), "status", 0), "children", children));
		}
		for (Object o : data.getJSONArray("professions")) {
			professions.put(((JSONObject) o).getInteger("id"), ((JSONObject) o).getString("name"));
		}
		accountRoutes();
		skillRoutes();
		tradeRoutes();
		socialRoutes();
		legacyRoutes();
		stubRoutes();
	}

	void on(String path, Kind kind, boolean session, Handler h) {
		routes.put(path, new Route(kind, session, h));
	}

	/** Runs one call and wraps its result in the envelope of its kind. */
	synchronized Raw serve(Req r) {
		Route route = routes.get(r.path);
		if (route == null) {
			return Raw.text(404, "text/plain;charset=UTF-8", "no such call: /" + r.path);
		}
		if (!r.secure && (r.client != null && !r.client.isEmpty() || r.get("password") != null
				|| r.get("newPassword1") != null || r.get("verifcode") != null)) {
			return Raw.text(403, "text/plain;charset=UTF-8", "sessions and credentials only over https");
		}
		if (failing.remove(r.path)) {
			return Raw.text(503, "text/plain;charset=UTF-8", "unavailable");
		}
		Integer uid = r.client == null || r.client.isEmpty() ? null : sessions.get(r.client);
		User me = uid == null ? null : users.get(uid);
		try {
			if (route.session && me == null) {
				throw new Fail(303, "not login");
			}
			Object content = route.handler.run(r, me);
			if (route.kind == Kind.RAW) {
				return (Raw) content;
			}
			return Raw.json(obj("code", 200, "error", null, "content",
					content == null && route.kind == Kind.LIST ? new JSONArray() : content));
		} catch (Fail f) {
			if (route.kind == Kind.RAW) {
				return Raw.text(f.code == 303 ? 403 : f.code, "text/plain;charset=UTF-8", f.getMessage());
			}
			Object content = route.kind == Kind.RET ? f.getMessage()
					: route.kind == Kind.LIST ? new JSONArray() : route.kind == Kind.OFFER ? (Object) (-1) : null;
			return Raw.json(obj("code", f.code, "error", f.getMessage(), "content", content));
		}
	}

	// ------------------------------------------------------------------ accounts

	void accountRoutes() {
		on("phone/sms/verifcode", Kind.RET, false, (r, me) -> {
			String mobile = required(r, "mobile");
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(mobile, code);
			text(mobile, code);
			return null;
		});
		on("cooperate/mobile/register", Kind.RET, false, (r, me) -> {
			String code = r.get("code", "").trim();
			String sms = smsCodes.get(code);
			if (code.isEmpty() || sms == null || !sms.equals(r.get("verifcode", "").trim())) {
				throw new Fail(400, "verifcode=INVALID");
			}
			if (userByCode(code) != null) {
				throw new Fail(400, "code=UNIQUE");
			}
			String password = r.get("password", "");
			if (password.isEmpty()) {
				throw new Fail(400, "password=REQUIRED");
			}
			smsCodes.remove(code);
			User u = new User();
			u.id = ++seq;
			u.code = code;
			u.name = code;
			u.password = password;
			u.device = r.get("device", "");
			u.channel = r.get("channel", "");
			users.put(u.id, u);
			bind(r, u);
			return user(u);
		});
		on("phone/app/login", Kind.RET, false, (r, me) -> {
			User u = userByCode(r.get("code", "").trim());
			if (u == null || !u.password.equals(r.get("password"))) {
				throw new Fail(401, "password=INVALID");
			}
			u.device = r.get("device", u.device);
			u.channel = r.get("channel", u.channel);
			bind(r, u);
			return user(u);
		});
		on("phone/app/logout", Kind.RET, true, (r, me) -> {
			sessions.remove(r.client);
			return null;
		});
		on("cooperate/mobile/password/back", Kind.RET, false, (r, me) -> {
			String mobile = r.get("mobile", "").trim();
			String sms = smsCodes.get(mobile);
			if (sms == null || !sms.equals(r.get("verifcode", "").trim())) {
				throw new Fail(400, "verifcode=INVALID");
			}
			User u = userByCode(mobile);
			if (u == null) {
				throw new Fail(404, "该手机号未注册");
			}
			smsCodes.remove(mobile);
			u.password = String.format("%08d", random.nextInt(100000000));
			text(mobile, u.password);
			return null;
		});
		on("people/password/modify", Kind.RET, true, (r, me) -> {
			if (!me.password.equals(r.get("password"))) {
				throw new Fail(400, "password=INVALID");
			}
			String n1 = r.get("newPassword1", "");
			if (n1.isEmpty()) {
				throw new Fail(400, "新密码不能为空");
			}
			if (!n1.equals(r.get("newPassword2"))) {
				throw new Fail(400, "两次输入的新密码不一致");
			}
			me.password = n1;
			return null;
		});
		on("cooperate/mobile/info", Kind.RET, true, (r, me) -> user(me));
		on("people/self/modify", Kind.RET, true, (r, me) -> {
			String name = r.get("name");
			if (name != null && name.trim().isEmpty()) {
				throw new Fail(400, "昵称不能为空");
			}
			int sex = r.num("sex", me.sex);
			if (sex != 0 && sex != 1) {
				throw new Fail(400, "性别无效");
			}
			if (name != null) {
				me.name = name.trim();
			}
			me.sex = sex;
			me.birthday = r.get("birthday", me.birthday);
			return user(me);
		});
		on("people/user/logo/upload", Kind.RET, true, (r, me) -> {
			Part p = file(r);
			String name = p.filename.toLowerCase();
			String key = "u" + me.id + "_" + (++seq) + (name.endsWith(".png") ? ".png" : ".jpg");
			files.put(key, p);
			me.logo = key;
			return key;
		});
		on("default/people/user/logo/download", Kind.RAW, false, (r, me) -> {
			Part p = files.get(r.get("file", ""));
			if (p == null) {
				return Raw.text(404, "text/plain;charset=UTF-8", "no such file");
			}
			String type = p.type.startsWith("image/") ? p.type : r.get("file").endsWith(".png") ? "image/png" : "image/jpeg";
			return new Raw(200, type, p.data);
		});
		on("people/user/object", Kind.RET, false, (r, me) -> {
			User u = r.get("id") == null ? target(r, "code") : users.get(Integer.parseInt(r.get("id")));
			if (u == null) {
				throw new Fail(404, "用户不存在");
			}
			return obj("id", u.id, "code", u.code, "name", u.name, "logo", u.logo);
		});
		on("system/version/check", Kind.RET, false, (r, me) -> {
			String newest = newestVersion();
			boolean newer = newest != null && compareVersions(newest, r.get("version", "0")) > 0;
			return obj("updated", newer ? 1 : 0, "version", newer ? newest : r.get("version", ""),
					"file", newer ? "fygyob-" + newest + ".apk" : "",
					"description", newer ? "友益 " + newest + " 已发布，请更新。" : "");
		});
		on("default/system/version/file/download", Kind.RAW, false, (r, me) -> {
			String newest = newestVersion();
			byte[] apk = Server.readFile(System.getProperty("backend.apkFile", "target/backend-update.apk"));
			if (newest == null || apk == null || !r.get("file", "").equals("fygyob-" + newest + ".apk")) {
				return Raw.text(404, "text/plain;charset=UTF-8", "no such file");
			}
			return new Raw(200, "application/vnd.android.package-archive", apk);
		});
		on("default/cooperate/mobile/help", Kind.RAW, false, (r, me) -> {
			StringBuilder cats = new StringBuilder();
			for (Object o : categoryTree) {
				cats.append("<li>").append(((JSONObject) o).getJSONObject("value").getString("name")).append("</li>");
			}
			return Raw.text(200, "text/html;charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>帮助</title></head><body>"
					+ "<h3>友益帮助</h3><p>发布你能提供的技能（我能）或你的需求（我要），在首页按距离浏览别人的发布，"
					+ "预约后在订单中等待对方接受，完成后由付款方付款（友益币或公益币），再互相评价。</p>"
					+ "<p>技能分类：</p><ul>" + cats + "</ul><p>提现前请完成实名认证并绑定银行卡。</p></body></html>");
		});
	}

	// ------------------------------------------------------------------ skills and needs

	void skillRoutes() {
		on("cooperate/skill/lasts", Kind.LIST, false, (r, me) -> publicSkills(r, null));
		on("cooperate/skill/dummys", Kind.LIST, false, (r, me) -> publicSkills(r, "DUMMY FREE"));
		on("cooperate/skill/exchanges", Kind.LIST, false, (r, me) -> publicSkills(r, "EXCHANGE"));
		on("cooperate/skill/info", Kind.RET, false, (r, me) -> skill(skillOf(r.num("id", 0)), r));
		on("cooperate/skill/access/count", Kind.RET, false, (r, me) -> {
			Skill s = skillOf(r.num("id", 0));
			s.accessCount++;
			return obj("accessCount", s.accessCount);
		});
		on("cooperate/skill/self/provides", Kind.LIST, true, (r, me) -> {
			List<Skill> mine = new ArrayList<Skill>();
			for (Skill s : skills.values()) {
				if (s.owner == me.id && s.type.equals("PROVIDE")) {
					mine.add(0, s);
				}
			}
			JSONArray out = new JSONArray();
			for (Skill s : page(mine, r)) {
				out.add(skill(s, r));
			}
			return out;
		});
		on("cooperate/skill/update", Kind.RET, true, (r, me) -> {
			Skill s = skillOf(r.num("id", 0));
			if (s.owner != me.id) {
				throw new Fail(403, "只能修改自己发布的技能");
			}
			int status = r.num("status", 1);
			if (status != 0 && status != -1) {
				throw new Fail(400, "status=INVALID");
			}
			s.status = status;
			return obj("id", s.id, "status", s.status);
		});
		on("cooperate/skill/add", Kind.RET, true, (r, me) -> obj("id", addSkill(r, me).id));
		// the legacy plain-text need: the app sends it without the client header, so it may come from a guest
		on("cooperate/need/modify", Kind.RET, false, (r, me) -> {
			r.params.put("type", "NEED");
			return obj("id", addSkill(r, me).id);
		});
		on("cooperate/category/trees", Kind.LIST, false, (r, me) -> categoryTree);
		on("cooperate/mobile/profession/objects", Kind.LIST, false, (r, me) -> {
			JSONArray out = new JSONArray();
			for (Map.Entry<Integer, String> e : professions.entrySet()) {
				out.add(obj("id", e.getKey(), "name", e.getValue()));
			}
			return out;
		});
	}

	/** skill/add in the new form (category, tradeMode...) and the legacy form (profession, title, pay, dateScope). */
	Skill addSkill(Req r, User me) {
		Skill s = new Skill();
		s.type = r.get("type", "");
		if (!s.type.equals("PROVIDE") && !s.type.equals("NEED")) {
			throw new Fail(400, "type=INVALID");
		}
		s.content = r.get("content", "").trim();
		if (s.content.isEmpty()) {
			throw new Fail(400, "content=REQUIRED");
		}
		if (r.get("category") == null && r.get("profession") != null) { // legacy form
			s.profession = professions.get(r.num("profession", 0));
			if (s.profession == null) {
				throw new Fail(400, "profession=INVALID");
			}
			s.categoryName = s.profession;
			s.title = r.get("title", "");
			s.pay = r.get("pay", "FREE");
			s.tradeMode = s.pay;
			s.dateScope = r.get("dateScope", "");
			s.tradeType = r.get("tradeType", "");
		} else {
			s.category = r.num("category", 0);
			s.categoryName = categoryNames.get(s.category);
			if (s.categoryName == null) {
				throw new Fail(400, "category=INVALID");
			}
			s.tradeMode = r.get("tradeMode", "");
			s.priceUnit = r.get("priceUnit", "");
			s.unitPrice = r.num("unitPrice", 0);
			s.address = r.get("address", "");
			s.beginDate = r.get("beginDate", "");
			s.endDate = r.get("endDate", "");
		}
		if (!Arrays.asList("FREE", "DUMMY", "RMB", "EXCHANGE").contains(s.tradeMode)) {
			throw new Fail(400, "tradeMode=INVALID");
		}
		if (s.tradeMode.equals("DUMMY") || s.tradeMode.equals("RMB")) {
			if (s.unitPrice < 0 || (r.get("category") != null && !Arrays.asList("ORDER", "HOUR", "DAY").contains(s.priceUnit))) {
				throw new Fail(400, "priceUnit=INVALID");
			}
		} else {
			s.priceUnit = "";
			s.unitPrice = 0;
		}
		if (s.tradeMode.equals("EXCHANGE") && r.get("exchangeCategory") != null) {
			s.exchangeCategory = categoryNames.get(r.num("exchangeCategory", 0));
			if (s.exchangeCategory == null) {
				throw new Fail(400, "exchangeCategory=INVALID");
			}
		}
		s.longitude = Double.isNaN(r.dbl("longitude")) ? 0 : r.dbl("longitude");
		s.latitude = Double.isNaN(r.dbl("latitude")) ? 0 : r.dbl("latitude");
		s.id = ++seq;
		s.owner = me == null ? 0 : me.id; // 0: a guest's need, kept out of the public lists (nobody to answer it)
		s.dateJoined = now();
		skills.put(s.id, s);
		return s;
	}

	/** Skills on offer (status 0), filtered by trade modes and keyword, nearest first. */
	JSONArray publicSkills(Req r, String modes) {
		String word = r.get("content", "").trim();
		final double lng = r.dbl("longitude"), lat = r.dbl("latitude");
		List<Skill> found = new ArrayList<Skill>();
		for (Skill s : skills.values()) {
			if (s.status != 0 || s.owner == 0
					|| (modes != null && !(" " + modes + " ").contains(" " + s.tradeMode + " "))) {
				continue;
			}
			if (!word.isEmpty() && !(s.content + " " + s.categoryName + " " + s.exchangeCategory + " " + s.title + " "
					+ s.address + " " + users.get(s.owner).name).contains(word)) {
				continue;
			}
			found.add(s);
		}
		Collections.sort(found, new Comparator<Skill>() {
			public int compare(Skill a, Skill b) {
				int d = Integer.compare(distance(a, lng, lat), distance(b, lng, lat));
				return d != 0 ? d : Integer.compare(b.id, a.id);
			}
		});
		JSONArray out = new JSONArray();
		for (Skill s : page(found, r)) {
			out.add(skill(s, r));
		}
		return out;
	}

	// ------------------------------------------------------------------ trades, wallet, verification

	void tradeRoutes() {
		on("cooperate/mobile/wealth", Kind.BACK, true, (r, me) -> wallet(me));
		on("cooperate/recharge/apply", Kind.RET, true, (r, me) -> {
			int money = r.num("money", 0);
			if (money <= 0) {
				throw new Fail(400, "充值金额无效");
			}
			me.rmb += money;
			me.recharged += money;
			return wallet(me);
		});
		on("cooperate/trade/create", Kind.RET, true, (r, me) -> {
			Skill s = skillOf(r.num("skill", 0));
			if (s.status != 0) {
				throw new Fail(400, "该技能已下架");
			}
			if (s.owner == me.id) {
				throw new Fail(400, "不能预约自己发布的技能");
			}
			Trade t = new Trade();
			t.money = s.tradeMode.equals("RMB") || s.tradeMode.equals("DUMMY") ? r.num("money", -1) : 0;
			if (t.money < 0) {
				throw new Fail(400, "金额无效");
			}
			t.id = ++seq;
			t.skill = s.id;
			t.initiator = me.id;
			t.beginDate = r.get("beginDate", s.beginDate);
			t.endDate = r.get("endDate", s.endDate);
			t.dateJoined = now();
			t.dateUpdate = t.dateJoined;
			trades.put(t.id, t);
			return obj("id", t.id);
		});
		on("cooperate/trade/waits", Kind.RET, true, (r, me) -> trades(r, me, WAITING));
		on("cooperate/trade/processes", Kind.LIST, true, (r, me) -> trades(r, me, UNDERWAY));
		on("cooperate/trade/dones", Kind.LIST, true, (r, me) -> trades(r, me, CANCELLED, REFUSED, DONE));
		on("cooperate/trade/accept", Kind.RET, true, (r, me) -> move(r, me, false, UNDERWAY));
		on("cooperate/trade/refuse", Kind.RET, true, (r, me) -> move(r, me, false, REFUSED));
		on("cooperate/trade/cancel", Kind.RET, true, (r, me) -> move(r, me, true, CANCELLED));
		on("cooperate/trade/done", Kind.RET, true, (r, me) -> {
			Trade t = tradeOf(r, me);
			Skill s = skills.get(t.skill);
			User payer = payer(t), payee = users.get(payer.id == t.initiator ? s.owner : t.initiator);
			if (payer != me) {
				throw new Fail(403, "只有付款方可以付款");
			}
			if (t.status != UNDERWAY) {
				throw new Fail(400, "订单不在进行中");
			}
			if (s.tradeMode.equals("RMB")) {
				if (payer.rmb < t.money) {
					throw new Fail(400, "余额不足");
				}
				payer.rmb -= t.money;
				payee.rmb += t.money;
			} else if (s.tradeMode.equals("DUMMY")) {
				if (payer.dummy < t.money) {
					throw new Fail(400, "余额不足");
				}
				payer.dummy -= t.money;
				payee.dummy += t.money;
			}
			t.status = DONE;
			t.dateUpdate = now();
			return wallet(me);
		});
		on("phone/app/push", Kind.RET, true, (r, me) -> {
			User u = target(r, "user");
			String message = r.get("message", "");
			if (!u.channel.isEmpty()) { // for the push service, to the device that logged in on the channel
				pushes.computeIfAbsent(u.channel, c -> new ArrayList<String>()).add(obj("description", message).toJSONString());
			}
			System.out.println("PUSH to " + u.code + " from " + me.code + ": " + message);
			return null;
		});
		on("cooperate/evaluate/add", Kind.RET, true, (r, me) -> {
			Trade t = trades.get(r.num("trade", 0));
			if (t == null) {
				throw new Fail(404, "订单不存在");
			}
			Skill s = skills.get(t.skill);
			if (t.initiator != me.id && s.owner != me.id) {
				throw new Fail(403, "不是你的订单");
			}
			if (t.status != DONE) {
				throw new Fail(400, "订单未完成");
			}
			if (t.evaluatedBy.contains(me.id)) {
				throw new Fail(400, "已经评价过了");
			}
			int score = r.num("score", -1);
			String impress = r.get("impress", "");
			if (score < 0 || score > 5 || !Arrays.asList("NICE", "GOOD", "OK", "").contains(impress)) {
				throw new Fail(400, "score=INVALID");
			}
			Evaluation e = new Evaluation();
			e.id = ++seq;
			e.trade = t.id;
			e.skill = s.id;
			e.author = me.id;
			e.target = t.initiator == me.id ? s.owner : t.initiator;
			e.score = score;
			e.impress = impress;
			e.comment = r.get("comment", "");
			e.dateJoined = now();
			evaluations.add(e);
			t.evaluatedBy.add(me.id);
			return obj("id", e.id);
		});
		on("cooperate/mobile/evaluates", Kind.RET, false, (r, me) -> {
			User u = userByCode(r.get("user", ""));
			List<Evaluation> got = new ArrayList<Evaluation>();
			for (Evaluation e : evaluations) {
				if (u != null && e.target == u.id) {
					got.add(0, e);
				}
			}
			JSONArray out = new JSONArray();
			for (Evaluation e : page(got, r)) {
				out.add(evaluation(e));
			}
			return out;
		});
		on("cooperate/mobile/last/evaluate", Kind.BACK, false, (r, me) -> {
			User u = userByCode(r.get("user", ""));
			for (int i = evaluations.size() - 1; u != null && i >= 0; i--) {
				if (evaluations.get(i).target == u.id) {
					JSONObject e = evaluation(evaluations.get(i));
					e.put("skill", skillInfo(skills.get(evaluations.get(i).skill), r)); // J_bean.skill is an object
					return e;
				}
			}
			return null;
		});
		on("cooperate/mobile/reliable", Kind.RET, true, (r, me) -> obj("mobile", me.mobileStatus, "status", me.photoStatus,
				"bankcard", me.bankcard, "name", me.holder, "rmb", me.rmb, "dummy", me.dummy));
		on("cooperate/reliable/photo/upload", Kind.RET, true, (r, me) -> {
			if (me.photoStatus == 1 || me.photoStatus == 2) {
				throw new Fail(400, me.photoStatus == 1 ? "认证审核中" : "已经认证");
			}
			me.photo = file(r).data;
			me.photoStatus = 1;
			return obj("status", me.photoStatus);
		});
		on("cooperate/reliable/bankcard", Kind.RET, true, (r, me) -> {
			String owner = r.get("owner", "").trim(), card = r.get("card", "").replace(" ", "");
			if (owner.isEmpty()) {
				throw new Fail(400, "持卡人不能为空");
			}
			if (!card.matches("[0-9]{8,25}")) {
				throw new Fail(400, "银行卡号无效");
			}
			me.holder = owner;
			me.bankcard = card;
			return null;
		});
		on("cooperate/extract/apply", Kind.OFFER, true, (r, me) -> {
			int money = r.num("money", 0);
			if (money <= 0) {
				throw new Fail(400, "提现金额无效");
			}
			if (me.photoStatus != 2) {
				throw new Fail(400, "提现之前，请实名认证");
			}
			if (me.bankcard.isEmpty()) {
				throw new Fail(400, "请先绑定银行卡");
			}
			if (money > me.rmb) {
				return 1; // the client shows "余额不足"
			}
			me.rmb -= money;
			me.extracted += money;
			return 0;
		});
	}

	/** The trades of a user (initiator or skill owner) in the given states, newest first. */
	JSONArray trades(Req r, User me, int... states) {
		List<Trade> found = new ArrayList<Trade>();
		for (Trade t : trades.values()) {
			boolean party = t.initiator == me.id || skills.get(t.skill).owner == me.id;
			for (int st : states) {
				if (party && t.status == st) {
					found.add(0, t);
				}
			}
		}
		JSONArray out = new JSONArray();
		for (Trade t : page(found, r)) {
			Skill s = skills.get(t.skill);
			User other = users.get(t.initiator == me.id ? s.owner : t.initiator);
			out.add(obj("id", t.id, "active", t.initiator == me.id ? 1 : 0, "status", t.status, "money", t.money,
					"evaluated", t.evaluatedBy.contains(me.id) ? 1 : 0, "beginDate", t.beginDate, "endDate", t.endDate,
					"dateJoined", t.dateJoined, "dateUpdate", t.dateUpdate, "creator", user(other),
					"skill", skillInfo(s, r)));
		}
		return out;
	}

	/** accept / refuse (by the skill owner) or cancel (by the initiator) a waiting trade. */
	Object move(Req r, User me, boolean byInitiator, int to) {
		Trade t = tradeOf(r, me);
		if ((t.initiator == me.id) != byInitiator) {
			throw new Fail(403, byInitiator ? "只有下单人可以取消订单" : "只有技能发布人可以处理订单");
		}
		if (t.status != WAITING) {
			throw new Fail(400, "订单不在等待中");
		}
		t.status = to;
		t.dateUpdate = now();
		return obj("id", t.id, "status", t.status);
	}

	Trade tradeOf(Req r, User me) {
		Trade t = trades.get(r.num("id", 0));
		if (t == null) {
			throw new Fail(404, "订单不存在");
		}
		if (t.initiator != me.id && skills.get(t.skill).owner != me.id) {
			throw new Fail(403, "不是你的订单");
		}
		return t;
	}

	/** PROVIDE skill: the one who booked it pays; NEED skill: the one who needs it (the owner) pays. */
	User payer(Trade t) {
		Skill s = skills.get(t.skill);
		return users.get(s.type.equals("NEED") ? s.owner : t.initiator);
	}

	JSONObject wallet(User u) {
		return obj("rmb", u.rmb, "dummy", u.dummy, "recharge", u.recharged, "extract", u.extracted);
	}

	// ------------------------------------------------------------------ follows, blacklist, feedback, letters

	void socialRoutes() {
		on("cooperate/attention/relation", Kind.RET, true, (r, me) -> relation(me, target(r, "user")));
		on("cooperate/attention/active", Kind.RET, true, (r, me) -> {
			User u = other(r, me);
			if (relation(me, u) == 4) {
				throw new Fail(400, "黑名单用户不能关注");
			}
			follows.add(me.id + ">" + u.id);
			return relation(me, u);
		});
		on("cooperate/attention/active/cancel", Kind.RET, true, (r, me) -> {
			User u = other(r, me);
			if (!follows.remove(me.id + ">" + u.id)) {
				throw new Fail(400, "还没有关注ta");
			}
			return relation(me, u);
		});
		on("cooperate/attention/blacklist", Kind.RET, true, (r, me) -> {
			User u = other(r, me);
			blacklist.add(me.id + ">" + u.id);
			follows.remove(me.id + ">" + u.id);
			follows.remove(u.id + ">" + me.id);
			return null;
		});
		on("cooperate/attention/blacklist/cancel", Kind.RET, true, (r, me) -> {
			User u = other(r, me);
			if (!blacklist.remove(me.id + ">" + u.id)) {
				throw new Fail(400, "ta不在黑名单中");
			}
			return null;
		});
		on("cooperate/attention/blacklists", Kind.RET, true, (r, me) -> people(r, me, 4));
		on("cooperate/attention/actives", Kind.RET, true, (r, me) -> people(r, me, 1));
		on("cooperate/attention/passives", Kind.RET, true, (r, me) -> people(r, me, 2));
		on("cooperate/attention/mutuals", Kind.RET, true, (r, me) -> people(r, me, 3));
		on("cooperate/attention/delete", Kind.RET, true, (r, me) -> {
			int[] c = collections.get(r.num("id", 0));
			if (c == null || c[0] != me.id) {
				throw new Fail(404, "收藏不存在");
			}
			collections.remove(r.num("id", 0));
			return null;
		});
		on("cooperate/report/add", Kind.RET, true, (r, me) -> feedback("report", me, other(r, me), r.get("content", "")));
		on("cooperate/complain/add", Kind.RET, true, (r, me) -> feedback("complain", me, null, required(r, "content")));
		on("cooperate/suggest/add", Kind.RET, true, (r, me) -> feedback("suggest", me, null, required(r, "content")));
		on("cooperate/mobile/user/ranks", Kind.RET, false, (r, me) -> {
			List<User> all = new ArrayList<User>(users.values());
			Collections.sort(all, new Comparator<User>() {
				public int compare(User a, User b) {
					int d = Integer.compare(score(b), score(a));
					return d != 0 ? d : Integer.compare(a.id, b.id);
				}
			});
			JSONArray out = new JSONArray();
			for (User u : page(all, r)) {
				out.add(user(u));
			}
			return out;
		});
		on("cooperate/mobile/chat/objects", Kind.RET, true, (r, me) -> {
			Map<Integer, Letter> last = new LinkedHashMap<Integer, Letter>();
			Map<Integer, Integer> unread = new HashMap<Integer, Integer>();
			for (int i = letters.size() - 1; i >= 0; i--) {
				Letter l = letters.get(i);
				if (l.from != me.id && l.to != me.id) {
					continue;
				}
				int other = l.from == me.id ? l.to : l.from;
				if (!last.containsKey(other)) {
					last.put(other, l);
				}
				if (l.to == me.id && !l.read) {
					unread.put(other, unread.getOrDefault(other, 0) + 1);
				}
			}
			List<Integer> others = new ArrayList<Integer>(last.keySet());
			JSONArray out = new JSONArray();
			for (int other : page(others, r)) {
				Letter l = last.get(other);
				out.add(obj("other", user(users.get(other)), "letter", l.content, "timestamp", l.time,
						"unread", unread.getOrDefault(other, 0)));
			}
			return out;
		});
		on("cooperate/mobile/letter/objects", Kind.RET, true, (r, me) -> {
			User u = userById(r.num("other", 0));
			List<Letter> between = new ArrayList<Letter>();
			for (int i = letters.size() - 1; i >= 0; i--) { // newest first for paging
				Letter l = letters.get(i);
				if ((l.from == me.id && l.to == u.id) || (l.from == u.id && l.to == me.id)) {
					between.add(l);
				}
			}
			List<Letter> shown = new ArrayList<Letter>(page(between, r));
			Collections.reverse(shown);
			JSONArray out = new JSONArray();
			for (Letter l : shown) {
				if (l.to == me.id) {
					l.read = true;
				}
				User from = users.get(l.from);
				out.add(obj("id", l.id, "content", l.content, "dateJoined", l.dateJoined, "timestamp", l.time,
						"creator", obj("id", from.id, "code", from.code, "name", from.code, "logo", from.logo)));
			}
			return out;
		});
		on("cooperate/mobile/letter/add", Kind.RET, true, (r, me) -> {
			User u = userById(r.num("other", 0));
			String content = required(r, "content");
			if (u == me) {
				throw new Fail(400, "不能给自己发私信");
			}
			if (content.length() > 200) {
				throw new Fail(400, "私信不能超过200字");
			}
			if (relation(me, u) == 4) {
				throw new Fail(400, "黑名单用户之间不能发私信");
			}
			Letter l = new Letter();
			l.id = ++seq;
			l.from = me.id;
			l.to = u.id;
			l.content = content;
			l.time = System.currentTimeMillis();
			l.dateJoined = now();
			letters.add(l);
			return obj("id", l.id);
		});
	}

	/** 0 none, 1 I follow, 2 follows me, 3 both, 4 a blacklist either way. */
	int relation(User me, User u) {
		if (blacklist.contains(me.id + ">" + u.id) || blacklist.contains(u.id + ">" + me.id)) {
			return 4;
		}
		return (follows.contains(me.id + ">" + u.id) ? 1 : 0) + (follows.contains(u.id + ">" + me.id) ? 2 : 0);
	}

	/** The users in one relation to me: 1 I follow, 2 follow me, 3 mutual, 4 my blacklist. */
	JSONArray people(Req r, User me, int rel) {
		List<User> found = new ArrayList<User>();
		for (User u : users.values()) {
			boolean in = rel == 4 ? blacklist.contains(me.id + ">" + u.id) : u != me && (relation(me, u) & rel) == rel
					&& relation(me, u) != 4;
			if (in) {
				found.add(u);
			}
		}
		JSONArray out = new JSONArray();
		for (User u : page(found, r)) {
			out.add(user(u));
		}
		return out;
	}

	Object feedback(String kind, User me, User about, String content) {
		JSONObject f = obj("id", ++seq, "kind", kind, "author", me.id, "user", about == null ? null : about.id,
				"content", content, "dateJoined", now());
		feedback.add(f);
		System.out.println("FEEDBACK " + f);
		return obj("id", f.getInteger("id"));
	}

	// ------------------------------------------------------------------ legacy: skill evaluations, exchanges

	void legacyRoutes() {
		on("cooperate/mobile/skill/evaluates", Kind.RET, true, (r, me) -> {
			Skill s = skillOf(r.num("skill", 0));
			List<Evaluation> got = new ArrayList<Evaluation>();
			for (Evaluation e : skillEvaluations.values()) {
				if (e.skill == s.id) {
					got.add(0, e);
				}
			}
			JSONArray out = new JSONArray();
			for (Evaluation e : page(got, r)) {
				// a row opens the listing (EvalationInfoAdpter -> SkillNeedInfoActivity reads id as the skill's)
				out.add(obj("id", s.id, "score", e.score, "comment", e.comment, "dateJoined", e.dateJoined,
						"creator", user(users.get(e.author)), "skill", skillInfo(s, r)));
			}
			return out;
		});
		on("cooperate/evaluate/modify", Kind.RET, true, (r, me) -> {
			Skill s = skillOf(r.num("skill", 0));
			if (s.owner == me.id) {
				throw new Fail(400, "不能评价自己的技能");
			}
			boolean exchanged = false;
			for (Exchange x : exchanges.values()) {
				exchanged |= x.skill == s.id && x.requester == me.id && !x.records.isEmpty();
			}
			if (!exchanged) {
				throw new Fail(400, "交换完成后才能评价");
			}
			int score = r.num("score", -1);
			if (score < 0 || score > 10) {
				throw new Fail(400, "score=INVALID");
			}
			Evaluation e = skillEvaluations.remove(me.id + ":" + s.id);
			if (e == null) {
				e = new Evaluation();
				e.id = ++seq;
				e.author = me.id;
				e.target = s.owner;
				e.skill = s.id;
			}
			e.score = score;
			e.comment = r.get("comment", "");
			e.dateJoined = now();
			skillEvaluations.put(me.id + ":" + s.id, e);
			return obj("id", e.id);
		});
		on("cooperate/mobile/skill/exchange/objects", Kind.RET, true, (r, me) -> {
			Skill s = skillOf(r.num("skill", 0));
			List<Exchange> found = new ArrayList<Exchange>();
			for (Exchange x : exchanges.values()) {
				if (x.skill == s.id && (s.owner == me.id || x.requester == me.id)) {
					found.add(0, x);
				}
			}
			JSONArray out = new JSONArray();
			for (Exchange x : page(found, r)) {
				out.add(exchange(x, r));
			}
			return out;
		});
		on("cooperate/exchange/modify", Kind.RET, true, (r, me) -> {
			if (r.get("id") != null) { // the skill owner agrees (status 1) or refuses (status 2)
				Exchange x = exchangeOf(r, me);
				int status = r.num("status", -1);
				if (skills.get(x.skill).owner != me.id) {
					throw new Fail(403, "只有技能发布人可以处理交换");
				}
				if (x.status != 0 || (status != 1 && status != 2)) {
					throw new Fail(400, "status=INVALID");
				}
				x.status = status;
				return exchange(x, r);
			}
			Skill s = skillOf(r.num("skill", 0));
			if (s.owner == me.id) {
				throw new Fail(400, "不能和自己交换");
			}
			if (s.status != 0) {
				throw new Fail(400, "该技能已下架");
			}
			Exchange x = null; // one open (waiting or agreed) request per asker and skill: asking again updates it
			for (Exchange open : exchanges.values()) {
				x = open.skill == s.id && open.requester == me.id && open.status != 2 ? open : x;
			}
			if (x == null) {
				x = new Exchange();
				x.id = ++seq;
				x.skill = s.id;
				x.requester = me.id;
				x.dateJoined = now();
				exchanges.put(x.id, x);
			}
			x.remark = r.get("remark", "");
			return exchange(x, r);
		});
		on("cooperate/mobile/exchange/trades", Kind.RET, true, (r, me) -> {
			Exchange x = exchangeOf(r, me);
			List<JSONObject> rows = new ArrayList<JSONObject>(x.records);
			Collections.reverse(rows);
			return new JSONArray(new ArrayList<Object>(page(rows, r)));
		});
		on("cooperate/mobile/trade/begin", Kind.RET, true, (r, me) -> {
			Exchange x = exchangeOf(r, me);
			if (x.status != 1) {
				throw new Fail(400, "交换还没有被同意");
			}
			if (x.timerStatus == 0 || x.timerStatus == 4) {
				x.timerStatus = 1;
			} else if (x.timerStatus == 1 && x.timerUpdater != me.id) {
				x.timerStatus = 2;
				x.timerStart = now();
			} else {
				throw new Fail(400, x.timerStatus == 1 ? "等待对方开始" : "计时已经开始");
			}
			x.timerUpdater = me.id;
			return exchange(x, r);
		});
		on("cooperate/mobile/trade/finish", Kind.RET, true, (r, me) -> {
			Exchange x = exchangeOf(r, me);
			if (x.timerStatus == 2) {
				x.timerStatus = 3;
			} else if (x.timerStatus == 3 && x.timerUpdater != me.id) {
				// one 公益币 per started hour, earned by the skill's publisher
				long ms = java.time.Duration.between(LocalDateTime.parse(x.timerStart, SECONDS), LocalDateTime.now()).toMillis();
				int money = (int) Math.max(1, (ms + 3599999) / 3600000);
				users.get(skills.get(x.skill).owner).dummy += money;
				x.records.add(obj("id", ++seq, "money", money, "dateJoined", x.timerStart, "dateUpdate", now()));
				x.timerStatus = 4;
			} else {
				throw new Fail(400, x.timerStatus == 3 ? "等待对方结束" : "计时还没有开始");
			}
			x.timerUpdater = me.id;
			return exchange(x, r);
		});
	}

	Exchange exchangeOf(Req r, User me) {
		Exchange x = exchanges.get(r.num(r.get("id") != null ? "id" : "exchange", 0));
		if (x == null) {
			throw new Fail(404, "交换不存在");
		}
		if (x.requester != me.id && skills.get(x.skill).owner != me.id) {
			throw new Fail(403, "不是你的交换");
		}
		return x;
	}

	JSONObject exchange(Exchange x, Req r) {
		Skill s = skills.get(x.skill);
		User owner = users.get(s.owner);
		return obj("id", x.id, "status", x.status, "remark", x.remark, "dateJoined", x.dateJoined,
				"skill", skillInfo(s, r), "publisher", obj("id", owner.id, "name", owner.name, "logo", owner.logo),
				"creator", user(users.get(x.requester)), "trade", obj("id", x.id, "status", x.timerStatus,
						"updater", x.timerUpdater, "dateJoined", x.timerStart == null ? x.dateJoined : x.timerStart));
	}

	// ------------------------------------------------------------------ stub-only calls (for tests, and the push stand-in)

	void stubRoutes() {
		on("stub/sms", Kind.RAW, false, (r, me) -> {
			String text = texts.get(r.get("mobile", ""));
			return text == null ? Raw.text(404, "text/plain;charset=UTF-8", "")
					: Raw.text(200, "text/plain;charset=UTF-8", text);
		});
		on("stub/push", Kind.RAW, false, (r, me) -> {
			List<String> waiting = pushes.remove(r.get("channel", ""));
			return Raw.text(200, "application/json;charset=UTF-8",
					JSON.toJSONString(waiting == null ? new ArrayList<String>() : waiting));
		});
		on("stub/fail", Kind.RAW, false, (r, me) -> {
			failing.add(r.get("path", ""));
			return Raw.text(200, "text/plain;charset=UTF-8", "the next call fails");
		});
		on("stub/approve", Kind.RAW, false, (r, me) -> {
			User u = userByCode(r.get("mobile", ""));
			if (u == null || u.photoStatus != 1) {
				return Raw.text(404, "text/plain;charset=UTF-8", "no pending verification");
			}
			u.photoStatus = 2;
			return Raw.text(200, "text/plain;charset=UTF-8", "approved");
		});
	}

	// ------------------------------------------------------------------ views and helpers

	JSONObject user(User u) {
		int need = 0, provide = 0, done = 0, active = 0, mutual = 0;
		for (Skill s : skills.values()) {
			if (s.owner == u.id && s.status == 0) {
				if (s.type.equals("NEED")) {
					need++;
				} else {
					provide++;
				}
			}
		}
		for (Trade t : trades.values()) {
			if (t.status == DONE && (t.initiator == u.id || skills.get(t.skill).owner == u.id)) {
				done++;
			}
		}
		for (User o : users.values()) {
			if (o != u && follows.contains(u.id + ">" + o.id)) {
				active++;
				if (follows.contains(o.id + ">" + u.id)) {
					mutual++;
				}
			}
		}
		return obj("id", u.id, "code", u.code, "name", u.name, "logo", u.logo, "sex", u.sex, "age", age(u.birthday),
				"birthday", u.birthday, "score", score(u), "grade", done, "mutual", mutual, "active", active,
				"need", need, "provide", provide);
	}

	/** 0-5: the average of the trade evaluations (0-5) and the legacy skill evaluations (0-10, halved). */
	int score(User u) {
		double sum = 0;
		int n = 0;
		for (Evaluation e : evaluations) {
			if (e.target == u.id) {
				sum += e.score;
				n++;
			}
		}
		for (Evaluation e : skillEvaluations.values()) {
			if (e.target == u.id) {
				sum += e.score / 2.0;
				n++;
			}
		}
		return n == 0 ? 0 : (int) Math.round(sum / n);
	}

	static int age(String birthday) {
		try {
			int year = Integer.parseInt(birthday.trim().substring(0, 4));
			return Math.max(0, LocalDate.now().getYear() - year);
		} catch (Exception e) {
			return 0;
		}
	}

	/** A skill as the lists and the detail screen read it (J_bean). */
	JSONObject skill(Skill s, Req r) {
		int legacySum = 0, legacyN = 0;
		for (Evaluation e : skillEvaluations.values()) {
			if (e.skill == s.id) {
				legacySum += e.score;
				legacyN++;
			}
		}
		return obj("id", s.id, "type", s.type, "category", s.categoryName, "tradeMode", s.tradeMode,
				"priceUnit", s.priceUnit, "unitPrice", s.unitPrice, "money", s.unitPrice, "exchangeCategory",
				s.exchangeCategory, "title", s.title, "content", s.content, "address", s.address, "beginDate",
				s.beginDate, "endDate", s.endDate, "distance", distance(s, r.dbl("longitude"), r.dbl("latitude")),
				"accessCount", s.accessCount, "status", s.status, "dateJoined", s.dateJoined, "longitude", s.longitude,
				"latitude", s.latitude, "profession", s.profession, "pay", s.pay, "dateScope", s.dateScope,
				"tradeType", s.tradeType, "score", legacyN == 0 ? 0 : legacySum / legacyN,
				"creator", s.owner == 0 ? null : user(users.get(s.owner)));
	}

	/** A skill nested in a trade or an exchange (J_info_bean). */
	JSONObject skillInfo(Skill s, Req r) {
		return obj("id", s.id, "type", s.type, "category", s.categoryName, "tradeMode", s.tradeMode,
				"priceUnit", s.priceUnit, "unitPrice", String.valueOf(s.unitPrice), "exchangeCategory", s.exchangeCategory,
				"address", s.address, "distance", distance(s, r.dbl("longitude"), r.dbl("latitude")),
				"title", s.title.isEmpty() ? s.categoryName : s.title, "description", s.content,
				"beginDate", s.beginDate, "endDate", s.endDate);
	}

	JSONObject evaluation(Evaluation e) {
		return obj("id", e.id, "score", e.score, "impress", e.impress, "comment", e.comment, "dateJoined", e.dateJoined,
				"skill", skills.get(e.skill).categoryName, "creator", user(users.get(e.author)));
	}

	/** Metres between the skill and the caller; 0 when the caller gave no position. */
	static int distance(Skill s, double lng, double lat) {
		if (Double.isNaN(lng) || Double.isNaN(lat)) {
			return 0;
		}
		double dLat = Math.toRadians(s.latitude - lat), dLng = Math.toRadians(s.longitude - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a))));
	}

	/** One page (__page from 1, __size default 20) of a list. */
	static <T> List<T> page(List<T> all, Req r) {
		int size = Math.max(1, r.num("__size", 20)), from = (Math.max(1, r.num("__page", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	void bind(Req r, User u) {
		if (r.client != null && !r.client.isEmpty()) {
			sessions.put(r.client, u.id);
		}
	}

	void text(String mobile, String text) {
		texts.put(mobile, text);
		System.out.println("SMS to " + mobile + ": " + text);
	}

	User userByCode(String code) {
		for (User u : users.values()) {
			if (u.code.equals(code)) {
				return u;
			}
		}
		return null;
	}

	User userById(int id) {
		User u = users.get(id);
		if (u == null) {
			throw new Fail(404, "用户不存在");
		}
		return u;
	}

	/** The user named by a code parameter. */
	User target(Req r, String param) {
		User u = userByCode(r.get(param, "").trim());
		if (u == null) {
			throw new Fail(404, "用户不存在");
		}
		return u;
	}

	/** The user named by `user` (code), who must not be me. */
	User other(Req r, User me) {
		User u = target(r, "user");
		if (u == me) {
			throw new Fail(400, "不能对自己操作");
		}
		return u;
	}

	Skill skillOf(int id) {
		Skill s = skills.get(id);
		if (s == null) {
			throw new Fail(404, "no skill");
		}
		return s;
	}

	static String required(Req r, String name) {
		String v = r.get(name, "").trim();
		if (v.isEmpty()) {
			throw new Fail(400, name + "=REQUIRED");
		}
		return v;
	}

	static Part file(Req r) {
		Part p = r.files.get("file");
		if (p == null || p.data.length == 0) {
			throw new Fail(400, "file=REQUIRED");
		}
		return p;
	}

	static String now() {
		return LocalDateTime.now().format(SECONDS);
	}

	/** backend.version, else the first line of backend.versionFile (target/backend-version.txt); null = none. */
	static String newestVersion() {
		String v = System.getProperty("backend.version");
		if (v == null) {
			byte[] b = Server.readFile(System.getProperty("backend.versionFile", "target/backend-version.txt"));
			v = b == null ? null : new String(b, StandardCharsets.UTF_8).trim().split("\\s+")[0];
		}
		return v == null || v.isEmpty() ? null : v;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}
}
