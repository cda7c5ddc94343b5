/*
 * Builds and sends signed, encrypted POST requests to the backend, with one static method per
 * endpoint. Each method runs the same pipeline: copy OkGo's global common parameters, add the
 * endpoint's own fields, then the current member id and a millisecond timestamp, compute a sign
 * over that map and store it under "sign", pass the whole map through MapUtil.getSignValue and
 * EncryptUtil.encrypt, and POST the ciphertext as the request body. The only shared state read is
 * OkGo's common parameters and UserInfoManager's user id, both read again on every call. Requests
 * run asynchronously, and results reach the caller through the JsonCallBack it passes in.
 */
package com.zensara.wallet.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zensara.wallet.bean.UserInfo;
import com.zensara.wallet.manager.UserInfoManager;
import com.zensara.wallet.util.EncryptUtil;
import com.zensara.wallet.util.MapUtil;

import java.util.Map;

/**
 * Holds no fields, so calls don't affect each other. A new endpoint has to repeat the whole
 * pipeline in the same order, with the sign step after every other put and before encryption.
 */
public class ServerApi {
    /**
     * Sends the phone number plus ticket, rand_str and catacha_appid exactly as the caller gives
     * them. Nothing is checked here, so a null or empty value goes into the signed map as it is.
     */
    public static <T> void sms(String mobile, String ticket, String randStr, String catacha_appid, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        // The common parameters go in first. Because HttpParams replaces a key on a later put, any
        // endpoint field with the same name as a common parameter overrides it.
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("phone", mobile);
        httpParams.put("ticket", ticket);
        httpParams.put("rand_str", randStr);
        httpParams.put("catacha_appid", catacha_appid);
        // The timestamp is taken when the request is built, not when it is sent. Building a
        // request and sending it later gives it an older timestamp.
        httpParams.put("timestamp", System.currentTimeMillis());
        // The member id is read from the UserInfoManager singleton on each call, so a request
        // built right after login or logout carries whatever id that manager holds at that moment.
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        // The sign is computed only after every other field is in the map, and it is then stored
        // in that same map. A field put after this line would be sent inside the encrypted body
        // but would not be part of the sign's input.
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        // HttpParams is never attached to the request. Its map, with the sign included, is turned
        // into a single string and encrypted, and only that ciphertext is sent.
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        // Urls.baseUrl() is called per request, so the host follows whatever it returns at that
        // moment. The tag lets OkGo cancel pending requests that share it.
        OkGo.<T>post(Urls.baseUrl() + Urls.SMS)
                .tag(Urls.SMS)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Carries the same three pass-through fields as sms, plus umeng_device_id. The path is the
     * literal "user/oauth" rather than a Urls constant.
     */
    public static <T> void oneKeyLogin(String phone, String umeng_device_id, String ticket, String randStr, String catacha_appid, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("phone", phone);
        httpParams.put("umeng_device_id", umeng_device_id);
        httpParams.put("ticket", ticket);
        httpParams.put("rand_str", randStr);
        httpParams.put("catacha_appid", catacha_appid);
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        // Tagged with Urls.SMS rather than its own path. Cancelling by that tag therefore drops a
        // pending oneKeyLogin request as well as a pending sms request.
        OkGo.<T>post(Urls.baseUrl() + "user/oauth")
                .tag(Urls.SMS)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Sends phone, code and umeng_device_id to the LOGIN endpoint. Here member_id is put before
     * timestamp, the reverse of sms. HttpParams keeps keys in insertion order, so getSign and
     * getSignValue see the keys in a different order than for sms.
     */
    public static <T> void login(String phone, String code, String umeng_device_id, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("phone", phone);
        httpParams.put("code", code);
        httpParams.put("umeng_device_id", umeng_device_id);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.LOGIN)
                .tag(Urls.LOGIN)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Like login but without a code field. The device id goes under the same umeng_device_id key
     * that login and init use.
     */
    public static <T> void taskLogin(String phone, String deviceId, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("phone", phone);
        httpParams.put("umeng_device_id", deviceId);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.TASK_LOGIN)
                .tag(Urls.TASK_LOGIN)
                .upString(upJson)
                .execute(jsonCallBack);

    }

    /**
     * Sends only the base fields (common parameters, member_id, timestamp, sign). The server has
     * to identify the user from member_id alone.
     */
    public static <T> void getUserInfo(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.USER_INFO)
                .tag(Urls.USER_INFO)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Sends every field of the UserInfo bean as a separate parameter instead of one nested object,
     * by round-tripping the bean through Gson.
     */
    public static <T> void submitUserInfo(UserInfo userInfo, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        // Gson leaves null fields out by default, so a UserInfo property left null is missing from
        // the request rather than sent as an empty value.
        String infoJson = new Gson().toJson(userInfo);
        // Reading the JSON back as Map<String, String> flattens the bean. Numbers and booleans
        // become their string forms. A field holding an object or array cannot be read as a
        // string, so Gson throws before any request is made.
        httpParams.put((Map<String, String>) new Gson().fromJson(infoJson, new TypeToken<Map<String, String>>() {
        }.getType()));
        // member_id and timestamp are put after the bean's fields, so they replace any UserInfo
        // property serialized under the same key.
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.SUBMIT_USER_IFNO)
                .tag(Urls.SUBMIT_USER_IFNO)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Same endpoint and tag as the UserInfo overload, but the caller supplies the field map
     * directly. Its entries can replace common parameters, and member_id and timestamp, put
     * afterwards, win over any same-named entries in it.
     */
    public static <T> void submitUserInfo(Map<String, String> map, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());

        httpParams.put(map);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.SUBMIT_USER_IFNO)
                .tag(Urls.SUBMIT_USER_IFNO)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Uses the same Gson bean-to-map conversion as submitUserInfo(UserInfo), with the same
     * handling of null and nested fields, but posts to the SUBMIT_REAL_NAME endpoint.
     */
    public static <T> void submitRealName(UserInfo userInfo, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        String infoJson = new Gson().toJson(userInfo);
        httpParams.put((Map<String, String>) new Gson().fromJson(infoJson, new TypeToken<Map<String, String>>() {
        }.getType()));
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.SUBMIT_REAL_NAME)
                .tag(Urls.SUBMIT_REAL_NAME)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Sends the given device id under umeng_device_id, along with whatever member id
     * UserInfoManager holds. If no user id is stored yet, the value sent is whatever getUserId
     * returns in that state.
     */
    public static <T> void init(String deviceId, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("umeng_device_id", deviceId);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.INIT)
                .tag(Urls.INIT)
                .upString(upJson)
                .execute(jsonCallBack);

    }

    /**
     * The caller's id is sent under the key prod_id, the same key that prodApply and prodDownLoad
     * use.
     */
    public static <T> void getProdInfo(String id, JsonCallBack<T> jsonCallBack) {

        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("prod_id", id);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.PROD_INFO)
                .tag(Urls.PROD_INFO)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Posts the product id to PROD_APPLY. Whether the apply succeeded is only known when the
     * callback receives the server's response.
     */
    public static <T> void prodApply(String prod_id, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("prod_id", prod_id);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.PROD_APPLY)
                .tag(Urls.PROD_APPLY)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * page and page_size are passed as strings without any parsing or range check. A caller paging
     * through results has to supply the next page value itself.
     */
    public static <T> void getProductList(String page, String pageSize, String class_id, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("page", page);
        httpParams.put("page_size", pageSize);
        httpParams.put("class_id", class_id);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.PROD_LIST)
                .tag(Urls.PROD_LIST)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Pages through "prod/lawful" with page and page_size only. There is no class_id or type
     * filter, unlike getProductList.
     */
    public static <T> void getProductsFu(String page, String pageSize, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("page", page);
        httpParams.put("page_size", pageSize);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "prod/lawful")
                .tag("prod/lawful")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Same URL and tag as the three-argument overload, with an extra type field. Cancelling the
     * PROD_LIST tag stops a pending request from either overload.
     */
    public static <T> void getProductList(String page, String pageSize, String class_id, String type, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("page", page);
        httpParams.put("page_size", pageSize);
        httpParams.put("class_id", class_id);
        httpParams.put("type", type);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.PROD_LIST)
                .tag(Urls.PROD_LIST)
                .upString(upJson)
                .execute(jsonCallBack);

    }


    /**
     * Posts the product id to PROD_DOWNLOAD under the same prod_id key as getProdInfo and
     * prodApply.
     */
    public static <T> void prodDownLoad(String prod_id, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("prod_id", prod_id);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.PROD_DOWNLOAD)
                .tag(Urls.PROD_DOWNLOAD)
                .upString(upJson)
                .execute(jsonCallBack);

    }

    /**
     * Filters by the caller's type string, sent unchanged to PROD_NOT_APPLY.
     */
    public static <T> void getNotApplyProds(String type, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("type", type);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.PROD_NOT_APPLY)
                .tag(Urls.PROD_NOT_APPLY)
                .upString(upJson)
                .execute(jsonCallBack);

    }

    /**
     * Sends type and pay_type to "pay/create". Any order details come back only through the
     * callback, and findOrderDetail can later query an order by its out_order_number.
     */
    public static <T> void pay(String type, String pay_type, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("type", type);
        httpParams.put("pay_type", pay_type);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "pay/create")
                .tag("pay/create")
                .upString(upJson)
                .execute(jsonCallBack);

    }

    /**
     * Sends only the base fields. cardList, getDownBackProducts and cardCash build the same
     * payload and differ only in their path and tag.
     */
    public static <T> void cardHot(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "card/hot")
                .tag("card/hot")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * The path string doubles as the tag, so cancelling "card/list" affects only this call.
     */
    public static <T> void cardList(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "card/list")
                .tag( "card/list")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Posts the base fields to "prod/back". The server picks the result set from member_id alone.
     */
    public static <T> void getDownBackProducts(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "prod/back")
                .tag( "prod/back")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Base fields only, posted to "card/cash".
     */
    public static <T> void cardCash(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "card/cash")
                .tag( "card/cash")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Product, image and remark go under product_id, img and remark. The img value is sent as
     * whatever string the caller gives, within the encrypted body.
     */
    public static <T> void auditRefuse(String product_id, String img, String remark, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("product_id", product_id);
        httpParams.put("img", img);
        httpParams.put("remark", remark);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "audit/refuse")
                .tag( "audit/refuse")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    //是否申请产品
    public static <T> void prodApplyed(JsonCallBack<T> jsonCallBack) {
        // Posts only the base fields to "prod/applyed", so the answer depends on the member_id
        // read here.
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "prod/applyed")
                .tag( "prod/applyed")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Sends a name and phone number to "userinfo/partner". This phone field is the caller's
     * argument and is independent of any phone used at login.
     */
    public static <T> void partner(String name, String phone, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("name", name);
        httpParams.put("phone", phone);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "userinfo/partner")
                .tag( "userinfo/partner")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Sends the product under the key "product", whereas auditRefuse and auditCash use
     * "product_id". Callers must pass the value this endpoint expects under that key.
     */
    public static <T> void auditYawp(String product, String img, String remark, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("product", product);
        httpParams.put("img", img);
        httpParams.put("remark", remark);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "audit/yawp")
                .tag( "audit/yawp")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * The phone sent with the feedback is the caller's argument and is not taken from
     * UserInfoManager. Only member_id comes from the stored user.
     */
    public static <T> void feedback(String content, String phone, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("content", content);
        httpParams.put("phone", phone);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "userinfo/feedback")
                .tag( "userinfo/feedback")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Base fields only, posted to "audit/yawp_calculate". The callback's T decides how the
     * response is parsed.
     */
    public static <T> void yawpCalculate(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "audit/yawp_calculate")
                .tag( "audit/yawp_calculate")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Combines a type filter with paging. All three values are strings sent as given, so the
     * format of page and page_size is left to the caller.
     */
    public static <T> void findOrderList(String type, String page,String pageSize, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("type", type);
        httpParams.put("page",page);
        httpParams.put("page_size",pageSize);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "order/lists")
                .tag( "order/lists")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Uses the same product_id, img and remark keys as auditRefuse and posts them to "audit/cash".
     */
    public static <T> void auditCash(String productId, String img, String remark, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("product_id", productId);
        httpParams.put("img", img);
        httpParams.put("remark", remark);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "audit/cash")
                .tag( "audit/cash")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Pages through PROD_BORROW with string page and page_size values. Like the other list calls,
     * it keeps no paging state between calls.
     */
    public static <T> void getBorrowList(String page,String pageSize,JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("page",page);
        httpParams.put("page_size",pageSize);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + Urls.PROD_BORROW)
                .tag( Urls.PROD_BORROW)
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Base fields only, posted to "card/checkRefuse" and tagged with that same path.
     */
    public static <T> void cardCheckRefuse(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "card/checkRefuse")
                .tag( "card/checkRefuse")
                .upString(upJson)
                .execute(jsonCallBack);

    }

    /**
     * 查询订单详情
     */
    public static <T> void findOrderDetail(String outOrderNumber, JsonCallBack<T> jsonCallBack){
        // The order number goes under out_order_number and is posted to "pay/info", the same
        // "pay/" path prefix that pay() posts orders to.
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("out_order_number", outOrderNumber);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "pay/info")
                .tag( "pay/info")
                .upString(upJson)
                .execute(jsonCallBack);
    }


    /**
     * Posts base fields to a path that begins with "index/", unlike the other product paths, and
     * the full path is also used as its tag.
     */
    public static <T> void getRefuseList(JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "index/Prod/getRefuseList")
                .tag( "index/Prod/getRefuseList")
                .upString(upJson)
                .execute(jsonCallBack);
    }

    /**
     * Sends the caller's listType under list_type to "index/Prod/getIndexList". One call fetches
     * one list type, so showing several types takes one request per type.
     */
    public static <T> void getIndexProducts(String listType, JsonCallBack<T> jsonCallBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put(OkGo.getInstance().getCommonParams());
        httpParams.put("list_type", listType);
        httpParams.put("member_id", UserInfoManager.getInstance().getUserId());
        httpParams.put("timestamp", System.currentTimeMillis());
        httpParams.put("sign", MapUtil.getSign(httpParams.urlParamsMap));
        String upJson = EncryptUtil.encrypt(MapUtil.getSignValue(httpParams.urlParamsMap));
        OkGo.<T>post(Urls.baseUrl() + "index/Prod/getIndexList")
                .tag( "index/Prod/getIndexList")
                .upString(upJson)
                .execute(jsonCallBack);
    }
}
