// Stand-in for the app's shop server, which cannot be had here (see the class comment below).
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the shop server the app talks to (ServerUrls): form posts to /wcf/handler.ashx,
 * answered as {"head":{state,errormessage,statied},"body":[rows]}; placeholder PNGs under
 * /files/Product/ and /images/photo-pic/ for the paths its data names; the update APK at
 * /APP/Client.apk. State is seeded from shop-data.json and kept in memory.
 */
public class ShopServer {
	static final String API_PATH = "/wcf/handler.ashx";
	static final String APK_PATH = "/APP/Client.apk";
	static final String PRODUCT = "/files/Product/";
	static final String PHOTO = "/images/photo-pic/";
	static final String VOUCHER = "/images/voucher/";
	static final String DEFAULT_DATA = "stubs/shop/shop-data.json";
	static final int PAGE = 10;

	private final HttpServer http;
	private final ExecutorService pool;
	private final String base;
	private final long startMillis = System.currentTimeMillis();
	private final SecureRandom random = new SecureRandom();
	private int counter = 1000;

	// catalogue, as read from the data file
	private JSONObject data;
	private String nowVersion, minVersion;
	private final Map<String, Goods> goods = new LinkedHashMap<>();
	// state
	private final List<User> users = new ArrayList<>();
	private final Map<String, String> authIds = new HashMap<>();       // AuthID -> UserID
	private final Map<String, Session> sessions = new HashMap<>();     // UserID -> checkout session
	private final Map<String, Payable> payables = new LinkedHashMap<>(); // order number -> order
	private final Map<String, Binding> bindings = new HashMap<>();     // installation id -> binding
	private final Map<String, String> tns = new HashMap<>();           // UnionPay tn -> order number
	private final Set<String> settledBills = new HashSet<>();          // companyId|barcode
	private final Set<String> images = new HashSet<>();
	private final Map<String, byte[]> pngs = new HashMap<>();
	private final byte[] apk;

	// ------------------------------------------------------------------ public API

	/** Starts a server on 127.0.0.1:port (0 = any free port), seeded from the data file. */
	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT", the value for the bianlitong.server property. */
	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Port from args[0] (default 8090); blocks. */
	public static void main(String[] args) throws Exception {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("ShopServer listening on " + server.baseUrl()
				+ " (run the app with -Dbianlitong.server=" + server.baseUrl() + ")");
		Thread.currentThread().join();
	}

	/** Sets the versions op 22 answers (the app's versionCode is 1). */
	public synchronized void setVersions(int nowVersion, int minVersion) {
		// The app's real server has no such call: it changes what op 22 reports while the server
		// runs. For example, setVersions(2, 2) makes NowVersion and MinVersion both "2", which is
		// above the app's versionCode 1. The APK is built once at start, so it keeps naming the
		// version loaded from the data file.
		this.nowVersion = String.valueOf(nowVersion);
		this.minVersion = String.valueOf(minVersion);
	}

	/** Balance of a store card, e.g. "500.00"; null for an unknown card. */
	public synchronized String cardBalance(String cardNumber) {
		// Like orderStatus, this call exists only on this server, so that something outside the
		// app can read its state. It scans users and cards in order, so a card number held by two
		// users gives the first user's balance.
		for (User u : users)
			for (Card c : u.cards)
				if (c.number.equals(cardNumber))
					return fmt(c.balance);
		return null;
	}

	/** Status of a shop, phone or utility order ("Initial", "Paid", "WaitPay", "Success", "Sucess"...); null if unknown. */
	public synchronized String orderStatus(String orderNo) {
		Payable p = payables.get(orderNo);
		return p == null ? null : p.status;
	}

	// ------------------------------------------------------------------ model

	static class Goods {
		String code, title, category, image, desc, pack, warranty, giftCode;
		BigDecimal price, priceFinal, charge;
		String limit; // "" = no limit
		int min, stock, giftQty;
		boolean onShelf;
		List<String> gallery = new ArrayList<>();

		/** Most that can be bought now: the limit, capped by stock. */
		int max() {
			return limit.isEmpty() ? stock : Math.min(Integer.parseInt(limit), stock);
		}
	}

	static class User {
		String id, login, password, name, email, phone, registered, bindMark, custName, custIdCard;
		List<Address> addresses = new ArrayList<>();
		List<Card> cards = new ArrayList<>();
		List<Coupon> coupons = new ArrayList<>();
	}

	static class Address {
		String id, title, isDefault, contact, phone, address, zip;
	}

	static class Card {
		String id, number, type, points, payPassword, authCode;
		BigDecimal balance;
		boolean online;
		List<CardTxn> txns = new ArrayList<>();
	}

	static class CardTxn {
		String seq, time, type, remark;
		BigDecimal income, consumption;
	}

	static class Coupon {
		String code, name, start, end, only;
		BigDecimal discount, threshold;
		int maxQty;
		boolean used;
	}

	static class Line {
		Goods goods;
		int qty;
		BigDecimal price, priceFinal, charge;
		String mainCode = "", giftId = "0";
	}

	static class Session {
		String id, userId, store, payMethod = "150", shipVia = "BLT9";
		Address address;
		List<Line> lines = new ArrayList<>();
		List<Coupon> coupons = new ArrayList<>();
	}

	/** An order that can be paid by card (op 28) or UnionPay (op 29). */
	static class Payable {
		String no, userId, status;
		BigDecimal amount;

		boolean paid() {
			return false;
		}

		void markPaid(String when) {
		}
	}

	static class ShopOrder extends Payable {
		String date, payMethod, memo = "", vat = "NotRequired", invoiceTitle = "", ptq = "0", postDate = "";
		String shipVia, contact = "", shipPhone = "", shipAddress = "", shipZip = "", loginName, cellPhone;
		BigDecimal freight;
		List<Line> lines = new ArrayList<>();

		boolean paid() {
			return !status.equals("Initial") && !status.equals("Approved");
		}

		void markPaid(String when) {
			status = "Paid";
			postDate = when;
		}
	}

	static class PhoneOrder extends Payable {
		String phone, face, payType, time;

		boolean paid() {
			return status.equals("Success");
		}

		/**
		 * Only the status changes here; no phone is topped up, as a real top-up order would be.
		 */
		void markPaid(String when) {
			status = "Success";
		}
	}

	class UtilOrder extends Payable {
		String typeId, typeName, companyId, companyName, company, barcode, created, payDate = "";
		BigDecimal bill, handling;

		boolean paid() {
			return status.equals("Sucess");
		}

		/**
		 * Settlement is only recorded in settledBills, which bill() then refuses as already paid;
		 * no utility company is paid, as it would be for a real bill.
		 */
		void markPaid(String when) {
			status = "Sucess";
			payDate = when;
			settledBills.add(companyId + "|" + barcode);
		}
	}

	static class Binding {
		User user;
		String cert;
	}

	/** A refused operation: answered with this state and message. */
	static class Refusal extends Exception {
		final int state;

		Refusal(int state, String message) {
			super(message);
			this.state = state;
		}
	}

	// ------------------------------------------------------------------ setup

	private ShopServer(int port) throws IOException {
		load(readData());
		apk = makeApk();
		// Binds only the loopback address, so only programs on this machine can reach it, unlike
		// the app's real shop server, which the app reaches over the network.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.start();
	}

	private static JSONObject readData() throws IOException {
		String prop = System.getProperty("shop.data");
		File file = prop != null ? new File(prop) : new File(DEFAULT_DATA);
		if (!file.isFile())
			throw new IOException("shop data not found at " + file.getAbsolutePath()
					+ " (run from the project root or set -Dshop.data=<path>)");
		try {
			return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IOException("bad shop data " + file + ": " + e.getMessage(), e);
		}
	}

	private void load(JSONObject d) throws IOException {
		try {
			data = d;
			nowVersion = d.getString("NowVersion");
			minVersion = d.getString("MinVersion");
			JSONArray gs = d.getJSONArray("Goods");
			for (int i = 0; i < gs.length(); i++) {
				JSONObject o = gs.getJSONObject(i);
				Goods g = new Goods();
				g.code = o.getString("ItemCode");
				g.title = o.getString("TitleDescription");
				g.price = money(o.getString("Price"));
				g.priceFinal = money(o.getString("PriceFinal"));
				g.charge = money(o.optString("AssociateCharge"));
				g.category = o.getString("CategoryID");
				g.image = o.getString("Image");
				g.limit = o.optString("LimitQuantity");
				g.min = Integer.parseInt(o.optString("LimitMinQuantity", "1"));
				g.stock = Integer.parseInt(o.getString("Stock"));
				g.onShelf = o.optString("OnShelf", "true").equals("true");
				g.desc = o.optString("Description");
				g.pack = o.optString("PackageDescription");
				g.warranty = o.optString("WarrantyDescription");
				JSONArray gal = o.optJSONArray("Gallery");
				for (int j = 0; gal != null && j < gal.length(); j++)
					g.gallery.add(gal.getString(j));
				if (g.gallery.isEmpty())
					g.gallery.add(g.image);
				JSONObject gift = o.optJSONObject("Gift");
				if (gift != null) {
					g.giftCode = gift.getString("ItemCode");
					g.giftQty = Integer.parseInt(gift.optString("Quantity", "1"));
				}
				goods.put(g.code, g);
				images.add(PRODUCT + g.image);
				images.add(PRODUCT + "W140H140/" + g.image);
				for (String p : g.gallery)
					images.add(PRODUCT + p);
			}
			for (String list : new String[] { "HotCategories", "Subjects" }) {
				JSONArray a = d.getJSONArray(list);
				for (int i = 0; i < a.length(); i++)
					images.add(PHOTO + a.getJSONObject(i).getString("Image"));
			}
			images.add(PHOTO + d.getJSONObject("Notice").getString("Image"));
			JSONArray types = d.getJSONArray("UtilityTypes");
			for (int i = 0; i < types.length(); i++) {
				JSONArray cs = types.getJSONObject(i).getJSONArray("Companies");
				for (int j = 0; j < cs.length(); j++)
					images.add(PHOTO + cs.getJSONObject(j).getString("Image"));
			}
			JSONArray us = d.getJSONArray("Users");
			for (int i = 0; i < us.length(); i++)
				loadUser(us.getJSONObject(i));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad shop data: " + e, e);
		}
	}

