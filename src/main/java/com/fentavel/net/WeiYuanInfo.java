package com.fentavel.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fentavel.R;
import com.fentavel.Entity.BandcardEntity;
import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.CommentGoodsState;
import com.fentavel.Entity.CountryList;
import com.fentavel.Entity.LiveListEntity;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.LoginResult;
import com.fentavel.Entity.MessageInfo;
import com.fentavel.Entity.MorePicture;
import com.fentavel.Entity.MyAccountEntity;
import com.fentavel.Entity.PayforEntity;
import com.fentavel.Entity.RechargeHistoryEntiy;
import com.fentavel.Entity.State;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.Entity.WeiYuanState;
import com.fentavel.broadcast.AddBroadMyLoveJson;
import com.fentavel.broadcast.AddMyDanMuJson;
import com.fentavel.broadcast.BroadDetailsJson;
import com.fentavel.broadcast.BroadListBeanEntity;
import com.fentavel.broadcast.EndBroadLiveJson;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;
import com.fentavel.shop.bean.ShippingMethodEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The client of the app's server. Every call posts a form to the server's action and reads its
 * answer, {"state": {"code", "msg"}, "data": ...}; the logged-in user goes along as "uid".
 * The server's address is the one setting "fentavel.server".
 */
public class WeiYuanInfo {

	public static String getServer() {
		return System.getProperty("fentavel.server", "http://127.0.0.1:8090/");
	}

