// Stands in for the app's data server (Constant.SERVERURI, "Json/DataSrv.Web"), which cannot be had:
// answers every DataAccessFactory function from data held in memory, seeded from a JSON file.
// Wire form and replies: ../shared/server-api.md.
package housesale.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DataServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String[] ENT_FIELDS = {"Id", "Title", "MaxCommission", "Preferential", "Parameter",
			"Addtime", "Price", "Creator", "ShowOrder", "EndTime", "Picture", "Lat", "Lng"};

	/** A refusal: its Code and message become the reply. */
	private static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final HttpServer server;
	private final JsonArray members, enterprises, articles, book, recommends, commissions;
	private final Map<String, String> registerCodes = new HashMap<String, String>();
	private final Map<String, String> findCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private long nextId = 100000; // above every id of the seed

	private DataServer(HttpServer server, JsonObject seed) {
		this.server = server;
		members = seed.getAsJsonArray("Members");
		enterprises = seed.getAsJsonArray("Enterprises");
		articles = seed.getAsJsonArray("Articles");
		book = seed.getAsJsonArray("AddressBook");
		recommends = seed.getAsJsonArray("Recommends");
		commissions = seed.getAsJsonArray("Commissions");
		for (JsonElement r : recommends) {
			for (JsonElement s : r.getAsJsonObject().getAsJsonArray("States")) {
				s.getAsJsonObject().addProperty("Id", String.valueOf(nextId++));
			}
		}
	}

	/** Starts on 127.0.0.1:port (0 = any free port), seeded from dataFile. */
	public static DataServer start(int port, String dataFile) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final DataServer ds = new DataServer(http, JsonParser.parseString(text).getAsJsonObject());
		http.createContext("/Json/DataSrv.Web", exchange -> ds.handle(exchange));
		http.start();
		return ds;
	}

	/** The base the app appends "Uid=<id>" to. */
	public String uri() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Json/DataSrv.Web?";
	}

	public void stop() {
		server.stop(0);
	}

	/** The code last sent to the phone, to register or to set a new password, as its text message carries it. */
	public String codeSentTo(String phone) {
		return findCodes.containsKey(phone) ? findCodes.get(phone) : registerCodes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
		long uid = 0;
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> q = parseForm(query == null ? "" : query);
		if (q.containsKey("Uid") && q.get("Uid").matches("\\d+")) {
			uid = Long.parseLong(q.get("Uid"));
		}
		JsonObject reply = new JsonObject();
		try {
			String params = form.get("Params");
			JsonArray p = params == null || params.trim().isEmpty() ? new JsonArray()
					: JsonParser.parseString(params).getAsJsonArray();
			JsonElement result = call(String.valueOf(form.get("Name")), uid, p);
			reply.addProperty("Code", 0);
			reply.add("Result", result);
		} catch (Refusal r) {
			reply.addProperty("Code", r.code);
			reply.addProperty("Result", r.getMessage());
		} catch (RuntimeException e) {
			reply.addProperty("Code", 1);
			reply.addProperty("Result", "参数错误");
		}
		byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonElement call(String name, long uid, JsonArray p) {
		JsonObject me;
		switch (name) {
		case "Send_Verify_Code": {
			String phone = p.get(0).getAsString();
			if (memberByPhone(phone) != null) {
				throw new Refusal(20301, "此手机号码已注册");
			}
			return str(newCode(registerCodes, phone));
		}
		case "Register": {
			String phone = p.get(0).getAsString();
			if (memberByPhone(phone) != null) {
				throw new Refusal(20301, "此手机号码已注册");
			}
			checkCode(registerCodes, phone, p.get(2).getAsString());
			JsonObject m = new JsonObject();
			m.addProperty("MemeberId", nextId++);
			m.addProperty("Phone", phone);
			m.addProperty("Password", p.get(1).getAsString());
			m.addProperty("RealName", "");
			m.addProperty("EnterpriseTitle", "");
			m.addProperty("HeadPhoto", "");
			m.addProperty("ParentId", 0);
			m.addProperty("Addtime", now());
			m.addProperty("CustomerChange", 0);
			m.addProperty("ChildChange", 0);
			m.addProperty("ChildCustomerChange", 0);
			members.add(m);
			return m.get("MemeberId");
		}
		case "Login": {
			JsonObject m = memberByPhone(p.get(0).getAsString());
			if (m == null || !m.get("Password").getAsString().equals(p.get(1).getAsString())) {
				throw new Refusal(1, "手机号码或密码错误");
			}
			return pick(m, "MemeberId", "RealName", "Phone", "EnterpriseTitle", "HeadPhoto");
		}
		case "Send_Find_Password_Code": {
			String phone = p.get(0).getAsString();
			if (memberByPhone(phone) == null) {
				throw new Refusal(1, "此手机号码未注册");
			}
			return str(newCode(findCodes, phone));
		}
		case "Change_Password": {
			String phone = p.get(0).getAsString();
			JsonObject m = memberByPhone(phone);
			if (m == null) {
				throw new Refusal(1, "此手机号码未注册");
			}
			checkCode(findCodes, phone, p.get(2).getAsString());
			m.addProperty("Password", p.get(1).getAsString());
			return str("");
		}
		case "Get_Enterprise_List": {
			String keyword = p.size() > 2 ? p.get(2).getAsString() : "";
			List<JsonElement> found = new ArrayList<JsonElement>();
			for (JsonElement e : enterprises) {
				if (e.getAsJsonObject().get("Title").getAsString().contains(keyword)) {
					found.add(pick(e.getAsJsonObject(), ENT_FIELDS));
				}
			}
			return page(found, p.get(0).getAsInt(), p.get(1).getAsInt());
		}
		case "Get_Enterprise_Commission": {
			JsonObject e = enterprise(p.get(0).getAsInt());
			JsonArray rows = e.getAsJsonArray("Commission").deepCopy();
			JsonObject remark = new JsonObject();
			remark.addProperty("Title", "");
			remark.add("Remark", e.get("Remark"));
			rows.add(remark);
			return rows;
		}
		case "Get_Enterprise_Picture":
			return enterprise(p.get(0).getAsInt()).get("Pictures");
		case "Get_Enterprise_Floor_Plan":
			return enterprise(p.get(0).getAsInt()).get("FloorPlans");
		case "Get_ResourceView_List": {
			int classId = p.get(0).getAsInt();
			boolean onlyTop = p.get(3).getAsInt() == 1;
			List<JsonElement> found = new ArrayList<JsonElement>();
			for (JsonElement a : articles) {
				JsonObject o = a.getAsJsonObject();
				if (o.get("Class_Id").getAsInt() == classId && (!onlyTop || o.get("Top").getAsInt() == 1)) {
					JsonObject out = o.deepCopy();
					out.remove("Top");
					found.add(out);
				}
			}
			return page(found, p.get(1).getAsInt(), p.get(2).getAsInt());
		}
		case "Get_Private_View": {
			me = me(uid);
			JsonObject r = pick(me, "MemeberId", "RealName", "EnterpriseTitle");
			r.addProperty("Price", balance(me));
			return r;
		}
		case "Submit_Member_Cert": {
			me = me(uid);
			me.add("Cert", p);
			return str("");
		}
		case "Submit_Member_Parent": {
			me = me(uid);
			JsonObject parent = member(p.get(0).getAsLong());
			if (parent == null) {
				throw new Refusal(1, "邀请人不存在");
			}
			if (parent == me) {
				throw new Refusal(1, "不能邀请自己");
			}
			if (me.get("ParentId").getAsLong() != 0) {
				throw new Refusal(1, "已有邀请人");
			}
			me.add("ParentId", parent.get("MemeberId"));
			parent.addProperty("ChildChange", 1);
			return str("");
		}
		case "Get_Member_Child": {
			me = me(uid);
			List<JsonElement> found = new ArrayList<JsonElement>();
			for (JsonElement m : members) {
				if (m.getAsJsonObject().get("ParentId").getAsLong() == id(me)) {
					found.add(pick(m.getAsJsonObject(), "MemeberId", "RealName", "Phone", "Addtime"));
				}
			}
			return page(found, p.get(0).getAsInt(), p.get(1).getAsInt());
		}
		case "Get_Member_Notify":
			return pick(me(uid), "CustomerChange", "ChildChange", "ChildCustomerChange");
		case "Change_Member_Notify": {
			me = me(uid);
			int type = p.get(0).getAsInt();
			if (type == 1) {
				me.addProperty("CustomerChange", 0);
			} else if (type == 2) {
				me.addProperty("ChildChange", 0);
				me.addProperty("ChildCustomerChange", 0);
			} else {
				throw new Refusal(1, "参数错误");
			}
			return str("");
		}
		case "Sync_Member_Address_Book": {
			me = me(uid);
			if (p.size() > 0) {
				for (JsonElement entry : p.get(0).getAsJsonArray()) {
					String phone = entry.getAsJsonArray().get(0).getAsString();
					if (addressByPhone(me, phone) == null) {
						JsonObject a = new JsonObject();
						a.addProperty("AddressId", String.valueOf(nextId++));
						a.add("MemeberId", me.get("MemeberId"));
						a.add("Title", entry.getAsJsonArray().get(1));
						a.addProperty("Phone", phone);
						a.addProperty("PhotoUri", "");
						book.add(a);
					}
				}
			}
			JsonArray rows = new JsonArray();
			for (JsonElement a : book) {
				if (a.getAsJsonObject().get("MemeberId").getAsLong() == id(me)) {
					JsonObject row = pick(a.getAsJsonObject(), "Title", "Phone", "PhotoUri");
					row.add("Id", a.getAsJsonObject().get("AddressId"));
					rows.add(row);
				}
			}
			return rows;
		}
		case "Recommended_Enterprise_Customer": {
			me = me(uid);
			JsonObject e = enterprise(p.get(0).getAsInt());
			JsonArray ids = p.get(1).getAsJsonArray();
			if (ids.size() == 0) {
				throw new Refusal(1, "请选择客户");
			}
			for (JsonElement a : ids) {
				JsonObject entry = address(a.getAsString());
				if (entry == null || entry.get("MemeberId").getAsLong() != id(me)) {
					throw new Refusal(1, "客户不存在");
				}
			}
			boolean added = false;
			for (JsonElement a : ids) {
				if (findRecommend(a.getAsString(), e.get("Id").getAsInt()) == null) {
					added = true;
					JsonObject state = new JsonObject();
					state.addProperty("Id", String.valueOf(nextId++));
					state.addProperty("State", 1);
					state.addProperty("Addtime", now());
					JsonObject r = new JsonObject();
					r.addProperty("CustomerId", String.valueOf(nextId++));
					r.add("MemeberId", me.get("MemeberId"));
					r.add("AddressId", a);
					r.add("EnterpriseId", e.get("Id"));
					r.add("States", new JsonArray());
					r.getAsJsonArray("States").add(state);
					recommends.add(r);
				}
			}
			if (added) {
				me.addProperty("CustomerChange", 1);
				JsonObject parent = member(me.get("ParentId").getAsLong());
				if (parent != null) {
					parent.addProperty("ChildCustomerChange", 1);
				}
			}
			return str("");
		}
		case "Get_Memeber_RecommendedView_Form_EntID": {
			me = me(uid);
			JsonArray rows = new JsonArray();
			for (JsonObject r : recommendsOf(id(me))) {
				if (r.get("EnterpriseId").getAsInt() == p.get(0).getAsInt()) {
					rows.add(row(r));
				}
			}
			return rows;
		}
		case "Get_Memeber_RecommendedView_All":
			return rows(recommendsOf(id(me(uid))));
		case "Get_RecommendedView": {
			me = me(uid);
			JsonObject child = member(p.get(0).getAsLong());
			if (child == null || child.get("ParentId").getAsLong() != id(me)) {
				throw new Refusal(1, "该会员不是您的下线");
			}
			return rows(recommendsOf(id(child)));
		}
		case "Get_Customer_Progress": {
			me(uid);
			JsonArray result = new JsonArray();
			for (JsonElement x : recommends) {
				JsonObject r = x.getAsJsonObject();
				if (!r.get("AddressId").getAsString().equals(p.get(0).getAsString())) {
					continue;
				}
				JsonElement title = enterprise(r.get("EnterpriseId").getAsInt()).get("Title");
				JsonArray states = new JsonArray();
				for (JsonElement s : r.getAsJsonArray("States")) {
					JsonObject st = pick(r, "CustomerId", "AddressId");
					st.add("Id", s.getAsJsonObject().get("Id"));
					st.add("EntTitle", title);
					st.add("Creator", r.get("MemeberId"));
					st.add("Addtime", s.getAsJsonObject().get("Addtime"));
					st.add("State", s.getAsJsonObject().get("State"));
					states.add(st);
				}
				JsonObject ent = new JsonObject();
				ent.add("EntTitle", title);
				ent.add("StateArray", states);
				result.add(ent);
			}
			return result;
		}
		case "Get_Memeber_Recommended":
			return GSON.toJsonTree(recommendedEnterprises(id(me(uid))));
		case "Get_Memeber_RecommendedView": // no caller in the app: the paged form of Get_Memeber_Recommended
			return page(recommendedEnterprises(id(me(uid))), p.get(0).getAsInt(), p.get(1).getAsInt());
		case "Get_Commission_Log_View_For_Member": {
			me = me(uid);
			List<JsonElement> found = new ArrayList<JsonElement>();
			for (JsonElement c : commissions) {
				JsonObject o = c.getAsJsonObject();
				if (o.get("MemeberId").getAsLong() == id(me) && o.get("State").getAsInt() == p.get(2).getAsInt()) {
					found.add(commissionRow(o, me));
				}
			}
			return page(found, p.get(0).getAsInt(), p.get(1).getAsInt());
		}
		case "Member_Apply_For_Cash": {
			me = me(uid);
			if (balance(me) == 0) {
				throw new Refusal(1, "暂无可提现的佣金");
			}
			for (JsonElement c : commissions) {
				JsonObject o = c.getAsJsonObject();
				if (o.get("MemeberId").getAsLong() == id(me) && o.get("State").getAsInt() == 4) {
					o.addProperty("State", 3);
				}
			}
			return GSON.toJsonTree(balance(me));
		}
		default:
			throw new Refusal(1, "未知的功能: " + name);
		}
	}

	// members

	private JsonObject me(long uid) {
		JsonObject m = member(uid);
		if (m == null) {
			throw new Refusal(1, "请先登录");
		}
		return m;
	}

	private JsonObject member(long uid) {
		for (JsonElement m : members) {
			if (uid != 0 && m.getAsJsonObject().get("MemeberId").getAsLong() == uid) {
				return m.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject memberByPhone(String phone) {
		for (JsonElement m : members) {
			if (m.getAsJsonObject().get("Phone").getAsString().equals(phone)) {
				return m.getAsJsonObject();
			}
		}
		return null;
	}

	private static long id(JsonObject member) {
		return member.get("MemeberId").getAsLong();
	}

	private String newCode(Map<String, String> codes, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	private static void checkCode(Map<String, String> codes, String phone, String code) {
		if (!code.equals(codes.get(phone))) {
			throw new Refusal(1, "验证码错误");
		}
		codes.remove(phone);
	}

	/** Sum of the member's state-4 commissions. */
	private int balance(JsonObject me) {
		int sum = 0;
		for (JsonElement c : commissions) {
			JsonObject o = c.getAsJsonObject();
			if (o.get("MemeberId").getAsLong() == id(me) && o.get("State").getAsInt() == 4) {
				sum += o.get("Price").getAsInt();
			}
		}
		return sum;
	}

	// enterprises, address book, recommendations

	private JsonObject enterprise(int id) {
		for (JsonElement e : enterprises) {
			if (e.getAsJsonObject().get("Id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new Refusal(1, "楼盘不存在");
	}

	private JsonObject address(String addressId) {
		for (JsonElement a : book) {
			if (a.getAsJsonObject().get("AddressId").getAsString().equals(addressId)) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject addressByPhone(JsonObject me, String phone) {
		for (JsonElement a : book) {
			JsonObject o = a.getAsJsonObject();
			if (o.get("MemeberId").getAsLong() == id(me) && o.get("Phone").getAsString().equals(phone)) {
				return o;
			}
		}
		return null;
	}

	private JsonObject findRecommend(String addressId, int enterpriseId) {
		for (JsonElement x : recommends) {
			JsonObject r = x.getAsJsonObject();
			if (r.get("AddressId").getAsString().equals(addressId) && r.get("EnterpriseId").getAsInt() == enterpriseId) {
				return r;
			}
		}
		return null;
	}

	private List<JsonObject> recommendsOf(long memberId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement r : recommends) {
			if (r.getAsJsonObject().get("MemeberId").getAsLong() == memberId) {
				list.add(r.getAsJsonObject());
			}
		}
		return list;
	}

	private List<JsonElement> recommendedEnterprises(long memberId) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		List<Integer> seen = new ArrayList<Integer>();
		for (JsonObject r : recommendsOf(memberId)) {
			int entId = r.get("EnterpriseId").getAsInt();
			if (!seen.contains(entId)) {
				seen.add(entId);
				list.add(pick(enterprise(entId), "Id", "Title"));
			}
		}
		return list;
	}

	private JsonArray rows(List<JsonObject> recs) {
		JsonArray rows = new JsonArray();
		for (JsonObject r : recs) {
			rows.add(row(r));
		}
		return rows;
	}

	/** One recommendation as CustomerJinDuSearchBeanSecond, with its latest state. */
	private JsonObject row(JsonObject r) {
		JsonObject a = address(r.get("AddressId").getAsString());
		JsonArray states = r.getAsJsonArray("States");
		JsonObject last = states.get(states.size() - 1).getAsJsonObject();
		JsonObject row = pick(r, "CustomerId", "AddressId", "EnterpriseId");
		row.add("EntTilte", enterprise(r.get("EnterpriseId").getAsInt()).get("Title"));
		row.add("Phone", a.get("Phone"));
		row.add("Name", a.get("Title"));
		JsonObject progress = pick(r, "CustomerId");
		progress.add("StateDate", last.get("Addtime"));
		progress.add("State", last.get("State"));
		row.add("Progress", progress);
		return row;
	}

	/** One commission record as YongjinjiluBeanThree. */
	private JsonObject commissionRow(JsonObject c, JsonObject me) {
		JsonObject r = null;
		for (JsonElement x : recommends) {
			if (x.getAsJsonObject().get("CustomerId").equals(c.get("CustomerId"))) {
				r = x.getAsJsonObject();
			}
		}
		JsonObject a = address(r.get("AddressId").getAsString());
		JsonObject e = enterprise(r.get("EnterpriseId").getAsInt());
		JsonObject row = pick(c, "Id", "CustomerId", "MemeberId", "Price", "State", "Addtime");
		row.add("EntId", e.get("Id"));
		row.add("EntTitle", e.get("Title"));
		row.add("Creator", e.get("Creator"));
		row.add("Customer_Title", a.get("Title"));
		row.add("Customer_Phone", a.get("Phone"));
		row.add("UserEntTitle", me.get("EnterpriseTitle"));
		row.add("Phone", me.get("Phone"));
		row.add("RealName", me.get("RealName"));
		return row;
	}

	// small helpers

	/** A page: {PageSize, PageIndex, PageCount, DataCount, Data}, PageIndex counting from 1. */
	private static JsonObject page(List<JsonElement> all, int size, int index) {
		JsonArray data = new JsonArray();
		for (int i = Math.max(0, (index - 1) * size); i < Math.min(all.size(), index * size); i++) {
			data.add(all.get(i));
		}
		JsonObject page = new JsonObject();
		page.addProperty("PageSize", size);
		page.addProperty("PageIndex", index);
		page.addProperty("PageCount", (all.size() + size - 1) / size);
		page.addProperty("DataCount", all.size());
		page.add("Data", data);
		return page;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (from.has(k)) {
				o.add(k, from.get(k));
			}
		}
		return o;
	}

	private static JsonElement str(String s) {
		return GSON.toJsonTree(s);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