	private void loadUser(JSONObject o) throws Exception {
		User u = new User();
		u.id = o.getString("UserID");
		u.login = o.getString("LoginName");
		u.password = o.getString("Password");
		u.name = o.optString("CustomerName");
		u.email = o.optString("Email");
		u.phone = o.optString("CellPhone");
		u.registered = o.optString("RegisterTime");
		u.bindMark = o.optString("BindMark");
		u.custName = o.optString("CustName");
		u.custIdCard = o.optString("CustIdCard");
		users.add(u);
		JSONArray a = o.getJSONArray("Addresses");
		for (int i = 0; i < a.length(); i++) {
			JSONObject x = a.getJSONObject(i);
			Address ad = new Address();
			ad.id = String.valueOf(next());
			ad.title = x.optString("AddressTitle");
			ad.isDefault = x.optString("IsDefault", "No");
			ad.contact = x.optString("ShippingContactWith");
			ad.phone = x.optString("ShippingPhone");
			ad.address = x.optString("ShippingAddress");
			ad.zip = x.optString("ShippingZip");
			u.addresses.add(ad);
		}
		a = o.getJSONArray("Cards");
		for (int i = 0; i < a.length(); i++) {
			JSONObject x = a.getJSONObject(i);
			Card c = new Card();
			c.id = String.valueOf(next());
			c.number = x.getString("CardNumber");
			c.type = x.getString("Type");
			c.balance = money(x.getString("Balance"));
			c.points = x.optString("Points", "0");
			c.online = x.optString("Online").equals("true");
			c.payPassword = x.getString("PayPassword");
			c.authCode = x.getString("AuthCode");
			JSONArray t = x.optJSONArray("Transactions");
			for (int j = 0; t != null && j < t.length(); j++) {
				JSONObject y = t.getJSONObject(j);
				CardTxn tx = new CardTxn();
				tx.seq = "TX" + next();
				tx.time = ts(daysAgo(y.getString("DaysAgo")));
				tx.type = y.getString("Type");
				tx.income = money(y.optString("Income"));
				tx.consumption = money(y.optString("Consumption"));
				tx.remark = y.optString("Remark");
				c.txns.add(tx);
			}
			u.cards.add(c);
		}
		a = o.getJSONArray("Coupons");
		for (int i = 0; i < a.length(); i++) {
			JSONObject x = a.getJSONObject(i);
			Coupon c = new Coupon();
			c.code = x.getString("MallPromotionCode");
			c.name = x.getString("Name");
			c.discount = money(x.getString("DiscountRate"));
			c.threshold = money(x.getString("OrderAmount"));
			c.only = x.optString("Only", "0");
			c.maxQty = Integer.parseInt(x.optString("MaxQty", "1"));
			c.start = ts(daysAgo(x.getString("StartDaysAgo")));
			c.end = ts(startMillis + Long.parseLong(x.getString("EndInDays")) * 86400000L);
			c.used = x.optString("Used").equals("true");
			u.coupons.add(c);
		}
		a = o.getJSONArray("Orders");
		for (int i = 0; i < a.length(); i++) {
			JSONObject x = a.getJSONObject(i);
			Session s = new Session();
			s.userId = u.id;
			s.payMethod = x.optString("PayMethod", "150");
			s.address = defaultAddress(u);
			JSONArray ls = x.getJSONArray("Lines");
			Map<String, Integer> items = new LinkedHashMap<>();
			for (int j = 0; j < ls.length(); j++)
				items.put(ls.getJSONObject(j).getString("ItemCode"),
						Integer.parseInt(ls.getJSONObject(j).getString("Quantity")));
			s.lines = priceLines(items, new ArrayList<>());
			ShopOrder so = makeOrder(u, s, ts(daysAgo(x.getString("DaysAgo"))));
			so.status = x.getString("Status");
		}
		a = o.getJSONArray("PhoneOrders");
		for (int i = 0; i < a.length(); i++) {
			JSONObject x = a.getJSONObject(i);
			PhoneOrder p = makePhoneOrder(u, x.getString("Phone"), x.getString("PayType"), x.getString("Index"),
					ts(daysAgo(x.getString("DaysAgo"))));
			if (x.optString("Paid").equals("true"))
				p.markPaid(p.time);
		}
		a = o.getJSONArray("UtilityOrders");
		for (int i = 0; i < a.length(); i++) {
			JSONObject x = a.getJSONObject(i);
			String when = ts(daysAgo(x.getString("DaysAgo")));
			UtilOrder uo = makeUtilOrder(u, company(x.getString("CompanyId"))[0], x.getString("CompanyId"),
					x.getString("BarCode"), money(x.getString("Amount")), payMethod(x.getString("PayMethod")), when);
			if (x.optString("Paid").equals("true"))
				uo.markPaid(when);
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals(API_PATH)) {
				if (!ex.getRequestMethod().equals("POST")) {
					send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
					return;
				}
				byte[] in = ex.getRequestBody().readAllBytes();
				Map<String, String> form = parseForm(in, ex.getRequestHeaders().getFirst("Content-Type"));
				String out;
				synchronized (this) {
					out = api(form);
				}
				send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals(APK_PATH)) {
				send(ex, 200, "application/vnd.android.package-archive", apk);
			} else {
				// Only the loaded image paths, paid vouchers and the APK are served; every other
				// path gets 404. This includes the /Product/<code>.html ShareUrl that detail()
				// hands out, which the real server serves as a page.
				byte[] png = image(path);
				if (png != null)
					send(ex, 200, "image/png", png);
				else
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	/**
	 * Decodes a form body as UrlEncodedFormEntity builds it: the charset named in Content-Type,
	 * else UTF-8 if the bytes are valid UTF-8, else GB2312.
	 */
	static Map<String, String> parseForm(byte[] body, String contentType) {
		String cs = null;
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
					cs = part.substring(8).replace("\"", "").trim();
			}
		}
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(urlDecode(k, cs), urlDecode(v, cs));
		}
		return form;
	}

	static String urlDecode(String s, String cs) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+')
				b.write(' ');
			else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else
				b.write(c);
		}
		byte[] bytes = b.toByteArray();
		if (cs != null && Charset.isSupported(cs))
			return new String(bytes, Charset.forName(cs));
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, Charset.forName("GB2312"));
		}
	}

	// ------------------------------------------------------------------ API

	private String api(Map<String, String> f) {
		int type;
		try {
			type = Integer.parseInt(f.getOrDefault("type", ""));
		} catch (NumberFormatException e) {
			return reply(1, "未知的操作", new JSONArray());
		}
		try {
			return reply(0, "", op(type, f));
		} catch (PartialRows r) {
			return reply(r.state, r.getMessage(), r.rows);
		} catch (Refusal r) {
			return reply(r.state, r.getMessage(), new JSONArray());
		} catch (Exception e) {
			e.printStackTrace();
			return reply(1, "服务器错误：" + e, new JSONArray());
		}
	}

	private static String reply(int state, String message, JSONArray body) {
		try {
			JSONObject head = new JSONObject();
			head.put("state", String.valueOf(state));
			head.put("errormessage", message);
			head.put("statied", "");
			JSONObject all = new JSONObject();
			all.put("head", head);
			all.put("body", body);
			return all.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONArray op(int type, Map<String, String> f) throws Exception {
		switch (type) {
		case 0: return categories();
		case 1: return search(f);
		case 2: return detail(f.get("Item_Code"));
		case 4: return orders(f);
		case 5: return orderDetail(f);
		case 6: return profile(f);
		case 7: case 8: return saveAddress(f, type == 8);
		case 9: return deleteAddress(f);
		case 10: return addresses(f);
		case 11: return gallery(f.get("item_code"));
		case 12: return orderLines(f);
		case 13: return register(f);
		case 14: return cart(f);
		case 16: return subjects();
		case 17: return subjectGoods(f);
		case 21: return notice();
		case 22: return rows(row("NowVersion", nowVersion, "MinVersion", minVersion));
		case 23: return hotGoods("3".equals(f.get("pt")));
		case 24: return hotCategories();
		case 25: return deviceStatus(f);
		case 27: return cardList(f);
		case 28: return cardPay(f);
		case 29: return unionPayTn(f);
		case 30: return openCheckout(f);
		case 31: return checkoutAddress(f);
		case 32: return checkoutPayMethod(f);
		case 33: return submitOrder(f);
		case 35: return coupons(f);
		case 36: return applyCoupons(f);
		case 37: return login(f);
		case 38: return bind(f);
		case 39: return checkoutAmounts(f);
		case 40: return cardTransactions(f);
		case 41: return myCards(f);
		case 42: return copy(data.getJSONArray("PhoneAmounts"), "MobileRechargeIndex", "MobileRechargeAmount");
		case 43: return copy(data.getJSONArray("PhonePayTypes"), "MobileRechargePayTypeIndex",
				"MobileRechargePayTypeName", "MobileRechargePayTypeSname");
		case 44: case 45: return phoneOrder(f, type == 45);
		case 46: return physicalVouchers(f);
		case 47: return phoneOrders(f);
		case 48: return utilityCompanies();
		case 49: return payMethodRows("0.00");
		case 50: return billLookup(f);
		case 51: return utilityRecords(f);
		case 52: return utilityOrder(f);
		case 53: return utilityVoucher(f);
		default: throw new Refusal(1, "不支持的操作：" + type);
		}
	}

	// ---- catalogue

	private JSONArray categories() throws Exception {
		return copy(data.getJSONArray("Categories"), "ID", "Description", "ParentID");
	}

	private JSONArray search(Map<String, String> f) throws Exception {
		String word = f.getOrDefault("key_word", "").trim().toLowerCase();
		String cat = f.getOrDefault("category_id", "");
		Set<String> cats = cat.isEmpty() ? null : subCategories(cat);
		List<Goods> hits = new ArrayList<>();
		for (Goods g : goods.values())
			if (g.onShelf && (cats == null || cats.contains(g.category))
					&& (word.isEmpty() || g.title.toLowerCase().contains(word) || g.code.equals(word)))
				hits.add(g);
		sortByPrice(hits, f.get("Sort"));
		List<Goods> page = page(hits, f.get("now_page"), f.get("page_size"));
		if (page.isEmpty())
			throw new Refusal(22, hits.isEmpty() ? "没有找到符合条件的商品" : "没有更多商品了");
		JSONArray out = new JSONArray();
		for (Goods g : page)
			out.put(row("ItemCode", g.code, "TitleDescription", g.title, "Price", fmt(g.price), "PriceFinal",
					fmt(g.priceFinal), "AssociateCharge", fmt(g.charge), "CategoryID", g.category, "ImageNameFull",
					base + PRODUCT + g.image));
		return out;
	}

	private Set<String> subCategories(String id) throws Exception {
		Set<String> ids = new HashSet<>();
		ids.add(id);
		JSONArray cs = data.getJSONArray("Categories");
		boolean grew = true;
		while (grew) {
			grew = false;
			for (int i = 0; i < cs.length(); i++)
				if (ids.contains(cs.getJSONObject(i).getString("ParentID")))
					grew |= ids.add(cs.getJSONObject(i).getString("ID"));
		}
		return ids;
	}

	private static void sortByPrice(List<Goods> list, String sort) {
		boolean desc = "1".equals(sort);
		list.sort((a, b) -> desc ? b.priceFinal.compareTo(a.priceFinal) : a.priceFinal.compareTo(b.priceFinal));
	}

	private Goods knownGoods(String code) throws Refusal {
		Goods g = code == null ? null : goods.get(code);
		if (g == null)
			throw new Refusal(1, "未能查询到该商品");
		return g;
	}

	private JSONArray detail(String code) throws Exception {
		Goods g = knownGoods(code);
		JSONArray out = rows(row("ItemCode", g.code, "TitleDescription", g.title, "Price", fmt(g.price),
				"PriceFinal", fmt(g.priceFinal), "AssociateCharge", fmt(g.charge), "LimitQuantity",
				String.valueOf(g.max()), "LimitMinQuantity", String.valueOf(g.min), "Description", g.desc,
				"PackageDescription", g.pack, "WarrantyDescription", g.warranty, "ShareUrl",
				base + "/Product/" + g.code + ".html", "ImageNameFull", base + PRODUCT + g.image, "CategoryID",
				g.category));
		if (!g.onShelf)
			throw new PartialRows(out, "该商品已下架");
		return out;
	}

	private JSONArray gallery(String code) throws Exception {
		Goods g = knownGoods(code);
		JSONArray out = new JSONArray();
		for (String p : g.gallery)
			out.put(row("ItemCode", g.code, "Name", g.title, "Status", g.onShelf ? "Active" : "Inactive",
					"ImageFileName", base + PRODUCT + p));
		if (!g.onShelf)
			throw new PartialRows(out, "该商品已下架");
		return out;
	}

	private JSONArray subjects() throws Exception {
		JSONArray src = data.getJSONArray("Subjects"), out = new JSONArray();
		for (int i = 0; i < src.length(); i++) {
			JSONObject s = src.getJSONObject(i);
			out.put(row("Version", s.getString("Version"), "Code", s.getString("Code"), "Name", s.getString("Name"),
					"StartDate", s.optString("StartDate"), "EndDate", s.optString("EndDate"), "Type",
					s.optString("Type"), "Status", s.optString("Status"), "Image", base + PHOTO + s.getString("Image")));
		}
		return out;
	}

	private JSONArray subjectGoods(Map<String, String> f) throws Exception {
		JSONArray src = data.getJSONArray("Subjects");
		for (int i = 0; i < src.length(); i++) {
			JSONObject s = src.getJSONObject(i);
			if (!s.getString("Code").equals(f.get("code")))
				continue;
			List<Goods> list = new ArrayList<>();
			JSONArray items = s.getJSONArray("Items");
			for (int j = 0; j < items.length(); j++) {
				Goods g = goods.get(items.getString(j));
				if (g != null && g.onShelf)
					list.add(g);
			}
			if (list.isEmpty())
				throw new Refusal(22, "该专题暂无商品");
			sortByPrice(list, f.get("Sort"));
			JSONArray out = new JSONArray();
			for (Goods g : list)
				out.put(row("ItemCode", g.code, "ItemName", g.title, "Image", g.image, "Price", fmt(g.price),
						"PriceFinal", fmt(g.priceFinal)));
			return out;
		}
		throw new Refusal(1, "专题不存在");
	}

	private JSONArray notice() throws Exception {
		JSONObject n = data.getJSONObject("Notice");
		return rows(row("NoticeID", n.getString("NoticeID"), "NoticeType", n.getString("NoticeType"), "NoticeContent",
				n.optString("NoticeContent"), "NoticeUrl", base + PHOTO + n.getString("Image")));
	}

	private JSONArray hotGoods(boolean onSale) throws Exception {
		JSONArray out = new JSONArray();
		if (!onSale) {
			for (String[] list : new String[][] { { "Hot", "hots" }, { "Recommend", "recommend" } }) {
				JSONArray codes = data.getJSONArray(list[0]);
				for (int i = 0; i < codes.length(); i++) {
					Goods g = goods.get(codes.getString(i));
					if (g != null && g.onShelf)
						out.put(row("ItemCode", g.code, "TitleDescription", g.title, "Price", fmt(g.price),
								"PriceFinal", fmt(g.priceFinal), "ImageNameFull", base + PRODUCT + g.image, "Type",
								list[1]));
				}
			}
			return out;
		}
		JSONArray src = data.getJSONArray("OnSale");
		long day = startMillis - ((startMillis + TimeZone.getDefault().getOffset(startMillis)) % 86400000L);
		for (int i = 0; i < src.length(); i++) {
			JSONObject o = src.getJSONObject(i);
			Goods g = goods.get(o.getString("ItemCode"));
			if (g == null || !g.onShelf)
				continue;
			out.put(row("ItemCode", g.code, "Name", g.title, "Price", fmt(g.price), "PriceFinal", fmt(g.priceFinal),
					"ImageNameFull", base + PRODUCT + g.image, "Type", "onsale", "MaxQty", String.valueOf(g.max()),
					"MaxQtyRuler", o.optString("MaxQtyRuler"), "BeginDate", ts(day), "EndDate",
					ts(day + Long.parseLong(o.getString("Days")) * 86400000L)));
		}
		return out;
	}

	private JSONArray hotCategories() throws Exception {
		JSONArray src = data.getJSONArray("HotCategories"), out = new JSONArray();
		for (int i = 0; i < src.length(); i++) {
			JSONObject o = src.getJSONObject(i);
			out.put(row("CategoryID", o.getString("CategoryID"), "CategoryName", o.getString("CategoryName"),
					"CategoryImg", base + PHOTO + o.getString("Image")));
		}
		return out;
	}

	// ---- cart and checkout

	/** Op 14 and 36-style partial success: the rows go out with state 36. */
	static class PartialRows extends Refusal {
		final JSONArray rows;

		PartialRows(JSONArray rows, String message) {
			super(36, message);
			this.rows = rows;
		}
	}

	private Map<String, Integer> parseCart(String json) throws Refusal {
		try {
			JSONObject items = new JSONObject(json).getJSONObject("shoppingcart").getJSONObject("items");
			Map<String, Integer> out = new LinkedHashMap<>();
			Iterator<String> it = items.keys();
			while (it.hasNext()) {
				String k = it.next();
				out.put(k, Integer.parseInt(items.getString(k)));
			}
			return out;
		} catch (Exception e) {
			throw new Refusal(1, "购物车数据格式错误");
		}
	}

	/** Prices the items; codes that are unknown or off the shelf go into flagged. */
	private List<Line> priceLines(Map<String, Integer> items, List<String> flagged) {
		List<Line> lines = new ArrayList<>();
		for (Map.Entry<String, Integer> e : items.entrySet()) {
			Goods g = goods.get(e.getKey());
			Line l = new Line();
			l.qty = e.getValue();
			if (g == null) {
				g = new Goods();
				g.code = e.getKey();
				g.title = e.getKey();
				g.image = "";
				g.price = g.priceFinal = g.charge = BigDecimal.ZERO;
				g.limit = "0";
				g.min = 1;
				flagged.add(e.getKey());
			} else if (!g.onShelf)
				flagged.add(g.code);
			l.goods = g;
			l.price = g.price;
			l.priceFinal = g.priceFinal;
			l.charge = g.charge;
			lines.add(l);
			Goods gift = g.giftCode == null ? null : goods.get(g.giftCode);
			if (gift != null && g.onShelf) {
				Line gl = new Line();
				gl.goods = gift;
				gl.qty = l.qty * g.giftQty;
				gl.price = gift.price;
				gl.priceFinal = BigDecimal.ZERO;
				gl.charge = BigDecimal.ZERO;
				gl.mainCode = g.code;
				gl.giftId = "G" + g.code + "-" + gift.code;
				lines.add(gl);
			}
		}
		return lines;
	}

	private JSONArray cart(Map<String, String> f) throws Exception {
		String uid = f.getOrDefault("userid", "");
		if (!uid.isEmpty() && !uid.equals("null"))
			user(f);
		List<String> flagged = new ArrayList<>();
		List<Line> lines = priceLines(parseCart(f.get("shoppingcart")), flagged);
		JSONArray app = new JSONArray();
		for (Line l : lines) {
			boolean gift = !l.mainCode.isEmpty();
			app.put(row("MerchantId", data.getString("Merchant"), "ItemCode", l.goods.code, "Name", l.goods.title,
					"Price", fmt(l.price), "PriceFinal", fmt(l.priceFinal), "TotalPrice", fmt(times(l.price, l.qty)),
					"TotalPriceFinal", fmt(times(l.priceFinal, l.qty)), "Quantity", String.valueOf(l.qty), "ImagePath",
					l.goods.image, "MainItemCode", l.mainCode, "GiftID", l.giftId, "ItemFlag", gift ? "1" : "0",
					"AssociateCharge", fmt(l.charge), "RealLimitQuantity",
					String.valueOf(gift ? l.qty : l.goods.max()), "LimitMinQuantity",
					String.valueOf(gift ? 0 : l.goods.min)));
		}
		JSONArray out = lines.isEmpty() ? new JSONArray()
				: rows(row("MerchantId", data.getString("Merchant"), "ShoppingCartItemApp", app.toString()));
		if (!flagged.isEmpty())
			throw new PartialRows(out, String.join(",", flagged));
		return out;
	}

	private Session session(Map<String, String> f) throws Refusal {
		User u = user(f);
		Session s = sessions.get(u.id);
		if (s == null || !s.id.equals(f.get("sessionid")))
			throw new Refusal(12, "结算信息已失效，请重新结算");
		return s;
	}

	private JSONArray openCheckout(Map<String, String> f) throws Exception {
		User u = user(f);
		List<String> flagged = new ArrayList<>();
		List<Line> lines = priceLines(parseCart(f.get("shoppingcart")), flagged);
		if (lines.isEmpty())
			throw new Refusal(1, "购物车中没有商品");
		if (!flagged.isEmpty())
			throw new Refusal(1, "商品" + String.join(",", flagged) + "已下架，请从购物车中删除");
		for (Line l : lines)
			checkQuantity(l);
		Session s = new Session();
		s.id = token();
		s.userId = u.id;
		s.store = f.getOrDefault("storecompanycode", "");
		s.lines = lines;
		sessions.put(u.id, s);
		return rows(row("SessionID", s.id));
	}

	private static void checkQuantity(Line l) throws Refusal {
		if (!l.mainCode.isEmpty())
			return;
		if (l.qty > l.goods.max())
			throw new Refusal(1, l.goods.title + " 库存不足或超过限购数量（最多" + l.goods.max() + "件）");
		if (l.qty < l.goods.min)
			throw new Refusal(1, l.goods.title + " 最少购买" + l.goods.min + "件");
	}

	private JSONArray checkoutAddress(Map<String, String> f) throws Exception {
		Session s = session(f);
		String via = f.getOrDefault("shoppingviacode", "");
		if (!via.equals("BLT9") && !via.equals("ZITI"))
			throw new Refusal(1, "不支持的送货方式");
		s.address = address(usersById(s.userId), f.get("addressid"));
		s.shipVia = via;
		return new JSONArray();
	}

	private JSONArray checkoutPayMethod(Map<String, String> f) throws Exception {
		Session s = session(f);
		String code = f.getOrDefault("paymethodcode", "");
		if (!code.equals("150") && !code.equals("160"))
			throw new Refusal(1, "不支持的支付方式");
		s.payMethod = code;
		return new JSONArray();
	}

	private BigDecimal[] totals(Session s) throws Exception {
		BigDecimal goodsAmt = BigDecimal.ZERO, charges = BigDecimal.ZERO, promo = BigDecimal.ZERO;
		for (Line l : s.lines) {
			goodsAmt = goodsAmt.add(times(l.priceFinal, l.qty));
			charges = charges.add(times(l.charge, l.qty));
		}
		JSONObject fr = data.getJSONObject("Freight");
		BigDecimal freight = s.shipVia.equals("BLT9") && goodsAmt.compareTo(money(fr.getString("FreeOver"))) < 0
				? money(fr.getString("Fee")) : BigDecimal.ZERO;
		for (Coupon c : s.coupons)
			promo = promo.add(c.discount);
		promo = promo.min(goodsAmt.add(charges));
		BigDecimal so = goodsAmt.add(charges).add(freight).subtract(promo);
		return new BigDecimal[] { goodsAmt, charges, freight, promo, so };
	}

	private JSONArray checkoutAmounts(Map<String, String> f) throws Exception {
		BigDecimal[] t = totals(session(f));
		return rows(row("ProductAmount", fmt(t[0]), "TotalUnitCostWithoutTax", fmt(t[1]), "ShippingVARCHARge",
				fmt(t[2]), "PromotionAmount", fmt(t[3]), "MerchantDiscountAmount", "0.00", "SoAmount", fmt(t[4])));
	}

	private String couponStatus(Coupon c) {
		return c.used ? "1" : c.end.compareTo(now()) < 0 ? "2" : "0";
	}

	private JSONArray coupons(Map<String, String> f) throws Exception {
		JSONArray out = new JSONArray();
		for (Coupon c : user(f).coupons) {
			String st = couponStatus(c);
			out.put(row("Name", c.name, "MallPromotionCode", c.code, "StartTime", c.start, "EndTime", c.end, "Status",
					st, "StatusName", st.equals("0") ? "可使用" : st.equals("1") ? "已使用" : "已过期", "DiscountRate",
					fmt(c.discount), "OrderAmount", fmt(c.threshold), "Only", c.only, "MaxQty",
					String.valueOf(c.maxQty)));
		}
		return out;
	}

	private JSONArray applyCoupons(Map<String, String> f) throws Exception {
		Session s = session(f);
		User u = usersById(s.userId);
		List<Coupon> chosen = new ArrayList<>();
		for (String code : f.getOrDefault("promotioncode", "").split(",")) {
			if (code.trim().isEmpty())
				continue;
			Coupon found = null;
			for (Coupon c : u.coupons)
				if (c.code.equals(code.trim()))
					found = c;
			if (found == null || !couponStatus(found).equals("0") || found.start.compareTo(now()) > 0)
				return rows(row("Status", "no", "Message", "优惠券" + code + "不可用"));
			if (!chosen.contains(found))
				chosen.add(found);
		}
		for (Coupon c : chosen)
			if (c.only.equals("1") && chosen.size() > 1)
				return rows(row("Status", "no", "Message", c.name + "不能与其他优惠券同时使用"));
		BigDecimal[] t = totals(s);
		BigDecimal left = t[0].add(t[1]);
		for (Coupon c : chosen)
			left = left.subtract(c.threshold.signum() == 0 ? c.discount : c.threshold);
		if (left.signum() < 0)
			return rows(row("Status", "no", "Message", "订单金额不足以使用所选的优惠券"));
		s.coupons = chosen;
		return rows(row("Status", "ok", "Message", ""));
	}

	private JSONArray physicalVouchers(Map<String, String> f) throws Exception {
		BigDecimal goodsAmt = totals(session(f))[0];
		JSONObject v = data.getJSONObject("PhysicalVoucher");
		int max = Math.min(Integer.parseInt(v.getString("Max")),
				goodsAmt.divide(money(v.getString("Per")), 0, RoundingMode.DOWN).intValue());
		return rows(row("CanUse", max > 0 ? "Yes" : "No", "MaxUse", String.valueOf(max), "CanPayOnline",
				v.getString("PayOnline")));
	}

	private JSONArray submitOrder(Map<String, String> f) throws Exception {
		Session s = session(f);
		User u = usersById(s.userId);
		if (s.address == null)
			throw new Refusal(1, "请选择收货地址");
		for (Line l : s.lines)
			checkQuantity(l);
		for (Line l : s.lines)
			l.goods.stock = Math.max(0, l.goods.stock - l.qty);
		for (Coupon c : s.coupons)
			c.used = true;
		ShopOrder o = makeOrder(u, s, now());
		o.memo = f.getOrDefault("memo", "");
		if ("true".equals(f.get("requiredvaluetax"))) {
			o.vat = "Required";
			o.invoiceTitle = f.getOrDefault("invoice", "个人");
		}
		o.ptq = f.getOrDefault("ptq", "0");
		sessions.remove(u.id);
		return rows(row("SoNumber", o.no));
	}

	private ShopOrder makeOrder(User u, Session s, String when) throws Exception {
		ShopOrder o = new ShopOrder();
		o.no = "SO" + when.substring(0, 10).replace("-", "") + next();
		o.userId = u.id;
		o.date = when;
		o.status = "Initial";
		o.payMethod = s.payMethod;
		o.shipVia = s.shipVia;
		o.loginName = u.login;
		o.cellPhone = u.phone;
		if (s.address != null) {
			o.contact = s.address.contact;
			o.shipPhone = s.address.phone;
			o.shipAddress = s.address.address;
			o.shipZip = s.address.zip;
		}
		BigDecimal[] t = totals(s);
		o.freight = t[2];
		o.amount = t[4];
		o.lines = s.lines;
		payables.put(o.no, o);
		return o;
	}

	// ---- shop orders

	private List<ShopOrder> shopOrders(User u) {
		List<ShopOrder> out = new ArrayList<>();
		for (Payable p : payables.values())
			if (p instanceof ShopOrder && p.userId.equals(u.id))
				out.add(0, (ShopOrder) p);
		return out;
	}

	private JSONArray orders(Map<String, String> f) throws Exception {
		String status = f.getOrDefault("status", "");
		List<String> wanted = new ArrayList<>();
		if (status.equals("Initial"))
			wanted.addAll(List.of("Initial", "Approved"));
		else if (status.equals("Underway"))
			wanted.addAll(List.of("Initial", "Approved", "Paid", "Shipping", "Received"));
		else
			wanted.add(status);
		List<ShopOrder> hits = new ArrayList<>();
		for (ShopOrder o : shopOrders(user(f)))
			if (wanted.contains(o.status))
				hits.add(o);
		List<ShopOrder> page = page(hits, f.get("now_page"), f.get("page_size"));
		if (page.isEmpty())
			throw new Refusal(14, "订单没有了");
		JSONArray out = new JSONArray();
		for (ShopOrder o : page)
			out.put(row("SONumber", o.no, "SODate", o.date, "Status", o.status, "SOAmount", fmt(o.amount),
					"PaymentMethodName", payName(o.payMethod)));
		return out;
	}

	private ShopOrder myOrder(Map<String, String> f) throws Exception {
		User u = user(f);
		Payable p = payables.get(f.getOrDefault("so_number", ""));
		if (!(p instanceof ShopOrder) || !p.userId.equals(u.id))
			throw new Refusal(1, "订单不存在");
		return (ShopOrder) p;
	}

	private static String payName(String code) {
		return code.equals("160") ? "货到付款" : "在线支付";
	}

	private JSONArray orderDetail(Map<String, String> f) throws Exception {
		ShopOrder o = myOrder(f);
		return rows(row("SONumber", o.no, "SODate", o.date, "Status", o.status, "SOAmount", fmt(o.amount),
				"PaymentMethodCode", o.payMethod, "PaymentMethodName", payName(o.payMethod), "SOMemo", o.memo,
				"AcctPostDate", o.postDate, "OrderItemType", "0", "LoginName", o.loginName, "ShippingAddress",
				o.shipAddress, "ShippingZip", o.shipZip, "ShippingVARCHARge", fmt(o.freight), "ShipViaCode", o.shipVia,
				"ShipViaName", o.shipVia.equals("ZITI") ? "用户自提" : "送货上门", "ShippingCellPhone", o.cellPhone,
				"ShippingPhone", o.shipPhone, "ShippingContactWith", o.contact, "VATInvoice", o.vat, "InvoiceTitle",
				o.invoiceTitle));
	}

	private JSONArray orderLines(Map<String, String> f) throws Exception {
		JSONArray out = new JSONArray();
		for (Line l : myOrder(f).lines)
			out.put(row("PrintDescription", l.goods.title, "Quantity", String.valueOf(l.qty), "ItemCode", l.goods.code,
					"TotalPriceFinal", fmt(times(l.priceFinal, l.qty)), "UnitCostWithoutTax", fmt(l.priceFinal),
					"GiftID", l.giftId));
		return out;
	}

	// ---- account

	private User usersById(String id) {
		for (User u : users)
			if (u.id.equals(id))
				return u;
		return null;
	}

	/** The logged-in user named by userid, which authid must belong to; else state 12. */
	private User user(Map<String, String> f) throws Refusal {
		String uid = f.getOrDefault("userid", "");
		if (uid.isEmpty() || uid.equals("null"))
			throw new Refusal(12, "请先登录");
		User u = usersById(uid);
		if (u == null || !uid.equals(authIds.get(f.getOrDefault("authid", ""))))
			throw new Refusal(12, "登录已失效，请重新登录");
		return u;
	}

	private JSONArray register(Map<String, String> f) throws Exception {
		String name = f.getOrDefault("loginname", "").trim(), pass = f.getOrDefault("loginpass", "");
		if (name.isEmpty() || pass.isEmpty())
			throw new Refusal(1, "用户名和密码不能为空");
		for (User u : users)
			if (u.login.equalsIgnoreCase(name))
				throw new Refusal(1, "该用户名已被注册");
		User u = new User();
		int id = 10000;
		for (User x : users)
			id = Math.max(id, parse(x.id, 0));
		u.id = String.valueOf(id + 1);
		u.login = name;
		u.password = pass;
		u.name = "";
		u.email = "";
		u.phone = name.matches("1\\d{10}") ? name : "";
		u.registered = now();
		u.bindMark = "";
		u.custName = "";
		u.custIdCard = "";
		users.add(u);
		return new JSONArray();
	}

	private JSONArray login(Map<String, String> f) throws Exception {
		String ln = f.getOrDefault("loginname", ""), lp = f.getOrDefault("loginpass", "");
		String nonce = checkSign(f.get("sign"), ln + lp);
		String name = decrypt(ln, nonce), pass = decrypt(lp, nonce);
		for (User u : users)
			if (u.login.equals(name) && u.password.equals(pass)) {
				String auth = token();
				authIds.put(auth, u.id);
				return rows(row("UserID", u.id, "AuthID", auth));
			}
		throw new Refusal(1, "用户名或密码错误");
	}

	private JSONArray profile(Map<String, String> f) throws Exception {
		User u = user(f);
		return rows(row("LoginName", u.login, "CustomerName", u.name, "Email", u.email, "CellPhone", u.phone,
				"RegisterTime", u.registered));
	}

	private static Address defaultAddress(User u) {
		for (Address a : u.addresses)
			if (a.isDefault.equals("Yes"))
				return a;
		return null;
	}

	private Address address(User u, String id) throws Refusal {
		for (Address a : u.addresses)
			if (a.id.equals(id))
				return a;
		throw new Refusal(1, "收货地址不存在");
	}

	private JSONArray addresses(Map<String, String> f) throws Exception {
		JSONArray out = new JSONArray();
		for (Address a : user(f).addresses)
			out.put(row("TransactionNumber", a.id, "AddressTitle", a.title, "IsDefault", a.isDefault,
					"ShippingContactWith", a.contact, "ShippingPhone", a.phone, "ShippingAddress", a.address,
					"ShippingZip", a.zip));
		return out;
	}

	private JSONArray saveAddress(Map<String, String> f, boolean update) throws Exception {
		User u = user(f);
		String contact = f.getOrDefault("shipping_contactwith", "").trim(),
				phone = f.getOrDefault("shipping_phone", "").trim(),
				addr = f.getOrDefault("shipping_address", "").trim();
		if (contact.isEmpty() || phone.isEmpty() || addr.isEmpty())
			throw new Refusal(1, "收货人、电话和地址不能为空");
		Address a;
		if (update)
			a = address(u, f.get("address_id"));
		else {
			if (u.addresses.size() >= 5)
				throw new Refusal(1, "送货地址不能超过5个!");
			a = new Address();
			a.id = String.valueOf(next());
			u.addresses.add(a);
		}
		a.title = f.getOrDefault("address_title", "");
		a.zip = f.getOrDefault("shipping_zip", "");
		a.contact = contact;
		a.phone = phone;
		a.address = addr;
		a.isDefault = "Yes".equals(f.get("is_default")) ? "Yes" : "No";
		if (a.isDefault.equals("Yes"))
			for (Address other : u.addresses)
				if (other != a)
					other.isDefault = "No";
		return new JSONArray();
	}

	private JSONArray deleteAddress(Map<String, String> f) throws Exception {
		User u = user(f);
		u.addresses.remove(address(u, f.get("address_id")));
		return new JSONArray();
	}

	// ---- signing (as cache/DataCache builds it)

	/**
	 * Checks sign = nonce + md5(tokenSrc) and that the nonce is md5 of a time within 15 minutes
	 * (device-local or UTC); returns the nonce.
	 */
	private String checkSign(String sign, String tokenSrc) throws Refusal {
		if (sign == null || sign.length() != 38)
			throw new Refusal(1, "签名错误");
		String nonce = sign.substring(0, 6);
		if (!md5(tokenSrc).equalsIgnoreCase(sign.substring(6)))
			throw new Refusal(1, "签名错误");
		long now = System.currentTimeMillis();
		for (TimeZone tz : new TimeZone[] { TimeZone.getDefault(), TimeZone.getTimeZone("UTC") }) {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			df.setTimeZone(tz);
			for (long s = -900; s <= 900; s++)
				if (md5(df.format(new Date(now + s * 1000))).startsWith(nonce))
					return nonce;
		}
		throw new Refusal(1, "签名已过期");
	}

	/** Checks the sign over the named fields, concatenated in that order; returns the nonce. */
	private String signed(Map<String, String> f, String... keys) throws Refusal {
		StringBuilder src = new StringBuilder();
		for (String key : keys)
			src.append(f.getOrDefault(key, ""));
		return checkSign(f.get("sign"), src.toString());
	}

	/** The installation id in devicemark, once the sign over the named fields checks. */
	private String signedDevice(Map<String, String> f, String... keys) throws Refusal {
		return device(f.get("devicemark"), signed(f, keys));
	}

	private static String nonceOf(String sign) {
		return sign != null && sign.length() >= 6 ? sign.substring(0, 6) : "";
	}

	/** The installation id carried in devicemark (AES with the nonce). */
	private static String device(String devicemark, String nonce) throws Refusal {
		String iid = decrypt(devicemark, nonce);
		if (iid.length() < 32)
			throw new Refusal(1, "设备标识错误");
		return iid;
	}

	private static String decrypt(String hex, String key) throws Refusal {
		String s = aes(hex, key);
		if (s == null)
			throw new Refusal(1, "数据解密失败");
		return s;
	}

	private Binding binding(String iid) throws Refusal {
		Binding b = bindings.get(iid);
		if (b == null)
			throw new Refusal(1, "该设备尚未绑定");
		return b;
	}

	private JSONArray bind(Map<String, String> f) throws Exception {
		String nonce = signed(f, "loginname", "loginpass", "custname", "custidcard", "devicemark", "bindmark", "isconfirm");
		String iid = device(f.get("devicemark"), nonce);
		String name = decrypt(f.get("loginname"), nonce), pass = decrypt(f.get("loginpass"), nonce);
		String cust = decrypt(f.get("custname"), nonce).trim(), idCard = decrypt(f.get("custidcard"), nonce).trim();
		String mark = decrypt(f.get("bindmark"), nonce).trim(), confirm = decrypt(f.get("isconfirm"), nonce);
		User u = null;
		for (User x : users)
			if (x.login.equals(name) && x.password.equals(pass))
				u = x;
		if (u == null)
			throw new Refusal(1, "用户名或密码错误");
		if (u.bindMark.isEmpty() || !u.bindMark.equals(mark))
			throw new Refusal(1, "绑定码错误");
		if (u.custName.isEmpty()) {
			if (!confirm.equals("1"))
				throw new Refusal(50, "账户尚未登记实名信息，是否将填写的身份信息登记为实名信息？");
			u.custName = cust;
			u.custIdCard = idCard;
		} else if (!u.custName.equals(cust) || !u.custIdCard.equalsIgnoreCase(idCard))
			throw new Refusal(1, "实名信息与账户登记的信息不符");
		Binding b = new Binding();
		b.user = u;
		b.cert = token().substring(0, 16);
		bindings.put(iid, b);
		return rows(row("certificate", aesEncrypt(b.cert, iid)));
	}

	private JSONArray deviceStatus(Map<String, String> f) throws Exception {
		String dm = f.getOrDefault("devicemark", "");
		String nonce = checkSign(f.get("sign"), nonceOf(f.get("sign")) + dm);
		binding(device(dm, nonce));
		return new JSONArray();
	}

	private static String cardTypeName(String type) {
		return type.equals("blt") ? "便利通卡" : type.equals("hl") ? "红利卡" : type.equals("bj") ? "白金卡" : type;
	}

	private JSONArray cardList(Map<String, String> f) throws Exception {
		String dm = f.getOrDefault("devicemark", "");
		String nonce = checkSign(f.get("sign"), nonceOf(f.get("sign")) + dm);
		Binding b = bindings.get(device(dm, nonce));
		if (b == null)
			throw new Refusal(42, "您还未绑定，请先绑定才能支付！");
		String type = f.getOrDefault("cardtype", "");
		JSONArray out = new JSONArray();
		for (Card c : b.user.cards)
			if (c.type.equals(type) && c.online)
				out.put(row("CardNum", c.number, "CardValue", c.id));
		if (out.length() == 0)
			throw new Refusal(1, "您没有开通网上支付的" + cardTypeName(type));
		return out;
	}

	private Payable unpaid(String orderNo) throws Refusal {
		Payable p = payables.get(orderNo);
		if (p == null)
			throw new Refusal(1, "订单不存在");
		if (p.paid() || p.status.equals("Void"))
			throw new Refusal(1, "该订单无需支付");
		if (p instanceof ShopOrder && ((ShopOrder) p).payMethod.equals("160"))
			throw new Refusal(1, "货到付款订单无需在线支付");
		return p;
	}

	private JSONArray cardPay(Map<String, String> f) throws Exception {
		Binding b = binding(signedDevice(f, "orderno", "cardid", "cardpass", "cardcode", "devicemark"));
		String orderNo = decrypt(f.get("orderno"), b.cert), cardId = decrypt(f.get("cardid"), b.cert);
		String pass = decrypt(f.get("cardpass"), b.cert), code = decrypt(f.get("cardcode"), b.cert);
		Card card = null;
		for (Card c : b.user.cards)
			if (c.id.equals(cardId))
				card = c;
		if (card == null || !card.online)
			throw new Refusal(1, "该卡不可用于网上支付");
		if (!card.payPassword.equals(pass))
			throw new Refusal(1, "支付密码错误");
		if (!card.authCode.equals(code))
			throw new Refusal(1, "验证码错误");
		Payable p = unpaid(orderNo);
		if (card.balance.compareTo(p.amount) < 0)
			throw new Refusal(1, "卡内余额不足");
		// The payment only lowers the in-memory balance and appends a consumption row to the
		// card's transactions; no card system is charged as on the real server, and a restart
		// restores the balance from the data file.
		card.balance = card.balance.subtract(p.amount);
		CardTxn t = new CardTxn();
		t.seq = "TX" + next();
		t.time = now();
		t.type = "消费";
		t.income = BigDecimal.ZERO;
		t.consumption = p.amount;
		t.remark = "支付订单" + p.no;
		card.txns.add(t);
		p.markPaid(t.time);
		return new JSONArray();
	}

	private JSONArray unionPayTn(Map<String, String> f) throws Exception {
		String on = f.getOrDefault("orderno", ""), dm = f.getOrDefault("devicemark", "");
		String nonce = checkSign(f.get("sign"), on + dm);
		device(dm, nonce);
		Payable p = unpaid(decrypt(on, nonce));
		for (Map.Entry<String, String> e : tns.entrySet())
			if (e.getValue().equals(p.no))
				return rows(row("PaySequence", e.getKey()));
		// The tn is made here from 14 digits of the local clock followed by the counter padded to
		// 7 digits, and it is only mapped to the order. Nothing on this server ever marks an order
		// paid by its tn, whereas a real tn comes from UnionPay and its payment settles the order.
		String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", next());
		tns.put(tn, p.no);
		return rows(row("PaySequence", tn));
	}

	private JSONArray cardTransactions(Map<String, String> f) throws Exception {
		String nonce = signed(f, "cardnum", "starttime", "endtime", "now_page", "page_size", "devicemark");
		String iid = device(f.get("devicemark"), nonce);
		String cardId = decrypt(f.get("cardnum"), nonce);
		List<Card> mine = new ArrayList<>();
		if (bindings.containsKey(iid))
			mine.addAll(bindings.get(iid).user.cards);
		try {
			mine.addAll(user(f).cards);
		} catch (Refusal notLoggedIn) {
			// the device binding alone may do
		}
		Card card = null;
		for (Card c : mine)
			if (c.id.equals(cardId))
				card = c;
		if (card == null)
			throw new Refusal(1, "卡片不存在");
		List<CardTxn> hits = new ArrayList<>();
		String from = decrypt(f.get("starttime"), nonce), to = decrypt(f.get("endtime"), nonce);
		for (CardTxn t : card.txns)
			if (inRange(t.time, from, to))
				hits.add(0, t);
		JSONArray out = new JSONArray();
		for (CardTxn t : page(hits, decrypt(f.get("now_page"), nonce), decrypt(f.get("page_size"), nonce)))
			out.put(row("TransactionTime", t.time, "SequenceNumber", t.seq, "TransactionType", t.type, "Income",
					t.income.signum() == 0 ? "" : fmt(t.income), "Consumption",
					t.consumption.signum() == 0 ? "" : fmt(t.consumption), "Remark", t.remark));
		return out;
	}

	private JSONArray myCards(Map<String, String> f) throws Exception {
		JSONArray out = new JSONArray();
		for (Card c : user(f).cards)
			out.put(row("TransactionNumber", c.id, "CardNumber", c.number, "IsPaymengOnline", c.online ? "True" : "False",
					"Balance", fmt(c.balance), "HongLiCardPoint", c.points, "CardType", cardTypeName(c.type)));
		return out;
	}

	// ---- phone top-up

	private JSONObject find(String list, String key, String value) throws Exception {
		JSONArray a = data.getJSONArray(list);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString(key).equals(value))
				return a.getJSONObject(i);
		return null;
	}

	private String operator(String phone) throws Exception {
		if (phone == null || !phone.matches("1\\d{10}"))
			throw new Refusal(1, "请输入正确的11位手机号码");
		String op = data.getJSONObject("PhonePrefixes").optString(phone.substring(0, 3));
		if (op.isEmpty())
			throw new Refusal(1, "暂不支持该号段的充值");
		return op;
	}

	private PhoneOrder makePhoneOrder(User u, String phone, String payType, String index, String when)
			throws Exception {
		operator(phone);
		JSONObject amt = find("PhoneAmounts", "MobileRechargeIndex", index);
		if (amt == null)
			throw new Refusal(1, "请选择充值金额");
		if (find("PhonePayTypes", "MobileRechargePayTypeIndex", payType) == null)
			throw new Refusal(1, "请选择支付方式");
		PhoneOrder p = new PhoneOrder();
		p.phone = phone;
		p.payType = payType;
		p.face = amt.getString("MobileRechargeAmount");
		p.amount = money(amt.getString("Price"));
		p.time = when;
		p.status = "WaitPay";
		if (u != null) {
			p.userId = u.id;
			p.no = "PH" + when.replaceAll("\\D", "") + next();
			payables.put(p.no, p);
		}
		return p;
	}

	private JSONArray phoneOrder(Map<String, String> f, boolean create) throws Exception {
		String iid = signedDevice(f, "paytype", "phonenumber", "amount", "devicemark");
		String phone = decrypt(f.get("phonenumber"), iid).trim(), payType = decrypt(f.get("paytype"), iid),
				index = decrypt(f.get("amount"), iid);
		PhoneOrder p = makePhoneOrder(create ? user(f) : null, phone, payType, index, now());
		if (create)
			return rows(row("OrderNo", p.no));
		BigDecimal face = money(p.face);
		return rows(row("AdditionAmount", "0.00", "DiscountAmount", fmt(face.subtract(p.amount)), "FinalAmount",
				fmt(p.amount), "Operator", operator(phone), "RechargeExcess", "0.00"));
	}

	private JSONArray phoneOrders(Map<String, String> f) throws Exception {
		String iid = signedDevice(f, "now_page", "starttime", "page_size", "phonenumber", "endtime", "devicemark", "status");
		User u = user(f);
		String phone = decrypt(f.get("phonenumber"), iid).trim(), from = decrypt(f.get("starttime"), iid),
				to = decrypt(f.get("endtime"), iid), status = decrypt(f.get("status"), iid);
		List<PhoneOrder> hits = new ArrayList<>();
		for (Payable p : payables.values())
			if (p instanceof PhoneOrder && p.userId.equals(u.id)) {
				PhoneOrder o = (PhoneOrder) p;
				boolean ok = status.equals("1") ? o.paid() : status.equals("2") ? !o.paid() : true;
				if (ok && (phone.isEmpty() || o.phone.contains(phone)) && inRange(o.time, from, to))
					hits.add(0, o);
			}
		JSONArray out = new JSONArray();
		for (PhoneOrder o : page(hits, decrypt(f.get("now_page"), iid), decrypt(f.get("page_size"), iid)))
			out.put(row("order_no", o.no, "status_name", o.paid() ? "充值成功" : "待支付", "mobile_number", o.phone,
					"top_up_amt", o.face, "order_time", o.time, "real_pay_amt", fmt(o.amount)));
		return out;
	}

	// ---- utility bills

	/** {type JSON, company JSON} for a company id. */
	private JSONObject[] company(String companyId) throws Exception {
		JSONArray types = data.getJSONArray("UtilityTypes");
		for (int i = 0; i < types.length(); i++) {
			JSONArray cs = types.getJSONObject(i).getJSONArray("Companies");
			for (int j = 0; j < cs.length(); j++)
				if (cs.getJSONObject(j).getString("Id").equals(companyId))
					return new JSONObject[] { types.getJSONObject(i), cs.getJSONObject(j) };
		}
		throw new Refusal(1, "缴费公司不存在");
	}

	private JSONObject payMethod(String code) throws Exception {
		JSONObject m = find("UtilityPayMethods", "PayMethodCode", code);
		if (m == null)
			throw new Refusal(1, "请选择支付方式");
		return m;
	}

	private JSONArray utilityCompanies() throws Exception {
		JSONArray types = data.getJSONArray("UtilityTypes"), out = new JSONArray();
		for (int i = 0; i < types.length(); i++) {
			JSONObject t = types.getJSONObject(i);
			JSONArray cs = t.getJSONArray("Companies"), info = new JSONArray();
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.getJSONObject(j);
				info.put(row("Id", c.getString("Id"), "Name", c.getString("Name"), "CompanyName",
						c.getString("CompanyName"), "OrderImage", base + PHOTO + c.getString("Image")));
			}
			out.put(row("Id", t.getString("Id"), "Name", t.getString("Name"), "CompanyInfo", info.toString()));
		}
		return out;
	}

	private JSONArray payMethodRows(String billAmount) throws Exception {
		JSONArray out = copy(data.getJSONArray("UtilityPayMethods"), "PayMethodName", "PayMethodCode", "HandlingCost",
				"HandlingCostMessage");
		for (int i = 0; i < out.length(); i++)
			out.getJSONObject(i).put("BillAmount", billAmount);
		return out;
	}

	/** The outstanding amount of a bill; refuses unknown and settled ones. */
	private BigDecimal bill(String typeId, String companyId, String barcode) throws Exception {
		JSONObject[] tc = company(companyId);
		if (!tc[0].getString("Id").equals(typeId))
			throw new Refusal(1, "缴费类型与缴费公司不符");
		// Bills come only from the data file's Bills list, each with a fixed Amount, rather than
		// from the utility company. A bill paid here stays settled until the server restarts,
		// because settledBills lives in memory.
		JSONArray bills = data.getJSONArray("Bills");
		for (int i = 0; i < bills.length(); i++) {
			JSONObject b = bills.getJSONObject(i);
			if (b.getString("CompanyId").equals(companyId) && b.getString("BarCode").equals(barcode)) {
				if (settledBills.contains(companyId + "|" + barcode))
					throw new Refusal(1, "该账单已缴清，无需再缴");
				return money(b.getString("Amount"));
			}
		}
		throw new Refusal(1, "未查询到该号码的账单");
	}

	private JSONArray billLookup(Map<String, String> f) throws Exception {
		String iid = signedDevice(f, "paytype", "companyid", "barcode", "devicemark");
		return payMethodRows(fmt(bill(decrypt(f.get("paytype"), iid), decrypt(f.get("companyid"), iid),
				decrypt(f.get("barcode"), iid).trim())));
	}

	private UtilOrder makeUtilOrder(User u, JSONObject type, String companyId, String barcode, BigDecimal amount,
			JSONObject method, String when) throws Exception {
		UtilOrder o = new UtilOrder();
		JSONObject c = company(companyId)[1];
		o.no = "GF" + when.replaceAll("\\D", "") + next();
		o.userId = u.id;
		o.typeId = type.getString("Id");
		o.typeName = type.getString("Name");
		o.companyId = companyId;
		o.company = c.getString("Name");
		o.companyName = c.getString("CompanyName");
		o.barcode = barcode;
		o.bill = amount;
		o.created = when;
		o.status = "WaitPay";
		setMethod(o, method);
		payables.put(o.no, o);
		return o;
	}

	private static void setMethod(UtilOrder o, JSONObject method) throws Exception {
		o.handling = o.bill.multiply(new BigDecimal(method.getString("HandlingCost"))).setScale(2, RoundingMode.HALF_UP);
		o.amount = o.bill.add(o.handling);
	}

	private JSONArray utilityOrder(Map<String, String> f) throws Exception {
		String iid = signedDevice(f, "paytype", "companyid", "barcode", "tranid", "paymethod", "devicemark");
		User u = user(f);
		String type = decrypt(f.get("paytype"), iid), companyId = decrypt(f.get("companyid"), iid),
				barcode = decrypt(f.get("barcode"), iid).trim(), tranId = decrypt(f.get("tranid"), iid).trim();
		JSONObject method = payMethod(decrypt(f.get("paymethod"), iid));
		BigDecimal amount = bill(type, companyId, barcode);
		if (!tranId.isEmpty() && !tranId.equals("0")) {
			Payable p = payables.get(tranId);
			if (!(p instanceof UtilOrder) || !p.userId.equals(u.id) || p.paid()
					|| !((UtilOrder) p).barcode.equals(barcode))
				throw new Refusal(1, "缴费记录不存在或已支付");
			setMethod((UtilOrder) p, method);
			return rows(row("OrderNo", p.no));
		}
		return rows(row("OrderNo", makeUtilOrder(u, company(companyId)[0], companyId, barcode, amount, method, now()).no));
	}

	private JSONArray utilityRecords(Map<String, String> f) throws Exception {
		String iid = signedDevice(f, "now_page", "page_size", "paytype", "paystatus", "begindate", "enddate", "devicemark");
		User u = user(f);
		String type = decrypt(f.get("paytype"), iid), status = decrypt(f.get("paystatus"), iid);
		String from = decrypt(f.get("begindate"), iid), to = decrypt(f.get("enddate"), iid);
		String[] statuses = { "", "Paying", "Sucess", "FailNoRefund", "FailRefund", "WaitPay" };
		int st = status.matches("[1-5]") ? Integer.parseInt(status) : 0;
		List<UtilOrder> hits = new ArrayList<>();
		for (Payable p : payables.values())
			if (p instanceof UtilOrder && p.userId.equals(u.id)) {
				UtilOrder o = (UtilOrder) p;
				if ((type.equals("0") || type.isEmpty() || o.typeId.equals(type))
						&& (st == 0 || o.status.equals(statuses[st])) && inRange(o.created, from, to))
					hits.add(0, o);
			}
		JSONArray out = new JSONArray();
		for (UtilOrder o : page(hits, decrypt(f.get("now_page"), iid), decrypt(f.get("page_size"), iid)))
			out.put(row("Amount", fmt(o.bill), "BarCode", o.barcode, "CreateDate", o.created, "PayDate", o.payDate,
					"HandlingCharge", fmt(o.handling), "Name", o.company, "Status", o.status, "TransactionNumber", o.no,
					"CompanyName", o.companyName, "TypeName", o.typeName, "PayCode", o.no, "FeeCompanyID",
					o.companyId, "FeeTypeCode", o.typeId));
		return out;
	}

	private JSONArray utilityVoucher(Map<String, String> f) throws Exception {
		String tr = f.getOrDefault("tranid", ""), dm = f.getOrDefault("devicemark", "");
		String nonce = checkSign(f.get("sign"), tr + dm);
		String iid = device(dm, nonce);
		User u = user(f);
		Payable p = payables.get(decrypt(tr, iid).trim());
		if (!(p instanceof UtilOrder) || !p.userId.equals(u.id))
			throw new Refusal(1, "缴费记录不存在");
		if (!p.paid())
			throw new Refusal(1, "该笔缴费尚未完成，没有缴费凭证");
		return rows(row("ImageUrl", base + VOUCHER + p.no + ".png"));
	}

	// ------------------------------------------------------------------ images and APK

	private byte[] image(String path) {
		synchronized (this) {
			boolean known = images.contains(path);
			// A voucher picture exists only for a paid utility order, at /images/voucher/<order
			// number>.png. Here it is the same kind of generated picture as every other image, not
			// a receipt.
			if (!known && path.startsWith(VOUCHER) && path.endsWith(".png")) {
				Payable p = payables.get(path.substring(VOUCHER.length(), path.length() - 4));
				known = p instanceof UtilOrder && p.paid();
			}
			if (!known)
				return null;
			return pngs.computeIfAbsent(path, p -> p.contains("/W140H140/") ? png(140, 140, p) : png(300, 300, p));
		}
	}

	/** A plain PNG: a colour picked from the path, with a darker frame. */
	static byte[] png(int w, int h, String seed) {
		// Every image here is generated rather than stored as on the real server. Each colour
		// channel is 96 plus 7 bits of the path's hashCode, so it falls in 96..223, and the
		// 6-pixel frame uses half of each value. Paths with /W140H140/ get 140×140 pictures and
		// all others 300×300. image() caches the bytes in pngs, so a path always gives the same
		// picture.
		int hash = seed.hashCode();
		int r = 96 + (hash & 0x7f), g = 96 + ((hash >> 8) & 0x7f), b = 96 + ((hash >> 16) & 0x7f);
		byte[] raw = new byte[h * (1 + w * 3)];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				boolean frame = x < 6 || y < 6 || x >= w - 6 || y >= h - 6;
				raw[i++] = (byte) (frame ? r / 2 : r);
				raw[i++] = (byte) (frame ? g / 2 : g);
				raw[i++] = (byte) (frame ? b / 2 : b);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
				.put((byte) 0).put((byte) 0);
		chunk(out, "IHDR", ihdr.array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
		out.writeBytes(t);
		out.writeBytes(body);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** A small archive standing in for the update package (nothing on the device verifies it). */
	private byte[] makeApk() throws IOException {
		// Builds a ZIP holding only assets/update.txt: stored uncompressed, with the placeholder
		// line repeated until the text reaches at least 4096 characters. It has no manifest or
		// code, so unlike the real update package it cannot be installed.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(b)) {
			zip.setLevel(Deflater.NO_COMPRESSION);
			zip.putNextEntry(new ZipEntry("assets/update.txt"));
			StringBuilder s = new StringBuilder();
			while (s.length() < 4096)
				s.append("BianLiTong update package placeholder, version ").append(nowVersion).append('\n');
			zip.write(s.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return b.toByteArray();
	}

	// ------------------------------------------------------------------ helpers

	private static JSONObject row(String... kv) {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < kv.length; i += 2)
				o.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
			return o;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONArray rows(JSONObject... rows) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows)
			a.put(r);
		return a;
	}

	/** The named fields of each data record, as strings. */
	private static JSONArray copy(JSONArray src, String... keys) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < src.length(); i++) {
			JSONObject o = new JSONObject();
			for (String k : keys)
				o.put(k, src.getJSONObject(i).optString(k));
			out.put(o);
		}
		return out;
	}

	private static <T> List<T> page(List<T> all, String nowPage, String pageSize) {
		int p = parse(nowPage, 1), size = parse(pageSize, PAGE);
		if (p < 1)
			p = 1;
		if (size < 1)
			size = PAGE;
		int from = (p - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** time ("yyyy-MM-dd HH:mm:ss") within [from, to]; dates alone cover the whole day; "" = open. */
	static boolean inRange(String time, String from, String to) {
		from = from == null ? "" : from.trim();
		to = to == null ? "" : to.trim();
		if (to.length() == 10)
			to += " 23:59:59";
		return (from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to) <= 0);
	}

	static BigDecimal money(String s) {
		return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
	}

	static String fmt(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static BigDecimal times(BigDecimal v, int n) {
		return v.multiply(BigDecimal.valueOf(n));
	}

	private synchronized int next() {
		return ++counter;
	}

	private String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02X", x & 0xff));
		return s.toString();
	}

	private long daysAgo(String days) {
		return startMillis - Long.parseLong(days) * 86400000L;
	}

	static String ts(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static String now() {
		return ts(System.currentTimeMillis());
	}

	/** AES/ECB/PKCS5 with the key padded with '0' or cut to 32 characters, hex out (as util/AesUtil). */
	static String aesEncrypt(String plain, String rawKey) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, aesKey(rawKey));
			byte[] out = c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			StringBuilder s = new StringBuilder();
			for (byte x : out)
				s.append(String.format("%02X", x & 0xff));
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts hex as util/AesUtil encrypts it; null when it does not decrypt. */
	static String aes(String hex, String rawKey) {
		try {
			byte[] in = new byte[hex.length() / 2];
			for (int i = 0; i < in.length; i++)
				in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, aesKey(rawKey));
			return new String(c.doFinal(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec aesKey(String rawKey) {
		StringBuilder k = new StringBuilder(rawKey == null ? "" : rawKey);
		while (k.length() < 32)
			k.append('0');
		k.setLength(32);
		return new SecretKeySpec(k.toString().getBytes(StandardCharsets.UTF_8), "AES");
	}

	static String md5(String s) {
		try {
			StringBuilder out = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				out.append(String.format("%02x", x & 0xff));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
