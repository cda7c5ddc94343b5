/*
 * Holds the server's endpoint paths and request header names, and sends every POST through
 * extension functions called on a path string. Each extension writes the same six client fields
 * into the params map, prefixes the path with getURL(), and passes the work to httpPost or
 * httpPostFile. It wraps every callback in runOnUiThread on MoneyMou.mMoneyApp, so the caller's
 * lambdas run on the main thread. The top-level plain-call forms accept several callback names,
 * keep the first non-null one through elvis chains, convert loose maps with form, and delegate to
 * the extensions.
 */
package com.sybelix.makemoney.net

import android.os.Build
import com.sybelix.makemoney.BuildConfig
import com.sybelix.makemoney.MoneyMou
import com.sybelix.makemoney.utils.getMetaValue
import java.io.File
import okhttp3.Response
import org.jetbrains.anko.runOnUiThread

/**
 * Sent as the systemName field on every request built below, next to the SDK level in
 * systemVersion.
 */
private const val SYSTEM_NAME ="Android"
/**
 * 购买首页热销商品
 */
const val HOT_GOODS = "/business-product/v1/clouds/product/indexbuy"

const val INIT_NOTICE = "/business-user/v1/wool/user/initNotice"

const val HOME_LISTBYTAG = "/business-product/v1/wool/task/accept/ignoreSign/listByTag"

const val HOME_FASTSTART = "/business-product/v1/wool/task/accept/ignoreSign/fastStart"

/**
 * 获取短信验证码
 */
const val SMS_CODE = "/business-user/v1/wool/user/smsCode"

/**
 * 微信认证-登录
 */
const val WX_AUTH = "/business-user/v1/wool/user/wxAuth"

/**
 * 登录
 */
const val LOGIN = "/business-user/v1/wool/user/login"

/**
 * 查询商品详情
 */
const val QUERY_SKUINFO = "/business-product/v1/clouds/product/querySkuInfo"

/**
 * #信息-查询用户基本信息
 */
const val QUERY_USER_INFO = "/business-user/v1/wool/user/queryUserInfo"

/**
 * 检查版本更新
 */
const val CHECK_UPDATE = "/business-user/v1/wool/user/checkVersionUpdate"

/**
 * #信息-更新用户基本信息
 */
const val UPDATE_USER_INFO = "/business-user/v1/wool/user/updateUserInfo"

/**
 * 任务大厅动态栏信息
 */
const val DYNAMICINFO = "/business-product/v1/wool/task/accept/ignoreSign/dynamicInfo"

/**
 * 任务大厅热门分类
 */
const val HALL_ALLTYPE = "/business-product/v1/wool/task/accept/ignoreSign/allType"

/**
 * 任务大厅任务列表
 */
const val HALL_TASKLIST = "/business-product/v1/wool/task/accept/ignoreSign/taskList"

/**
 * 请求头名称
 */
const val HEADER_AUTHENTICATION = "x-firebird-authorization"

const val HEADER_UID = "x-firebird-uid"

const val HEADER_TERMINAL = "x-firebird-terminal"

const val HEADER_TIME = "x-firebird-time"

/**
 * 任务进入
 */
const val TASK_ENTER = "/business-product/v1/wool/task/accept/enter"

/**
 * 任务详情
 */
const val TASK_DETAIL = "/business-product/v1/wool/task/accept/ignoreSign/taskDetail"

/**
 * 举报记录
 */
const val TASK_COMPLAIN = "/business-order/v1/wool/order/complain"

/**
 * 举报任务奖励
 */
const val TASK_COMPLAIN_REWARD = "/business-product/v1/wool/task/accept/taskComplain"

/**
 * 提交接单
 */
const val TASK_SUBMIT_VALID = "/business-product/v1/wool/task/accept/submitValid"

/**
 * 上传接单截图
 */
const val UPLOAD_IMAGE = "/business-product/v1/wool/task/accept/uploadImage"

/**
 * 我的任务基本信息
 */
const val ENTER_COUNT = "/business-product/v1/wool/task/accept/enterCount"

/**
 * 我的任务放弃
 */
const val TASK_GIVE_UP = "/business-product/v1/wool/task/accept/giveUp"

/**
 * 我的任务列表
 */
const val USER_TASK_LIST = "/business-product/v1/wool/task/accept/userTaskList"

/**
 * 我的任务详情
 */
const val USER_TASK_DETAIL = "/business-product/v1/wool/task/accept/userTaskDetail"

/**
 * 微信任务列表
 */
const val WX_TASK_LIST = "/business-product/v1/wool/task/accept/ignoreSign/wxTaskList"

/**
 * 检查微信是否已经绑定
 */
const val CHECK_WX_BIND = "/business-user/v1/wool/user/checkWxAuth"

/**
 * 订单审核列表
 */
const val AUDIT_LIST = "/business-order/v1/wool/order/auditList"

