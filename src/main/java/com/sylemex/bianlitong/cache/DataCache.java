/*
 * Acts as the data layer between screens and the network. Each public method makes one ApiService
 * request and checks its numeric status code. It parses the reply rows with JsonRows into model
 * objects and wraps the outcome in a Result: code 0 on success, the server code otherwise, or a
 * network-error result when the request returns null. A size-bounded in-memory map, keyed by fixed
 * strings, holds lists fetched once, while GoodsDao keeps cart quantities, browsing history and
 * subject goods on the device. Payment, binding and account calls encrypt each field with AesUtil
 * and add a token made of a six-character nonce plus an MD5 of the encrypted fields. Checkout
 * calls all read the OrderOptions that openCheckout stores in AppData.
 */
package com.sylemex.bianlitong.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.sylemex.bianlitong.adapter.GoodsItem;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.config.ApiService;
import com.sylemex.bianlitong.request.RequestHolder;
import com.sylemex.bianlitong.db.GoodsDao;
import com.sylemex.bianlitong.util2.Logger;
import com.sylemex.bianlitong.model.GalleryPicture;
import com.sylemex.bianlitong.model.BankInfo;
import com.sylemex.bianlitong.model.BannerItem;
import com.sylemex.bianlitong.model.Category;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.ChoiceItem;
import com.sylemex.bianlitong.model.FeeRule;
import com.sylemex.bianlitong.model.InvoiceInfo;
import com.sylemex.bianlitong.model.ItemGroup;
import com.sylemex.bianlitong.model.NameValue;
import com.sylemex.bianlitong.model.NamedValue;
import com.sylemex.bianlitong.model.Notice;
import com.sylemex.bianlitong.model.Order;
import com.sylemex.bianlitong.model.OrderInfo;
import com.sylemex.bianlitong.model.CardTransaction;
import com.sylemex.bianlitong.model.OrderLine;
import com.sylemex.bianlitong.model.OrderOptions;
import com.sylemex.bianlitong.model.OrderSummary;
import com.sylemex.bianlitong.model.PayOrder;
import com.sylemex.bianlitong.model.PhonePayOrder;
import com.sylemex.bianlitong.model.PriceInfo;
import com.sylemex.bianlitong.model.Product;
import com.sylemex.bianlitong.model.ProductItem;
import com.sylemex.bianlitong.model.PromoItem;
import com.sylemex.bianlitong.model.PublicCompany;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.GoodsDetail;
import com.sylemex.bianlitong.model.ShippingAddress;
import com.sylemex.bianlitong.model.SubjectHotSort;
import com.sylemex.bianlitong.model.TextValue;
import com.sylemex.bianlitong.model.UpdateStatus;
import com.sylemex.bianlitong.model.UserInfo;
import com.sylemex.bianlitong.model.ValueBox;
import com.sylemex.bianlitong.model.ValueHolder;
import com.sylemex.bianlitong.model.VoucherInfo;
import com.sylemex.bianlitong.util.AesUtil;
import com.sylemex.bianlitong.util.InstallationId;
import com.sylemex.bianlitong.util.JsonRows;
import com.sylemex.bianlitong.util.Md5Util;
import com.sylemex.bianlitong.util.ObjectSizer;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The lint suppression covers the many new Boolean(...) values used to fill Result data fields
 * throughout the class.
 */
@SuppressLint("UseValueOf")
public class DataCache {
	/**
	 * Eviction threshold that putCache compares with ObjectSizer's estimate for the map plus the
	 * key list, so it is in whatever unit sizeOf returns; a lower value makes every put evict
	 * earlier.
	 */
	long maxCacheSize = 150000000;
	/**
	 * Maps a string key to a cached object and holds the object itself, so changing a returned
	 * object also changes the cached copy. loadGoodsDetail relies on this when it sets quantities
	 * on a cached detail.
	 */
	private final HashMap	memoryCache;
	/**
	 * Keys in insertion order, used as the eviction queue: index 0 is always the oldest put. A key
	 * put twice appears twice, and removeCache does not take a key out of this list.
	 */
	private final ArrayList	cacheKeys;
	ObjectSizer sizeCalculator = ObjectSizer.standard();
	Context context;
	GoodsDao localStore;
	ApiService netService;
	/**
	 * Shared parser that several methods (loadItemList, createOrder, the payment and recharge
	 * lookups) assign instead of using a local variable, so it holds whatever the last of those
	 * calls parsed.
	 */
	JsonRows parser;

	/**
	 * Supplies the settings store (signature, user id, subject versions) and the checkout
	 * OrderOptions. Its static fields carry the login account, the session id and the stored
	 * update status.
	 */
	AppData appData = null;
	private final String tag = "DataCache";
	/**
	 * One-shot invalidation flag read and cleared by loadAddressList, loadNotice and loadSortList.
	 * The first of them to run after it is set drops its own cache entry; the other two keep
	 * theirs because the flag is already false. Nothing in this class sets it to true.
	 */
	boolean needRefresh = false;

	/**
	 * Builds the network service and the local DAO from the same context and AppData, then starts
	 * with an empty cache and key queue.
	 */
	public DataCache(Context context1, AppData appdata) {
		context = context1;
		netService = new ApiService(context1, appdata);

		memoryCache = new HashMap();
		cacheKeys = new ArrayList();

		localStore = new GoodsDao(context1, appdata);
		appData = appdata;
	}

	// six characters taken from the MD5 of the current time
	@SuppressLint("SimpleDateFormat") 
	private String makeNonce() {
		// The time is formatted to the second, so all calls within the same second get the same
		// digest and the same nonce; tokens built in one second share their first six characters.
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String timeEncode = Md5Util.md5(time);
		StringBuffer buffer = new StringBuffer(32);
		buffer.append(timeEncode);
		// Pads with the character '0' when the digest string is shorter than six. For a longer
		// digest only the cut below applies: a 32-character digest keeps its first six.
		while(buffer.length() < 6) {
			buffer.append(0);
		}
		if(buffer.length() > 6)
			buffer.setLength(6);
		return buffer.toString();
		
	}

	public GoodsDao getLocalStore() {
		return localStore;
	}

