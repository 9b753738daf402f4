/*
 * Stand-in for the backend's action handlers: one method per title of the URL map,
 * each computing its reply from the Store and the request. Used by stubserver.StubServer.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrador.kids.base.util.CryptoUitl;
import com.telrador.kids.base.vo.client.album.CAlbumBaseVO;
import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CCommentVO;
import com.telrador.kids.base.vo.client.album.CNewAlbumDateVO;
import com.telrador.kids.base.vo.client.album.CPriceSchemeVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.kids.base.vo.client.category.CCategoryIndexVO;
import com.telrador.kids.base.vo.client.cp.CCPUserBaseVO;
import com.telrador.kids.base.vo.client.cp.CCPUserPraiseVO;
import com.telrador.kids.base.vo.client.init.CApiAddressVO;
import com.telrador.kids.base.vo.client.init.CSplashVO;
import com.telrador.kids.base.vo.client.init.CVersionVO;
import com.telrador.kids.base.vo.client.other.CFaqVO;
import com.telrador.kids.base.vo.client.other.CRecommendAppInfoVO;
import com.telrador.kids.base.vo.client.pay.CRechargeChannelVO;
import com.telrador.kids.base.vo.client.rank.CRankIndexVO;
import com.telrador.kids.base.vo.client.recommend.CFocusPictureVO;
import com.telrador.kids.base.vo.client.search.CAutoCompleteAlbumVO;
import com.telrador.kids.base.vo.client.search.CAutoCompleteUserVO;
import com.telrador.kids.base.vo.client.search.CHotKeywordVO;
import com.telrador.kids.base.vo.client.special.CSpecialListVO;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoVO;
import com.telrador.kids.base.vo.client.userinfo.CUserPayLogVO;
import com.telrador.kids.base.vo.client.userinfo.CUserPlayLogVO;
import com.telrador.kids.base.vo.client.userinfo.CUserSystemMessageVO;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import stubserver.Store.Album;
import stubserver.Store.Comment;
import stubserver.Store.Cp;
import stubserver.Store.Message;
import stubserver.Store.Praise;
import stubserver.Store.PlayLog;
import stubserver.Store.PrepaidLog;
import stubserver.Store.Program;
import stubserver.Store.Special;
import stubserver.Store.User;

public class Actions {

	static final String[] TITLES = ("SDS_ADD_COMMENT SDS_ADD_REPORT SDS_ALBUM_GET_ALBUM_INFO SDS_ALIPAY SDS_AUTO_COMPLETE SDS_AUTO_REGISTER"
			+ " SDS_BOUND_PHONE SDS_BUY_ALBUM SDS_CARD_CONVERSION SDS_CHECK_AUTH_CODE SDS_DELETE_PLAY_LOG SDS_FIND_PASSWORD"
			+ " SDS_GET_AGE_GROUP_LISTEN SDS_GET_CATEGORY_INDEX SDS_GET_COMMENT_LIST SDS_GET_CPUSERINFO SDS_GET_CPUSER_ALBUM_LIST"
			+ " SDS_GET_CPUSER_PRAISE_LIST SDS_GET_FAQ_LIST SDS_GET_HOT_KEYWORD SDS_GET_NEW_ALBUM_LIST SDS_GET_RANKINDEX"
			+ " SDS_GET_RANK_LIST SDS_GET_RECHARGE_PRODUCT_LIST SDS_GET_RECOMMEND_APP_LIST SDS_GET_RECOMMMEND_INDEX_1_0_0"
			+ " SDS_GET_SPECIAL_INDEX SDS_GET_SPECIAL_INFO SDS_GET_SPECIAL_LIST SDS_GET_USERINFO SDS_GET_USER_BUY_LOG_LIST"
			+ " SDS_GET_USER_DYNAMIC SDS_GET_USER_FAVORITE_LIST SDS_GET_USER_PLAY_LOG_LIST SDS_GET_USER_PREPAID_LOG_LIST"
			+ " SDS_GET_USER_SUBSCIBE_LIST SDS_GET_USER_SYSTEM_MESSAGE_LIST SDS_GET_VERSION_INFO SDS_INIT_GET_SPLASH SDS_LOGIN"
			+ " SDS_PLAY_AND_DOWN_STATISTICS SDS_PRAISE_CPUSER SDS_REGISTER SDS_SEARCH_ALBUM SDS_SEARCH_USER SDS_SEND_SMS"
			+ " SDS_THIRD_LOGIN_BOUND SDS_THIRD_USER_LOGIN SDS_UPDATE_PASSWORD SDS_UPDATE_SUBSCIBE_CPUSE SDS_UPDATE_USERINFO"
			+ " SDS_UPDATE_USER_FAVORITE SDS_UPDATE_USER_MESSAGE SDS_UPLOAD_AVATAR SDS_UPOMPPAY URL_DELETE_FAVORITE").split(" ");

	/** One request: server base (http://Host), the param JSON, and the multipart file if any. */
	static class Req {
		String base; JsonObject p; byte[] file;
		int uid() { JsonObject b = p.has("baseInfo") && p.get("baseInfo").isJsonObject() ? p.getAsJsonObject("baseInfo") : p; return i(b, "user_id"); }
		String imei() { return p.has("baseInfo") && p.get("baseInfo").isJsonObject() ? s(p.getAsJsonObject("baseInfo"), "imei") : null; }
	}

	final Store store;
	final Gson gson = new Gson();

	Actions(Store store) { this.store = store; }

	JsonObject handle(String title, Req r) {
		synchronized (store) {
			return dispatch(title, r, r.p.has("baseInfo") || title.equals("SDS_UPLOAD_AVATAR") ? store.users.get(r.uid()) : null);
		}
	}

	private JsonObject dispatch(String t, Req r, User u) {
		JsonObject p = r.p;
		switch (t) {
		case "getApiAddress": {
			JsonArray list = new JsonArray();
			for (String title : TITLES) { JsonObject o = new JsonObject(); o.addProperty("title", title); o.addProperty("path", r.base + "/sds/" + title); list.add(vo(o, CApiAddressVO.class)); }
			return ok("apiAddressList", list);
		}
		case "SDS_AUTO_REGISTER": return userReply(r, store.autoRegister(r.uid(), r.imei()));
		case "SDS_INIT_GET_SPLASH": return ok("splash", vo(urls(r, store.seed.splash, "pic_path"), CSplashVO.class));
		case "SDS_GET_VERSION_INFO": return ok("versionInfo", vo(urls(r, store.seed.version, "version_url"), CVersionVO.class));
		// ---- account
		case "SDS_SEND_SMS": {
			String phone = s(p, "phone"), type = s(p, "type");
			if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
			User owner = store.userByPhone(phone);
			if ("1".equals(type) && owner != null) return fail("该手机号已注册");
			if ("2".equals(type) && owner != null && owner != u) return fail("该手机号已被绑定");
			if ("4".equals(type) && owner == null) return fail("该手机号未注册");
			store.sendSms(phone, type);
			return ok();
		}
		case "SDS_CHECK_AUTH_CODE":
			return store.checkCode(s(p, "phone"), s(p, "code_type"), s(p, "auth_code"), false) ? ok() : fail("验证码错误或已过期");
		case "SDS_REGISTER": {
			String phone = s(p, "phone");
			if (store.userByPhone(phone) != null) return fail("该手机号已注册");
			if (s(p, "password") == null || s(p, "password").length() < 6) return fail("密码长度为6-12位");
			if (!store.checkCode(phone, "1", s(p, "auth_code"), true)) return fail("验证码错误或已过期");
			User n = u != null && u.phone == null && u.password == null ? u : store.newUser();
			n.phone = phone; n.username = phone; n.password = Store.hash(s(p, "password"));
			if (s(p, "nickname") != null) n.nickname = s(p, "nickname");
			if (s(p, "sex") != null) n.sex = s(p, "sex");
			if (s(p, "birthday") != null) n.birthday = s(p, "birthday");
			n.is_aulit = 1; n.phone_aulit = 1;
			if (r.imei() != null) n.devices.add(r.imei());
			return userReply(r, n);
		}
		case "SDS_LOGIN": {
			User n = store.userByName(s(p, "username"));
			if (n == null || n.password == null || s(p, "password") == null || !n.password.equals(Store.hash(s(p, "password")))) return fail("用户名或密码错误");
			if (r.imei() != null) n.devices.add(r.imei());
			return userReply(r, n);
		}
		case "SDS_THIRD_LOGIN_BOUND": case "SDS_THIRD_USER_LOGIN": {
			if (s(p, "openid") == null || s(p, "type") == null) return fail("授权失败");
			String key = s(p, "type") + ":" + s(p, "openid");
			User n = null;
			for (User x : store.users.values()) if (x.third.contains(key)) n = x;
			if (n == null) {
				n = store.newUser();
				n.third.add(key);
				if (s(p, "screen_name") != null) n.nickname = s(p, "screen_name");
				n.avatar = s(p, "avatar");
			}
			if (r.imei() != null) n.devices.add(r.imei());
			return userReply(r, n);
		}
		case "SDS_FIND_PASSWORD": {
			User n = store.userByPhone(s(p, "phone"));
			if (n == null) return fail("该手机号未注册");
			if (s(p, "newPassword") == null || s(p, "newPassword").length() < 6) return fail("密码长度为6-12位");
			if (!store.checkCode(s(p, "phone"), "4", s(p, "auth_code"), true)) return fail("验证码错误或已过期");
			n.password = Store.hash(s(p, "newPassword"));
			return ok();
		}
		case "SDS_UPDATE_PASSWORD": {
			if (u == null) return invalid();
			if (u.password == null) return fail("请先绑定手机");
			if (s(p, "oldPassword") == null || !u.password.equals(Store.hash(s(p, "oldPassword")))) return fail("原密码错误");
			if (s(p, "newPassword") == null || s(p, "newPassword").length() < 6) return fail("密码长度为6-12位");
			u.password = Store.hash(s(p, "newPassword"));
			return ok();
		}
		case "SDS_BOUND_PHONE": {
			if (u == null) return invalid();
			String phone = s(p, "phone");
			User owner = store.userByPhone(phone);
			if (owner != null && owner != u) return fail("该手机号已被绑定");
			if (s(p, "password") == null || s(p, "password").length() < 6) return fail("密码长度为6-12位");
			if (!store.checkCode(phone, "2", s(p, "auth_code"), true)) return fail("验证码错误或已过期");
			u.phone = phone; u.username = phone; u.password = Store.hash(s(p, "password"));
			u.is_aulit = 1; u.phone_aulit = 1;
			return userReply(r, u);
		}
		case "SDS_GET_USERINFO": return u == null ? invalid() : userReply(r, u);
		case "SDS_UPDATE_USERINFO": {
			if (u == null) return invalid();
			String nick = s(p, "nickname");
			if (nick != null && nick.trim().length() < 2) return fail("昵称至少两个字");
			if (nick != null) u.nickname = nick.trim();
			if (s(p, "sex") != null) u.sex = s(p, "sex");
			if (s(p, "birthday") != null) u.birthday = s(p, "birthday");
			return userReply(r, u);
		}
		case "SDS_UPLOAD_AVATAR": {
			if (u == null) return invalid();
			if (r.file == null || r.file.length == 0) return fail("请选择头像");
			String path = "img/avatar/" + u.user_id + "_" + System.currentTimeMillis() + ".jpg";
			store.avatars.put(path, r.file);
			u.avatar = path;
			return userReply(r, u);
		}
		case "SDS_GET_USER_DYNAMIC": {
			if (u == null) return invalid();
			int unread = 0, updated = 0;
			for (Message m : messages(u)) if (!u.readMessages.contains(m.message_id)) unread = 1;
			long since = l(p, "subscibe_read_time");
			for (Album a : store.albums.values()) if (u.subscriptions.contains(a.cp_id) && Store.sec(a.update_time) > since) updated = 1;
			JsonObject o = ok();
			o.addProperty("message_dynamic", unread);
			o.addProperty("subscibe_dynamic", updated);
			o.addProperty("favorite_dynamic", 0);
			o.addProperty("buy_dynamic", 0);
			return o;
		}
		// ---- discovery
		case "SDS_GET_RECOMMMEND_INDEX_1_0_0": {
			JsonArray focus = new JsonArray();
			for (JsonObject f : store.seed.focus) focus.add(vo("link".equals(s(f, "type")) ? urls(r, f, "pic", "link") : urls(r, f, "pic"), CFocusPictureVO.class));
			List<Album> list = new ArrayList<Album>();
			for (int id : store.seed.recommend) list.add(store.albums.get(id));
			JsonObject o = ok("focusPictureList", focus);
			o.add("albumList", albumList(r, list));
			return o;
		}
		case "SDS_GET_CATEGORY_INDEX": return ok("categoryList", list(r, store.seed.categories, CCategoryIndexVO.class, "category_pic"));
		case "SDS_SEARCH_ALBUM": {
			List<Album> list = search(p);
			JsonObject o = ok("albumList", albumList(r, page(list, p)));
			o.addProperty("albumCount", list.size());
			return o;
		}
		case "SDS_SEARCH_USER": {
			List<Cp> list = new ArrayList<Cp>();
			String k = lower(s(p, "keyword"));
			for (Cp c : store.cps.values()) if (contains(k, c.name, c.nick_name, c.outline)) list.add(c);
			JsonArray items = new JsonArray();
			for (Cp c : page(list, p)) items.add(gson.toJsonTree(cp(r, c, u)));
			JsonObject o = ok("userList", items);
			o.addProperty("userCount", list.size());
			return o;
		}
		case "SDS_AUTO_COMPLETE": {
			String k = lower(s(p, "keyword"));
			JsonArray al = new JsonArray(), ul = new JsonArray();
			for (Album a : store.albums.values()) if (k != null && !k.isEmpty() && al.size() < 5 && contains(k, a.album_name)) {
				JsonObject o = new JsonObject(); o.addProperty("album_id", a.album_id); o.addProperty("album_name", a.album_name); al.add(vo(o, CAutoCompleteAlbumVO.class));
			}
			for (Cp c : store.cps.values()) if (k != null && !k.isEmpty() && ul.size() < 5 && contains(k, c.name, c.nick_name)) {
				JsonObject o = new JsonObject(); o.addProperty("user_id", c.cp_id); o.addProperty("username", c.nick_name); ul.add(vo(o, CAutoCompleteUserVO.class));
			}
			JsonObject o = ok("albumList", al);
			o.add("userList", ul);
			return o;
		}
		case "SDS_GET_HOT_KEYWORD": {
			List<JsonObject> list = new ArrayList<JsonObject>(store.seed.hotKeywords);
			Collections.sort(list, (a, b) -> Double.compare(b.get("weight").getAsDouble(), a.get("weight").getAsDouble()));
			JsonArray items = new JsonArray();
			for (JsonObject k : page(list, p)) items.add(vo(k, CHotKeywordVO.class));
			return total(ok("keywordList", items), list.size());
		}
		case "SDS_GET_RANKINDEX": {
			List<JsonObject> list = new ArrayList<JsonObject>(store.seed.ranks);
			Collections.sort(list, Comparator.comparingInt(x -> i(x, "list_order")));
			return ok("rankList", list(r, list, CRankIndexVO.class, "rank_pic"));
		}
		case "SDS_GET_RANK_LIST": {
			final int type = i(p, "rank_type"), interval = i(p, "interval");
			final long since = interval == 3 ? Store.now() - 7 * 86400 : interval == 2 ? Store.now() - 30 * 86400 : 0;
			List<Album> list = new ArrayList<Album>(store.albums.values());
			Collections.sort(list, Comparator.comparingDouble((Album a) -> -metric(a, type, since)).thenComparingDouble(a -> -metric(a, type, 0)).thenComparingInt(a -> a.album_id));
			JsonArray items = new JsonArray();
			List<Album> slice = page(list, p);
			for (Album a : slice) { CAlbumBaseVO vo = album(r, a); vo.setRank(list.indexOf(a) + 1); items.add(gson.toJsonTree(vo)); }
			return total(ok("albumList", items), list.size());
		}
		case "SDS_GET_SPECIAL_LIST": case "SDS_GET_SPECIAL_INDEX": {
			JsonArray items = new JsonArray();
			for (Special sp : store.seed.specials) if (!p.has("type_id") || i(p, "type_id") == sp.type_id) items.add(special(r, sp));
			return ok("specialList", items);
		}
		case "SDS_GET_SPECIAL_INFO": {
			Special sp = null;
			for (Special x : store.seed.specials) if (x.special_id == i(p, "special_id")) sp = x;
			if (sp == null) return fail("专题不存在");
			List<Album> list = new ArrayList<Album>();
			for (int id : sp.albums) list.add(store.albums.get(id));
			JsonObject o = ok("specialInfo", special(r, sp));
			o.add("albumList", albumList(r, page(list, p)));
			return total(o, list.size());
		}
		case "SDS_GET_AGE_GROUP_LISTEN": {
			int age = u == null ? -1 : age(u.birthday);
			List<Album> list = new ArrayList<Album>();
			for (Album a : store.albums.values()) if (age < 0 || (a.age_min <= age && age <= a.age_max)) list.add(a);
			Collections.sort(list, Comparator.comparingInt((Album a) -> -listening(a)).thenComparingInt(a -> a.album_id));
			return total(ok("albumList", albumList(r, page(list, p))), list.size());
		}
		case "SDS_GET_NEW_ALBUM_LIST": {
			Map<String, List<Album>> days = new LinkedHashMap<String, List<Album>>();
			List<Album> all = new ArrayList<Album>(store.albums.values());
			Collections.sort(all, (a, b) -> b.update_time.compareTo(a.update_time));
			for (Album a : all) { String d = a.update_time.substring(0, 10); if (!days.containsKey(d)) days.put(d, new ArrayList<Album>()); days.get(d).add(a); }
			JsonArray items = new JsonArray();
			for (String d : page(new ArrayList<String>(days.keySet()), p)) {
				CNewAlbumDateVO vo = new CNewAlbumDateVO();
				List<CAlbumBaseVO> list = new ArrayList<CAlbumBaseVO>();
				int created = 0;
				for (Album a : days.get(d)) { list.add(album(r, a)); if (a.create_time.startsWith(d)) created++; }
				vo.setDate(d); vo.setAlbumList(list); vo.setNew_num(created); vo.setUpdate_num(list.size() - created); vo.setAlbum_num(list.size());
				items.add(gson.toJsonTree(vo));
			}
			return total(ok("newAlbumDateList", items), days.size());
		}
		// ---- album page
		case "SDS_ALBUM_GET_ALBUM_INFO": {
			Album a = store.albums.get(i(p, "album_id"));
			if (a == null) return fail("专辑不存在");
			store.played(u, a);
			JsonObject info = gson.toJsonTree(album(r, a)).getAsJsonObject();
			info.addProperty("big_cover", url(r, a.big_cover));
			info.addProperty("user_id", a.cp_id);
			info.addProperty("is_favorite", u != null && u.favorites.contains(a.album_id) ? 1 : 0);
			info.addProperty("is_buy", u != null && u.purchases.contains(a.album_id) ? 1 : 0);
			info.addProperty("comment_num", store.commentCount(a.album_id));
			info.add("cpUserInfo", gson.toJsonTree(cp(r, store.cps.get(a.cp_id), u)));
			info.add("commentList", comments(r, page(albumComments(a.album_id), 1, 3)));
			List<Album> rec = new ArrayList<Album>();
			for (Album b : store.albums.values()) if (b != a && rec.size() < 6 && (b.categories.get(0).equals(a.categories.get(0)) || !Collections.disjoint(b.tags, a.tags))) rec.add(b);
			info.add("recommendAlbumList", albumList(r, rec));
			JsonArray progs = new JsonArray();
			int duration = 0;
			for (int k = 0; k < a.programs.size(); k++) { progs.add(gson.toJsonTree(program(r, a, a.programs.get(k), k + 1, u))); duration += StubServer.duration(a.programs.get(k)); }
			info.add("programsList", progs);
			info.addProperty("duration", duration);
			CPriceSchemeVO price = new CPriceSchemeVO();
			price.setPrice_id(a.price.price_id); price.setPrice_name(a.price.price_name); price.setType(a.price.type);
			price.setAlbum_price(a.price.album_price); price.setPrograms_price(a.price.programs_price);
			if (a.paid) info.add("priceSchemeVO", gson.toJsonTree(price)); // a free album comes without a price scheme (jobs.md R1)
			info.addProperty("price_id", a.price.price_id);
			return ok("albumInfo", vo(info, CAlbumInfoVO.class));
		}
		case "SDS_GET_COMMENT_LIST": {
			List<Comment> list = albumComments(i(p, "album_id"));
			return total(ok("commentList", comments(r, page(list, p))), list.size());
		}
		case "SDS_ADD_COMMENT": {
			if (u == null) return invalid();
			String content = s(p, "content");
			if (content == null || content.trim().isEmpty()) return fail("评论内容不能为空");
			if (!store.albums.containsKey(i(p, "album_id"))) return fail("专辑不存在");
			Comment c = new Comment();
			c.comment_id = store.nextId(); c.album_id = i(p, "album_id"); c.user_id = u.user_id;
			c.nickname = u.nickname; c.avatar = u.avatar; c.content = content.trim(); c.create_time = Store.time(Store.now());
			store.comments.add(c);
			store.events.add(new long[] { c.album_id, 4, Store.now() });
			return ok();
		}
		case "SDS_UPDATE_USER_FAVORITE": case "URL_DELETE_FAVORITE": {
			if (u == null) return invalid();
			boolean add = t.equals("SDS_UPDATE_USER_FAVORITE") && i(p, "status") != 0;
			for (int id : ids(p)) {
				if (add && store.albums.containsKey(id) && !u.favorites.contains(id)) {
					u.favorites.add(id); u.favTime.put(id, Store.now()); store.events.add(new long[] { id, 3, Store.now() });
				} else if (!add) u.favorites.remove(Integer.valueOf(id));
			}
			return ok(add ? "收藏成功" : "取消收藏成功");
		}
		case "SDS_ADD_REPORT": {
			if (s(p, "content") == null || s(p, "content").trim().isEmpty()) return fail("请填写内容");
			JsonObject rep = p.deepCopy();
			rep.addProperty("time", Store.time(Store.now()));
			store.reports.add(rep);
			System.out.println("[stubserver] report: " + rep);
			return ok("感谢您的反馈");
		}
		case "SDS_PLAY_AND_DOWN_STATISTICS": {
			store.statistics.add(p.deepCopy());
			Album a = store.albums.get(i(p, "album_id"));
			if (a != null && i(p, "down_status") > 0) { a.download_num++; store.events.add(new long[] { a.album_id, 2, Store.now() }); }
			else if (a != null) {
				int type = i(p, "type");
				// Type 1 (a program starts) moves the user's log to that program at 0 s, type 2 (a pause) to its place.
				if ((type == 1 || type == 2) && u != null) for (PlayLog log : u.playLogs) if (log.album_id == a.album_id) {
					for (int k = 0; k < a.programs.size(); k++) if (a.programs.get(k).programs_id == i(p, "programs_id")) log.programs_index = k + 1;
					log.play_duration = type == 2 ? i(p, "play_time") : 0; log.time = Store.now();
				}
				if (type != 2 || u == null) { a.play_num++; store.events.add(new long[] { a.album_id, 1, Store.now() }); }
			}
			return ok();
		}
		// ---- CP
		case "SDS_GET_CPUSERINFO": {
			Cp c = store.cps.get(i(p, "cp_id"));
			return c == null ? fail("主播不存在") : ok("cpUserInfo", gson.toJsonTree(cp(r, c, u)));
		}
		case "SDS_GET_CPUSER_ALBUM_LIST": {
			List<Album> list = new ArrayList<Album>();
			for (Album a : store.albums.values()) if (a.cp_id == i(p, "cp_id")) list.add(a);
			Collections.sort(list, (a, b) -> b.update_time.compareTo(a.update_time));
			return total(ok("albumList", albumList(r, page(list, p))), list.size());
		}
		case "SDS_GET_CPUSER_PRAISE_LIST": return praiseList(r, i(p, "cp_id"), p);
		case "SDS_PRAISE_CPUSER": {
			if (u == null) return invalid();
			Cp c = store.cps.get(i(p, "cp_id"));
			if (c == null) return fail("主播不存在");
			int n = i(p, "number");
			if (n <= 0 || u.flower < n) return fail("鲜花不足");
			u.flower -= n;
			Praise pr = new Praise();
			pr.cp_id = c.cp_id; pr.user_id = u.user_id; pr.nickname = u.nickname; pr.type = p.has("type") ? i(p, "type") : 1; pr.number = n; pr.create_time = Store.time(Store.now());
			store.praises.add(pr);
			JsonObject page1 = new JsonObject();
			page1.addProperty("page", 1); page1.addProperty("page_size", 20);
			JsonObject o = praiseList(r, c.cp_id, page1);
			o.addProperty("statusCodeInfo", "打赏成功");
			return o;
		}
		case "SDS_UPDATE_SUBSCIBE_CPUSE": {
			if (u == null) return invalid();
			Cp c = store.cps.get(i(p, "cp_id"));
			if (c == null) return fail("主播不存在");
			if (i(p, "status") != 0) {
				if (!u.subscriptions.contains(c.cp_id)) { u.subscriptions.add(c.cp_id); u.subTime.put(c.cp_id, Store.now()); }
				return ok("订阅成功");
			}
			u.subscriptions.remove(Integer.valueOf(c.cp_id));
			return ok("已取消订阅");
		}
		// ---- mine
		case "SDS_GET_USER_FAVORITE_LIST": {
			if (u == null) return invalid();
			List<Integer> ids = new ArrayList<Integer>(u.favorites);
			Collections.sort(ids, Comparator.comparingLong((Integer id) -> -u.favTime.get(id)));
			return total(ok("albumList", albumList(r, albums(page(ids, p)))), ids.size());
		}
		case "SDS_GET_USER_PLAY_LOG_LIST": {
			if (u == null) return invalid();
			List<PlayLog> logs = new ArrayList<PlayLog>(u.playLogs);
			Collections.sort(logs, Comparator.comparingLong((PlayLog x) -> -x.time));
			JsonArray items = new JsonArray();
			for (PlayLog log : page(logs, p)) {
				Album a = store.albums.get(log.album_id);
				Program pg = a.programs.get(Math.min(Math.max(log.programs_index, 1), a.programs.size()) - 1);
				CUserPlayLogVO vo = new CUserPlayLogVO();
				vo.setPlay_log_id(log.play_log_id); vo.setUser_id(u.user_id); vo.setAlbum_id(a.album_id); vo.setPrograms_id(pg.programs_id);
				vo.setPlay_duration(log.play_duration); vo.setPrograms_index(a.programs.indexOf(pg) + 1); vo.setAlbum_name(a.album_name);
				vo.setPrograms_name(pg.programs_name); vo.setCover(url(r, a.cover)); vo.setRank(rank(a)); vo.setPlay_num(a.play_num);
				vo.setDownload_num(a.download_num); vo.setAuthor(a.author); vo.setAnnouncer(a.announcer); vo.setAlbum_age(a.age_min + "-" + a.age_max + "岁");
				vo.setPrograms_num(a.programs.size()); vo.setCreate_time(Store.time(log.time));
				items.add(gson.toJsonTree(vo));
			}
			return total(ok("playLogList", items), logs.size());
		}
		case "SDS_DELETE_PLAY_LOG": {
			if (u == null) return invalid();
			List<Integer> ids = ids(p);
			u.playLogs.removeIf(x -> ids.contains(x.album_id));
			return ok();
		}
		case "SDS_GET_USER_SUBSCIBE_LIST": {
			if (u == null) return invalid();
			List<Integer> ids = new ArrayList<Integer>(u.subscriptions);
			Collections.sort(ids, Comparator.comparingLong((Integer id) -> -u.subTime.get(id)));
			JsonArray items = new JsonArray();
			for (int id : page(ids, p)) items.add(gson.toJsonTree(cp(r, store.cps.get(id), u)));
			return total(ok("subscibeList", items), ids.size());
		}
		case "SDS_GET_USER_BUY_LOG_LIST": {
			if (u == null) return invalid();
			return total(ok("albumList", albumList(r, albums(page(u.purchases, p)))), u.purchases.size());
		}
		case "SDS_GET_USER_PREPAID_LOG_LIST": {
			if (u == null) return invalid();
			List<PrepaidLog> logs = new ArrayList<PrepaidLog>(u.prepaidLogs);
			Collections.sort(logs, (a, b) -> b.create_time.compareTo(a.create_time));
			return total(ok("payLogList", vos(page(logs, p), CUserPayLogVO.class)), logs.size());
		}
		case "SDS_GET_USER_SYSTEM_MESSAGE_LIST": {
			if (u == null) return invalid();
			List<Message> list = messages(u);
			JsonArray items = new JsonArray();
			for (Message m : page(list, p)) {
				JsonObject o = gson.toJsonTree(m).getAsJsonObject();
				if (m.type == 1) o.addProperty("url", url(r, m.url));
				o.addProperty("is_read", u.readMessages.contains(m.message_id) ? 1 : 0);
				items.add(vo(o, CUserSystemMessageVO.class));
			}
			return total(ok("userSystemMessageList", items), list.size());
		}
		case "SDS_UPDATE_USER_MESSAGE": {
			if (u == null) return invalid();
			for (Message m : messages(u)) if (m.message_id == i(p, "id")) {
				if (!u.readMessages.contains(m.message_id)) u.readMessages.add(m.message_id);
				return ok();
			}
			return fail("消息不存在");
		}
		// ---- more
		case "SDS_GET_FAQ_LIST": return ok("faqList", list(r, store.seed.faq, CFaqVO.class));
		case "SDS_GET_RECOMMEND_APP_LIST": return ok("recommendAppList", list(r, store.seed.apps, CRecommendAppInfoVO.class, "app_img", "app_path"));
		// ---- billing: catalog served; every payment path refuses (no money path in the stand-in)
		case "SDS_GET_RECHARGE_PRODUCT_LIST": return ok("rechargeChannelList", list(r, store.seed.recharge, CRechargeChannelVO.class));
		case "SDS_ALIPAY": case "SDS_UPOMPPAY": return fail("支付暂不可用");
		case "SDS_CARD_CONVERSION": return fail("卡号或密码错误");
		case "SDS_BUY_ALBUM": {
			if (u == null) return invalid();
			Album a = store.albums.get(i(p, "album_id"));
			if (a == null) return fail("专辑不存在");
			if (!a.paid) return fail("免费专辑无需购买");
			if (u.purchases.contains(a.album_id)) return fail("已购买该专辑");
			if (u.coin < a.price.album_price) return fail("余额不足");
			u.coin -= a.price.album_price;
			u.purchases.add(a.album_id);
			return ok("购买成功");
		}
		default: return null;
		}
	}

	// ---- reply builders

	JsonObject ok() { return reply("success", ""); }

	JsonObject ok(String info) { return reply("success", info); }

	JsonObject ok(String key, JsonElement value) { JsonObject o = ok(); o.add(key, value); return o; }

	JsonObject fail(String info) { return reply("failure", info); }

	JsonObject invalid() { return reply("userInvalid", "用户失效，请重新登录"); }

	static JsonObject reply(String code, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", code);
		o.addProperty("statusCodeInfo", info);
		o.addProperty("systemTime", (int) Store.now());
		return o;
	}

	static JsonObject total(JsonObject o, int total) { o.addProperty("totalCount", total); return o; }

	JsonObject userReply(Req r, User n) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", n.user_id);
		o.addProperty("nickname", n.nickname);
		o.addProperty("avatar", url(r, n.avatar));
		o.addProperty("sex", n.sex);
		o.addProperty("birthday", n.birthday);
		int age = age(n.birthday);
		o.addProperty("age", Math.max(age, 0));
		o.addProperty("age_str", age < 0 ? "" : age + "岁");
		o.addProperty("phone", n.phone);
		o.addProperty("flower", n.flower);
		o.addProperty("coin", n.coin);
		o.addProperty("vip_start_date", n.vip_start_date);
		o.addProperty("vip_end_date", n.vip_end_date);
		o.addProperty("is_aulit", n.is_aulit);
		o.addProperty("phone_aulit", n.phone_aulit);
		o.addProperty("push_tag", n.push_tag);
		return ok("userInfo", vo(o, CUserInfoVO.class));
	}

	CAlbumBaseVO album(Req r, Album a) {
		CAlbumBaseVO vo = new CAlbumBaseVO();
		vo.setAlbum_id(a.album_id); vo.setCp_id(a.cp_id); vo.setAlbum_name(a.album_name); vo.setAuthor(a.author); vo.setAnnouncer(a.announcer);
		vo.setOutline(a.outline); vo.setPlay_num(a.play_num); vo.setDownload_num(a.download_num); vo.setRank(rank(a)); vo.setCover(url(r, a.cover));
		vo.setAlbum_age(a.age_min + "-" + a.age_max + "岁"); vo.setPrograms_num(a.programs.size()); vo.setListening_num(listening(a));
		List<String> cats = new ArrayList<String>();
		for (String code : a.categories) cats.add(categoryName(code));
		vo.setTag_list(Arrays.asList(cats.toArray(new String[0]), a.tags.toArray(new String[0])));
		return vo;
	}

	JsonArray albumList(Req r, List<Album> list) {
		JsonArray items = new JsonArray();
		for (Album a : list) items.add(gson.toJsonTree(album(r, a)));
		return items;
	}

	CProgramsVO program(Req r, Album a, Program pg, int index, User u) {
		CProgramsVO vo = new CProgramsVO();
		vo.setPrograms_id(pg.programs_id); vo.setAlbum_id(a.album_id); vo.setPrograms_name(pg.programs_name); vo.setPrograms_index(index);
		vo.setPrograms_content(pg.programs_content == null ? "" : pg.programs_content);
		vo.setAudio_path(encode(r.base + "/audio/p" + pg.programs_id + "/" + pg.audio));
		vo.setPic_path(url(r, pg.pic_path));
		List<String> pics = new ArrayList<String>();
		for (String pic : pg.picList) pics.add(url(r, pic));
		vo.setPicList(pics);
		vo.setDuration(StubServer.duration(pg));
		vo.setFilesize(StubServer.filesize(pg.audio));
		// free album 2; paid album: purchased 2, trial programs 3, others locked 0
		vo.setBuy_status(!a.paid || (u != null && u.purchases.contains(a.album_id)) ? 2 : index <= a.trial ? 3 : 0);
		return vo;
	}

	CCPUserBaseVO cp(Req r, Cp c, User u) {
		CCPUserBaseVO vo = new CCPUserBaseVO();
		vo.setCp_id(c.cp_id); vo.setName(c.name); vo.setNick_name(c.nick_name); vo.setAvatar(url(r, c.avatar)); vo.setType(c.type); vo.setOutline(c.outline);
		vo.setSubscibe_num(c.subscibe_num + store.subscriberCount(c.cp_id));
		int praise = 0, albumNum = 0, programsNum = 0;
		String updated = null;
		for (Praise pr : store.praises) if (pr.cp_id == c.cp_id) praise++;
		for (Album a : store.albums.values()) if (a.cp_id == c.cp_id) {
			albumNum++; programsNum += a.programs.size();
			if (updated == null || a.update_time.compareTo(updated) > 0) updated = a.update_time;
		}
		vo.setPraise_num(praise); vo.setAlbum_num(albumNum); vo.setPrograms_num(programsNum);
		vo.setIs_subscibe(u != null && u.subscriptions.contains(c.cp_id) ? 1 : 0);
		if (updated != null) { vo.setAlbum_update_time(updated); vo.setAlbum_update_time_second((int) Store.sec(updated)); }
		return vo;
	}

	JsonElement special(Req r, Special sp) {
		JsonObject o = gson.toJsonTree(sp).getAsJsonObject();
		o.remove("albums");
		o.addProperty("special_pic", url(r, sp.special_pic));
		return vo(o, CSpecialListVO.class);
	}

	JsonArray comments(Req r, List<Comment> list) {
		JsonArray items = new JsonArray();
		for (Comment c : list) { JsonObject o = gson.toJsonTree(c).getAsJsonObject(); o.addProperty("avatar", url(r, c.avatar)); items.add(vo(o, CCommentVO.class)); }
		return items;
	}

	JsonObject praiseList(Req r, int cpId, JsonObject p) {
		List<Praise> list = new ArrayList<Praise>();
		for (Praise pr : store.praises) if (pr.cp_id == cpId) list.add(pr);
		Collections.sort(list, (a, b) -> b.create_time.compareTo(a.create_time));
		return total(ok("praiseList", vos(page(list, p), CCPUserPraiseVO.class)), list.size());
	}

	// ---- queries

	List<Album> search(JsonObject p) {
		String k = lower(s(p, "keyword")), facet = s(p, "facet_category"), ages = s(p, "facet_age"), sort = s(p, "sort_field");
		List<Album> list = new ArrayList<Album>();
		for (Album a : store.albums.values()) {
			List<String> names = new ArrayList<String>();
			for (String code : a.categories) names.add(categoryName(code));
			Cp c = store.cps.get(a.cp_id);
			if (k != null && !k.isEmpty() && !contains(k, a.album_name, a.author, a.announcer, a.outline, c.nick_name, String.join(",", names), String.join(",", a.tags))) continue;
			if (facet != null && !facet.isEmpty() && !a.categories.contains(facet) && !names.contains(facet)) continue;
			if (ages != null && !ages.isEmpty()) {
				boolean hit = false;
				for (String age : ages.split(",")) if (!age.trim().isEmpty() && a.age_min <= Integer.parseInt(age.trim()) && Integer.parseInt(age.trim()) <= a.age_max) hit = true;
				if (!hit) continue;
			}
			list.add(a);
		}
		Comparator<Album> byRank = Comparator.comparingInt(a -> rank(a));
		if ("update_time".equals(sort)) Collections.sort(list, (a, b) -> b.update_time.compareTo(a.update_time));
		else if ("play_num".equals(sort)) Collections.sort(list, Comparator.comparingInt((Album a) -> -a.play_num));
		else if ("rank".equals(sort) || k == null || k.isEmpty()) Collections.sort(list, byRank);
		else Collections.sort(list, Comparator.comparingInt((Album a) -> contains(k, a.album_name) ? 0 : 1).thenComparing(byRank));
		return list;
	}

	/** Popularity position (1 = most played). */
	int rank(Album a) {
		int n = 1;
		for (Album b : store.albums.values()) if (b.play_num > a.play_num || (b.play_num == a.play_num && b.album_id < a.album_id)) n++;
		return n;
	}

	int listening(Album a) { return a.listening_num + a.listeners.size(); }

	/** Rank metric by rank_type: 1 plays, 2 downloads, 3 favourites, 4 comments, 5 newest; since>0 counts only events in the window. */
	double metric(Album a, int type, long since) {
		if (type == 5) return Store.sec(a.create_time);
		int kind = type >= 1 && type <= 4 ? type : 1;
		if (since > 0) return store.eventCount(a.album_id, kind, since);
		return kind == 1 ? a.play_num : kind == 2 ? a.download_num : kind == 3 ? store.favoriteCount(a.album_id) : store.commentCount(a.album_id);
	}

	List<Comment> albumComments(int albumId) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : store.comments) if (c.album_id == albumId) list.add(c);
		Collections.sort(list, (a, b) -> b.create_time.compareTo(a.create_time));
		return list;
	}

	List<Message> messages(User u) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : store.seed.messages) if (m.to == 0 || m.to == u.user_id) list.add(m);
		Collections.sort(list, (a, b) -> b.create_time.compareTo(a.create_time));
		return list;
	}

	List<Album> albums(List<Integer> ids) {
		List<Album> list = new ArrayList<Album>();
		for (int id : ids) if (store.albums.containsKey(id)) list.add(store.albums.get(id));
		return list;
	}

	String categoryName(String code) {
		for (JsonObject c : store.seed.categories) if (code.equals(s(c, "code_value"))) return s(c, "category_name");
		return code;
	}

	static int age(String birthday) {
		if (birthday == null || birthday.length() < 10) return -1;
		try {
			Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
			b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
			return Math.max(age, 0);
		} catch (Exception e) { return -1; }
	}

	// ---- helpers

	static <T> List<T> page(List<T> list, JsonObject p) {
		return page(list, Math.max(1, i(p, "page")), i(p, "page_size") > 0 ? i(p, "page_size") : 20);
	}

	static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.min((page - 1) * size, list.size());
		return new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
	}

	static List<Integer> ids(JsonObject p) {
		List<Integer> ids = new ArrayList<Integer>();
		String s = p.has("album_id") ? p.get("album_id").getAsString() : "";
		for (String id : s.split(",")) if (id.trim().matches("\\d+")) ids.add(Integer.valueOf(id.trim()));
		return ids;
	}

	String url(Req r, String rel) {
		if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) return rel;
		return r.base + "/" + rel;
	}

	/** Copy of a seed record with the named fields made absolute URLs. */
	JsonObject urls(Req r, JsonObject o, String... keys) {
		JsonObject c = o.deepCopy();
		for (String k : keys) if (c.has(k)) c.addProperty(k, url(r, c.get(k).getAsString()));
		return c;
	}

	JsonArray list(Req r, List<JsonObject> list, Class<?> cls, String... keys) {
		JsonArray items = new JsonArray();
		for (JsonObject o : list) items.add(vo(urls(r, o, keys), cls));
		return items;
	}

	/** A reply record passed through the app's own value class (keeps exactly its fields and types). */
	JsonElement vo(Object src, Class<?> cls) { return gson.toJsonTree(gson.fromJson(gson.toJsonTree(src), cls)); }

	JsonArray vos(List<?> list, Class<?> cls) {
		JsonArray items = new JsonArray();
		for (Object o : list) items.add(vo(o, cls));
		return items;
	}

	static String s(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

	static int i(JsonObject o, String k) {
		try { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; } catch (RuntimeException e) { return 0; }
	}

	static long l(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0; }

	static String lower(String s) { return s == null ? null : s.trim().toLowerCase(); }

	static boolean contains(String k, String... fields) {
		for (String f : fields) if (f != null && f.toLowerCase().contains(k)) return true;
		return false;
	}

	/** audio_path encoding read by CryptoUitl.decrypt: b64(DESede(b64(url))) with the key CryptoUitl holds. */
	static String encode(String url) {
		try {
			Field f = CryptoUitl.class.getDeclaredField("secretKey");
			f.setAccessible(true);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, (Key) f.get(null));
			byte[] inner = Base64.getEncoder().encode(url.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(cipher.doFinal(inner));
		} catch (Exception e) { throw new RuntimeException(e); }
	}
}