/**
 * 微信赚钱个人数据详情
 */
const val WX_TASK_PERSON_DETAIL = "/business-product/v1/wool/task/accept/ignoreSign/wxGrhTask"

/**
 * 获取账户余额
 */
const val BALANCE = "/business-financial/v1/wool/finance/balance"

/**
 * 账单列表
 */
const val BILL_LIST = "/business-financial/v2/wool/finance/billList"

/**
 * 消息列表
 */
const val MESSAGELIST = "/business-user/v1/wool/user/messageList"

/**
 * 消息数量
 */
const val MESSAGE_COUNT = "/business-user/v1/wool/user/messageCount"

/**
 * 关于我们
 */
const val ABOUT_OUR = "/business-user/v1/wool/user/aboutus"

/**
 * 用户协议
 */
const val AGREEMENT = "/business-user/v1/wool/user/agreement"

/**
 * 用户反馈
 */
const val USER_FEED_BACK = "/business-user/v1/wool/user/feedback"

/**
 * 通过银行卡号获取银行信息
 */
const val QUERY_BANKINFO_BY_CARDNUMBER = "/business-financial/v1/wool/finance/queryBankInfoByCardNumber"

/**
 * 提现
 */
const val CASH_OUT = "/business-financial/v1/wool/finance/cashOut"

/**
 * 提现账户信息
 */
const val WITH_DRAWAL_ACCOUNT_INFO = "/business-financial/v1/wool/finance/accountInfo"

/**
 * 提现列表
 */
const val CASH_OUT_LIST = "/business-financial/v1/wool/finance/cashOutList"

/**
 * The annotation gives Java callers overloads for the trailing defaults, so a Java caller can pass
 * only the path, or the path and params. This untyped form hands the raw OkHttp Response to
 * successCallback.
 */
@JvmOverloads
fun String.moneyPost(params: HashMap<String, String> = HashMap(), successCallback: (Response) -> Unit = {},
              failCallback: (Throwable) -> Unit = {}) {
    // These writes go into the caller's map itself, so any caller entry with one of these six keys
    // is overwritten and the map still holds them after the call; the default HashMap() is new on
    // each call, so nothing leaks between calls.
    params["appId"] = "APP_ID_PLACEHOLDER"
    // The channel value comes from getMetaValue with the key UMENG_CHANNEL; it is stored as
    // returned.
    params["channel"] = getMetaValue("UMENG_CHANNEL")
    params["systemName"] = SYSTEM_NAME
    params["systemVersion"] = Build.VERSION.SDK_INT.toString()
    params["versionCode"] = BuildConfig.VERSION_CODE.toString()
    params["versionName"] = BuildConfig.VERSION_NAME
    httpPost(getURL() + this, params, { response -> MoneyMou.mMoneyApp.runOnUiThread {
        successCallback(response)
    } }, { e -> MoneyMou.mMoneyApp.runOnUiThread {
        failCallback(e)
    } })
}

/**
 * Sends a new empty map, so the body holds only the six common fields; failCallback has no default
 * and must be supplied.
 */
fun <T> String.moneyPost(cls: Class<T>, resultCallback: (T) -> Unit = {},
              successCallback: (T) -> Unit = {}, failCallback: (Throwable) -> Unit) {
    moneyPost(HashMap(), cls, resultCallback, successCallback, failCallback)
}

/**
 * The typed form passes cls to httpPost for parsing and forwards two value callbacks,
 * resultCallback and successCallback, each posted to the main thread on its own.
 */
fun <T> String.moneyPost(params: HashMap<String, String>, cls: Class<T>, resultCallback: (T) -> Unit = {},
              successCallback: (T) -> Unit = {}, failCallback: (Throwable) -> Unit) {
    params["appId"] = "APP_ID_PLACEHOLDER"
    params["channel"] = getMetaValue("UMENG_CHANNEL")
    params["systemName"] = SYSTEM_NAME
    params["systemVersion"] = Build.VERSION.SDK_INT.toString()
    params["versionCode"] = BuildConfig.VERSION_CODE.toString()
    params["versionName"] = BuildConfig.VERSION_NAME
    // Each of the three callbacks gets its own runOnUiThread wrapper, so a slow caller lambda
    // blocks the main thread and never the thread that ran the request.
    httpPost(getURL() + this, params, cls, { t: T -> MoneyMou.mMoneyApp.runOnUiThread {
        resultCallback(t)
    }}, { result: T -> MoneyMou.mMoneyApp.runOnUiThread {
        successCallback(result)
    } }, { e -> MoneyMou.mMoneyApp.runOnUiThread {
        failCallback(e)
    } })
}


/**
 * Unlike the other typed form, this upload has no resultCallback parameter.
 */