	private String request(String action, String... keyValues) throws WeiYuanException {
		WeiYuanParameters params = new WeiYuanParameters();
		String uid = WeiYuanCommon.getUserId(BMapApiApp.getInstance());
		if (!TextUtils.isEmpty(uid)) {
			params.add("uid", uid);
		}
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.add(keyValues[i], keyValues[i + 1]);
		}
		return Utility.openUrl(getServer() + action, params);
	}

	private JSONObject requestJson(String action, String... keyValues) throws WeiYuanException {
		try {
			return JSON.parseObject(request(action, keyValues));
		} catch (JSONException e) {
			throw new WeiYuanException(e.getMessage(), e, R.string.load_error);
		}
	}

	/** The answer's state alone. */
	private State state(String action, String... keyValues) throws WeiYuanException {
		return requestJson(action, keyValues).getObject("state", State.class);
	}

	private <T> T parse(TypeReference<T> type, String action, String... keyValues) throws WeiYuanException {
		try {
			return JSON.parseObject(request(action, keyValues), type);
		} catch (JSONException e) {
			throw new WeiYuanException(e.getMessage(), e, R.string.load_error);
		}
	}

	private LoginResult loginResult(JSONObject json) {
		LoginResult result = new LoginResult();
		result.mState = json.getObject("state", State.class);
		result.mLogin = json.getObject("data", Login.class);
		return result;
	}

	public LoginResult getLogin(String username, String password) throws WeiYuanException {
		return loginResult(requestJson("login", "username", username, "password", password));
	}

	/** Logs in with a third-party account; its head picture, if any, goes along in Base64. */
	public LoginResult platformLogin(List<MorePicture> picList, String platformUserId,
			String userName, String userIcon, String platformName, String loginSign)
			throws WeiYuanException {
		List<String> params = new ArrayList<String>();
		String[] fields = { "openid", platformUserId, "nickname", userName, "headsmall", userIcon,
				"platform", platformName, "loginSign", loginSign };
		for (String field : fields) {
			params.add(field);
		}
		if (picList != null) {
			for (MorePicture picture : picList) {
				params.add(picture.key);
				params.add(readBase64(picture.filePath));
			}
		}
		return loginResult(requestJson("platformLogin", params.toArray(new String[0])));
	}

	private static String readBase64(String path) throws WeiYuanException {
		try {
			return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new WeiYuanException(e.getMessage(), e, R.string.load_error);
		}
	}

	/** Sets a new password for a username. */
	public State findPassword(String username, String password) throws WeiYuanException {
		return state("findPassword", "username", username, "password", password);
	}

	public CountryList getCityAndContryUser() throws WeiYuanException {
		CountryList list = new CountryList();
		list.mCountryList = requestJson("countryList").getJSONArray("data").toJavaList(String.class);
		return list;
	}

	/** The lives on now, of a sex and a region ("" for all); type "1" hot, "2" newest, "3" followed. */
	public List<LiveListEntity> liveList(String sex, String position, String type) throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<LiveListEntity>>() {}, "liveList", "sex", sex,
				"position", position, "type", type).getData();
	}

	/** Comments an order's goods: records "goods_id*star*content" joined by ",". */
	public CommentGoodsState forGoodsAddComment(String comment, String order_sn) throws WeiYuanException {
		return new CommentGoodsState(request("forGoodsAddComment", "comment", comment, "order_sn", order_sn));
	}

	/** The delivery methods of an address. */
	public ShippingMethodEntity getDeliveryType(String address_id) throws WeiYuanException {
		return new ShippingMethodEntity(request("getDeliveryType", "address_id", address_id));
	}

	/** Waits on the server for the logged-in user's pushed events; none when the wait ends. */
	public com.alibaba.fastjson.JSONArray getEvents() throws WeiYuanException {
		return requestJson("events").getJSONArray("data");
	}

	/** The logged-in user's account: balance (yuan), coins, red packets and coins sent. */
	public CommonJson<MyAccountEntity> myaccount() throws WeiYuanException {
		return parse(new TypeReference<CommonJson<MyAccountEntity>>() {}, "myaccount");
	}

	/** Exchanges money: type "1" turns balance (yuan) into coins, "2" turns coins into balance. */
	public State duihuan(String money, String type) throws WeiYuanException {
		return state("duihuan", "money", money, "type", type);
	}

	/** Binds a bank card; cardType "1" to "4" names the bank. */
	public State bankcard(String cardNumber, String cardType, String cardName) throws WeiYuanException {
		return state("bankcard", "cardNumber", cardNumber, "cardType", cardType, "cardName", cardName);
	}

	/** The logged-in user's bank cards. */
	public CommonListJson<BandcardEntity> bandcard() throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<BandcardEntity>>() {}, "bandcard");
	}

	/** Withdraws money from the balance to one of the user's cards. */
	public State withdrawal(String money, String cardId, String status) throws WeiYuanException {
		return state("withdrawal", "money", money, "cardId", cardId, "status", status);
	}

	/** Sets one field of the logged-in user's profile (nickname, sign, career, emotion, gender). */
	public State userInfoEdit(String field, String value, int type) throws WeiYuanException {
		return state("userInfoEdit", "field", field, "value", value, "type", String.valueOf(type));
	}

	/** The users the logged-in user has blacklisted. */
	public CommonListJson<UserDetailEntity> blacklist() throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<UserDetailEntity>>() {}, "blacklist");
	}

	/** A page (from 1) of the users following fuid; isfan tells whether the logged-in user follows each. */
	public CommonListJson<UserDetailEntity> userFans(String fuid, int page) throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<UserDetailEntity>>() {}, "userFans", "fuid", fuid,
				"page", String.valueOf(page));
	}

	/** A page (from 1) of the users fuid follows, each as fid; isfollow tells whether the logged-in user follows it. */
	public CommonListJson<UserDetailEntity> userFollows(String fuid, int page) throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<UserDetailEntity>>() {}, "userFollows", "fuid", fuid,
				"page", String.valueOf(page));
	}

	/** A page (from 1) of the users who gave fuid coins, most coins first, with the total in sumDiamond. */
	public CommonListJson<UserDetailEntity> votelist(String fuid, int page) throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<UserDetailEntity>>() {}, "votelist", "fuid", fuid,
				"page", String.valueOf(page));
	}

	/** The logged-in user's credited recharges. */
	public CommonListJson<RechargeHistoryEntiy> rechargeHistory() throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<RechargeHistoryEntiy>>() {}, "rechargeHistory");
	}

	/** Creates an unpaid recharge order of amount yuan for diamond coins. */
	public CommonJson<PayforEntity> payfor(String amount, String diamond) throws WeiYuanException {
		return parse(new TypeReference<CommonJson<PayforEntity>>() {}, "payfor", "amount", amount,
				"diamond", diamond);
	}

	/** Asks the server to credit a recharge order; it credits only an order that was paid. */
	public State payOrder(String order_sn, String status) throws WeiYuanException {
		return state("payOrder", "order_sn", order_sn, "status", status);
	}

	/** Moves money from the account balance into the wallet. */
	public WeiYuanState rollIn(String money) throws WeiYuanException {
		return weiYuanState("rollIn", "money", money);
	}

	/** The wallet's money, in user_money. */
	public WeiYuanState getWalletMoney() throws WeiYuanException {
		return weiYuanState("getWalletMoney");
	}

	/** The answer's state read with the app's org.json, with user_money taken from its data. */
	private WeiYuanState weiYuanState(String action, String... keyValues) throws WeiYuanException {
		JSONObject json = requestJson(action, keyValues);
		try {
			WeiYuanState state = new WeiYuanState(new com.fentavel.org.json.JSONObject(
					json.getJSONObject("state").toJSONString()));
			JSONObject data = json.getJSONObject("data");
			if (data != null) {
				state.user_money = data.getString("user_money");
			}
			return state;
		} catch (com.fentavel.org.json.JSONException e) {
			throw new WeiYuanException(e.getMessage(), e, R.string.load_error);
		}
	}

	/** The ended lives of a user, newest first, each with the addresses of its recorded segments in order. */
	public CommonListJson<com.fentavel.Entity.RepeatLiveEntity> replay(String fuid) throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<com.fentavel.Entity.RepeatLiveEntity>>() {}, "replay",
				"fuid", fuid);
	}

	/** Puts a user on the logged-in user's blacklist, or takes him off it. */
	public State black(String fuid) throws WeiYuanException {
		return state("black", "fuid", fuid);
	}

	/** Follows a user. */
	public WeiYuanState addfocus(String fuid) throws WeiYuanException {
		return weiYuanState("addfocus", "fuid", fuid);
	}

	/** The users whose nickname holds text, or whose id is text; isAttention tells whether the logged-in user follows each. */
	public CommonListJson<UserDetailEntity> search(String text) throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<UserDetailEntity>>() {}, "search", "text", text);
	}

	/** The logged-in user's friends: the users he follows who follow him back (friendStatus 3). */
	public CommonListJson<Login> getFriendList() throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<Login>>() {}, "getFriendList");
	}

	/** The users who are not the logged-in user's friends and with whom he exchanged messages, the latest first. */
	public CommonListJson<Login> notFriendList() throws WeiYuanException {
		return parse(new TypeReference<CommonListJson<Login>>() {}, "notFriendList");
	}

	/** Sends a chat message to touid; the server keeps it and pushes it to him. The answer holds the message sent. */
	public CommonJson<MessageInfo> sendMessage(String touid, String content) throws WeiYuanException {
		return parse(new TypeReference<CommonJson<MessageInfo>>() {}, "sendMessage", "touid", touid,
				"content", content);
	}

	/** Enters a live room: the server pushes the room to the user (notice_init) and the viewers to the room (notice_enter). */
	public State userEnterLive(String liveid) throws WeiYuanException {
		return state("userEnterLive", "liveid", liveid);
	}

	/** Leaves a live room: the server pushes the viewers left to the room (notice_live_leave). */
	public State userExitLive(String liveid) throws WeiYuanException {
		return state("userExitLive", "liveid", liveid);
	}

	/** Sends a comment to a live room, type "0", or a big horn, type "1"; the server pushes it to the room. */
	public State commentSend(String liveid, String content, String type) throws WeiYuanException {
		return state("commentSend", "liveid", liveid, "content", content, "type", type);
	}

	/** Gives the host of a live a gift, paid with the user's coins; the data holds the host's coins after it. */
	public CommonJson<com.fentavel.Entity.LiveDiamondEntity> sendGift(String liveid, String giftid) throws WeiYuanException {
		return parse(new TypeReference<CommonJson<com.fentavel.Entity.LiveDiamondEntity>>() {}, "sendGift",
				"liveid", liveid, "giftid", giftid);
	}

	/** Likes a live; the server pushes the like to the room (notice_praise). */
	public State praiseLive(String liveid) throws WeiYuanException {
		return state("praiseLive", "liveid", liveid);
	}

	/** Makes fuid an admin of the user's live room. */
	public State setLiveAdmin(String liveid, String fuid) throws WeiYuanException {
		return state("setLiveAdmin", "liveid", liveid, "fuid", fuid);
	}

	/** Forbids fuid to comment in a live room (its host or an admin may). */
	public State setUserSlience(String liveid, String fuid) throws WeiYuanException {
		return state("setUserSlience", "liveid", liveid, "fuid", fuid);
	}

	/** Reports fuid in a live room; type "1" to "4" names the reason, content tells more. */
	public State liveReport(String liveid, String fuid, String type, String content) throws WeiYuanException {
		return state("liveReport", "liveid", liveid, "fuid", fuid, "type", type, "content", content);
	}

	/** A user's profile as the logged-in user sees it (isAttention, isfriend, isblack), or null if there is none. */
	public UserDetailEntity userDetail(String fuid) throws WeiYuanException {
		return parse(new TypeReference<CommonJson<UserDetailEntity>>() {}, "userDetail", "fuid", fuid).getData();
	}

	/** Follows fuid, or stops following him if the user does. */
	public CommonJson<com.fentavel.Entity.NullEntity> setAttentionHA(String fuid) throws WeiYuanException {
		return parse(new TypeReference<CommonJson<com.fentavel.Entity.NullEntity>>() {}, "setAttentionHA",
				"fuid", fuid);
	}

	/** Starts a live of the logged-in user in the city position; isPrivate "1" hides the city. */
	public CommonJson<com.fentavel.Entity.StartLiveEntity> startLive(String liveTitle, String liveDesc,
			String liveKeywords, String lat, String lng, String position, String isPrivate) throws WeiYuanException {
		return parse(new TypeReference<CommonJson<com.fentavel.Entity.StartLiveEntity>>() {}, "startLive",
				"liveTitle", liveTitle, "liveDesc", liveDesc, "liveKeywords", liveKeywords, "lat", lat, "lng", lng,
				"position", position, "isPrivate", isPrivate);
	}

	/** Ends the user's live; isSave "1" keeps it as a replay, "0" drops it. */
	public CommonJson<com.fentavel.Entity.NullEntity> stopLive(String liveid, String isSave) throws WeiYuanException {
		return parse(new TypeReference<CommonJson<com.fentavel.Entity.NullEntity>>() {}, "stopLive",
				"liveid", liveid, "isSave", isSave);
	}

	/**
	 * The address of a user's stream in a broadcast: the server serves it while that user streams
	 * there.
	 */
	public static String getLiveVideoUrl(int liveId, String userId) {
		return getServer() + "broadVideo?live_id=" + liveId + "&user_id=" + userId;
	}

	/** A broadcast with its anchor, viewers, goods and videos; a viewer of a live one enters its room. */
	public BroadDetailsJson getBroadDetails(String live_id) throws WeiYuanException {
		return new BroadDetailsJson(request("getBroadDetails", "live_id", live_id));
	}

	/** Leaves a broadcast's room. */
	public BroadDetailsJson exitLiveRoom(String live_id) throws WeiYuanException {
		return new BroadDetailsJson(request("exitLiveRoom", "live_id", live_id));
	}

	/** Likes a live broadcast; the answer holds its praise. */
	public AddBroadMyLoveJson addMyLove(String live_id) throws WeiYuanException {
		return new AddBroadMyLoveJson(request("addMyLove", "live_id", live_id));
	}

	/** Sends a danmaku to a live broadcast's room. */
	public AddMyDanMuJson addMyDanMu(String live_id, String content) throws WeiYuanException {
		return new AddMyDanMuJson(request("addMyDanMu", "live_id", live_id, "content", content));
	}

	/** Reports a broadcast's anchor. */
	public EndBroadLiveJson reportBroadMain(String live_id) throws WeiYuanException {
		return new EndBroadLiveJson(request("reportBroadMain", "live_id", live_id));
	}

	/**
	 * Asks to switch a live broadcast's stream: the anchor asks the viewer fuid, a viewer ("" for
	 * fuid) asks the anchor, and the user streaming it asks to give it back to the anchor.
	 */
	public EndBroadLiveJson applyChange(String live_id, String fuid) throws WeiYuanException {
		return new EndBroadLiveJson(request("applyChange", "live_id", live_id, "fuid", fuid));
	}

	/** The anchor takes his broadcast's stream back. */
	public EndBroadLiveJson forceExLive(String live_id) throws WeiYuanException {
		return new EndBroadLiveJson(request("forceExLive", "live_id", live_id));
	}

	/**
	 * Answers the request (of fuid, or of anyone when null) to the user: agree "1" or "0"; sign "1"
	 * for a request to give the stream back, else one to switch it.
	 */
	public EndBroadLiveJson changeLiveIsNo(String fuid, String agree, String live_id, String sign)
			throws WeiYuanException {
		return new EndBroadLiveJson(request("changeLiveIsNo", "fuid", fuid, "agree", agree, "live_id", live_id,
				"sign", sign));
	}

	/** A user's broadcasts with his total praise and number of broadcasts. */
	public EndBroadLiveJson getBroadMainAllInfo(String user_id) throws WeiYuanException {
		return new EndBroadLiveJson(request("getBroadMainAllInfo", "user_id", user_id));
	}

	/** A page (from 1) of the broadcasts recommended ("1") or not ("0"). */
	public BroadListBeanEntity getMoreTJBroad(String condition, Context context, int page) throws WeiYuanException {
		return new BroadListBeanEntity(request("getMoreTJBroad", "condition", condition, "page", String.valueOf(page)));
	}
}