	/**
	 * Returns a GoodsDetail for one item, from the cache under "DetailGoodsList" plus the code
	 * when present, otherwise from the network. Either way the quantity is refreshed from the
	 * local cart, so cart edits made after caching show up. History is recorded only on the
	 * network path, so revisiting a cached item adds no history entry.
	 */
	public Result loadGoodsDetail(String ItemCode) {
		Result result = null;
		if(hasCache("DetailGoodsList" + ItemCode)) {
			GoodsDetail pg = (GoodsDetail) getCache("DetailGoodsList" + ItemCode);
			int cartQuantity = localStore.getCartQuantity(ItemCode);
			pg.setQuantity(cartQuantity);
			result = new Result(0, pg);
		} else {
			RequestHolder holder = netService.getItemDetail(ItemCode);
			if(holder == null) result = Result.networkError();
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				// Status 36 counts as a success that carries data: the item is still parsed,
				// cached and returned, but marked with setCountAndTotal(-1, 1) below.
				if(code == 0 || code == 36) {
					GoodsDetail pg = new GoodsDetail();
					JsonRows parser = new JsonRows(holder.getName());
					String itemCode = parser.getValue(0, "ItemCode");
					String titleDescription = parser.getValue(0, "TitleDescription");
					String o_price = parser.getValue(0, "Price");
					String price = parser.getValue(0, "PriceFinal");
					String associateCharge = parser.getValue(0, "AssociateCharge");

					String RealLimitQuantity = parser.getValue(0, "LimitQuantity");
					// Both minimum-quantity parameters of setAll get the same LimitMinQuantity
					// value.
					String LimitMinQuantity1 = parser.getValue(0, "LimitMinQuantity");
					String LimitMinQuantity2 = parser.getValue(0, "LimitMinQuantity");

					String description = parser.getValue(0, "Description");
					String imageNameFull = parser.getValue(0, "ImageNameFull");
					String packageDescription = parser.getValue(0, "PackageDescription");
					String warrantyDescription = parser.getValue(0, "WarrantyDescription");
					String shareUrl = parser.getValue(0, "ShareUrl");
					StringBuffer buffer = new StringBuffer(imageNameFull);
					// Keeps only the text after the last "/Product/" (nine characters long) and
					// turns slashes into underscores to get a flat file name, so
					// ".../Product/a/b.jpg" becomes "a_b.jpg". There is no try block here, unlike
					// in the list loaders, so a failing substring propagates out of this method.
					String pi = buffer.substring(buffer.lastIndexOf("/Product/") + 9);
					imageNameFull = pi.replace("/", "_");
					pg.setAll(itemCode, titleDescription, o_price, price, associateCharge,
							imageNameFull, RealLimitQuantity, LimitMinQuantity1, LimitMinQuantity2, description,
							packageDescription, warrantyDescription, shareUrl);
					
					// Cached before the quantity and the code-36 marker are set. Because the map
					// holds this same object, those later changes also appear on the next cache
					// hit.
					putCache("DetailGoodsList" + ItemCode, pg);
					int cartQuantity = localStore.getCartQuantity(ItemCode);
					
					pg.setQuantity(cartQuantity);
					if(code == 36)
						pg.setCountAndTotal(-1, 1);
					// The history receipt is built after quantity and marker are applied, so it
					// reflects the detail exactly as returned.
					localStore.addHistory(pg.buildReceipt());
					result = new Result(0, pg);
				} else
					result = new Result(code, holder.getParams().getMessage());
			}
		}
		return result;
	}

	/**
	 * Drops the cached default address before the request, even if the request then fails, so the
	 * next loadDefaultAddress refetches. The cached address list is dropped only on success.
	 */
	public Result saveAddress(ShippingAddress address) {
		removeCache("DefaultObjexc");
		RequestHolder holder = netService.saveAddress(address);
		Result result = null;

		if(holder == null)
			result = new Result(-1, new Boolean(false), "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code != 0) {
				String message = holder.getParams().getMessage();
				result = new Result(code, new Boolean(false), message);
			}
			else {
				removeCache("personal_address");
				result = new Result(0, new Boolean(true));
			}
		}
		return result;
	}

	public ArrayList getHistory() {
		return localStore.getHistory();
	}

	/**
	 * Requires a digital signature stored by bindDevice; without one it returns code -1 and sends
	 * nothing. The four payment fields are encrypted with the signature as key and the device id
	 * with the nonce. The token is the nonce followed by the MD5 of the five ciphertexts in the
	 * order they are passed.
	 */
	public Result payByCard(String orderNo,
								 String cardId, String password,
								 String cardCode) {
		Result result;
		String certificate = appData.getSettingsStore().getDigitalSignature();
		if(certificate == null)
			result = new Result(-1, new Boolean(false), "尚未绑定");
		else {
			String nonce = makeNonce();
			String deviceId = InstallationId.getInstallationId(context);
			String passEg1 = AesUtil.encrypt(orderNo, certificate);
			String passEg2 = AesUtil.encrypt(cardId, certificate);
			String passEg3 = AesUtil.encrypt(password, certificate);
			String passEg4 = AesUtil.encrypt(cardCode, certificate);
			String deviceEg = AesUtil.encrypt(deviceId, nonce);			
			String tokenSrc = passEg1 + passEg2 + passEg3 + passEg4 + deviceEg;
			String tokenMd5 = Md5Util.md5(tokenSrc);
			String token = nonce + tokenMd5;
			RequestHolder holder = netService.payByCard(passEg1,
					passEg2, passEg3, passEg4, deviceEg, token);
			if(holder == null)
				result = Result.networkError();
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0)
					result = new Result(0, new Boolean(true));
				else {
					String errStr = holder.getParams().getMessage();
					result = new Result(code, new Boolean(false), errStr);
				}
			}
		}

		return result;
	}

	/**
	 * Reads only row 0 of the reply. Every field is passed as text to InvoiceInfo.setAll in a
	 * fixed positional order that must match that method's parameters.
	 */
	public Result loadSalesOrderDetail(String SONumber) {
		Result result = null;

		RequestHolder holder = netService.getOrderDetail(SONumber);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				JsonRows parser = new JsonRows(holder.getName());
				InvoiceInfo cm = new InvoiceInfo();
				String soNumber = parser.getValue(0, "SONumber");
				String soDate = parser.getValue(0, "SODate");
				String status = parser.getValue(0, "Status");
				String soAmount = parser.getValue(0, "SOAmount");
				String paymentMethodCode = parser.getValue(0, "PaymentMethodCode");
				String paymentMethodName = parser.getValue(0, "PaymentMethodName");
				String soMemo = parser.getValue(0, "SOMemo");
				String acctPostDate = parser.getValue(0, "AcctPostDate");
				String shippingAddress = parser.getValue(0, "ShippingAddress");
				String shippingZip = parser.getValue(0, "ShippingZip");
				String shippingVARCHARge = parser.getValue(0, "ShippingVARCHARge");
				String shipViaCode = parser.getValue(0, "ShipViaCode");
				String ShippingCellPhone = parser.getValue(0, "ShippingCellPhone");
				String shippingPhone = parser.getValue(0, "ShippingPhone");
				String VATInvoice = parser.getValue(0, "VATInvoice");
				String InvoiceTitle = parser.getValue(0, "InvoiceTitle");
				String ShipViaName = parser.getValue(0, "ShipViaName");
				String OrderItemType = parser.getValue(0, "OrderItemType");
				String LoginName = parser.getValue(0, "LoginName");
				String ShippingContactWith = parser.getValue(0, "ShippingContactWith");
				cm.setAll(soNumber, soDate, status, soAmount, paymentMethodCode, paymentMethodName,
						soMemo, acctPostDate, shippingAddress, shippingZip, shippingVARCHARge,
						shipViaCode, ShippingCellPhone, shippingPhone, VATInvoice, InvoiceTitle,
						ShipViaName, OrderItemType, LoginName, ShippingContactWith);
				result = new Result(0, cm);
			} else
				result = new Result(code, holder.getParams().getMessage());
		}
		return result;
	}

	/**
	 * A null object is not stored, but its key is still queued in cacheKeys and the size check
	 * still runs.
	 */
	public void putCache(String key, Serializable obj) {
		if(null != obj) memoryCache.put(key, obj);
		Logger.log("=========内存=========", "" + sizeCalculator.sizeOf(memoryCache));
		cacheKeys.add(key);
		// drop the oldest entries while the cache is over its limit
		while(sizeCalculator.sizeOf(memoryCache) + sizeCalculator.sizeOf(cacheKeys) >= maxCacheSize) {
			Logger.log("====内存满了，正在清理===", "" + sizeCalculator.sizeOf(memoryCache));
			// Evicts by the oldest queued key. If that key was put again later, this removes its
			// current value while the later copy of the key stays queued.
			memoryCache.remove(cacheKeys.get(0));
			cacheKeys.remove(0);
		}
	}

	public Object getCache(String key) {
		return memoryCache.get(key);
	}

	public boolean hasCache(String key) {
		return memoryCache.containsKey(key);
	}

	/**
	 * Only removes the entry from the map; the key stays in cacheKeys until eviction reaches it.
	 */
	public void removeCache(String key) {
		if(memoryCache.containsKey(key)) memoryCache.remove(key);
	}

	/**
	 * Stores its answer in the static AppData.updateStatus, and later calls return that value
	 * without a request while it is non-null. A non-zero server code is reported as code 0 with
	 * MustUpdate and is stored like a normal answer.
	 */
	public Result checkVersion() {
		Result result;
		if(AppData.updateStatus != null)
			result = new Result(0, AppData.updateStatus);
		else {
			RequestHolder holder = netService.getVersions();
			if(holder == null)
				result = new Result(-1, UpdateStatus.NetError, "");
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					JsonRows parser = new JsonRows(holder.getName());
					String serverVersion = parser.getValue(0, "NowVersion");
					String minVersion = parser.getValue(0, "MinVersion");
					UpdateStatus status = UpdateStatus.fromVersionStrings(
							serverVersion, minVersion);
					result = new Result(0, status);
				} else
					result = new Result(0, UpdateStatus.MustUpdate);
			}
			// Stored only when a reply arrived, so a NetError result is never kept and the next
			// call retries.
			if(holder != null)
				AppData.updateStatus = (UpdateStatus) result.getData();
		}
		return result;
	}

	/**
	 * Always puts a Boolean in the data field. It is false with -1 and the fixed connection
	 * message on a null reply, false with the server code and message on failure, and true on
	 * success.
	 */
	public Result register(String loginName, String password) {
		RequestHolder holder = netService.register(loginName, password);
		Result result = null;
		if(holder == null)
			result = new Result(-1, new Boolean(false), "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code != 0) {
				String message = holder.getParams().getMessage();
				result = new Result(code, new Boolean(false), message);
			} else
				result = new Result(code, new Boolean(true));
		}
		return result;
	}

	public Result bindDevice
			(
					String certificate, String citizenId, String cellPhone,
					String password, String cardId, String verifyCode) {
		// Every field, including the incoming certificate and the device id, is encrypted with the
		// nonce. The token hashes them in order 1 to 7, while bindAccount receives them in a
		// different order; the token depends on this exact order. The "Bind" entry written by
		// checkBinding is removed so a binding state cached earlier does not outlive this call.
		String nonce = makeNonce();
		removeCache("Bind");
		String deviceId = InstallationId.getInstallationId(context);
		String passEg1 = AesUtil.encrypt(citizenId, nonce);
		String passEg2 = AesUtil.encrypt(cellPhone, nonce);
		String passEg3 = AesUtil.encrypt(password, nonce);
		String passEg4 = AesUtil.encrypt(cardId, nonce);
		String passEg5 = AesUtil.encrypt(deviceId, nonce);
		String passEg6 = AesUtil.encrypt(certificate, nonce);
		String passEg7 = AesUtil.encrypt(verifyCode, nonce);
		String tokenSrc = passEg1 + passEg2 + passEg3 + passEg4 + passEg5 +
				passEg6 + passEg7;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.bindAccount(passEg5, token, passEg6,
				passEg1, passEg2, passEg3, passEg4, passEg7);

		Result result = null;
		if(holder == null) {
			result = Result.networkError();
		} else {
			int code = Integer.valueOf(holder.getParams().getCode());

			if(code == 0) {
				JsonRows parser = new JsonRows(holder.getName());
				// The reply's certificate is decrypted with the installation id as key and stored
				// as the digital signature that payByCard and checkBinding test for null. A failed
				// bind leaves any earlier signature in place.
				certificate = parser.getValue(0, "certificate");
				certificate = AesUtil.decrypt(certificate,
						InstallationId.getInstallationId(context)); 
				appData.getSettingsStore().setDigitalSignature(certificate);
				result = new Result(code, new Boolean(true));
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, new Boolean(false), errStr);
			}
		}
		return result;
	}

	/**
	 * Succeeds only if both login and the following loadUserInfo succeed. login always sets a
	 * Boolean data value, and the cast depends on that. When the user-info call fails, the session
	 * fields written by login remain set even though false is returned.
	 */
	public Result loginAndRefresh(String username, String password, boolean keepLogin) {
		Result res = login(username, password, keepLogin);
		if((Boolean) res.getData()) {
			Result result = loadUserInfo();
			if(result.getCode() == 0)
				res = new Result(0, new Boolean(true));
			else
				res = new Result(result.getCode(), new Boolean(false),
						result.getMessage());
		}
		return res;
	}

	/**
	 * Serves subject goods from GoodsDao when rows exist and the stored subject version equals
	 * cachekey; otherwise it fetches, saves the new version and replaces the local rows. For
	 * example, stored "v1" against cachekey "v2" reloads even when rows exist, and empty local
	 * rows always reload.
	 */
	public Result loadItemList(String titleDescription, String cachekey, String category) {
		Result result;
		ArrayList subjects = new ArrayList();
		ArrayList gk = localStore.getSubjectGoods(titleDescription, category);
		boolean needReload = gk.size() <= 0 ||
				!appData.getSettingsStore().getSubjectVersion(titleDescription).equals(cachekey);
		if(needReload == false) {
			for(int i = 0; i < gk.size(); i++)
				subjects.add((GoodsItem) gk.get(i));
			result = new Result(0, subjects);
		} else {
			RequestHolder holder = netService.getSubjectGoods(titleDescription, category);
			if(holder == null)
				result = Result.networkError();
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					parser = new JsonRows(holder.getName());
					ArrayList subjectItems = new ArrayList();
					for(int i = 0; i < parser.size(); i++) {
						ProductItem sk = new ProductItem();
						String itemCode = parser.getValue(i, "ItemCode");
						String itemName = parser.getValue(i, "ItemName");
						String image = parser.getValue(i, "Image");
						String o_price = parser.getValue(i, "Price");
						String price = parser.getValue(i, "PriceFinal");

						// Slashes become underscores so the image path can serve as a flat file
						// name, the same scheme used for the "/Product/" paths elsewhere.
						image = image.replace("/", "_");
						sk.setPricesFromText(itemCode, itemName, image, price, o_price, titleDescription);
						subjects.add(sk);
						subjectItems.add(sk);
					}
					// The version is saved before the rows are replaced. Both happen only on a
					// code 0 reply, so a failed fetch leaves the old rows and version untouched.
					appData.getSettingsStore().saveSubjectVersion(titleDescription, cachekey);
					localStore.replaceSubjectGoods(titleDescription, subjectItems);
					result = new Result(0, subjects);
				} else {
					String msg = holder.getParams().getMessage();
					result = new Result(code, msg);
				}
			}
		}
		return result;
	}

	/**
	 * No caching: each call fetches one page. Image names are trimmed as in loadGoodsDetail, but a
	 * failing trim is logged and the untrimmed value kept. When "/Product/" is absent, lastIndexOf
	 * gives -1 and the cut starts at index 8.
	 */
	public Result loadProductList(
			String view, String page,
			String pageSize, String priceFrom,
			String priceTo) {
		ArrayList subjects = new ArrayList();
		RequestHolder holder = netService.searchProducts
				(view, "" + page,
						"" + pageSize,
						"" + priceFrom,
						priceTo);
		Result result = null;
		if(holder == null) {
			result = Result.networkError();
		} else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				JsonRows parser = new JsonRows(holder.getName());
				for(int i = 0; i < parser.size(); i++) {
					Product pg = new Product();
					String itemCode = parser.getValue(i, "ItemCode");
					String titleDescription = parser.getValue(i, "TitleDescription");
					String o_price = parser.getValue(i, "Price");
					String price = parser.getValue(i, "PriceFinal");
					String associateCharge = parser.getValue(i, "AssociateCharge");
					String categoryID = parser.getValue(i, "CategoryID");
					String imageNameFull = parser.getValue(i, "ImageNameFull");
					try {
						StringBuffer buffer = new StringBuffer(imageNameFull);
						imageNameFull = buffer.substring(buffer.lastIndexOf("/Product/") + 9);
						imageNameFull = imageNameFull.replace("/", "_");
					} catch(Exception e) {
						Logger.logThrowable(e);
					}
					pg.setPricingFromText(itemCode, titleDescription, o_price, price, associateCharge, imageNameFull, categoryID);
					subjects.add(pg);
				}
				result = new Result(0, subjects);
			} else {
				String message = holder.getParams().getMessage();
				result = new Result(code, message);
			}
		}
		return result;
	}

	/**
	 * Sends the local goods as cart JSON and rebuilds the cart from the reply, caching it under
	 * "CartGoodsList". Each top-level row carries a nested JSON string in ShoppingCartItemApp,
	 * parsed with a second JsonRows, so the items from all rows end up in one flat list. Prices,
	 * quantity and limits go through Float.valueOf and Integer.valueOf, so an empty or non-numeric
	 * field throws out of this method.
	 */
	public Result loadCartGoods(ArrayList goods) {
		Result result;
		RequestHolder holder = netService.syncShoppingCart(CartItem.toCartJson(goods));
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0 || code == 36) {
				JsonRows parser = new JsonRows(holder.getName());
				ArrayList cartItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					String shoppingCartItemApp = parser.getValue(i, "ShoppingCartItemApp");
					JsonRows parser2 = new JsonRows(shoppingCartItemApp);
					for(int j = 0; j < parser2.size(); j++) {
						CartItem item = new CartItem();
						String cartId = parser2.getValue(j, CartItem.merchantIdKey);
						String itemCode = parser2.getValue(j, "ItemCode");
						String name = parser2.getValue(j, "Name");
						String o_price = parser2.getValue(j, "Price");
						String price = parser2.getValue(j, "PriceFinal");
						String totalPrice = parser2.getValue(j, "TotalPrice");
						String totalPriceFinal = parser2.getValue(j, "TotalPriceFinal");
						float po = Float.valueOf(o_price);
						float pp = Float.valueOf(price);
						float tpo = Float.valueOf(totalPrice);
						float tpp = Float.valueOf(totalPriceFinal);
						int quantity = Integer.valueOf(parser2.getValue(j, "Quantity"));
						// Adds the size folder before flattening, so "a/b.jpg" becomes
						// "W140H140_a_b.jpg".
						String imagePath = "W140H140/".concat(parser2.getValue(j, "ImagePath")).replace("/", "_");
						String mainItemCode = parser2.getValue(j, "MainItemCode");
						String GiftID = parser2.getValue(j, "GiftID");
						String itemFlag = parser2.getValue(j, "ItemFlag");
						String associateCharge = parser2.getValue(j, "AssociateCharge");
						String realLimitQuantity = parser2.getValue(j, "RealLimitQuantity");
						String limitMinQuantity = parser2.getValue(j, "LimitMinQuantity");
						item.setCartDetails(itemCode, name, po, pp, Float.valueOf(associateCharge).floatValue(), imagePath,
								Integer.valueOf(realLimitQuantity).intValue(), Integer.valueOf(limitMinQuantity).intValue(),
								"", cartId, tpo, tpp, quantity, mainItemCode, GiftID, itemFlag);
						cartItems.add(item);
					}
				}
				// code 36: the message holds a comma separated list of item codes to mark
				if(code == 36) {
					String message = holder.getParams().getMessage();
					ArrayList codes = new ArrayList();
					boolean hasMore = true;
					int index = 0;
					// Splits on commas: "A,B,C" yields A, then B, then C, the last piece taken
					// once no comma remains. An empty message yields a single empty code.
					while(hasMore) {
						index = message.indexOf(",");
						if(index == -1) {
							index = message.length();
							hasMore = false;
						}
						codes.add(message.substring(0, index));
						message = message.substring(message.indexOf(",") + 1, message.length());
					}
					// Each code marks at most the first cart item with a matching item id; codes
					// that match nothing are ignored.
					for(int k = 0; k < codes.size(); k++) {
						String markedCode = (String) codes.get(k);
						int n = 0;
						while(n < cartItems.size()) {
							if(markedCode.equals(((CartItem) cartItems.get(n)).getItemId())) {
								((CartItem) cartItems.get(n)).setQuantityLimits(-1, 1);
								break;
							}
							n++;
						}
					}
				}
				putCache("CartGoodsList", cartItems);
				result = new Result(0, cartItems);
			} else {
				String message = holder.getParams().getMessage();
				result = new Result(code, message);
			}
		}
		return result;
	}

	/**
	 * Returns the cached default address, or the one found after loadAddressList has refilled the
	 * caches. It returns null rather than a Result when the list loads but no address is flagged
	 * default, so callers must check for null, as openCheckout does.
	 */
	public Result loadDefaultAddress() {
		Result gm = null;
		if(hasCache("DefaultObjexc")) {
			ShippingAddress samples = (ShippingAddress) getCache("DefaultObjexc");
			gm = new Result(0, samples);
		} else {
			Result nm = loadAddressList();
			if(nm.getCode() == 0) {
				if(hasCache("DefaultObjexc")) {
					ShippingAddress samples = (ShippingAddress) getCache("DefaultObjexc");
					gm = new Result(0, samples);
				} else
					gm = null;
			} else
				gm = new Result(nm.getCode(), nm.getMessage());
		}
		return gm;
	}

	/**
	 * The cached address list is reused until needRefresh is set or saveAddress or deleteAddress
	 * removes it. On a fresh load, every row flagged default is cached as the default, so with
	 * several such rows the last one wins; with none, the default entry is removed.
	 */
	public Result loadAddressList() {
		Result gg = null;
		if(needRefresh)
			removeCache("personal_address");
		needRefresh = false;
		if(hasCache("personal_address")) {
			ArrayList samples =
					(ArrayList) getCache("personal_address");
			gg = new Result(0, samples);
		} else {
			RequestHolder holder = netService.getAddressList();
			if(holder == null) {
				gg = Result.networkError();
			} else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					JsonRows parser = new JsonRows(holder.getName());
					ArrayList addresses = new ArrayList();
					boolean hasDefault = false;
					for(int i = 0; i < parser.size(); i++) {
						ShippingAddress address = new ShippingAddress();
						String TransactionNumber = parser.getValue(i, "TransactionNumber");
						String title = parser.getValue(i, "AddressTitle");
						String IsDefault = parser.getValue(i, "IsDefault");
						String contact = parser.getValue(i, "ShippingContactWith");
						String phone = parser.getValue(i, "ShippingPhone");
						String street = parser.getValue(i, "ShippingAddress");
						String zip = parser.getValue(i, "ShippingZip");
						address.setAll(TransactionNumber, title, IsDefault, contact,
								phone, street, zip);
						// Compares the raw IsDefault text with "Yes" exactly; any other value
						// counts as not default.
						if(parser.getValue(i, "IsDefault").equals("Yes")) {
							hasDefault = true;
							putCache("DefaultObjexc", address);
						}
						addresses.add(address);
					}
					if(hasDefault == false)
						removeCache("DefaultObjexc");
					putCache("personal_address", addresses);
					gg = new Result(0, addresses);
				} else {
					String message = holder.getParams().getMessage();
					gg = new Result(code, message);
				}
			}
		}
		return gg;
	}
	
	/**
	 * Fetches the hot sort categories once and caches them under "SubjectHotSortObject"; nothing
	 * in this class removes that key, so it stays until evicted. Image paths are cut after the
	 * last "/photo-pic/" (eleven characters) and flattened; failures are logged and the raw value
	 * kept.
	 */
	public Result loadSubjectHotSort() {
		Result gm = null;
		if(hasCache("SubjectHotSortObject")) {
			ArrayList samples = (ArrayList) getCache("SubjectHotSortObject");
			gm = new Result(0, samples);
		} else {
			RequestHolder holder = netService.loadCachedHotSorts();
			if(holder == null) {
				gm = Result.networkError();
			} else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					JsonRows parser = new JsonRows(holder.getName());
					ArrayList subjects = new ArrayList();
					for(int i = 0; i < parser.size(); i++) {
						SubjectHotSort sort = new SubjectHotSort();
						String vCategoryID = parser.getValue(i, "CategoryID");
						String vCategoryName = parser.getValue(i, "CategoryName");
						String vCategoryImg = parser.getValue(i, "CategoryImg");
						try {
							StringBuffer buffer = new StringBuffer(vCategoryImg);
							vCategoryImg = buffer.substring(buffer.lastIndexOf("/photo-pic/") + 11);
							vCategoryImg = vCategoryImg.replace("/", "_");
						} catch(Exception e) {
							Logger.logThrowable(e);
						}
						sort.setValues(vCategoryID, vCategoryName, vCategoryImg);
						subjects.add(sort);
					}
					putCache("SubjectHotSortObject", subjects);
					gm = new Result(0, subjects);
				} else {
					String msg = holder.getParams().getMessage();
					gm = new Result(code, msg);
				}
			}
		}
		return gm;
	}

	/**
	 * Banner subjects follow the same pattern under "SubjectObject": fetched once, kept until
	 * evicted, with image paths cut after "/photo-pic/" and flattened.
	 */
	public Result loadSubjects() {
		Result gm = null;
		if(hasCache("SubjectObject")) {
			ArrayList samples = (ArrayList) getCache("SubjectObject");
			gm = new Result(0, samples);
		} else {
			RequestHolder holder = netService.loadCachedSubjects();
			if(holder == null) {
				gm = Result.networkError();
			} else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					JsonRows parser = new JsonRows(holder.getName());
					ArrayList subjects = new ArrayList();
					for(int i = 0; i < parser.size(); i++) {
						BannerItem sk = new BannerItem();
						String version = parser.getValue(i, "Version");
						String code_ = parser.getValue(i, "Code");
						String name = parser.getValue(i, "Name");
						String startDate = parser.getValue(i, "StartDate");
						String endDate = parser.getValue(i, "EndDate");
						String type = parser.getValue(i, "Type");
						String status = parser.getValue(i, "Status");
						String imageURL = parser.getValue(i, "Image");
						try {
							StringBuffer buffer = new StringBuffer(imageURL);
							imageURL = buffer.substring(buffer.lastIndexOf("/photo-pic/") + 11);
							imageURL = imageURL.replace("/", "_");
						} catch(Exception e) {
							Logger.logThrowable(e);
						}
						sk.setValues(version, code_, name, startDate, endDate, type, status, imageURL);
						subjects.add(sk);
					}
					putCache("SubjectObject", subjects);
					gm = new Result(0, subjects);
				} else {
					String msg = holder.getParams().getMessage();
					gm = new Result(code, msg);
				}
			}
		}
		return gm;
	}

	/**
	 * Username and password are encrypted with the nonce as key, and the token is the nonce plus
	 * the MD5 of both ciphertexts. On success the user id and the AuthID session id go into static
	 * AppData fields, which loadUserInfo reads. They are written to the settings store only when
	 * keeplogin is true.
	 */
	public Result login(String userName, String password, boolean keeplogin) {
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(userName, nonce);
		String passEg2 = AesUtil.encrypt(password, nonce);
		String tokenSrc = passEg1 + passEg2;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.login(passEg1, passEg2, token);
		Result gm = null;
		if(holder == null)
			gm = new Result(-1, new Boolean(false), "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code != 0) {
				String message = holder.getParams().getMessage();
				gm = new Result(code, new Boolean(false), message);
			} else {
				JsonRows parser = new JsonRows(holder.getName());
				String userId = parser.getValue(0, "UserID");
				String sessionId = parser.getValue(0, "AuthID");
				AppData.loginAccount = userId;
				AppData.sessionId = sessionId;
				if(keeplogin) {
					appData.getSettingsStore().setUserId(userId);
					appData.getSettingsStore().setAuthId(sessionId);
				}
				gm = new Result(0, new Boolean(true));
			}
		}
		return gm;
	}

	/**
	 * The notice is cached under "NoticeObject" and fetched again only after needRefresh is set.
	 */
	public Result loadNotice() {
		Result nm = null;
		if(needRefresh)
			removeCache("NoticeObject");
		needRefresh = false;

		if(hasCache("NoticeObject"))
			nm = new Result(0, getCache("NoticeObject"));
		else {
			RequestHolder holder = netService.getNotice();

			if(holder == null)
				nm = Result.networkError();
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					JsonRows parser = new JsonRows(holder.getName());
					Notice notice = new Notice();
					String id = parser.getValue(0, "NoticeID");
					String type = parser.getValue(0, "NoticeType");
					String linkData = parser.getValue(0, "NoticeContent");
					String imageURL = parser.getValue(0, "NoticeUrl");
					notice.setAll(id, type, linkData, imageURL);

					// For type "2" the image is first read from the local image directory and
					// downloaded only when missing. It is then saved back even when it came from
					// disk; an IOException on save is logged and the bitmap is still attached.
					if(type.equals("2")) {
						new ImageCache(context);
						Bitmap bitmap = ImageCache.loadBitmap(AppConfig.getOtherDir(),
								notice.getImageUrl());
						if(bitmap == null) {
							bitmap = new ImageCache(context).downloadBitmap("", notice.getImageUrl());
						}
						try {
							ImageCache.saveBitmap(bitmap, AppConfig.getOtherDir(),
									notice.getImageUrl());
						} catch(IOException e) {
							Logger.logThrowable(e);
						}
						notice.setBitmap(bitmap);
					}
					putCache("NoticeObject", notice);
					nm = new Result(0, notice);
				} else {
					String msg = holder.getParams().getMessage();
					nm = new Result(code, msg);
				}
			}
		}
		return nm;
	}

	/**
	 * Needs AppData.loginAccount and AppData.sessionId from login. The register time is cut to its
	 * first ten characters, so a value shaped "yyyy-MM-dd HH:mm:ss" keeps only "yyyy-MM-dd".
	 */
	public Result loadUserInfo() {
		Result result = null;
		RequestHolder holder = netService.getUserInfo(AppData.loginAccount,
				AppData.sessionId);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code != 0) {
				String msg = holder.getParams().getMessage();
				result = new Result(code, msg);
			} else {
				JsonRows parser = new JsonRows(holder.getName());
				String loginName = parser.getValue(0, UserInfo.loginNameKey);
				String customerName = parser.getValue(0, UserInfo.customerNameKey);
				String email = parser.getValue(0, UserInfo.emailKey);
				String cellPhone = parser.getValue(0, UserInfo.cellPhoneKey);
				String createDateTime = parser.getValue(0, UserInfo.registerTimeKey);
				if(createDateTime.length() > 10) {
					createDateTime = createDateTime.substring(0, 10);
				}
				UserInfo userInfo = new UserInfo(loginName, customerName, email,
						cellPhone, createDateTime);
				result = new Result(0, userInfo);
			}
		}
		return result;
	}

	/**
	 * Without a stored signature it returns success with false and sends nothing. Otherwise the
	 * device id is encrypted with the nonce and, unlike most tokens here, the nonce itself is part
	 * of the hashed text. The outcome is also cached under "Bind".
	 */
	public Result checkBinding() {
		Result result;
		if(appData.getSettingsStore().getDigitalSignature() == null)
			result = new Result(0, new Boolean(false));
		else {
			String nonce = makeNonce();
			String deviceId = InstallationId.getInstallationId(context);
			String passEg1 = AesUtil.encrypt(deviceId, nonce);
			String tokenSrc = nonce + passEg1;
			String tokenMd5 = Md5Util.md5(tokenSrc);
			String token = nonce + tokenMd5;
			RequestHolder holder = netService.checkDeviceStatus(passEg1, token);
			if(holder == null)
				result = Result.networkError();
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					putCache("Bind", new Boolean(true));
					result = new Result(0, new Boolean(true));
				} else {
					putCache("Bind", new Boolean(false));
					String errStr = holder.getParams().getMessage();
					result = new Result(code, new Boolean(false), errStr);
				}
			}
		}
		return result;
	}

	/**
	 * Sends the payment method for the current checkout session. When an address is already set,
	 * it is confirmed through refreshUser and any failure from that call is returned directly. On
	 * success the same OrderOptions is returned as data.
	 */
	public Result refreshSession() {
		OrderOptions info = appData.getSessionInfo();
		RequestHolder holder = netService.setPaymentMethod(info.getSessionId(),
				info.getPaymentCode());
		Result result = null;
		if(holder == null)
			result = new Result(-1, null, "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				if(info.getAddress() != null) {
					Result finalResult = refreshUser();
					if(finalResult.getCode() != 0) {
						String message = finalResult.getMessage();
						return new Result(finalResult.getCode(), null, message);
					}
				}
				result = new Result(0, info);
			} else {
				String message = holder.getParams().getMessage();
				result = new Result(code, null, message);
			}
		}
		return result;
	}

	/**
	 * Confirms the session's address and shipping method. It calls info.getAddress() without a
	 * null check, so callers must set an address first, as refreshSession and openCheckout do.
	 */
	public Result refreshUser() {
		OrderOptions info = appData.getSessionInfo();
		if(info.getSessionId() == null)
			System.out.println("sessionid == null");
		else
			System.out.println("sessionid != null");
		RequestHolder holder = netService.confirmShoppingAddress
				(info.getSessionId(),
						info.getAddress().getAddressId(),
						info.getShippingMethod());
		Result result = null;
		if(holder == null)
			result = new Result(-1, null, "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0)
				result = new Result(0, info);
			else {
				String message = holder.getParams().getMessage();
				result = new Result(code, null, message);
			}
		}
		return result;
	}

	/**
	 * Empty Quantity strings become "0" before parsing; other non-numeric values still throw from
	 * Integer.valueOf. Price carries TotalPriceFinal and oPrice the cost without tax.
	 */
	public Result loadOrderLines(String soNumber) {
		Result result = null;
		RequestHolder holder = netService.getOrderLines(soNumber);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				JsonRows parser = new JsonRows(holder.getName());
				ArrayList items = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					OrderLine item = new OrderLine();
					String PrintDescription = parser.getValue(i, "PrintDescription");
					String Quantity = parser.getValue(i, "Quantity");
					String ItemCode = parser.getValue(i, "ItemCode");
					String Price = parser.getValue(i, "TotalPriceFinal");
					String oPrice = parser.getValue(i, "UnitCostWithoutTax");
					String GiftID = parser.getValue(i, "GiftID");
					if(Quantity.equals("")) Quantity = "0";
					item.loadGoods(ItemCode, PrintDescription, Integer.valueOf(Quantity),
							Price, oPrice, GiftID);
					items.add(item);
				}
				result = new Result(0, items);
			} else
				result = new Result(code, holder.getParams().getMessage());
		}
		return result;
	}

	/**
	 * Builds an OrderSummary for the current checkout session from row 0 of the reply. Any parse
	 * failure in the amounts is logged and reported as code -1 with the fixed connection-error
	 * message.
	 */
	public Result loadOrderAmounts() {
		Result result;
		OrderOptions session = appData.getSessionInfo();
		RequestHolder holder = netService.getOrderAmounts(session.getSessionId());
		if(holder == null)
			result = new Result(-1, null, "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				JsonRows parser = new JsonRows(holder.getName());
				OrderSummary summary = new OrderSummary(session);
				try {
					summary.discount = Double.valueOf
							(parser.getValue(0, "ProductAmount"));
					summary.total = Double.valueOf
							(parser.getValue(0, "MerchantDiscountAmount"));
					summary.subtotal = Double.valueOf
							(parser.getValue(0, "ProductAmount"));
					summary.coupon = Double.valueOf
							(parser.getValue(0, "PromotionAmount"));
					summary.shipping = Double.valueOf
							(parser.getValue(0, "ShippingVARCHARge"));
					summary.tax = Double.valueOf
							(parser.getValue(0, "SoAmount"));
					summary.payable = Double.valueOf
							(parser.getValue(0, "TotalUnitCostWithoutTax"));
					result = new Result(0, summary);
				} catch(Exception e) {
					Logger.logThrowable(e);
					result = new Result(-1, null, "网络连接错误，请检查网络");
				}
			} else {
				String message = holder.getParams().getMessage();
				result = new Result(code, null, message);
			}
		}
		return result;
	}

	/**
	 * Joins the selected Order codes with commas, so codes A and B give "A,B", and applies them to
	 * the checkout session. On a code 0 reply the verdict is carried in the data field, not the
	 * message: status "ok" gives empty data, "no" gives the server description, and anything else
	 * gives the connection-error text.
	 */
	public Result validateCoupons(ArrayList order) {
		Result result;
		OrderOptions options = appData.getSessionInfo();
		StringBuilder orderNums = new StringBuilder();
		for(int i = 0; i < order.size(); i++) {
			Order temp = (Order) order.get(i);
			orderNums.append(temp.getCode());
			if(i != order.size() - 1) orderNums.append(",");
		}
		RequestHolder rh = netService.applyPromotion(options.getSessionId(), orderNums.toString());
		if(rh == null)
			result = new Result(-1, "", "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(rh.getParams().getCode());
			if(code == 0) {
				JsonRows parser = new JsonRows(rh.getName());
				String status = parser.getValue(0, "Status");
				String desc = parser.getValue(0, "Message");
				if(status.equals("ok"))
					result = new Result(code, "", "");
				else if(status.equals("no"))
					result = new Result(code, desc, "");
				else
					result = new Result(code, "网络连接错误，请检查网络", "");
			} else {
				String message = rh.getParams().getMessage();
				result = new Result(code, "", message);
			}
		}
		return result;
	}

	/**
	 * As in loadGoodsDetail, status 36 counts as success. Each picture name is cut after
	 * "/Product/" and flattened, keeping the raw value if that fails. The pictures are not cached.
	 */
	public Result loadGallery(String goodsCode) {
		Result result;
		RequestHolder holder = netService.getGallery(goodsCode);
		if(holder == null) result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0 || code == 36) {
				JsonRows parser = new JsonRows(holder.getName());
				ArrayList pictures = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					GalleryPicture picture = new GalleryPicture();
					String itemCode = parser.getValue(i, "ItemCode");
					String name = parser.getValue(i, "Name");
					String available = parser.getValue(i, "Status");
					String imageURL = parser.getValue(i, "ImageFileName");
					try {
						StringBuffer buffer = new StringBuffer(imageURL);
						imageURL = buffer.substring(buffer.lastIndexOf("/Product/") + 9);
						imageURL = imageURL.replace("/", "_");
					} catch(Exception e) {
						Logger.logThrowable(e);
					}
					picture.setWithStatus(itemCode, name, imageURL, available);
					pictures.add(picture);
				}
				result = new Result(0, pictures);
			} else
				result = new Result(code, holder.getParams().getMessage());
		}
		return result;
	}

	/**
	 * Uses the same cart sync request as loadCartGoods but builds PromoItem entries. Nothing is
	 * cached, and status 36 gets no extra marking here.
	 */
	public Result loadCartItems(ArrayList goods) {
		Result result;
		RequestHolder holder = netService.syncShoppingCart(PromoItem.toCartJson(goods));
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0 || code == 36) {
				JsonRows parser = new JsonRows(holder.getName());
				ArrayList items = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					String shoppingCartItemApp = parser.getValue(i, "ShoppingCartItemApp");
					JsonRows parser2 = new JsonRows(shoppingCartItemApp);
					for(int j = 0; j < parser2.size(); j++) {
						PromoItem item = new PromoItem();
						String itemCode = parser2.getValue(j, "ItemCode");
						String name = parser2.getValue(j, "Name");
						String o_price = parser2.getValue(j, "Price");
						String price = parser2.getValue(j, "PriceFinal");
						float po = Float.valueOf(o_price);
						float pp = Float.valueOf(price);
						String imagePath = parser2.getValue(j, "ImagePath");
						imagePath = "W140H140/".concat(imagePath);
						imagePath = imagePath.replace("/", "_");

						String mainItemCode = parser2.getValue(j, "MainItemCode");
						String GiftID = parser2.getValue(j, "GiftID");
						item.setValues(itemCode, name, imagePath, po, pp, mainItemCode, GiftID);
						// Every row is parsed, but only items with an empty MainItemCode reach the
						// list, so items attached to a main item are dropped.
						if(mainItemCode.equals(""))
							items.add(item);
					}
				}
				result = new Result(0, items);
			} else {
				String message = holder.getParams().getMessage();
				result = new Result(code, message);
			}
		}
		return result;
	}

	/**
	 * Submits the cart for one merchant, creates the OrderOptions for the returned session and
	 * stores it in AppData for the later checkout calls. The payment method is then sent without
	 * checking the reply. If a default address is available, it is attached and confirmed via
	 * refreshUser.
	 */
	public Result openCheckout(String cart, String merchantId) {
		Result result;
		RequestHolder holder = netService.submitCartForStore(merchantId, cart);
		if(holder == null)
			result = new Result(-1, null, "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				JsonRows parser = new JsonRows(holder.getName());
				String sessionId = parser.getValue(0, "SessionID");
				OrderOptions info = new OrderOptions(sessionId);
				info.setReceiver(merchantId, cart);
				appData.setSessionInfo(info);
				netService.setPaymentMethod(info.getSessionId(),
						info.getPaymentCode());
				Result finalResult = loadDefaultAddress();
				// finalResult is null when the list loaded with no default address, and carries a
				// non-zero code on a failed load. Both cases skip the address step, and the
				// session is still returned with code 0.
				if(finalResult != null && finalResult.getCode() == 0) {
					ShippingAddress sa = (ShippingAddress) finalResult.getData();
					info.setAddress(sa);

					finalResult = refreshUser();
					if(finalResult.getCode() != 0) {
						String message = finalResult.getMessage();
						return new Result(finalResult.getCode(), null, message);
					}
				}
				result = new Result(code, info);
			} else {
				String message = holder.getParams().getMessage();
				result = new Result(code, null, message);
			}
		}
		return result;
	}

	public Result createOrder(String phoneNumber, String payType, String amount) {
		Result result;
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		// Phone number, pay type and amount are encrypted with the device id as key, and the
		// device id itself with the nonce. The token hashes them in the order pay type, phone,
		// amount, device.
		String passEg1 = AesUtil.encrypt(phoneNumber, deviceId);
		String passEg2 = AesUtil.encrypt(payType, deviceId);
		String passEg3 = AesUtil.encrypt(amount, deviceId);

		String passEg5 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg2 + passEg1 + passEg3  + passEg5;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.payPhoneCredit(passEg1, passEg2, passEg3, passEg5, token);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				TextValue textValue = null;
				parser = new JsonRows(holder.getName());
				// Only the OrderNo of the last row survives the loop; the data is null when the
				// reply has no rows.
				for(int i = 0; i < parser.size(); i++)
				{
					textValue = new TextValue();
					textValue.setText( parser.getValue(i, "OrderNo"));
				}
				result = new Result(code, textValue);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}

	/**
	 * Returns one VoucherInfo per row of the session's coupon usage, with the values passed
	 * through as text.
	 */
	public Result loadCouponUsage(String sessionId) {
		Result result;
		RequestHolder holder = netService.getCouponUsage(sessionId);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					VoucherInfo si = new VoucherInfo();
					String CanUse = parser.getValue(i, "CanUse");
					String MaxUse = parser.getValue(i, "MaxUse");
					String CanPayOnline = parser.getValue(i, "CanPayOnline");
					System.out.println("CanUse = " + CanUse);
					System.out.println("MaxUse = " + MaxUse);
					System.out.println("CanPayOnline = " + CanPayOnline);
					si.setValues(CanUse, MaxUse, CanPayOnline);
					subjectItems.add(si);
				}
				result = new Result(code, subjectItems);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}
	
	/**
	 * Page size is fixed at "10" and encrypted like the other fields, with the device id as key.
	 * The token's hashed order (page, size, type, status, start, end, device) differs from the
	 * argument order of queryPayRecords, and the token depends on it.
	 */
	public Result loadPayRecords(String payType, String payStatus, String page, String startTime, String endTime) {
		Result result;
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(payType, deviceId);
		String passEg2 = AesUtil.encrypt(payStatus, deviceId);
		String passEg3 = AesUtil.encrypt(page, deviceId);
		String num = AesUtil.encrypt("10", deviceId);
		String passEg4 = AesUtil.encrypt(startTime, deviceId);
		String passEg5 = AesUtil.encrypt(endTime, deviceId);
		
		String passEg9 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg3 + num + passEg1 + passEg2 + passEg4 + passEg5 + passEg9;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.queryPayRecords
				(passEg1, passEg2, passEg3, num, passEg4, passEg5, passEg9, token);
		
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());	
				System.out.println("PUBLIC=========return===========" + holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					PayOrder so = new PayOrder();
					String vAmount = parser.getValue(i, "Amount");
					String vBarCode = parser.getValue(i, "BarCode");
					String vCreateDate = parser.getValue(i, "CreateDate");
					String vPayDate = parser.getValue(i, "PayDate");
					String vHandlingCharge = parser.getValue(i, "HandlingCharge");
					String vName = parser.getValue(i, "Name");
					String vStatus = parser.getValue(i, "Status");
					String vTransactionNumber = parser.getValue(i, "TransactionNumber");
					String vCompanyName = parser.getValue(i, "CompanyName");
					String vTypeName = parser.getValue(i, "TypeName");
					String vPayCode = parser.getValue(i, "PayCode");
					String vFeeCompanyID = parser.getValue(i, "FeeCompanyID");
					String vFeeTypeCode = parser.getValue(i, "FeeTypeCode");
					so.setAll(vAmount, vBarCode, vCreateDate, vHandlingCharge, vName, 
							vStatus, vTransactionNumber, vCompanyName, vTypeName, vPayDate,
							vFeeCompanyID, vFeeTypeCode, vPayCode);
					subjectItems.add(so);
				}
				result = new Result(code, subjectItems);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}
	
	/**
	 * Looks up handling-fee options for one bill; each row becomes a FeeRule with name, code,
	 * cost, cost message and bill amount. The token hash order is pay type, company, barcode,
	 * device.
	 */
	public Result loadPaymentMethods(String payType, String companyId, String barcode) {
		Result result;
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(payType, deviceId);
		String passEg2 = AesUtil.encrypt(companyId, deviceId);
		String passEg3 = AesUtil.encrypt(barcode, deviceId);
		
		String passEg5 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg1 + passEg2 + passEg3 + passEg5;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.lookupBill(passEg1, passEg2, passEg3, passEg5, token);
		if(holder == null)
			result =  Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					FeeRule fr = new FeeRule();
					String name = parser.getValue(i, "PayMethodName");
					String code_ = parser.getValue(i, "PayMethodCode");
					String cost = parser.getValue(i, "HandlingCost");
					String message = parser.getValue(i, "HandlingCostMessage");
					String amount = parser.getValue(i, "BillAmount");
					fr.setValues(name, code_, cost, message, amount);
					subjectItems.add(fr);
				}
				result = new Result(code, subjectItems);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}


	/**
	 * Both the order number and the device id use the nonce as key. The reply's PaySequence string
	 * is returned as data with an empty message; on failure the data is an empty string.
	 */
	public Result loadPaySequence(String orderNumber) {
		Result result;
		String nonce = makeNonce();
		String deviceId = InstallationId.getInstallationId(context);
		String passEg1 = AesUtil.encrypt(orderNumber, nonce);
		String passEg2 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg1 + passEg2;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.getPaySequence(passEg1, passEg2, token);

		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				String sid = parser.getValue(0, "PaySequence");
				result = new Result(code, sid, "");
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, "", errStr);
			}
		}
		return result;
	}

	/**
	 * Returns a ValueHolder with the ImageUrl of the last row; the data is null when the reply has
	 * no rows.
	 */
	public Result loadImageUrl(String id) {
		Result result;
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(id, deviceId);
		String passEg2 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg1 + passEg2;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.queryTransaction(passEg1, passEg2, token);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ValueHolder image = null;
				for(int i = 0; i < parser.size(); i++) {
					image = new ValueHolder();
					image.setValue(parser.getValue(i, "ImageUrl"));
				}
				result = new Result(0, image);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}

	/**
	 * Sends the invoice and remark options of the current checkout session. On success the
	 * "OrderObjectUnderway" cache entry is dropped and the new order number is returned as data.
	 */
	public Result submitOrder() {
		Result result;
		OrderOptions options = appData.getSessionInfo();
		RequestHolder holder = netService.submitOrder(options.getSessionId(),
				options.getNeedInvoice(), options.getInvoiceTitle(),
				options.getRemark(), options.getInvoiceType());
		if(holder == null)
			result = new Result(-1, null, "网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				removeCache("OrderObjectUnderway");
				JsonRows parser = new JsonRows(holder.getName());
				String soNum = parser.getValue(0, "SoNumber");
				result = new Result(0, soNum, "");
			} else {
				String message = holder.getParams().getMessage();
				result = new Result(code, null, message);
			}
		}
		return result;
	}

	/**
	 * Works like saveAddress: the default address cache is dropped up front, and the address list
	 * cache only after a code 0 reply.
	 */
	public Result deleteAddress(String addressId) {
		removeCache("DefaultObjexc");
		RequestHolder holder = netService.deleteAddress(addressId);
		Result result = null;
		if(holder == null)
			result = new Result(-1, new Boolean(false),
					"网络连接错误，请检查网络");
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code != 0) {
				String message = holder.getParams().getMessage();
				result = new Result(code, new Boolean(false), message);
			} else {
				removeCache("personal_address");
				result = new Result(0, new Boolean(true));
			}
		}
		return result;
	}

	/**
	 * Lists the user's cards as ChoiceItem objects; nothing is cached.
	 */
	public Result loadCardRecords() {
		Result result;
		RequestHolder holder = netService.getCards();
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());

				List subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					ChoiceItem si = new ChoiceItem();
					String transactionNumber = parser.getValue(i,
							"TransactionNumber");
					String cardNumber = parser.getValue(i, "CardNumber");
					String isPaymengOnline = parser.getValue(i, "IsPaymengOnline");
					String balance = parser.getValue(i, "Balance");
					String hongLiCardPoint = parser.getValue(i, "HongLiCardPoint");
					String cardType = parser.getValue(i, "CardType");
					si.setValues(transactionNumber, cardNumber, isPaymengOnline, balance,
							hongLiCardPoint, cardType);
					subjectItems.add(si);
				}
				result = new Result(0, subjectItems);
			} else {
				String msg = holder.getParams().getMessage();
				result = new Result(code, msg);
			}
		}
		return result;
	}
	
	/**
	 * Each recharge option becomes a NameValue that pairs its index with its amount.
	 */
	public Result loadRechargeIndexes() {
		Result result;
		RequestHolder holder = netService.getRechargeAmounts();
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					NameValue sk = new NameValue();
					String MobileRechargeIndex = parser.getValue(i, "MobileRechargeIndex");
					String MobileRechargeAmount = parser.getValue(i, "MobileRechargeAmount");
					sk.setNameValue(MobileRechargeIndex, MobileRechargeAmount);
					subjectItems.add(sk);
				}
				result = new Result(code, subjectItems);
			} else {
				String msg = holder.getParams().getMessage();
				result = new Result(code, msg);
			}
		}
		return result;
	}
	/**
	 * Each BankInfo keeps the index, name and short name of one recharge pay type.
	 */
	public Result loadRechargePayTypes() {
		Result result;
		RequestHolder holder = netService.getRechargePayTypes();
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					BankInfo sk = new BankInfo();
					String MobileRechargePayTypeIndex = parser.getValue(i, "MobileRechargePayTypeIndex");
					String MobileRechargePayTypeName = parser.getValue(i, "MobileRechargePayTypeName");
					String MobileRechargePayTypeSname = parser.getValue(i, "MobileRechargePayTypeSname");
					sk.setValues(MobileRechargePayTypeIndex, MobileRechargePayTypeName, MobileRechargePayTypeSname);
					subjectItems.add(sk);
				}
				result = new Result(code, subjectItems);
			} else {
				String msg = holder.getParams().getMessage();
				result = new Result(code, msg);
			}
		}
		return result;
	}	
	
	/**
	 * Each company group row holds a nested JSON string in CompanyInfo. A second JsonRows parses
	 * it into PublicCompany entries attached to that group.
	 */
	public Result loadCompanies() {
		Result result;
		RequestHolder holder = netService.getCompanies();
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					ItemGroup sk = new ItemGroup();
					String Id = parser.getValue(i, "Id");
					String Name = parser.getValue(i, "Name");
					String CompanyInfo = parser.getValue(i, "CompanyInfo");
					JsonRows parser2 = new JsonRows(CompanyInfo);
					ArrayList items2 = new ArrayList();
					for(int j = 0; j < parser2.size(); j++) {
						PublicCompany si = new PublicCompany();
						String Id2 = parser2.getValue(j, "Id");
						String Name2 = parser2.getValue(j, "Name");
						String companyName = parser2.getValue(j, "CompanyName");
						String image = parser2.getValue(j, "OrderImage");
						si.setValues(Id2, Name2, companyName, image);
						items2.add(si);
					}
					sk.setGroup(Id, Name, items2);
					subjectItems.add(sk);
				}
				result = new Result(code, subjectItems);
			} else {
				String msg = holder.getParams().getMessage();
				result = new Result(code, msg);
			}
		}
		return result;
	}
	
	/**
	 * Maps rows the same way as loadPaymentMethods, but the request takes no encrypted parameters.
	 */
	public Result loadPayMethods() {
		Result result;
		RequestHolder holder = netService.getPayMethods();
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					FeeRule fr = new FeeRule();
					String name = parser.getValue(i, "PayMethodName");
					String code_ = parser.getValue(i, "PayMethodCode");
					String cost = parser.getValue(i, "HandlingCost");
					String message = parser.getValue(i, "HandlingCostMessage");
					String amount = parser.getValue(i, "BillAmount");
					fr.setValues(name, code_, cost, message, amount);
					subjectItems.add(fr);
				}
				result = new Result(code, subjectItems);
			} else {
				String msg = holder.getParams().getMessage();
				result = new Result(code, msg);
			}
		}
		return result;
	}

	/**
	 * The token hash order is pay type, company, barcode, transaction, method, device, which
	 * differs from payByBarcode's argument order. Only the last row's OrderNo is kept, and the
	 * data is null on an empty reply.
	 */
	public Result loadOrderNumber(String payType, String companyId, String tranId, String payMethod, String barcode) {
		Result res = null;
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(payType, deviceId);
		String passEg2 = AesUtil.encrypt(companyId, deviceId);
		String passEg3 = AesUtil.encrypt(tranId, deviceId);
		String passEg4 = AesUtil.encrypt(payMethod, deviceId);
		String passEg5 = AesUtil.encrypt(barcode, deviceId);
		String passEg9 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg1 + passEg2 + passEg5 + passEg3 + passEg4 + passEg9;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.payByBarcode(passEg1, passEg2, passEg3, passEg4, passEg5, passEg9, token);

		if(holder == null)
			res = Result.networkError();
		else {
			int code_ = Integer.valueOf(holder.getParams().getCode());
			if(code_ == 0) {
				parser = new JsonRows(holder.getName());
				ValueBox oi = null;
				for(int i = 0; i < parser.size(); i++) {
					oi = new ValueBox();
					String orderNo = parser.getValue(i, "OrderNo");
					oi.setValue(orderNo);
				}
				res = new Result(code_, oi);
			} else {
				String message = holder.getParams().getMessage();
				res = new Result(code_, message);
			}
		}
		return res;
	}

	/**
	 * Type "3" always fetches and stores its list under "OnsaleGoods", which this method never
	 * reads. Any other type fetches only while "HotGoods" is absent; otherwise it returns that
	 * cached list, whatever type filled it.
	 */
	public Result loadHotGoods(String type) {
		Result result;
		if(type.equals("3") || !hasCache("HotGoods")) {
			RequestHolder holder = netService.loadCachedHotGoods(type);
			if(holder == null)
				result = Result.networkError();
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					JsonRows parser = new JsonRows(holder.getName());
					ArrayList items = new ArrayList();
					for(int i = 0; i < parser.size(); i++) {
						Product product = new Product();
						String itemCode = parser.getValue(i, "ItemCode");
						String myPrice = parser.getValue(i, "PriceFinal");
						String imageNameFull = parser.getValue(i, "ImageNameFull");
						String Type = parser.getValue(i, "Type");
						try {
							StringBuffer buffer = new StringBuffer(imageNameFull);
							imageNameFull = buffer.substring(buffer.lastIndexOf("/Product/") + 9);
							imageNameFull = imageNameFull.replace("/", "_");
						} catch(Exception e) {
							Logger.logThrowable(e);
						}
						// Type "3" rows carry Name, Price and quantity rules and go through
						// setDetails, with Price used as the charge; Float.parseFloat throws on an
						// empty value. Other types keep only code, final price, image and Type.
						if(type.equals("3")) {
							String TitleDescription = parser.getValue(i, "Name");
							String AssociateCharge = parser.getValue(i, "Price");
							String MaxQty = parser.getValue(i, "MaxQty");
							String MaxQtyRuler = parser.getValue(i, "MaxQtyRuler");
							String BeginDate = parser.getValue(i, "BeginDate");
							String EndDate = parser.getValue(i, "EndDate");
							product.setDetails(itemCode, TitleDescription, imageNameFull,
									Float.parseFloat(AssociateCharge), Float.parseFloat(myPrice),
									Type, MaxQty, MaxQtyRuler, BeginDate, EndDate);
						} else
							product.setPricingFromText(itemCode, "", "", myPrice, "", imageNameFull, Type);
						items.add(product);
					}
					if(type.equals("3"))
						putCache("OnsaleGoods", items);
					else
						putCache("HotGoods", items);
					result = new Result(code, items);
				} else {
					String msg = holder.getParams().getMessage();
					result = new Result(code, msg);
				}
			}
		} else {
			result = new Result(0, getCache("HotGoods"));
		}
		return result;
	}

	/**
	 * Categories are cached under "SotrList", and the key must be spelled the same in all three
	 * places it appears in this method.
	 */
	public Result loadSortList() {
		Result result = null;

		if(needRefresh) removeCache("SotrList");
		needRefresh = false;

		if(hasCache("SotrList"))
			result = new Result(0, getCache("SotrList"));
		else {
			ArrayList items = new ArrayList();
			RequestHolder holder = netService.loadCachedCategories();
			if(holder == null) {
				result = Result.networkError();
			} else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					parser = new JsonRows(holder.getName());
					ArrayList categories = new ArrayList();
					for(int i = 0; i < parser.size(); i++) {
						Category category = new Category();
						String id = parser.getValue(i, "ID");
						String name = parser.getValue(i, "Description");
						String parentId = parser.getValue(i, "ParentID");
						category.setId(id);
						category.setName(name);
						category.setParentId(parentId);
						categories.add(category);
					}
					putCache("SotrList", categories);
					result = new Result(0, categories);
				} else {
					String msg = holder.getParams().getMessage();
					result = new Result(code, msg);
				}
			}
		}
		return result;
	}


	/**
	 * As in checkBinding, the token hashes the nonce plus the encrypted device id; the category id
	 * is sent unencrypted.
	 */
	public Result loadCardList(String categoryId) {
		Result result;
		String nonce = makeNonce();
		String deviceId = InstallationId.getInstallationId(context);
		String passEg1 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = nonce + passEg1;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.getCardList(passEg1, categoryId, token);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList subjectItems = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					NamedValue nameCard = new NamedValue();
					String cardNumber = parser.getValue(i, "CardNum");
					String cardId = parser.getValue(i, "CardValue");
					nameCard.setName(cardNumber);
					nameCard.setValue(cardId);
					subjectItems.add(nameCard);
				}
				result = new Result(code, subjectItems);
			} else {
				String msg = holder.getParams().getMessage();
				result = new Result(code, msg);
			}
		}
		return result;
	}

	/**
	 * The token hash order is page, start, size, phone, end, device, status, which differs from
	 * the argument order of queryPhoneBills; the token depends on it.
	 */
	public Result loadRechargeOrders(String phoneNumber, String startTime, String endTime, String status, String page) {
		Result result;
		ArrayList subjectItems = new ArrayList();
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(phoneNumber, deviceId);
		String passEg2 = AesUtil.encrypt(startTime, deviceId);
		String passEg3 = AesUtil.encrypt(endTime, deviceId);
		String passEg4 = AesUtil.encrypt(status, deviceId);
		String passEg5 = AesUtil.encrypt(page, deviceId);
		String num = AesUtil.encrypt("10", deviceId);
		String passEg9 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg5 + passEg2 + num + passEg1 + passEg3 + passEg9 + passEg4;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.queryPhoneBills(passEg1, passEg2, passEg3, passEg4, passEg5, num, passEg9, token);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				for(int i = 0; i < parser.size(); i++) {
					PhonePayOrder so = new PhonePayOrder();
					String vorder_no = parser.getValue(i, "order_no");
					String vstatus_name = parser.getValue(i, "status_name");
					String vmobile_number = parser.getValue(i, "mobile_number");
					String vtop_up_amt = parser.getValue(i, "top_up_amt");
					String vorder_time = parser.getValue(i, "order_time");
					String vreal_pay_amt = parser.getValue(i, "real_pay_amt");
					so.setValues(vorder_no, vstatus_name, vmobile_number, vtop_up_amt, vorder_time, vreal_pay_amt);
					subjectItems.add(so);
				}
				result = new Result(code, subjectItems);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}
	/**
	 * Each row becomes a PriceInfo. The token hash order is pay type, phone, amount, device.
	 */
	public Result loadRechargePrice(String phoneNumber, String payType, String amount) {
		Result result;
		List orders = new ArrayList();
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(phoneNumber, deviceId);
		String passEg2 = AesUtil.encrypt(payType, deviceId);
		String passEg3 = AesUtil.encrypt(amount, deviceId);

		String passEg9 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg2 + passEg1 + passEg3 + passEg9;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.getPhoneRechargePrice(passEg1, passEg2, passEg3, passEg9, token);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				for(int i = 0; i < parser.size(); i++) {
					PriceInfo pi = new PriceInfo();
					String vAdditionAmount = parser.getValue(i, "AdditionAmount");
					String vDiscountAmount = parser.getValue(i, "DiscountAmount");
					String vFinalAmount = parser.getValue(i, "FinalAmount");
					String vOperator = parser.getValue(i, "Operator");
					String vRechargeExcess = parser.getValue(i, "RechargeExcess");
					pi.setValues(vAdditionAmount, vDiscountAmount, vFinalAmount,
							vOperator, vRechargeExcess);
					orders.add(pi);
				}
				result = new Result(code, orders);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}
	/**
	 * Unlike the other history queries, every field here is encrypted with the nonce instead of
	 * the device id. Rows whose TransactionTime comes back null are skipped, so the list can be
	 * shorter than the reply.
	 */
	public Result loadTransactionHistory(String cardId, String startTime, String endTime, String page) {
		Result result;
		List orders = new ArrayList();
		String deviceId = InstallationId.getInstallationId(context);
		String nonce = makeNonce();
		String passEg1 = AesUtil.encrypt(cardId, nonce);
		String passEg2 = AesUtil.encrypt(startTime, nonce);
		String passEg3 = AesUtil.encrypt(endTime, nonce);
		String passEg4 = AesUtil.encrypt(page, nonce);
		String num = AesUtil.encrypt("10", nonce);
		String passEg9 = AesUtil.encrypt(deviceId, nonce);
		String tokenSrc = passEg1 + passEg2 + passEg3 + passEg4 + num + passEg9;
		String tokenMd5 = Md5Util.md5(tokenSrc);
		String token = nonce + tokenMd5;
		RequestHolder holder = netService.queryTransactions
				(passEg1, passEg2, passEg3, num, passEg4, token, passEg9);
		if(holder == null)
			result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				for(int i = 0; i < parser.size(); i++) {
					CardTransaction so = new CardTransaction();
					String transactionTime = parser.getValue(i, "TransactionTime");
					if(transactionTime != null) {
						String sequenceNumber = parser.getValue(i, "SequenceNumber");
						String transactionType = parser.getValue(i, "TransactionType");
						String vIncome = parser.getValue(i, "Income");
						String vConsumption = parser.getValue(i, "Consumption");
						String vRemark = parser.getValue(i, "Remark");
						so.setValues(sequenceNumber, transactionTime, transactionType,
								vIncome, vConsumption, vRemark);
						orders.add(so);
					}
				}
				result = new Result(code, orders);
			} else {
				String errStr = holder.getParams().getMessage();
				result = new Result(code, errStr);
			}
		}
		return result;
	}

	/**
	 * A pager of "0" returns code 14 and sends no request; any other value fetches that page.
	 */
	public Result loadSalesOrders(String statusValue, String pager) {
		Result result;
		if(pager.equals("0"))
			result = new Result(14, "订单没有了");
		else {
			RequestHolder holder = netService.listOrdersByStatus(statusValue, pager);
			if(holder == null)
				result = Result.networkError();
			else {
				int code = Integer.valueOf(holder.getParams().getCode());
				if(code == 0) {
					JsonRows parser = new JsonRows(holder.getName());
					ArrayList orders = new ArrayList();
					for(int i = 0; i < parser.size(); i++) {
						OrderInfo info = new OrderInfo();
						info.load(parser.getValue(i, "SONumber"),
								parser.getValue(i, "SODate"),
								parser.getValue(i, "Status"),
								parser.getValue(i, "SOAmount"),
								parser.getValue(i, "PaymentMethodName"));
						orders.add(info);
					}
					result = new Result(0, orders);
				} else {
					String message = holder.getParams().getMessage();
					result = new Result(code, message);
				}
			}
		}
		return result;
	}

	/**
	 * Each promotion becomes an Order, the type whose codes validateCoupons joins when coupons are
	 * applied.
	 */
	public Result loadPromotions() {
		Result result;
		RequestHolder holder = netService.getCoupons();
		if(holder == null) result = Result.networkError();
		else {
			int code = Integer.valueOf(holder.getParams().getCode());
			if(code == 0) {
				parser = new JsonRows(holder.getName());
				ArrayList orders = new ArrayList();
				for(int i = 0; i < parser.size(); i++) {
					Order order = new Order();
					String vName = parser.getValue(i, "Name");
					String vMallPromotionCode = parser.getValue(i, "MallPromotionCode");
					String vStartTime = parser.getValue(i, "StartTime");
					String vEndTime = parser.getValue(i, "EndTime");
					String vStatus = parser.getValue(i, "Status");
					String vStatusName = parser.getValue(i, "StatusName");
					String vDiscountRate = parser.getValue(i, "DiscountRate");
					String vOrderAmount = parser.getValue(i, "OrderAmount");
					String vCanUseCouponOnly = parser.getValue(i, "Only");
					String vCanUseCount = parser.getValue(i, "MaxQty");

					order.setAll(vName, vMallPromotionCode, vStartTime, vEndTime, vStatus, vStatusName, vDiscountRate, vOrderAmount, vCanUseCouponOnly, vCanUseCount);
					orders.add(order);
				}
				result = new Result(0, orders);
			} else
				result = new Result(code, holder.getParams().getMessage());
		}
		return result;
	}
}