fun <T> String.moneyPostFile(params: HashMap<String, String>, file: File, cls: Class<T>, successCallback: (T) -> Unit, failCallback: (Throwable) -> Unit) {
    params["appId"] = "APP_ID_PLACEHOLDER"
    params["channel"] = getMetaValue("UMENG_CHANNEL")
    params["systemName"] = SYSTEM_NAME
    params["systemVersion"] = Build.VERSION.SDK_INT.toString()
    params["versionCode"] = BuildConfig.VERSION_CODE.toString()
    params["versionName"] = BuildConfig.VERSION_NAME
    // The empty first lambda fills httpPostFile's result slot, so that value never reaches the
    // caller; only success and failure are forwarded.
    httpPostFile(getURL() + this, params, file, cls, {

    }, {result: T -> MoneyMou.mMoneyApp.runOnUiThread {
        successCallback(result)
    }}, {
        MoneyMou.mMoneyApp.runOnUiThread {
            failCallback(it)
        }
    })
}

/**
 * Has no trailing slash, because each path supplies its own leading "/". The system property
 * money.server replaces it (e.g. with a local test server).
 */
fun getURL() : String {
    return System.getProperty("money.server", "https://api.sample-host.example")
}

/*
 * The plain-call forms the app uses. Callers name the callbacks differently, so a slot takes each
 * name in use and the one given is used; common fields and the main-thread dispatch come from the
 * String extensions above.
 */
fun <T> moneyPost(url: String, clazz: Class<T>, success: (T) -> Unit, fail: (Throwable) -> Unit) =
    url.moneyPost(clazz, {}, success, fail)

/**
 * No caller of this form takes the whole answer: result is typed Nothing? so a positional
 * (url, clazz, success, fail) call picks the form above.
 */
fun <T> moneyPost(url: String, clazz: Class<T>, result: Nothing? = null, success: ((T) -> Unit)? = null,
                  error: ((Throwable) -> Unit)? = null, successCallback: ((T) -> Unit)? = null,
                  failCallback: ((Throwable) -> Unit)? = null, failed: ((Throwable) -> Unit)? = null) =
    url.moneyPost(clazz, {}, success ?: successCallback ?: {}, error ?: failCallback ?: failed ?: {})

/**
 * Each slot takes the first non-null name in its chain. For example, a call with params
 * mapOf("page" to 1) and only onFailed = f finds fail, failCallback and onFail null, so f becomes
 * the failure handler. A slot with no name given becomes a no-op, and result is passed on as
 * resultCallback.
 */
fun <T> moneyPost(url: String, params: Map<out String?, Any?>, clazz: Class<T>, result: ((T) -> Unit)? = null,
                  success: ((T) -> Unit)? = null, fail: ((Throwable) -> Unit)? = null, successCallback: ((T) -> Unit)? = null,
                  onSuccess: ((T) -> Unit)? = null, onSucceed: ((T) -> Unit)? = null, failCallback: ((Throwable) -> Unit)? = null,
                  onFail: ((Throwable) -> Unit)? = null, onFailed: ((Throwable) -> Unit)? = null,
                  error: ((Throwable) -> Unit)? = null, failed: ((Throwable) -> Unit)? = null) =
    url.moneyPost(form(params), clazz, result ?: {}, success ?: successCallback ?: onSuccess ?: onSucceed ?: {},
        fail ?: failCallback ?: onFail ?: onFailed ?: error ?: failed ?: {})

/**
 * T is the type argument, or the type of the success lambda's parameter.
 */
inline fun <reified T> moneyPost(url: String, params: Map<out String?, Any?> = HashMap<String, String>(),
                                 noinline success: ((T) -> Unit)? = null, noinline fail: ((Throwable) -> Unit)? = null,
                                 noinline onResult: ((T) -> Unit)? = null, noinline onSuccess: ((T) -> Unit)? = null,
                                 noinline onError: ((Throwable) -> Unit)? = null) =
    moneyPost(url, params, T::class.java, onResult, success ?: onSuccess, fail ?: onError)

/**
 * Success is taken from success, then onSucceed; failure from error, then onFailed; a slot with
 * neither becomes a no-op.
 */
fun <T> moneyPostFile(url: String, params: Map<out String?, Any?>, file: File, clazz: Class<T>, success: ((T) -> Unit)? = null,
                      error: ((Throwable) -> Unit)? = null, onSucceed: ((T) -> Unit)? = null, onFailed: ((Throwable) -> Unit)? = null) =
    url.moneyPostFile(form(params), file, clazz, success ?: onSucceed ?: {}, error ?: onFailed ?: {})

/**
 * String templates turn null keys and values into the text "null", so mapOf("page" to 1, "tag" to
 * null) becomes {"page"="1", "tag"="null"}. A null key and a "null" key collide, and associate
 * keeps the later entry. The result is a new HashMap, so the common fields added later never touch
 * the caller's map.
 */
private fun form(params: Map<out String?, Any?>) = HashMap(params.entries.associate { "${it.key}" to "${it.value}" })
