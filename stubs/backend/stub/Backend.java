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
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		}));
		calls.put("login", this::login);
		calls.put("findPassword", this::findPassword);
		calls.put("countryList", this::countryList);
		calls.put("liveList", this::liveList);
		calls.put("events", this::events);
		calls.put("forGoodsAddComment", this::forGoodsAddComment);
		calls.put("getDeliveryType", this::getDeliveryType);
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

	private JSONObject findUser(String key, String value) {
		for (int i = 0; i < users().size(); i++) {
			JSONObject user = users().getJSONObject(i);
			if (value != null && value.equals(user.getString(key))) {
				return user;
			}
		}
		return null;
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
		JSONArray follows = data.getJSONArray("follows");
		for (int i = 0; i < follows.size(); i++) {
			JSONObject f = follows.getJSONObject(i);
			if (f.getString("uid").equals(uid) && f.getString("fuid").equals(fuid)) {
				return true;
			}
		}
		return false;
	}

	/** A live with its host's name, head and sex. */
	private JSONObject liveWithHost(JSONObject live) {
		JSONObject host = findUser("uid", live.getString("uid"));
		JSONObject out = (JSONObject) live.clone();
		out.put("nickname", host.getString("nickname"));
		out.put("headsmall", host.getString("headsmall"));
		out.put("gender", host.getString("gender"));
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
					|| !sex.isEmpty() && !sex.equals(live.getString("gender"))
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
		JSONArray orders = data.getJSONArray("orders");
		for (int i = 0; i < orders.size(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("order_sn").equals(orderSn) && order.getString("uid").equals(uid)) {
				return order;
			}
		}
		return null;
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
}
