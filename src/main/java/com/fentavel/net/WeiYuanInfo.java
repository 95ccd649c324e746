package com.fentavel.net;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.CommentGoodsState;
import com.fentavel.Entity.CountryList;
import com.fentavel.Entity.LiveListEntity;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.LoginResult;
import com.fentavel.Entity.MorePicture;
import com.fentavel.Entity.State;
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
			throw new WeiYuanException(e);
		}
	}

	private <T> T parse(TypeReference<T> type, String action, String... keyValues) throws WeiYuanException {
		try {
			return JSON.parseObject(request(action, keyValues), type);
		} catch (JSONException e) {
			throw new WeiYuanException(e);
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
			throw new WeiYuanException(e);
		}
	}

	/** Sets a new password for a username. */
	public State findPassword(String username, String password) throws WeiYuanException {
		return requestJson("findPassword", "username", username, "password", password)
				.getObject("state", State.class);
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
}
