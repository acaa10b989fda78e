/*
 * Wraps each server call of the shop app in one method that builds a form parameter list, posts it
 * to ServerUrls.apiUrl and unpacks the JSON reply. Every request method starts from
 * paramBuilder.buildParams with its own code, appends its own named fields, and posts through
 * HttpUtil as either UTF-8 or GB2312. The reply's head string goes to parseHead, which packs its
 * error message, state and flag into a fresh RequestHolder, and the raw body string is then stored
 * on that same holder with setName. Four loadCached methods read a saved reply from AppPreferences
 * before posting and write the reply back once it has a head. All calls share the instance fields
 * below, so each call overwrites the previous call's request and reply.
 */
package com.sylemex.bianlitong.config;

import android.content.Context;

import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.request.CommonParams;
import com.sylemex.bianlitong.request.ParamSet;
import com.sylemex.bianlitong.request.RequestHolder;
import com.sylemex.bianlitong.db.AppPreferences;
import com.sylemex.bianlitong.model.ShippingAddress;
import com.sylemex.bianlitong.util.HttpUtil;
import com.sylemex.bianlitong.util.JsonRecord;
import com.sylemex.bianlitong.util.LogTag;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The request list, raw reply and parsed parts live in fields rather than locals, so after a call
 * they keep that call's values until the next call replaces them; two calls running at once on one
 * instance would write the same fields.
 */
public class ApiService {
    /**
     * Replaced by a new holder in parseHead on each call that gets that far; a call that returns
     * null early leaves the previous call's holder here.
     */
    RequestHolder result;
    /**
     * Raw reply text of the last call, taken from HttpUtil or, in the loadCached methods, from the
     * preference store; it starts as an empty string, not null.
     */
    String response = "";
    /**
     * Reassigned at the start of every request method to the list that buildParams returns, and
     * the add calls that follow append to that list, so it must accept new elements.
     */
    List params = null;    //存放post参数
    /**
     * A single builder serves every request method; the only thing that varies between calls is
     * the code passed to buildParams.
     */
    CommonParams paramBuilder = new CommonParams();
    /**
     * head and body hold the two strings read from the last reply under the keys head and body.
     */
    String head = "";
    String body = "";
    LogTag netState = LogTag.NetReturm;

    /**
     * Taken from AppData in the constructor; only the four loadCached methods use it, and they
     * store whole reply strings in it, one slot per method.
     */
    AppPreferences userCache;
    /**
     * The three values last read by parseHead, kept in the order they are later handed to
     * ParamSet.setValues.
     */
    String errorMessage;
    String state;
    String statusFlag;

    //构造方法
    public ApiService(Context context, AppData data) {
        // Only the settings store is kept from AppData, so data must not be null or construction
        // throws here.
        userCache = data.getSettingsStore();
    }

    //解析参数
    private RequestHolder parseHead(String response) {
        // Parses the head string on its own; the caller has already taken it out of the full
        // reply, so the three keys read below sit at the top level of head.
        JsonRecord js = new JsonRecord(response);
        // A new holder each time, so values from an earlier reply never carry over into this one.
        result = new RequestHolder();

        //取出结构中的head，解析成string传进来
        errorMessage = js.getValue("errormessage");
        state = js.getValue("state");
        // The lookup key is the literal statied; the field name statusFlag does not change what is
        // read, and a different key would leave this value unread.
        statusFlag = js.getValue("statied");

        // The values go to setValues in the order message, state, flag; swapping the arguments
        // would put each value into a different slot of the ParamSet.
        result.setParams(ParamSet.obtain().setValues(errorMessage, state, statusFlag));
        return result;
    }

