/*
 * Stand-in for the app's backend server, which cannot be had here. It serves on 127.0.0.1 exactly
 * the calls that the app's API client (com.fentavel.net.WeiYuanInfo) makes: a form posted to
 * /<call>, answered with {"state": {"code", "msg"}, "data": ...}. Every answer is computed from the
 * request and the server's own data, which it loads from stubs/data.json at start.
 *
 * Start it: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stub.Backend
 * (arguments: [port, default 8090] [data file, default stubs/data.json]).
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class Backend {

	private final HttpServer server;
	private final Map<String, Function<Map<String, String>, JSONObject>> calls = new HashMap<>();
	private final JSONObject data;
	private final Map<String, List<JSONObject>> events = new HashMap<>();

	public Backend(int port, String dataFile) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.createContext("/page/", this::page);
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		}));
		calls.put("login", this::login);
		calls.put("platformLogin", this::platformLogin);
		calls.put("findPassword", this::findPassword);
		calls.put("countryList", this::countryList);
		calls.put("liveList", this::liveList);
		calls.put("events", this::events);
		calls.put("search", this::search);
		calls.put("getFriendList", this::getFriendList);
		calls.put("notFriendList", this::notFriendList);
		calls.put("sendMessage", this::sendMessage);
		calls.put("forGoodsAddComment", this::forGoodsAddComment);
		calls.put("getDeliveryType", this::getDeliveryType);
		calls.put("getBroadDetails", this::getBroadDetails);
		calls.put("exitLiveRoom", this::exitLiveRoom);
		calls.put("addMyLove", this::addMyLove);
		calls.put("addMyDanMu", this::addMyDanMu);
		calls.put("reportBroadMain", this::reportBroadMain);
		calls.put("applyChange", this::applyChange);
		calls.put("forceExLive", this::forceExLive);
		calls.put("changeLiveIsNo", this::changeLiveIsNo);
		calls.put("getBroadMainAllInfo", this::getBroadMainAllInfo);
		calls.put("getMoreTJBroad", this::getMoreTJBroad);
		server.createContext("/broadVideo", this::broadVideo);
		calls.put("myaccount", this::myaccount);
		calls.put("duihuan", this::duihuan);
		calls.put("bankcard", this::bankcard);
		calls.put("bandcard", this::bandcard);
		calls.put("withdrawal", this::withdrawal);
		calls.put("userInfoEdit", this::userInfoEdit);
		calls.put("blacklist", this::blacklist);
		calls.put("userFans", this::userFans);
		calls.put("userFollows", this::userFollows);
		calls.put("votelist", this::votelist);
		calls.put("rechargeHistory", this::rechargeHistory);
		calls.put("payfor", this::payfor);
		calls.put("payOrder", this::payOrder);
		calls.put("rollIn", this::rollIn);
		calls.put("getWalletMoney", this::getWalletMoney);
		calls.put("replay", this::replay);
		calls.put("black", this::black);
		calls.put("addfocus", this::addfocus);
		calls.put("userEnterLive", this::userEnterLive);
		calls.put("userExitLive", this::userExitLive);
		calls.put("commentSend", this::commentSend);
		calls.put("sendGift", this::sendGift);
		calls.put("praiseLive", this::praiseLive);
		calls.put("setLiveAdmin", this::setLiveAdmin);
		calls.put("setUserSlience", this::setUserSlience);
		calls.put("liveReport", this::liveReport);
		calls.put("userDetail", this::userDetail);
		calls.put("setAttentionHA", this::setAttentionHA);
		calls.put("startLive", this::startLive);
		calls.put("stopLive", this::stopLive);
		server.createContext("/live/", this::stream);
		server.createContext("/segment", this::segment);
	}

	public static void main(String[] args) throws IOException {
		Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				args.length > 1 ? args[1] : "stubs/data.json");
		backend.start();
		System.out.println("backend stand-in on http://127.0.0.1:" + backend.getPort() + "/");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		Function<Map<String, String>, JSONObject> call = calls.get(exchange.getRequestURI().getPath().substring(1));
		JSONObject reply;
		int status = 200;
		if (call == null) {
			status = 404;
			reply = answer(404, "no such call", null);
		} else {
			synchronized (this) {
				reply = call.apply(params);
			}
		}
		byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream body = exchange.getResponseBody()) {
			body.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static JSONObject answer(int code, String msg, Object data) {
		JSONObject state = new JSONObject();
		state.put("code", code);
		state.put("msg", msg);
		JSONObject reply = new JSONObject();
		reply.put("state", state);
		reply.put("data", data);
		return reply;
	}

	/** Queues an event for a user's push service: a broadcast action with its data as the named extra. */
	void push(String uid, String action, String extra, Object data) {
		JSONObject event = new JSONObject();
		event.put("action", action);
		event.put("extra", extra);
		event.put("data", data);
		events.computeIfAbsent(uid, k -> new ArrayList<>()).add(event);
		notifyAll();
	}

	/** Hands the user his queued events, waiting up to 20 seconds for the first. */
	private JSONObject events(Map<String, String> p) {
		String uid = p.get("uid");
		long end = System.currentTimeMillis() + 20000;
		while (events.getOrDefault(uid, List.of()).isEmpty() && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		List<JSONObject> out = events.remove(uid);
		return answer(0, "", out == null ? new ArrayList<>() : out);
	}

	private JSONArray users() {
		return data.getJSONArray("users");
	}

	/** The first row of a table of the data whose fields hold the given values (key, value, ...), or null. */
	private JSONObject find(String table, String... keyValues) {
		JSONArray rows = data.getJSONArray(table);
		rows:
		for (int i = 0; rows != null && i < rows.size(); i++) {
			JSONObject row = rows.getJSONObject(i);
			for (int k = 0; k + 1 < keyValues.length; k += 2) {
				if (keyValues[k + 1] == null || !keyValues[k + 1].equals(row.getString(keyValues[k]))) {
					continue rows;
				}
			}
			return row;
		}
		return null;
	}

	private JSONObject findUser(String key, String value) {
		return find("users", key, value);
	}

	/** A user as others may see him: without his log-in name and password. */
	private static JSONObject publicUser(JSONObject user) {
		JSONObject copy = (JSONObject) user.clone();
		copy.remove("username");
		copy.remove("password");
		return copy;
	}

	private JSONObject login(Map<String, String> p) {
		JSONObject user = findUser("username", p.get("username"));
		if (user == null || !user.getString("password").equals(p.get("password"))) {
			return answer(1, "用户名或密码错误", null);
		}
		return answer(0, "登录成功", publicUser(user));
	}

	/**
	 * Logs a third-party account (platform, openid) in. Its first log-in makes its user, named and
	 * headed as on the platform; the picture sent along (Base64) becomes that new user's head.
	 */
	private JSONObject platformLogin(Map<String, String> p) {
		String platform = p.getOrDefault("platform", "");
		String openid = p.getOrDefault("openid", "");
		byte[] picture;
		try {
			picture = p.containsKey("picture") ? java.util.Base64.getDecoder().decode(p.get("picture")) : null;
		} catch (IllegalArgumentException e) {
			return answer(1, "头像图片无效", null);
		}
		if (platform.isEmpty() || openid.isEmpty()) {
			return answer(1, "授权失败", null);
		}
		int maxUid = 0;
		for (int i = 0; i < users().size(); i++) {
			JSONObject user = users().getJSONObject(i);
			if (platform.equals(user.getString("platform")) && openid.equals(user.getString("openid"))) {
				return answer(0, "登录成功", publicUser(user));
			}
			maxUid = Math.max(maxUid, user.getIntValue("uid"));
		}
		String head = p.getOrDefault("headsmall", "");
		if (picture != null) {
			try {
				java.nio.file.Path file = Files.createTempFile("head_" + (maxUid + 1) + "_", ".jpg");
				Files.write(file, picture);
				head = file.toUri().toString();
			} catch (IOException e) {
				return answer(1, "头像保存失败", null);
			}
		}
		JSONObject user = new JSONObject().fluentPut("uid", String.valueOf(maxUid + 1))
				.fluentPut("platform", platform).fluentPut("openid", openid)
				.fluentPut("nickname", p.getOrDefault("nickname", "")).fluentPut("gender", "")
				.fluentPut("city", "").fluentPut("sign", "").fluentPut("level", "1")
				.fluentPut("diamond", "0").fluentPut("headsmall", head);
		users().add(user);
		return answer(0, "登录成功", publicUser(user));
	}

	private JSONObject findPassword(Map<String, String> p) {
		JSONObject user = findUser("username", p.get("username"));
		if (user == null) {
			return answer(1, "用户不存在", null);
		}
		user.put("password", p.get("password"));
		return answer(0, "密码已重置", null);
	}

	private JSONObject countryList(Map<String, String> p) {
		Set<String> cities = new LinkedHashSet<>();
		for (int i = 0; i < users().size(); i++) {
			String city = users().getJSONObject(i).getString("city");
			if (city != null && !city.isEmpty()) {
				cities.add(city);
			}
		}
		return answer(0, "", cities);
	}

	private boolean follows(String uid, String fuid) {
		return find("follows", "uid", uid, "fuid", fuid) != null;
	}

	/** A live with its host's name, head and sex. */
	private JSONObject liveWithHost(JSONObject live) {
		JSONObject host = findUser("uid", live.getString("uid"));
		JSONObject out = (JSONObject) live.clone();
		out.put("nickname", host.getString("nickname"));
		out.put("headsmall", host.getString("headsmall"));
		out.put("gender", host.getString("gender"));
		out.put("diamond", host.getString("diamond"));
		out.put("livenum", host.getString("uid"));
		return out;
	}

	private JSONObject liveList(Map<String, String> p) {
		String sex = p.getOrDefault("sex", "");
		String position = p.getOrDefault("position", "");
		String type = p.getOrDefault("type", "2");
		List<JSONObject> out = new ArrayList<>();
		JSONArray lives = data.getJSONArray("lives");
		for (int i = 0; i < lives.size(); i++) {
			JSONObject live = liveWithHost(lives.getJSONObject(i));
			if (!live.getString("endtime").isEmpty()
					// the filter's sex is "1" male, "2" female; a user's gender "0" male, "1" female
					|| !sex.isEmpty() && !(sex + live.getString("gender")).matches("10|21")
					|| !position.isEmpty() && !position.equals(live.getString("position"))
					|| type.equals("3") && !follows(p.get("uid"), live.getString("uid"))) {
				continue;
			}
			out.add(live);
		}
		out.sort(type.equals("1") ? Comparator.comparing((JSONObject l) -> l.getIntValue("onlines")).reversed()
				: Comparator.comparing((JSONObject l) -> l.getLongValue("createtime")).reversed());
		return answer(0, "", out);
	}

	/** The order with this number that belongs to the user, or null. */
	private JSONObject findOrder(String uid, String orderSn) {
		return find("orders", "order_sn", orderSn, "uid", uid);
	}

	/**
	 * Stores a comment on each goods of an order. The comment is records "goods_id*star*content"
	 * joined by ","; the content has "&", "*" and "," escaped as "/amp;", "/mi;" and "/dou;".
	 * Every record is checked before any is stored.
	 */
	private JSONObject forGoodsAddComment(Map<String, String> p) {
		JSONObject order = findOrder(p.get("uid"), p.get("order_sn"));
		if (order == null) {
			return answer(1, "订单不存在", null);
		}
		if (order.getIntValue("comment_status") == 1) {
			return answer(1, "该订单已评价", null);
		}
		String comment = p.get("comment");
		if (comment == null || comment.isEmpty()) {
			return answer(1, "评论内容不能为空", null);
		}
		Map<JSONObject, JSONObject> comments = new IdentityHashMap<>();
		JSONArray goodsList = order.getJSONArray("goods");
		for (String record : comment.split(",")) {
			String[] fields = record.split("\\*", 3);
			if (fields.length < 3) {
				return answer(1, "评论内容不能为空", null);
			}
			JSONObject goods = null;
			for (int i = 0; i < goodsList.size(); i++) {
				if (goodsList.getJSONObject(i).getString("goods_id").equals(fields[0])) {
					goods = goodsList.getJSONObject(i);
				}
			}
			if (goods == null) {
				return answer(1, "订单中没有该商品", null);
			}
			String content = fields[2].replace("/dou;", ",").replace("/mi;", "*").replace("/amp;", "&").trim();
			if (content.isEmpty()) {
				return answer(1, "评论内容不能为空", null);
			}
			int star;
			try {
				star = Integer.parseInt(fields[1]);
			} catch (NumberFormatException e) {
				star = 0;
			}
			if (star < 1 || star > 5) {
				return answer(1, "请给出1到5星", null);
			}
			JSONObject entry = new JSONObject();
			entry.put("uid", p.get("uid"));
			entry.put("star", star);
			entry.put("content", content);
			comments.put(goods, entry);
		}
		for (Map.Entry<JSONObject, JSONObject> entry : comments.entrySet()) {
			JSONArray list = entry.getKey().getJSONArray("comment");
			if (list == null) {
				list = new JSONArray();
				entry.getKey().put("comment", list);
			}
			list.add(entry.getValue());
		}
		order.put("comment_status", 1);
		return answer(0, "评论成功", null);
	}

	/** The delivery methods of one of the user's addresses. */
	private JSONObject getDeliveryType(Map<String, String> p) {
		JSONArray addresses = data.getJSONArray("addresses");
		for (int i = 0; i < addresses.size(); i++) {
			JSONObject address = addresses.getJSONObject(i);
			if (address.getString("address_id").equals(p.get("address_id"))
					&& address.getString("uid").equals(p.get("uid"))) {
				return answer(0, "", address.getJSONArray("shipping"));
			}
		}
		return answer(1, "地址不存在", null);
	}

	/** The "replays" entry of a live (its visit and praise counts and its segments' lengths in ms), or null. */
	private JSONObject replayOf(String liveid) {
		JSONArray replays = data.getJSONArray("replays");
		for (int i = 0; i < replays.size(); i++) {
			if (replays.getJSONObject(i).getString("liveid").equals(liveid)) {
				return replays.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * The ended lives of user fuid, newest first, with the host's data, the replay's counts and the
	 * addresses of its segments on this server, each carrying its length as "duration".
	 */
	private JSONObject replay(Map<String, String> p) {
		JSONObject host = findUser("uid", p.get("fuid"));
		if (host == null) {
			return answer(1, "用户不存在", null);
		}
		List<JSONObject> out = new ArrayList<>();
		JSONArray lives = data.getJSONArray("lives");
		for (int i = 0; i < lives.size(); i++) {
			JSONObject live = lives.getJSONObject(i);
			if (!live.getString("uid").equals(host.getString("uid")) || live.getString("endtime").isEmpty()) {
				continue;
			}
			JSONObject item = liveWithHost(live);
			JSONObject replay = replayOf(live.getString("liveid"));
			JSONArray segments = replay == null ? new JSONArray() : replay.getJSONArray("segments");
			List<String> urls = new ArrayList<>();
			for (int s = 0; s < segments.size(); s++) {
				urls.add("http://127.0.0.1:" + getPort() + "/segment?liveid=" + live.getString("liveid")
						+ "&index=" + s + "&duration=" + segments.getLongValue(s));
			}
			item.put("level", host.getString("level"));
			item.put("diamond", host.getString("diamond"));
			item.put("livenum", host.getString("uid"));
			item.put("visitNum", replay == null ? "0" : replay.getString("visitNum"));
			item.put("praiseNum", replay == null ? "0" : replay.getString("praiseNum"));
			item.put("videoUrl", urls);
			out.add(item);
		}
		out.sort(Comparator.comparing((JSONObject l) -> l.getLongValue("endtime")).reversed());
		return answer(0, "", out);
	}

	/** A recorded segment: 200 when the live has a segment of that index and that duration, else 404. */
	private void segment(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), p);
		boolean found;
		synchronized (this) {
			JSONObject replay = replayOf(p.get("liveid"));
			JSONArray segments = replay == null ? new JSONArray() : replay.getJSONArray("segments");
			try {
				int index = Integer.parseInt(p.get("index"));
				found = index >= 0 && index < segments.size()
						&& String.valueOf(segments.getLongValue(index)).equals(p.get("duration"));
			} catch (NumberFormatException e) {
				found = false;
			}
		}
		exchange.sendResponseHeaders(found ? 200 : 404, -1);
		exchange.close();
	}

	/** Puts fuid on the user's blacklist, or takes him off it; one cannot blacklist oneself. */
	private JSONObject black(Map<String, String> p) {
		String uid = p.get("uid");
		String fuid = p.get("fuid");
		if (findUser("uid", uid) == null || findUser("uid", fuid) == null) {
			return answer(1, "用户不存在", null);
		}
		if (uid.equals(fuid)) {
			return answer(1, "不能拉黑自己", null);
		}
		JSONArray blacklist = data.getJSONArray("blacklist");
		for (int i = 0; i < blacklist.size(); i++) {
			JSONObject b = blacklist.getJSONObject(i);
			if (b.getString("uid").equals(uid) && b.getString("fuid").equals(fuid)) {
				blacklist.remove(i);
				return answer(0, "已移出黑名单", null);
			}
		}
		JSONObject entry = new JSONObject();
		entry.put("uid", uid);
		entry.put("fuid", fuid);
		blacklist.add(entry);
		return answer(0, "已加入黑名单", null);
	}

	/** The user follows fuid; oneself and a user already followed are refused. */
	private JSONObject addfocus(Map<String, String> p) {
		String uid = p.get("uid");
		String fuid = p.get("fuid");
		if (findUser("uid", uid) == null || findUser("uid", fuid) == null) {
			return answer(1, "用户不存在", null);
		}
		if (uid.equals(fuid)) {
			return answer(1, "不能关注自己", null);
		}
		if (follows(uid, fuid)) {
			return answer(1, "已关注", null);
		}
		JSONObject entry = new JSONObject();
		entry.put("uid", uid);
		entry.put("fuid", fuid);
		data.getJSONArray("follows").add(entry);
		return answer(0, "关注成功", null);
	}

	/** 1 if uid follows fuid, plus 2 if fuid follows uid: 3 means they are friends. */
	private int friendStatusOf(String uid, String fuid) {
		return (follows(uid, fuid) ? 1 : 0) + (follows(fuid, uid) ? 2 : 0);
	}

	/** Other users whose nickname holds the text (any case), or whose id is the text, with isAttention "1" if the user follows them. */
	private JSONObject search(Map<String, String> p) {
		String text = p.getOrDefault("text", "").trim().toLowerCase();
		if (text.isEmpty()) {
			return answer(1, "请输入搜索内容", null);
		}
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < users().size(); i++) {
			JSONObject user = users().getJSONObject(i);
			String nickname = user.getString("nickname") == null ? "" : user.getString("nickname").toLowerCase();
			if (!user.getString("uid").equals(p.get("uid")) && (nickname.contains(text) || user.getString("uid").equals(text))) {
				JSONObject item = publicUser(user);
				item.put("isAttention", follows(p.get("uid"), user.getString("uid")) ? "1" : "0");
				out.add(item);
			}
		}
		return answer(0, "", out);
	}

	/** The users who follow the user and whom he follows back, each with friendStatus 3. */
	private JSONObject getFriendList(Map<String, String> p) {
		String uid = p.get("uid");
		if (findUser("uid", uid) == null) {
			return answer(1, "用户不存在", null);
		}
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < users().size(); i++) {
			JSONObject user = users().getJSONObject(i);
			if (!user.getString("uid").equals(uid) && friendStatusOf(uid, user.getString("uid")) == 3) {
				out.add(publicUser(user).fluentPut("friendStatus", 3));
			}
		}
		return answer(0, "", out);
	}

	/** The users with whom the user exchanged messages and who are not his friends, the latest conversation first. */
	private JSONObject notFriendList(Map<String, String> p) {
		String uid = p.get("uid");
		if (findUser("uid", uid) == null) {
			return answer(1, "用户不存在", null);
		}
		Set<String> others = new LinkedHashSet<>();
		JSONArray messages = data.getJSONArray("messages");
		for (int i = messages.size() - 1; i >= 0; i--) {
			JSONObject message = messages.getJSONObject(i);
			if (uid.equals(message.getString("fromid"))) {
				others.add(message.getString("toid"));
			} else if (uid.equals(message.getString("toid"))) {
				others.add(message.getString("fromid"));
			}
		}
		List<JSONObject> out = new ArrayList<>();
		for (String other : others) {
			int status = friendStatusOf(uid, other);
			if (status != 3) {
				out.add(publicUser(findUser("uid", other)).fluentPut("friendStatus", status));
			}
		}
		return answer(0, "", out);
	}

	/**
	 * Keeps a chat message from the user to touid and pushes it to touid as the event
	 * "notice_message" with the extra "messageInfo". Refused to oneself, when empty, and when
	 * touid has blacklisted the user.
	 */
	private JSONObject sendMessage(Map<String, String> p) {
		String uid = p.get("uid");
		String touid = p.get("touid");
		String content = p.getOrDefault("content", "").trim();
		if (findUser("uid", uid) == null || findUser("uid", touid) == null) {
			return answer(1, "用户不存在", null);
		}
		if (uid.equals(touid)) {
			return answer(1, "不能给自己发消息", null);
		}
		if (content.isEmpty()) {
			return answer(1, "消息内容不能为空", null);
		}
		JSONArray blacklist = data.getJSONArray("blacklist");
		for (int i = 0; blacklist != null && i < blacklist.size(); i++) {
			if (blacklist.getJSONObject(i).getString("uid").equals(touid) && blacklist.getJSONObject(i).getString("fuid").equals(uid)) {
				return answer(1, "对方已将你拉黑", null);
			}
		}
		JSONArray messages = data.getJSONArray("messages");
		JSONObject message = new JSONObject().fluentPut("id", String.valueOf(messages.size() + 1))
				.fluentPut("fromid", uid).fluentPut("toid", touid).fluentPut("content", content)
				.fluentPut("time", System.currentTimeMillis());
		messages.add(message);
		push(touid, "notice_message", "messageInfo", message);
		return answer(0, "发送成功", message);
	}

	/** The logged-in user (param "uid"), or null. */
	private JSONObject loggedIn(Map<String, String> p) {
		return findUser("uid", p.get("uid"));
	}

	/** The user's money record (balance and wallet in yuan, red packets), made empty on first use. */
	private JSONObject account(String uid) {
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.getJSONObject(i).getString("uid").equals(uid)) {
				return accounts.getJSONObject(i);
			}
		}
		JSONObject account = new JSONObject();
		account.put("uid", uid);
		account.put("balance", 0.0);
		account.put("redpacket", "0");
		account.put("user_money", 0.0);
		accounts.add(account);
		return account;
	}

	/** A positive amount of yuan with at most two decimals, or null. */
	private static Double money(String text) {
		if (text == null || !text.matches("\\d+(\\.\\d{1,2})?")) {
			return null;
		}
		double value = Double.parseDouble(text);
		return value > 0 ? value : null;
	}

	/** A positive whole number, or 0. */
	private static int count(String text) {
		return text != null && text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0;
	}

	private static String yuan(double value) {
		return String.format("%.2f", value);
	}

	/** Coins the user has given others. */
	private int coinsSent(String uid) {
		int sum = 0;
		JSONArray votes = data.getJSONArray("votes");
		for (int i = 0; i < votes.size(); i++) {
			if (votes.getJSONObject(i).getString("uid").equals(uid)) {
				sum += votes.getJSONObject(i).getIntValue("diamond");
			}
		}
		return sum;
	}

	private JSONObject myaccount(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		JSONObject account = account(user.getString("uid"));
		JSONObject out = new JSONObject();
		out.put("balance", yuan(account.getDoubleValue("balance")));
		out.put("diamond", String.valueOf(user.getIntValue("diamond")));
		out.put("redpacket", account.getString("redpacket"));
		out.put("send", String.valueOf(coinsSent(user.getString("uid"))));
		return answer(0, "", out);
	}

	/** Type "1": money yuan of the balance become 10 coins a yuan; type "2": money coins become a tenth yuan each. */
	private JSONObject duihuan(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		JSONObject account = account(user.getString("uid"));
		int coins = user.getIntValue("diamond");
		if ("1".equals(p.get("type"))) {
			int yuan = count(p.get("money"));
			if (yuan <= 0 || yuan > account.getDoubleValue("balance")) {
				return answer(1, yuan <= 0 ? "请输入整数金额" : "余额不足", null);
			}
			account.put("balance", account.getDoubleValue("balance") - yuan);
			user.put("diamond", String.valueOf(coins + yuan * 10));
		} else if ("2".equals(p.get("type"))) {
			int spent = count(p.get("money"));
			if (spent <= 0 || spent > coins) {
				return answer(1, spent <= 0 ? "请输入嗨币数量" : "嗨币不足", null);
			}
			user.put("diamond", String.valueOf(coins - spent));
			account.put("balance", account.getDoubleValue("balance") + spent / 10.0);
		} else {
			return answer(1, "请选择兑换类型", null);
		}
		return answer(0, "兑换成功", null);
	}

	private JSONObject bankcard(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		String number = p.getOrDefault("cardNumber", "");
		String name = p.getOrDefault("cardName", "").trim();
		if (name.isEmpty()) {
			return answer(1, "请输入姓名!", null);
		}
		if (!number.matches("\\d{12,19}")) {
			return answer(1, "卡号应为12到19位数字", null);
		}
		if (!p.getOrDefault("cardType", "").matches("[1-4]")) {
			return answer(1, "请选择银行卡!", null);
		}
		JSONArray cards = data.getJSONArray("cards");
		int last = 0;
		for (int i = 0; i < cards.size(); i++) {
			JSONObject card = cards.getJSONObject(i);
			last = Math.max(last, card.getIntValue("id"));
			if (card.getString("uid").equals(user.getString("uid")) && card.getString("cardNumber").equals(number)) {
				return answer(1, "该卡已绑定", null);
			}
		}
		JSONObject card = new JSONObject();
		card.put("id", String.valueOf(last + 1));
		card.put("uid", user.getString("uid"));
		card.put("cardNumber", number);
		card.put("cardType", p.get("cardType"));
		card.put("cardName", name);
		cards.add(card);
		return answer(0, "绑定成功", null);
	}

	private JSONObject findCard(String uid, String id) {
		return find("cards", "uid", uid, "id", id);
	}

	private JSONObject bandcard(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		List<JSONObject> out = new ArrayList<>();
		JSONArray cards = data.getJSONArray("cards");
		for (int i = 0; i < cards.size(); i++) {
			if (cards.getJSONObject(i).getString("uid").equals(user.getString("uid"))) {
				out.add(cards.getJSONObject(i));
			}
		}
		return answer(0, "", out);
	}

	/** Takes money off the balance for one of the user's cards; the withdrawal waits (status "0") to be paid out. */
	private JSONObject withdrawal(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		if (findCard(user.getString("uid"), p.get("cardId")) == null) {
			return answer(1, "请选择银行卡!", null);
		}
		Double money = money(p.get("money"));
		if (money == null) {
			return answer(1, "请输入正确的提现金额", null);
		}
		JSONObject account = account(user.getString("uid"));
		if (money > account.getDoubleValue("balance")) {
			return answer(1, "提现金额超过账户余额", null);
		}
		account.put("balance", account.getDoubleValue("balance") - money);
		JSONObject record = new JSONObject();
		record.put("uid", user.getString("uid"));
		record.put("cardId", p.get("cardId"));
		record.put("money", yuan(money));
		record.put("status", "0");
		record.put("add_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		data.getJSONArray("withdrawals").add(record);
		return answer(0, "提现申请已提交", null);
	}

	private JSONObject userInfoEdit(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		String field = p.getOrDefault("field", "");
		String value = p.getOrDefault("value", "").trim();
		if (!List.of("nickname", "sign", "career", "emotion", "gender").contains(field)) {
			return answer(1, "该资料不能修改", null);
		}
		if (value.isEmpty()) {
			return answer(1, "请输入修改内容!", null);
		}
		user.put(field, value);
		return answer(0, "修改成功", null);
	}

	/** An answer with a page (from 1, ten rows a page) of rows and its pageInfo. */
	private static JSONObject page(List<JSONObject> rows, Map<String, String> p) {
		int page = Math.max(1, count(p.get("page")));
		int from = Math.min(rows.size(), (page - 1) * 10);
		int to = Math.min(rows.size(), from + 10);
		JSONObject reply = answer(0, "", new ArrayList<>(rows.subList(from, to)));
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("hasMore", to < rows.size() ? 1 : 0);
		reply.put("pageInfo", pageInfo);
		return reply;
	}

	private JSONObject blacklist(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		List<JSONObject> out = new ArrayList<>();
		JSONArray blacklist = data.getJSONArray("blacklist");
		for (int i = 0; i < blacklist.size(); i++) {
			JSONObject entry = blacklist.getJSONObject(i);
			JSONObject blocked = findUser("uid", entry.getString("fuid"));
			if (entry.getString("uid").equals(user.getString("uid")) && blocked != null) {
				out.add(publicUser(blocked));
			}
		}
		return answer(0, "", out);
	}

	/** The users following fuid; isfan: whether the logged-in user follows each of them. */
	private JSONObject userFans(Map<String, String> p) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray follows = data.getJSONArray("follows");
		for (int i = 0; i < follows.size(); i++) {
			JSONObject fan = findUser("uid", follows.getJSONObject(i).getString("uid"));
			if (follows.getJSONObject(i).getString("fuid").equals(p.get("fuid")) && fan != null) {
				JSONObject row = publicUser(fan);
				row.put("sends", String.valueOf(coinsSent(fan.getString("uid"))));
				row.put("isfan", follows(p.get("uid"), fan.getString("uid")) ? "1" : "0");
				out.add(row);
			}
		}
		return page(out, p);
	}

	/** The follows of fuid: each row is the followed user as fid, with uid the follower; isfollow: whether the logged-in user follows fid. */
	private JSONObject userFollows(Map<String, String> p) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray follows = data.getJSONArray("follows");
		for (int i = 0; i < follows.size(); i++) {
			JSONObject followed = findUser("uid", follows.getJSONObject(i).getString("fuid"));
			if (follows.getJSONObject(i).getString("uid").equals(p.get("fuid")) && followed != null) {
				JSONObject row = publicUser(followed);
				row.put("uid", p.get("fuid"));
				row.put("fid", followed.getString("uid"));
				row.put("sends", String.valueOf(coinsSent(followed.getString("uid"))));
				row.put("isfollow", follows(p.get("uid"), followed.getString("uid")) ? "1" : "0");
				out.add(row);
			}
		}
		return page(out, p);
	}

	/** Who gave fuid coins, most first: counts is each giver's sum, sumDiamond the sum of all. */
	private JSONObject votelist(Map<String, String> p) {
		Map<String, Integer> given = new HashMap<>();
		int sum = 0;
		JSONArray votes = data.getJSONArray("votes");
		for (int i = 0; i < votes.size(); i++) {
			JSONObject vote = votes.getJSONObject(i);
			if (vote.getString("fuid").equals(p.get("fuid"))) {
				given.merge(vote.getString("uid"), vote.getIntValue("diamond"), Integer::sum);
				sum += vote.getIntValue("diamond");
			}
		}
		List<JSONObject> out = new ArrayList<>();
		for (Map.Entry<String, Integer> entry : given.entrySet()) {
			JSONObject giver = findUser("uid", entry.getKey());
			if (giver != null) {
				JSONObject row = publicUser(giver);
				row.put("counts", String.valueOf(entry.getValue()));
				row.put("sumDiamond", String.valueOf(sum));
				row.put("isAttention", follows(p.get("uid"), entry.getKey()) ? "1" : "0");
				out.add(row);
			}
		}
		out.sort(Comparator.comparing((JSONObject row) -> row.getIntValue("counts")).reversed());
		return page(out, p);
	}

	private JSONObject rechargeHistory(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		List<JSONObject> out = new ArrayList<>();
		JSONArray recharges = data.getJSONArray("recharges");
		for (int i = recharges.size() - 1; i >= 0; i--) {
			JSONObject order = recharges.getJSONObject(i);
			if (order.getString("uid").equals(user.getString("uid")) && order.getBooleanValue("credited")) {
				out.add(order);
			}
		}
		return answer(0, "", out);
	}

	/** Makes an unpaid recharge order for one of the prices: amount yuan for diamond coins. */
	private JSONObject payfor(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		JSONArray prices = data.getJSONArray("prices");
		boolean priced = false;
		for (int i = 0; i < prices.size(); i++) {
			priced |= prices.getJSONObject(i).getString("amount").equals(p.get("amount"))
					&& prices.getJSONObject(i).getString("diamond").equals(p.get("diamond"));
		}
		if (!priced) {
			return answer(1, "充值金额无效", null);
		}
		JSONArray recharges = data.getJSONArray("recharges");
		JSONObject order = new JSONObject();
		order.put("order_sn", "R" + (recharges.size() + 1));
		order.put("uid", user.getString("uid"));
		order.put("amount", p.get("amount"));
		order.put("diamond", p.get("diamond"));
		order.put("paid", false);
		order.put("credited", false);
		recharges.add(order);
		JSONObject out = new JSONObject();
		out.put("order_sn", order.getString("order_sn"));
		return answer(0, "订单已创建", out);
	}

	/**
	 * Credits a paid recharge order's coins once. Only the payment provider marks an order paid, and
	 * none reaches this stand-in, so the app's own word (status) counts for nothing.
	 */
	private JSONObject payOrder(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		JSONArray recharges = data.getJSONArray("recharges");
		JSONObject order = null;
		for (int i = 0; i < recharges.size(); i++) {
			JSONObject o = recharges.getJSONObject(i);
			if (user != null && o.getString("order_sn").equals(p.get("order_sn")) && o.getString("uid").equals(user.getString("uid"))) {
				order = o;
			}
		}
		if (order == null) {
			return answer(1, "订单不存在", null);
		}
		if (!order.getBooleanValue("paid")) {
			return answer(1, "订单未支付", null);
		}
		if (order.getBooleanValue("credited")) {
			return answer(1, "订单已到账", null);
		}
		int coins = user.getIntValue("diamond") + order.getIntValue("diamond");
		user.put("diamond", String.valueOf(coins));
		order.put("credited", true);
		order.put("surplus", String.valueOf(coins));
		order.put("add_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		return answer(0, "充值成功", null);
	}

	/** Moves up to 5000 yuan of the balance into the wallet. */
	private JSONObject rollIn(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		Double money = money(p.get("money"));
		if (money == null || money > 5000) {
			return answer(1, "转入金额应在0到5000元之间", null);
		}
		JSONObject account = account(user.getString("uid"));
		if (money > account.getDoubleValue("balance")) {
			return answer(1, "账户余额不足", null);
		}
		account.put("balance", account.getDoubleValue("balance") - money);
		account.put("user_money", account.getDoubleValue("user_money") + money);
		JSONObject out = new JSONObject();
		out.put("user_money", yuan(account.getDoubleValue("user_money")));
		return answer(0, "转入成功", out);
	}

	private JSONObject getWalletMoney(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		if (user == null) {
			return answer(1, "请先登录", null);
		}
		JSONObject out = new JSONObject();
		out.put("user_money", yuan(account(user.getString("uid")).getDoubleValue("user_money")));
		return answer(0, "", out);
	}

	/** The web pages the app shows: /page/sign?uid= (records today's sign-in) and /page/notice. */
	private void page(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		String body;
		synchronized (this) {
			switch (exchange.getRequestURI().getPath()) {
			case "/page/sign":
				body = signPage(params);
				break;
			case "/page/notice":
				body = noticePage();
				break;
			default:
				body = null;
			}
		}
		byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
				+ (body == null ? "<p>页面不存在</p>" : body) + "</body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}

	/** Records the user's sign-in for today, once, and tells how many days in a row he has signed in. */
	private String signPage(Map<String, String> p) {
		JSONObject user = findUser("uid", p.get("uid"));
		if (user == null) {
			return "<p>请先登录</p>";
		}
		JSONArray signins = data.getJSONArray("signins");
		Set<String> days = new LinkedHashSet<>();
		for (int i = 0; i < signins.size(); i++) {
			if (signins.getJSONObject(i).getString("uid").equals(user.getString("uid"))) {
				days.add(signins.getJSONObject(i).getString("date"));
			}
		}
		LocalDate today = LocalDate.now();
		boolean first = days.add(today.toString());
		if (first) {
			JSONObject signin = new JSONObject();
			signin.put("uid", user.getString("uid"));
			signin.put("date", today.toString());
			signins.add(signin);
		}
		int streak = 0;
		while (days.contains(today.minusDays(streak).toString())) {
			streak++;
		}
		return "<h3>" + (first ? "签到成功" : "今天已签到") + "</h3><p>已连续签到 " + streak + " 天</p>";
	}

	/** The recharge prices and the exchange rate. */
	private String noticePage() {
		StringBuilder html = new StringBuilder("<h3>充值须知</h3><ul>");
		JSONArray prices = data.getJSONArray("prices");
		for (int i = 0; i < prices.size(); i++) {
			html.append("<li>").append(prices.getJSONObject(i).getString("amount")).append(" 元 = ")
					.append(prices.getJSONObject(i).getString("diamond")).append(" 嗨币</li>");
		}
		return html.append("</ul><p>收入兑换嗨币：1 元 = 10 嗨币；嗨币兑换收入：10 嗨币 = 1 元。</p>"
				+ "<p>提现金额不能超过账户余额；每次转入钱包不超过 5000 元。</p>").toString();
	}

	/**
	 * The rooms of the lives on now and of the replays watched, by liveid: viewers (uids in order of
	 * entry), visitors (every uid that entered), msgs (the last 200 comments), admins, silenced uids,
	 * likes and the start in ms.
	 */
	private final Map<String, JSONObject> rooms = new HashMap<>();

	private JSONObject findLive(String liveid) {
		return find("lives", "liveid", liveid);
	}

	/** The live if it is on (not ended), else null. */
	private JSONObject liveOn(String liveid) {
		JSONObject live = findLive(liveid);
		return live != null && live.getString("endtime").isEmpty() ? live : null;
	}

	/** The live if it is on or has a replay (whose room its watchers enter), else null. */
	private JSONObject liveOrReplay(String liveid) {
		JSONObject live = findLive(liveid);
		return live != null && (live.getString("endtime").isEmpty() || replayOf(liveid) != null) ? live : null;
	}

	/** Adds one to a count (visitNum, praiseNum) of the live's replay, if the live has ended. */
	private void countReplay(JSONObject live, String key) {
		JSONObject replay = replayOf(live.getString("liveid"));
		if (!live.getString("endtime").isEmpty() && replay != null) {
			replay.put(key, String.valueOf(replay.getIntValue(key) + 1));
		}
	}

	private JSONObject room(JSONObject live) {
		return rooms.computeIfAbsent(live.getString("liveid"), id -> new JSONObject()
				.fluentPut("viewers", new JSONArray()).fluentPut("visitors", new JSONArray())
				.fluentPut("msgs", new JSONArray()).fluentPut("admins", new JSONArray())
				.fluentPut("silenced", new JSONArray()).fluentPut("likes", 0)
				.fluentPut("start", live.getLongValue("createtime") * 1000));
	}

	/** Whether the user is one of the room's viewers or the host of the live on. */
	private boolean inRoom(JSONObject live, String uid) {
		return live.getString("endtime").isEmpty() && live.getString("uid").equals(uid) || room(live).getJSONArray("viewers").contains(uid);
	}

	/** The room's viewers as the app's LiveUser list, under "users". */
	private JSONObject viewers(JSONObject live) {
		List<JSONObject> users = new ArrayList<>();
		for (Object uid : room(live).getJSONArray("viewers")) {
			JSONObject user = findUser("uid", (String) uid);
			users.add(new JSONObject().fluentPut("uid", uid).fluentPut("liveid", live.getString("liveid"))
					.fluentPut("nickname", user.getString("nickname")).fluentPut("uname", user.getString("nickname"))
					.fluentPut("headsmall", user.getString("headsmall")).fluentPut("level", user.getString("level")));
		}
		return new JSONObject().fluentPut("users", users);
	}

	/** Pushes an event to each of the room's viewers and to the host of the live on. */
	private void pushRoom(JSONObject live, String action, String extra, Object event) {
		if (live.getString("endtime").isEmpty()) {
			push(live.getString("uid"), action, extra, event);
		}
		for (Object uid : room(live).getJSONArray("viewers")) {
			push((String) uid, action, extra, event);
		}
	}

	/** The live's stream address /live/<sessionName> answers 200 while the live is on, else 404. */
	private void stream(HttpExchange exchange) throws IOException {
		String session = exchange.getRequestURI().getPath().substring("/live/".length());
		boolean on = false;
		synchronized (this) {
			JSONArray lives = data.getJSONArray("lives");
			for (int i = 0; i < lives.size(); i++) {
				on |= session.equals(lives.getJSONObject(i).getString("sessionName"))
						&& lives.getJSONObject(i).getString("endtime").isEmpty();
			}
		}
		exchange.sendResponseHeaders(on ? 200 : 404, -1);
		exchange.close();
	}

	/**
	 * The user joins the viewers; he gets the gifts, comments and viewers (notice_init), the room the
	 * viewers (notice_enter). A replay counts each new visitor of its room.
	 */
	private JSONObject userEnterLive(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		JSONObject live = liveOrReplay(p.get("liveid"));
		if (user == null || live == null) {
			return answer(1, user == null ? "请先登录" : "直播已结束", null);
		}
		String uid = user.getString("uid");
		JSONObject room = room(live);
		if (!inRoom(live, uid)) {
			room.getJSONArray("viewers").add(uid);
			live.put("onlines", String.valueOf(live.getIntValue("onlines") + 1));
		}
		if (!room.getJSONArray("visitors").contains(uid)) {
			room.getJSONArray("visitors").add(uid);
			countReplay(live, "visitNum");
		}
		push(uid, "notice_init", "liveInit", viewers(live).fluentPut("gifts", data.getJSONArray("gifts"))
				.fluentPut("msgs", new ArrayList<>(room.getJSONArray("msgs"))));
		pushRoom(live, "notice_enter", "liveUser", viewers(live));
		return answer(0, "", null);
	}

	/** The user leaves the viewers; the room gets the viewers left (notice_live_leave). */
	private JSONObject userExitLive(Map<String, String> p) {
		JSONObject live = liveOrReplay(p.get("liveid"));
		if (live == null || !room(live).getJSONArray("viewers").remove(p.get("uid"))) {
			return answer(1, "您不在该直播间", null);
		}
		live.put("onlines", String.valueOf(Math.max(0, live.getIntValue("onlines") - 1)));
		pushRoom(live, "notice_live_leave", "liveUser2", viewers(live));
		return answer(0, "", null);
	}

	/** A comment (type "0", kept and pushed as notice_comment) or a big horn (type "1", pushed as notice_note) from someone in the room who is not silenced. */
	private JSONObject commentSend(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		JSONObject live = liveOrReplay(p.get("liveid"));
		String content = p.getOrDefault("content", "").trim();
		if (user == null || live == null) {
			return answer(1, user == null ? "请先登录" : "直播已结束", null);
		}
		if (!inRoom(live, user.getString("uid"))) {
			return answer(1, "请先进入直播间", null);
		}
		if (room(live).getJSONArray("silenced").contains(user.getString("uid"))) {
			return answer(1, "您已被禁言", null);
		}
		if (content.isEmpty()) {
			return answer(1, "评论内容不可为空!", null);
		}
		JSONArray msgs = room(live).getJSONArray("msgs");
		JSONObject msg = new JSONObject().fluentPut("messageid", String.valueOf(room(live).getIntValue("sent") + 1))
				.fluentPut("uid", user.getString("uid")).fluentPut("uname", user.getString("nickname"))
				.fluentPut("headsmall", user.getString("headsmall")).fluentPut("level", user.getString("level"))
				.fluentPut("msg", content);
		room(live).put("sent", room(live).getIntValue("sent") + 1);
		if ("1".equals(p.get("type"))) {
			pushRoom(live, "notice_note", "dalaba", msg);
		} else {
			msgs.add(msg);
			if (msgs.size() > 200) {
				msgs.remove(0);
			}
			pushRoom(live, "notice_comment", "liveMsgs", msg);
		}
		return answer(0, "发送成功", null);
	}

	/** A like from someone in the room, counted (for a replay also by it) and pushed to the room (notice_praise). */
	private JSONObject praiseLive(Map<String, String> p) {
		JSONObject live = liveOrReplay(p.get("liveid"));
		if (live == null || !inRoom(live, p.get("uid"))) {
			return answer(1, live == null ? "直播已结束" : "请先进入直播间", null);
		}
		room(live).put("likes", room(live).getIntValue("likes") + 1);
		countReplay(live, "praiseNum");
		pushRoom(live, "notice_praise", "livePraise", new JSONObject().fluentPut("liveid", live.getString("liveid")));
		return answer(0, "", null);
	}

	/**
	 * A viewer gives the host a gift: its price in coins goes from the viewer's coins to the host's
	 * (kept as a vote); the room gets notice_gift and the answer the host's coins.
	 */
	private JSONObject sendGift(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		JSONObject live = liveOrReplay(p.get("liveid"));
		JSONObject gift = null;
		JSONArray gifts = data.getJSONArray("gifts");
		for (int i = 0; i < gifts.size(); i++) {
			if (gifts.getJSONObject(i).getString("id").equals(p.get("giftid"))) {
				gift = gifts.getJSONObject(i);
			}
		}
		if (user == null || live == null || gift == null) {
			return answer(1, user == null ? "请先登录" : live == null ? "直播已结束" : "礼物不存在", null);
		}
		JSONObject host = findUser("uid", live.getString("uid"));
		boolean own = host.getString("uid").equals(user.getString("uid"));
		if (own || !inRoom(live, user.getString("uid"))) {
			return answer(1, own ? "不能给自己送礼物" : "请先进入直播间", null);
		}
		int price = gift.getIntValue("diamond");
		if (user.getIntValue("diamond") < price) {
			return answer(1, "嗨币不足,请先充值", null);
		}
		user.put("diamond", String.valueOf(user.getIntValue("diamond") - price));
		host.put("diamond", String.valueOf(host.getIntValue("diamond") + price));
		data.getJSONArray("votes").add(new JSONObject().fluentPut("uid", user.getString("uid"))
				.fluentPut("fuid", host.getString("uid")).fluentPut("diamond", price));
		pushRoom(live, "notice_gift", "giftsnotify", new JSONObject().fluentPut("liveid", live.getString("liveid"))
				.fluentPut("uid", user.getString("uid")).fluentPut("nickname", user.getString("nickname"))
				.fluentPut("headsmall", user.getString("headsmall")).fluentPut("gift", gift.getString("pic"))
				.fluentPut("giftname", gift.getString("name")).fluentPut("diamondNum", host.getString("diamond")));
		return answer(0, "赠送成功", new JSONObject().fluentPut("diamond", host.getString("diamond")));
	}

	/** The host makes another user an admin of his room. */
	private JSONObject setLiveAdmin(Map<String, String> p) {
		JSONObject live = liveOn(p.get("liveid"));
		String fuid = p.get("fuid");
		if (live == null || !live.getString("uid").equals(p.get("uid"))) {
			return answer(1, live == null ? "直播已结束" : "只有主播可以设置管理", null);
		}
		if (findUser("uid", fuid) == null || fuid.equals(p.get("uid"))) {
			return answer(1, "不能设置该用户", null);
		}
		JSONArray admins = room(live).getJSONArray("admins");
		if (admins.contains(fuid)) {
			return answer(1, "该用户已是管理员", null);
		}
		admins.add(fuid);
		return answer(0, "设置管理成功", null);
	}

	/** The host or an admin forbids another user, not the host, to comment in the room. */
	private JSONObject setUserSlience(Map<String, String> p) {
		JSONObject live = liveOn(p.get("liveid"));
		String fuid = p.get("fuid");
		if (live == null || !live.getString("uid").equals(p.get("uid"))
				&& !room(live).getJSONArray("admins").contains(p.get("uid"))) {
			return answer(1, live == null ? "直播已结束" : "没有禁言的权限", null);
		}
		if (findUser("uid", fuid) == null || fuid.equals(p.get("uid")) || fuid.equals(live.getString("uid"))) {
			return answer(1, "不能禁言该用户", null);
		}
		JSONArray silenced = room(live).getJSONArray("silenced");
		if (silenced.contains(fuid)) {
			return answer(1, "该用户已被禁言", null);
		}
		silenced.add(fuid);
		return answer(0, "禁言成功", null);
	}

	/** Keeps a report of another user in a live; type "1" to "4" is the reason. */
	private JSONObject liveReport(Map<String, String> p) {
		String fuid = p.get("fuid");
		if (loggedIn(p) == null || findLive(p.get("liveid")) == null || findUser("uid", fuid) == null) {
			return answer(1, "举报失败,请重试!", null);
		}
		if (fuid.equals(p.get("uid"))) {
			return answer(1, "不能举报自己", null);
		}
		if (!p.getOrDefault("type", "").matches("[1-4]")) {
			return answer(1, "请选择举报原因", null);
		}
		data.getJSONArray("reports").add(new JSONObject().fluentPut("uid", p.get("uid")).fluentPut("fuid", fuid)
				.fluentPut("liveid", p.get("liveid")).fluentPut("type", p.get("type"))
				.fluentPut("content", p.getOrDefault("content", "")).fluentPut("time", System.currentTimeMillis() / 1000));
		return answer(0, "举报成功", null);
	}

	/**
	 * A user's profile for the logged-in user: counts of follows, fans and coins sent, his top
	 * givers, and whether the user follows him (isAttention), they follow each other (isfriend),
	 * the user blacklisted him (isblack) and he is live now (islive).
	 */
	private JSONObject userDetail(Map<String, String> p) {
		JSONObject user = findUser("uid", p.get("fuid"));
		if (user == null) {
			return answer(1, "用户不存在", null);
		}
		String uid = p.get("uid");
		String fuid = user.getString("uid");
		JSONObject out = publicUser(user);
		int fans = 0;
		int followed = 0;
		JSONArray follows = data.getJSONArray("follows");
		for (int i = 0; i < follows.size(); i++) {
			fans += follows.getJSONObject(i).getString("fuid").equals(fuid) ? 1 : 0;
			followed += follows.getJSONObject(i).getString("uid").equals(fuid) ? 1 : 0;
		}
		boolean black = find("blacklist", "uid", uid, "fuid", fuid) != null;
		boolean live = false;
		JSONArray lives = data.getJSONArray("lives");
		for (int i = 0; i < lives.size(); i++) {
			live |= lives.getJSONObject(i).getString("uid").equals(fuid) && lives.getJSONObject(i).getString("endtime").isEmpty();
		}
		Map<String, Integer> given = new HashMap<>();
		JSONArray votes = data.getJSONArray("votes");
		for (int i = 0; i < votes.size(); i++) {
			if (votes.getJSONObject(i).getString("fuid").equals(fuid)) {
				given.merge(votes.getJSONObject(i).getString("uid"), votes.getJSONObject(i).getIntValue("diamond"), Integer::sum);
			}
		}
		List<JSONObject> toplist = new ArrayList<>();
		given.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
				.filter(e -> findUser("uid", e.getKey()) != null)
				.forEach(e -> toplist.add(new JSONObject().fluentPut("uid", e.getKey())
						.fluentPut("headsmall", findUser("uid", e.getKey()).getString("headsmall"))));
		out.put("hometown", user.getString("city"));
		out.put("livenum", fuid);
		out.putIfAbsent("age", "");
		out.putIfAbsent("rzstatus", "0");
		out.put("fans", String.valueOf(fans));
		out.put("follows", String.valueOf(followed));
		out.put("deliver", String.valueOf(coinsSent(fuid)));
		out.put("toplist", toplist);
		out.put("isAttention", follows(uid, fuid) ? "1" : "0");
		out.put("isfriend", follows(uid, fuid) && follows(fuid, uid) ? "1" : "0");
		out.put("isblack", black ? "1" : "0");
		out.put("islive", live ? "1" : "0");
		return answer(0, "", out);
	}

	/** The user follows fuid, or stops following him if he does. */
	private JSONObject setAttentionHA(Map<String, String> p) {
		String uid = p.get("uid");
		String fuid = p.get("fuid");
		if (findUser("uid", uid) == null || findUser("uid", fuid) == null) {
			return answer(1, "用户不存在", null);
		}
		if (uid.equals(fuid)) {
			return answer(1, "不能关注自己", null);
		}
		JSONArray follows = data.getJSONArray("follows");
		for (int i = 0; i < follows.size(); i++) {
			if (follows.getJSONObject(i).getString("uid").equals(uid) && follows.getJSONObject(i).getString("fuid").equals(fuid)) {
				follows.remove(i);
				return answer(0, "已取消关注", null);
			}
		}
		follows.add(new JSONObject().fluentPut("uid", uid).fluentPut("fuid", fuid));
		return answer(0, "关注成功", null);
	}

	/** Starts a live of the user, who has none on, with a title and a city; its stream is /live/<sessionName>. */
	private JSONObject startLive(Map<String, String> p) {
		JSONObject user = loggedIn(p);
		String title = p.getOrDefault("liveTitle", "").trim();
		if (user == null || title.isEmpty() || p.getOrDefault("position", "").isEmpty()) {
			return answer(1, user == null ? "请先登录" : title.isEmpty() ? "请输入标题!" : "请定位城市!", null);
		}
		int last = 0;
		JSONArray lives = data.getJSONArray("lives");
		for (int i = 0; i < lives.size(); i++) {
			JSONObject live = lives.getJSONObject(i);
			if (live.getString("uid").equals(user.getString("uid")) && live.getString("endtime").isEmpty()) {
				return answer(1, "您正在直播中", null);
			}
			last = Math.max(last, live.getIntValue("liveid"));
		}
		String liveid = String.valueOf(last + 1);
		JSONObject live = new JSONObject().fluentPut("liveid", liveid).fluentPut("uid", user.getString("uid"))
				.fluentPut("sessionName", "live" + liveid).fluentPut("liveTitle", title)
				.fluentPut("liveDesc", p.getOrDefault("liveDesc", "")).fluentPut("liveKeywords", p.getOrDefault("liveKeywords", ""))
				.fluentPut("livepic", user.getString("headsmall")).fluentPut("position", p.get("position"))
				.fluentPut("lat", p.getOrDefault("lat", "")).fluentPut("lng", p.getOrDefault("lng", ""))
				.fluentPut("createtime", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("endtime", "")
				.fluentPut("onlines", "0").fluentPut("isPrivate", p.getOrDefault("isPrivate", "0"));
		lives.add(live);
		room(live).put("start", System.currentTimeMillis());
		return answer(0, "直播开始", new JSONObject().fluentPut("liveid", liveid).fluentPut("uid", user.getString("uid"))
				.fluentPut("sessionName", live.getString("sessionName")).fluentPut("onlines", "0")
				.fluentPut("livenum", user.getString("uid")).fluentPut("diamond", user.getString("diamond"))
				.fluentPut("headsmall", user.getString("headsmall")));
	}

	/**
	 * The host ends his live; the viewers get notice_end. isSave "1" keeps it as a replay (one
	 * segment as long as the live), "0" drops it.
	 */
	private JSONObject stopLive(Map<String, String> p) {
		JSONObject live = liveOn(p.get("liveid"));
		if (live == null || !live.getString("uid").equals(p.get("uid"))) {
			return answer(1, "直播不存在或已结束", null);
		}
		JSONObject room = room(live);
		for (Object uid : room.getJSONArray("viewers")) {
			push((String) uid, "notice_end", null, null);
		}
		rooms.remove(live.getString("liveid"));
		live.put("endtime", String.valueOf(System.currentTimeMillis() / 1000));
		live.put("onlines", "0");
		if ("1".equals(p.get("isSave"))) {
			data.getJSONArray("replays").add(new JSONObject().fluentPut("liveid", live.getString("liveid"))
					.fluentPut("visitNum", String.valueOf(room.getJSONArray("visitors").size()))
					.fluentPut("praiseNum", String.valueOf(room.getIntValue("likes")))
					.fluentPut("segments", new JSONArray().fluentAdd(System.currentTimeMillis() - room.getLongValue("start"))));
			return answer(0, "直播已保存", null);
		}
		data.getJSONArray("lives").remove(live);
		return answer(0, "直播已结束", null);
	}

	// The broadcasts (data "broadcasts"). A live one has a room of viewers ("users"), takes likes,
	// danmaku ("broad_danmu"), reports of its anchor ("broad_reports") and requests to switch its
	// stream to a viewer or back ("broad_requests"); an ended one keeps its videos as a replay.

	private JSONObject findBroad(String liveId) {
		return find("broadcasts", "live_id", liveId);
	}

	/** The broadcast if it is live, else null. */
	private JSONObject broadOn(String liveId) {
		JSONObject broad = findBroad(liveId);
		return broad != null && broad.getIntValue("is_live") == 1 ? broad : null;
	}

	/** The user whose stream a broadcast shows: the viewer it is switched to, else its anchor. */
	private static String broadStreamer(JSONObject broad) {
		String current = broad.getString("current_user_id");
		return current == null || current.isEmpty() || current.equals("0") ? broad.getString("user_id") : current;
	}

	/** Pushes an event to a broadcast's anchor and viewers, but not to except. */
	private void pushBroadRoom(JSONObject broad, String except, String action, String extra, Object event) {
		List<String> room = new ArrayList<>();
		room.add(broad.getString("user_id"));
		for (Object uid : broad.getJSONArray("users")) {
			room.add((String) uid);
		}
		for (String uid : room) {
			if (!uid.equals(except)) {
				push(uid, action, extra, event);
			}
		}
	}

	/** A user as the broadcasts show him: name, head, and the praise and number of his broadcasts. */
	private JSONObject broadUser(String uid) {
		JSONObject user = findUser("uid", uid);
		int praise = 0;
		int lives = 0;
		JSONArray broads = data.getJSONArray("broadcasts");
		for (int i = 0; i < broads.size(); i++) {
			if (broads.getJSONObject(i).getString("user_id").equals(uid)) {
				praise += broads.getJSONObject(i).getIntValue("praise");
				lives++;
			}
		}
		return new JSONObject().fluentPut("user_id", uid)
				.fluentPut("user_name", user == null ? "" : user.getString("nickname"))
				.fluentPut("headsmall", user == null ? "" : user.getString("headsmall"))
				.fluentPut("totalpraise", String.valueOf(praise)).fluentPut("totallive", String.valueOf(lives));
	}

	private List<JSONObject> broadViewers(JSONObject broad) {
		List<JSONObject> out = new ArrayList<>();
		for (Object uid : broad.getJSONArray("users")) {
			out.add(broadUser((String) uid));
		}
		return out;
	}

	/**
	 * A broadcast as the app reads it: with its anchor, its viewers and the addresses of its
	 * videos on this server, each carrying its length as "duration".
	 */
	private JSONObject broadOut(JSONObject broad) {
		JSONObject out = (JSONObject) broad.clone();
		List<String> urls = new ArrayList<>();
		JSONArray videos = broad.getJSONArray("videos");
		for (int i = 0; i < videos.size(); i++) {
			urls.add("http://127.0.0.1:" + getPort() + "/broadVideo?name=" + videos.getJSONObject(i).getString("name")
					+ "&duration=" + videos.getJSONObject(i).getLongValue("duration"));
		}
		out.remove("videos");
		out.put("video_url", urls);
		out.put("liveuser", broadUser(broad.getString("user_id")));
		out.put("users", broadViewers(broad));
		out.put("viewers", String.valueOf(broad.getJSONArray("users").size()));
		return out;
	}

	/**
	 * The player's address of a broadcast video: 200 for a live broadcast's live_id and the user_id
	 * streaming it, or for the name and duration of a stored video; else 404.
	 */
	private void broadVideo(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), p);
		boolean found = false;
		synchronized (this) {
			JSONObject broad = broadOn(p.get("live_id"));
			found = broad != null && broadStreamer(broad).equals(p.get("user_id"));
			JSONArray broads = data.getJSONArray("broadcasts");
			for (int i = 0; i < broads.size(); i++) {
				JSONArray videos = broads.getJSONObject(i).getJSONArray("videos");
				for (int v = 0; v < videos.size(); v++) {
					found |= videos.getJSONObject(v).getString("name").equals(p.get("name"))
							&& videos.getJSONObject(v).getString("duration").equals(p.get("duration"));
				}
			}
		}
		exchange.sendResponseHeaders(found ? 200 : 404, -1);
		exchange.close();
	}

	/** A broadcast; a logged-in user other than its anchor enters a live one's room, which gets its viewers. */
	private JSONObject getBroadDetails(Map<String, String> p) {
		JSONObject broad = findBroad(p.get("live_id"));
		if (broad == null) {
			return answer(1, "直播不存在", null);
		}
		String uid = p.get("uid");
		JSONArray users = broad.getJSONArray("users");
		if (broad.getIntValue("is_live") == 1 && loggedIn(p) != null && !uid.equals(broad.getString("user_id"))
				&& !users.contains(uid)) {
			users.add(uid);
			pushBroadRoom(broad, null, "fentavel_broad_live_update_lookuser", "lookUserBeans", broadViewers(broad));
		}
		return answer(0, "", broadOut(broad));
	}

	/** The user leaves a broadcast's room, with his requests there; the room gets its viewers. */
	private JSONObject exitLiveRoom(Map<String, String> p) {
		JSONObject broad = findBroad(p.get("live_id"));
		if (broad == null) {
			return answer(1, "直播不存在", null);
		}
		String uid = p.get("uid");
		if (broad.getJSONArray("users").remove(uid)) {
			data.getJSONArray("broad_requests").removeIf(r -> ((JSONObject) r).getString("live_id")
					.equals(p.get("live_id")) && (((JSONObject) r).getString("from").equals(uid)
					|| ((JSONObject) r).getString("to").equals(uid)));
			pushBroadRoom(broad, uid, "fentavel_broad_live_update_lookuser", "lookUserBeans", broadViewers(broad));
		}
		return answer(0, "", broadOut(broad));
	}

	/** A like of a live broadcast: its praise grows by one and its room gets add_zan. */
	private JSONObject addMyLove(Map<String, String> p) {
		JSONObject broad = broadOn(p.get("live_id"));
		if (broad == null) {
			return answer(1, "直播已结束", null);
		}
		if (loggedIn(p) == null) {
			return answer(1, "请先登录", null);
		}
		broad.put("praise", broad.getIntValue("praise") + 1);
		pushBroadRoom(broad, null, "fentavel_broad_live_add_zan", null, null);
		return answer(0, "点赞成功", new JSONObject().fluentPut("praise", broad.getString("praise")));
	}

	/** A danmaku in a live broadcast: stored, and pushed to the room but its sender. */
	private JSONObject addMyDanMu(Map<String, String> p) {
		JSONObject broad = broadOn(p.get("live_id"));
		if (broad == null) {
			return answer(1, "直播已结束", null);
		}
		if (loggedIn(p) == null) {
			return answer(1, "请先登录", null);
		}
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			return answer(1, "弹幕内容不能为空", null);
		}
		JSONArray danmu = data.getJSONArray("broad_danmu");
		JSONObject comment = new JSONObject().fluentPut("comment_id", String.valueOf(danmu.size() + 1))
				.fluentPut("live_id", broad.getString("live_id")).fluentPut("user_id", p.get("uid"))
				.fluentPut("content", content).fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		danmu.add(comment);
		pushBroadRoom(broad, p.get("uid"), "fentavel_broad_live_add_danmu", "danMuBeans", List.of(comment));
		return answer(0, "发布成功", comment);
	}

	/** Reports a broadcast's anchor, once a user; no one reports himself. */
	private JSONObject reportBroadMain(Map<String, String> p) {
		JSONObject broad = findBroad(p.get("live_id"));
		if (broad == null) {
			return answer(1, "直播不存在", null);
		}
		String uid = p.get("uid");
		if (loggedIn(p) == null) {
			return answer(1, "请先登录", null);
		}
		if (uid.equals(broad.getString("user_id"))) {
			return answer(1, "不能举报自己", null);
		}
		JSONArray reports = data.getJSONArray("broad_reports");
		for (int i = 0; i < reports.size(); i++) {
			if (reports.getJSONObject(i).getString("live_id").equals(broad.getString("live_id"))
					&& reports.getJSONObject(i).getString("uid").equals(uid)) {
				return answer(1, "您已举报过该播主", null);
			}
		}
		reports.add(new JSONObject().fluentPut("live_id", broad.getString("live_id"))
				.fluentPut("user_id", broad.getString("user_id")).fluentPut("uid", uid)
				.fluentPut("add_time", String.valueOf(System.currentTimeMillis() / 1000)));
		return answer(0, "举报成功", null);
	}

	/**
	 * A request to switch a live broadcast's stream, pushed to whom it asks: the anchor asks the
	 * viewer fuid and a viewer asks the anchor (apply_change); once switched, the viewer streaming
	 * asks the anchor to take it back (back_userlive). A new request of a user replaces his last.
	 */
	private JSONObject applyChange(Map<String, String> p) {
		String liveId = p.get("live_id");
		JSONObject broad = broadOn(liveId);
		if (broad == null) {
			return answer(1, "直播已结束", null);
		}
		String uid = p.get("uid");
		String anchor = broad.getString("user_id");
		JSONArray users = broad.getJSONArray("users");
		boolean back = !broadStreamer(broad).equals(anchor);
		String to = anchor;
		if (back && !broadStreamer(broad).equals(uid)) {
			return answer(1, "直播已切屏", null);
		} else if (!back && anchor.equals(uid)) {
			to = p.getOrDefault("fuid", "");
			if (!users.contains(to)) {
				return answer(1, "该用户不在直播间", null);
			}
		} else if (!back && !users.contains(uid)) {
			return answer(1, "请先进入直播间", null);
		}
		JSONArray requests = data.getJSONArray("broad_requests");
		requests.removeIf(r -> ((JSONObject) r).getString("live_id").equals(liveId)
				&& ((JSONObject) r).getString("from").equals(uid));
		requests.add(new JSONObject().fluentPut("live_id", liveId).fluentPut("from", uid).fluentPut("to", to)
				.fluentPut("back", back));
		push(to, back ? "fentavel_broad_live_back_userlive" : "fentavel_broad_live_apply_change", null, null);
		return answer(0, "申请已提交", null);
	}

	/**
	 * The user answers a request to him (of fuid, or of anyone when it is empty): sign "1" one to
	 * take the stream back, else one to switch it. A refusal is pushed to the asker
	 * (apply_change_unagree); a switch gives the stream to its viewer (apply_change_agree with his
	 * id), a taking back gives it to the anchor (back_userlive_agree), each pushed to the room.
	 */
	private JSONObject changeLiveIsNo(Map<String, String> p) {
		String liveId = p.get("live_id");
		JSONObject broad = broadOn(liveId);
		if (broad == null) {
			return answer(1, "直播已结束", null);
		}
		String uid = p.get("uid");
		String fuid = p.getOrDefault("fuid", "");
		boolean back = "1".equals(p.get("sign"));
		JSONArray requests = data.getJSONArray("broad_requests");
		JSONObject request = null;
		for (int i = 0; i < requests.size(); i++) {
			JSONObject r = requests.getJSONObject(i);
			if (r.getString("live_id").equals(liveId) && r.getString("to").equals(uid)
					&& r.getBooleanValue("back") == back && (fuid.isEmpty() || r.getString("from").equals(fuid))) {
				request = r;
			}
		}
		if (request == null) {
			return answer(1, "没有待处理的申请", null);
		}
		requests.remove(request);
		String from = request.getString("from");
		if (!"1".equals(p.get("agree"))) {
			push(from, "fentavel_broad_live_apply_change_unagree", null, null);
			return answer(0, "已拒绝", null);
		}
		requests.removeIf(r -> ((JSONObject) r).getString("live_id").equals(liveId));
		if (back) {
			broad.put("current_user_id", "0");
			pushBroadRoom(broad, null, "fentavel_broad_live_back_userlive_agree", null, null);
		} else {
			String streamer = from.equals(broad.getString("user_id")) ? uid : from;
			broad.put("current_user_id", streamer);
			pushBroadRoom(broad, null, "fentavel_broad_live_apply_change_agree", "agreeChangeUserID", streamer);
		}
		return answer(0, "已同意", null);
	}

	/** The anchor takes his switched broadcast's stream back; the room gets back_mainlive with his id. */
	private JSONObject forceExLive(Map<String, String> p) {
		String liveId = p.get("live_id");
		JSONObject broad = broadOn(liveId);
		if (broad == null) {
			return answer(1, "直播已结束", null);
		}
		String anchor = broad.getString("user_id");
		if (!anchor.equals(p.get("uid"))) {
			return answer(1, "只有播主才能切回直播", null);
		}
		if (broadStreamer(broad).equals(anchor)) {
			return answer(1, "直播没有切屏", null);
		}
		broad.put("current_user_id", "0");
		data.getJSONArray("broad_requests").removeIf(r -> ((JSONObject) r).getString("live_id").equals(liveId));
		pushBroadRoom(broad, null, "fentavel_broad_live_back_mainlive", "uid", anchor);
		return answer(0, "已切回直播", null);
	}

	/** A user's broadcasts, newest first, with the praise and number of them. */
	private JSONObject getBroadMainAllInfo(Map<String, String> p) {
		String userId = p.get("user_id");
		if (findUser("uid", userId) == null) {
			return answer(1, "用户不存在", null);
		}
		List<JSONObject> lives = new ArrayList<>();
		JSONArray broads = data.getJSONArray("broadcasts");
		for (int i = 0; i < broads.size(); i++) {
			if (broads.getJSONObject(i).getString("user_id").equals(userId)) {
				lives.add(broadOut(broads.getJSONObject(i)));
			}
		}
		lives.sort(Comparator.comparing((JSONObject b) -> b.getLongValue("add_time")).reversed());
		JSONObject user = broadUser(userId);
		return answer(0, "", new JSONObject().fluentPut("lives", lives)
				.fluentPut("totalpraise", user.getIntValue("totalpraise"))
				.fluentPut("totallive", user.getIntValue("totallive")));
	}

	/** A page (from 1, twenty a page) of the recorded broadcasts whose is_rec is condition, by sort_order, then newest first. */
	private JSONObject getMoreTJBroad(Map<String, String> p) {
		List<JSONObject> lives = new ArrayList<>();
		JSONArray broads = data.getJSONArray("broadcasts");
		for (int i = 0; i < broads.size(); i++) {
			if (broads.getJSONObject(i).getString("is_rec").equals(p.get("condition"))
					&& !broads.getJSONObject(i).getJSONArray("videos").isEmpty()) {
				lives.add(broadOut(broads.getJSONObject(i)));
			}
		}
		lives.sort(Comparator.comparing((JSONObject b) -> b.getIntValue("sort_order"))
				.thenComparing(Comparator.comparing((JSONObject b) -> b.getLongValue("add_time")).reversed()));
		int from = Math.min(lives.size(), (Math.max(1, count(p.get("page"))) - 1) * 20);
		return answer(0, "", new JSONObject().fluentPut("lives",
				new ArrayList<>(lives.subList(from, Math.min(lives.size(), from + 20)))));
	}
}