    /**
     * Fetches with code 22 and no extra fields. Like every request method here it returns null
     * when the reply is null or empty, or when the reply has no head or an empty one, and
     * otherwise a holder with the head values plus the body string.
     */
    public RequestHolder getVersions() {
        params = paramBuilder.buildParams(22);
        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        // An absent reply and an empty one both end the call with null, so from the return value
        // alone a caller cannot tell a failed post from a blank answer.
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);//把传进来的UTF-8转码的JSON字符串转化成JSONRecord对象
        head = js.getValue("head");//获取名为head数据的值
        // A reply without a head, or with an empty one, counts the same as no reply: body is not
        // read, and result still points to the previous call's holder.
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        // parseHead assigns result itself and returns the same object, so setName on the next step
        // writes onto the holder that is returned.
        result = parseHead(head);  //解析传进来的参数
        // The body is stored unparsed, as the raw string from the reply.
        result.setName(body); //object保存解析的head和body
        return result;
    }

    /**
     * Picks the code by whether the address already has an id. For example, an id of null or ""
     * sends code 7, while an id of "15" sends code 8; in both branches appendParams then adds the
     * address fields to the base list.
     */
    public RequestHolder saveAddress(ShippingAddress address) {
        String id = address.getAddressId();
        if (id == null || "".equals(id)) {
            params = paramBuilder.buildParams(7);
            // The list that appendParams returns replaces params, so the posted list is whatever
            // it hands back, not necessarily the one built on the line above.
            params = address.appendParams(params);
        } else {
            params = paramBuilder.buildParams(8);
            params = address.appendParams(params);
        }
        // Posted as GB2312, unlike getVersions. Switching the helper changes how non-ASCII
        // address text is encoded in the form.
        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    /**
     * Looks up one item by its code with code 2, posted as UTF-8.
     */
    public RequestHolder getItemDetail(String itemCode) {
        params = paramBuilder.buildParams(2);
        // This key is "Item_Code" with capitals. getGallery sends "item_code" in lower case, and
        // each key is kept as it is.
        params.add(new BasicNameValuePair("Item_Code", itemCode));
        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    //获取用户信息
    public RequestHolder getUserInfo(String userId, String authId) {
        params = paramBuilder.buildParams(6);
        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    //登录
    public RequestHolder login(String loginName, String loginPass, String sign) {
        // Login sends the name and password as plain form fields next to the caller's sign, with
        // code 37 and UTF-8.
        params = paramBuilder.buildParams(37);
        params.add(new BasicNameValuePair("loginname", loginName));
        params.add(new BasicNameValuePair("loginpass", loginPass));
        params.add(new BasicNameValuePair("sign", sign));
        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    //搜索商品
    public RequestHolder searchProducts(String keyWord, String categoryId, String page, String size, String sort) {
        // Code 1 is posted as GB2312, so a key word in Chinese text goes over in that encoding.
        params = paramBuilder.buildParams(1);
        // page_size is always the text 10 in this method; page is passed through unchanged as
        // now_page.
        params.add(new BasicNameValuePair("page_size", "10"));
        params.add(new BasicNameValuePair("now_page", page));
        // "Sort" is capitalised in the key, as in getSubjectGoods.
        params.add(new BasicNameValuePair("Sort", sort));
        // The key word is sent only when it is neither null nor empty. For null, "".equals gives
        // false, the negation gives true, and the null test then drops it; for "" the first test
        // already fails; for "tea" both tests pass and key_word is added.
        if (!"".equals(keyWord) && keyWord != null) {
            params.add(new BasicNameValuePair("key_word", keyWord));
        }
        // The category follows the same rule, so passing null or "" for both key word and category
        // sends only the paging and sort fields.
        if (!"".equals(categoryId) && categoryId != null) {
            params.add(new BasicNameValuePair("category_id", categoryId));
        }
        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    //储值卡支付
    public RequestHolder payByCard(String orderNo, String cardId, String pwd, String cardCode, String deviceMark, String sign) {
        // Card payment. Card id, password and code go as plain form fields next to a
        // caller-supplied sign. Nothing here computes or checks the sign.
        params = paramBuilder.buildParams(28);
        params.add(new BasicNameValuePair("devicemark", deviceMark));
        params.add(new BasicNameValuePair("orderno", orderNo));
        params.add(new BasicNameValuePair("cardid", cardId));
        params.add(new BasicNameValuePair("cardpass", pwd));
        params.add(new BasicNameValuePair("cardcode", cardCode));
        params.add(new BasicNameValuePair("sign", sign));
        // Posted as UTF-8, while the other two payment calls, payPhoneCredit and payByBarcode, use
        // GB2312.
        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    //查询交易
    public RequestHolder queryTransactions(String cardNum, String startTime, String endTime, String size, String page, String sign, String deviceMark) {
        // Code 40 with card number, time range, paging, sign and device mark, in that order.
        params = paramBuilder.buildParams(40);
        params.add(new BasicNameValuePair("cardnum", cardNum));
        params.add(new BasicNameValuePair("starttime", startTime));
        params.add(new BasicNameValuePair("endtime", endTime));
        params.add(new BasicNameValuePair("page_size", size));
        params.add(new BasicNameValuePair("now_page", page));
        params.add(new BasicNameValuePair("sign", sign));
        params.add(new BasicNameValuePair("devicemark", deviceMark));
        // The key 123 gets a new Math.random() value on each call, a number from 0.0 up to but not
        // including 1.0 such as 0.5731, so two queries with the same card, dates and page still
        // send different form bodies.
        params.add(new BasicNameValuePair("123", "" + Math.random()));
        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    //绑定
    public RequestHolder bindAccount(String deviceMark, String sign, String bindMark,
                                     String loginName, String loginPass, String custName,
                                     String custIdCard,
                                     String isConfirm) {
        // Binding uses code 38. Name, id card and password fields go as GB2312 below, so a
        // customer name in Chinese text is encoded that way; isconfirm is passed through as the
        // caller's string.
        params = paramBuilder.buildParams(38);
        params.add(new BasicNameValuePair("devicemark", deviceMark));
        params.add(new BasicNameValuePair("sign", sign));
        params.add(new BasicNameValuePair("bindmark", bindMark));
        params.add(new BasicNameValuePair("loginname", loginName));
        params.add(new BasicNameValuePair("loginpass", loginPass));
        params.add(new BasicNameValuePair("custname", custName));
        params.add(new BasicNameValuePair("custidcard", custIdCard));
        params.add(new BasicNameValuePair("isconfirm", isConfirm));
        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    /**
     * Returns the saved category reply when the store has one and posts code 0 only when the store
     * returns null.
     */
    public RequestHolder loadCachedCategories() {
        // The list is built even when the stored reply is used; it is only sent when the store
        // returns null.
        params = paramBuilder.buildParams(0);
        response = userCache.getSortList();
        // Only null triggers a post. A stored empty string is not fetched again: it falls to the
        // empty check below and the method returns null on every call until the slot changes.
        if (response == null) {
            response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        }
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        // Written back only once the reply has a head. An empty or headless reply is not cached,
        // so the next call fetches again.
        userCache.setSortList(response);
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    /**
     * Uses the same so_number key as getOrderLines, but with code 5 and UTF-8 instead of code 12
     * and GB2312.
     */
    public RequestHolder getOrderDetail(String orderNumber) {
        params = paramBuilder.buildParams(5);
        params.add(new BasicNameValuePair("so_number", orderNumber));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder listOrdersByStatus(String status, String page) {  //根据页数和状态筛选出订单
        params = paramBuilder.buildParams(4);
        // Paged like searchProducts, ten rows per page, with page and status passed through as
        // strings.
        params.add(new BasicNameValuePair("page_size", "10"));
        params.add(new BasicNameValuePair("now_page", page));
        params.add(new BasicNameValuePair("status", status));
        //传递参数后返回，服务器对数据进行筛选，之前的信息都放在params
        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder confirmShoppingAddress(String sessionId, String addressId, String shoppingViaCode) {
        // Code 31. Like submitOrder, setPaymentMethod, applyPromotion, getOrderAmounts and
        // getCouponUsage, it names the order session under the sessionid key.
        params = paramBuilder.buildParams(31);
        params.add(new BasicNameValuePair("sessionid", sessionId));
        params.add(new BasicNameValuePair("addressid", addressId));
        params.add(new BasicNameValuePair("shoppingviacode", shoppingViaCode));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder submitOrder(String sessionId, String requiredValueTax, String invoice,
                                       String remark, String invoiceType) {
        // The argument remark is sent as memo and invoiceType as ptq, so the form keys differ from
        // the parameter names; GB2312 applies to the memo text.
        params = paramBuilder.buildParams(33);
        params.add(new BasicNameValuePair("sessionid", sessionId));
        params.add(new BasicNameValuePair("memo", remark));
        params.add(new BasicNameValuePair("requiredvaluetax", requiredValueTax));
        params.add(new BasicNameValuePair("invoice", invoice));
        params.add(new BasicNameValuePair("ptq", invoiceType));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder payByBarcode(String payType, String companyId, String tranId,
                                      String payMethod, String barcode,
                                      String deviceId, String sign) {
        // Operation 52. It carries tranid and paymethod, which lookupBill (operation 50)
        // does not send.
        params = paramBuilder.buildParams(52);
        // devicemark is filled from deviceId here; payByCard fills the same key from its
        // deviceMark argument.
        params.add(new BasicNameValuePair("paytype", payType));
        params.add(new BasicNameValuePair("companyid", companyId));
        params.add(new BasicNameValuePair("tranid", tranId));
        params.add(new BasicNameValuePair("paymethod", payMethod));
        params.add(new BasicNameValuePair("barcode", barcode));
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder queryPhoneBills(String phoneNumber, String startTime, String endTime, String status,
                                         String page, String size, String deviceId, String sign) {
        // Code 47. now_page is added before page_size, the reverse of queryTransactions, and the
        // posted form keeps the order in which fields were added.
        params = paramBuilder.buildParams(47);
        params.add(new BasicNameValuePair("phonenumber", phoneNumber));
        params.add(new BasicNameValuePair("starttime", startTime));
        params.add(new BasicNameValuePair("endtime", endTime));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("now_page", page));
        params.add(new BasicNameValuePair("page_size", size));
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    /**
     * Code 10 with only the base parameters, posted as GB2312.
     */
    public RequestHolder getAddressList() {
        params = paramBuilder.buildParams(10);

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    /**
     * Deletes by address_id with code 9 in UTF-8; saveAddress instead reads the id from the
     * ShippingAddress object.
     */
    public RequestHolder deleteAddress(String addressId) {
        params = paramBuilder.buildParams(9);
        params.add(new BasicNameValuePair("address_id", addressId));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder register(String loginName, String password) {
        // Code 13 with loginname and loginpass, the same keys login uses, but posted as GB2312 and
        // without a sign.
        params = paramBuilder.buildParams(13);
        params.add(new BasicNameValuePair("loginname", loginName));
        params.add(new BasicNameValuePair("loginpass", password));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getCardList(String deviceId, String cardType, String sign) {
        // Code 27 with device mark, card type and sign; getCards uses code 41 and adds no fields.
        params = paramBuilder.buildParams(27);
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("cardtype", cardType));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getPhoneRechargePrice(String phoneNumber, String payType, String amount, String deviceId, String sign) {
        // The same five fields in the same order as payPhoneCredit; only the code differs, 44 here
        // and 45 there, so both calls can take one set of caller values.
        params = paramBuilder.buildParams(44);
        params.add(new BasicNameValuePair("phonenumber", phoneNumber));
        params.add(new BasicNameValuePair("paytype", payType));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder queryPayRecords(String payType, String payStatus, String page, String size, String beginDate,
                                         String endDate, String deviceId, String sign) {
        // Code 51. The date range goes under begindate and enddate, while queryPhoneBills and
        // queryTransactions use starttime and endtime.
        params = paramBuilder.buildParams(51);
        params.add(new BasicNameValuePair("paytype", payType));
        params.add(new BasicNameValuePair("paystatus", payStatus));
        params.add(new BasicNameValuePair("now_page", page));
        params.add(new BasicNameValuePair("page_size", size));
        params.add(new BasicNameValuePair("begindate", beginDate));
        params.add(new BasicNameValuePair("enddate", endDate));
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder loadCachedSubjects() {
        params = paramBuilder.buildParams(16);
        // Reads the subject-object slot; loadCachedHotSorts keeps its own slot.
        response = userCache.getSubjectObject();
        // Only null from the store leads to a GB2312 post of code 16; any stored string, even an
        // old reply, is parsed without contacting the server.
        if (response == null) {
            response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        }
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        // As in loadCachedCategories, only a reply with a head is stored.
        userCache.setSubjectObject(response);
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder syncShoppingCart(String shoppingCart) {
        // Code 14 with the cart string under shoppingcart, posted as GB2312.
        params = paramBuilder.buildParams(14);
        params.add(new BasicNameValuePair("shoppingcart", shoppingCart));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder submitCartForStore(String storeCompanyCode, String shoppingCart) {
        // Uses the same shoppingcart key as syncShoppingCart, but adds a store company code and
        // posts code 30 as UTF-8.
        params = paramBuilder.buildParams(30);
        params.add(new BasicNameValuePair("storecompanycode", storeCompanyCode));
        params.add(new BasicNameValuePair("shoppingcart", shoppingCart));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getPaySequence(String orderNo, String deviceId, String sign) {
        // Code 29, keyed by orderno with device mark and sign, the same order key payByCard sends.
        params = paramBuilder.buildParams(29);
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("orderno", orderNo));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder payPhoneCredit(String phoneNumber, String payType, String amount, String deviceId, String sign) {
        // Code 45, posted as GB2312, with the same fields as getPhoneRechargePrice.
        params = paramBuilder.buildParams(45);
        params.add(new BasicNameValuePair("phonenumber", phoneNumber));
        params.add(new BasicNameValuePair("paytype", payType));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder loadCachedHotSorts() {
        params = paramBuilder.buildParams(24);
        // Its own slot, apart from loadCachedSubjects, so operation 24 is sent when it is empty.
        response = userCache.getSubjectHotSort();
        // A null slot leads to a post; any non-null string is parsed and returned as it is.
        if (response == null) {
            response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        }

        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        // Written whether the reply came from the server or from the slot itself; in the second
        // case the same string is stored again.
        userCache.setSubjectHotSort(response);
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getOrderAmounts(String token) {
        params = paramBuilder.buildParams(39);
        // The argument token is sent under sessionid, the key the other session-based calls use.
        params.add(new BasicNameValuePair("sessionid", token));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder setPaymentMethod(String sessionId, String paymentMethod) {
        params = paramBuilder.buildParams(32);
        params.add(new BasicNameValuePair("sessionid", sessionId));
        // The chosen method goes under paymethodcode, with code 32 and UTF-8.
        params.add(new BasicNameValuePair("paymethodcode", paymentMethod));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder queryTransaction(String tranId, String deviceId, String sign) {
        // Code 53, looking up one transaction by tranid, the key payByBarcode also sends.
        params = paramBuilder.buildParams(53);
        params.add(new BasicNameValuePair("tranid", tranId));
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder lookupBill(String payType, String companyId, String barcode,
                                             String deviceId, String sign) {
        // Its five keys match payByBarcode's remaining keys in the same order, and it is posted as
        // GB2312 like that call.
        params = paramBuilder.buildParams(50);
        params.add(new BasicNameValuePair("paytype", payType));
        params.add(new BasicNameValuePair("companyid", companyId));
        params.add(new BasicNameValuePair("barcode", barcode));
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getNotice() {
        // Code 21 with only the base parameters, posted as GB2312.
        params = paramBuilder.buildParams(21);

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getGallery(String itemCode) {
        // Posted as GB2312, while getItemDetail, which sends the same item code, uses UTF-8.
        params = paramBuilder.buildParams(11);
        params.add(new BasicNameValuePair("item_code", itemCode));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder applyPromotion(String sessionId, String promotionCode) {
        // Code 36 with the session id and the promotion code, posted as UTF-8.
        params = paramBuilder.buildParams(36);
        params.add(new BasicNameValuePair("sessionid", sessionId));
        params.add(new BasicNameValuePair("promotioncode", promotionCode));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getCoupons() {
        // Code 35 with only the base parameters, posted as UTF-8.
        params = paramBuilder.buildParams(35);

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getOrderLines(String no) {
        // Code 12 with the order number under so_number, posted as GB2312.
        params = paramBuilder.buildParams(12);
        params.add(new BasicNameValuePair("so_number", no));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getSubjectGoods(String code, String sort) {
        // Code 17 with the subject code and the sort value, both passed through as given.
        params = paramBuilder.buildParams(17);
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("Sort", sort));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getCards() {
        // Code 41 with no extra fields, posted as UTF-8.
        params = paramBuilder.buildParams(41);

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder loadCachedHotGoods(String code) {
        params = paramBuilder.buildParams(23);
        // code must not be null, since equals is called on it. For example, "3" adds pt=3 to the
        // request, while "1" sends only the base list; either way a stored hot reply, if present,
        // is returned instead of posting.
        if (code.equals("3")) {
            params.add(new BasicNameValuePair("pt", code));
        }
        response = userCache.getHot();
        if (response == null) {
            response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        }
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        // Cached once it has a head, and shared by all codes, since there is a single hot slot.
        userCache.setHot(response);
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder checkDeviceStatus(String deviceId, String sign) {
        // Code 25 with device mark and sign only, posted as UTF-8.
        params = paramBuilder.buildParams(25);
        params.add(new BasicNameValuePair("devicemark", deviceId));
        params.add(new BasicNameValuePair("sign", sign));

        response = HttpUtil.postUtf8(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getRechargeAmounts() {
        // Code 42 with no extra fields; getRechargePayTypes, getCompanies and getPayMethods below
        // follow the same shape with codes 43, 48 and 49.
        params = paramBuilder.buildParams(42);

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getCouponUsage(String token) {
        params = paramBuilder.buildParams(46);
        // Posted as GB2312 like getOrderAmounts, with the token under "sessionid".
        params.add(new BasicNameValuePair("sessionid", token));

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getRechargePayTypes() {
        // Code 43 with only the base parameters, posted as GB2312.
        params = paramBuilder.buildParams(43);

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getCompanies() {
        // Code 48 with only the base parameters, posted as GB2312.
        params = paramBuilder.buildParams(48);

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }

    public RequestHolder getPayMethods() {
        // Code 49 with only the base parameters, posted as GB2312.
        params = paramBuilder.buildParams(49);

        response = HttpUtil.postGb2312(ServerUrls.apiUrl, params);
        if (response == null || "".equals(response)) {
            return null;
        }

        JsonRecord js = new JsonRecord(response);
        head = js.getValue("head");
        if (head == null || head.equals("")) {
            return null;
        }
        body = js.getValue("body");
        result = parseHead(head);
        result.setName(body);
        return result;
    }
}
