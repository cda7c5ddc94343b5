/*
 * Keeps the user's agreement flag, uid, token, secret, mobile and isBindWX flag through the spGet
 * and spSet helpers on MoneyMou.mMoneyApp. Each property access reads or writes that store, and no
 * value is cached in a field, so every copy of the class sees the same values. The lazily created,
 * synchronized instance is the usual entry point, though the public constructor allows other
 * copies. Login state comes from a non-empty uid, so cleanUserInfo logs the user out but keeps
 * mobile and isBindWX. The JvmName-tagged members stop the functions and the same-named properties
 * from clashing on the JVM.
 */
package com.sybelix.makemoney.manager

import android.text.TextUtils
import com.sybelix.makemoney.MoneyMou
import com.sybelix.makemoney.utils.spGet
import com.sybelix.makemoney.utils.spSet

/**
 * MoneyUserInfoManager
 * 用户信息管理单例
 */
class MoneyUserInfoManager {

    fun setIsAgreement(isAgreement : String? ){
        MoneyMou.mMoneyApp.spSet("isAgreement", isAgreement)
    }

    fun isAgreement(): Boolean {
        // Only the exact text "1" counts as agreed. A missing value reads as "0", so it gives
        // false.
        return MoneyMou.mMoneyApp.spGet("isAgreement", "0")=="1"
    }

    /**
     * The stored text itself, for callers that write isAgreement = "0".
     */
    var isAgreement: String?
        @JvmName("getAgreement") get() = MoneyMou.mMoneyApp.spGet("isAgreement", "0")
        set(isAgreement) = setIsAgreement(isAgreement)

    fun isLogin(): Boolean {
        // userId defaults to an empty string, so a uid that was never stored means not logged in.
        return !TextUtils.isEmpty(userId)
    }

    val isLogin: Boolean
        @JvmName("getLogin") get() = isLogin()


    var userId: String
        get() = MoneyMou.mMoneyApp.spGet("uid", "")
        set(uid) = MoneyMou.mMoneyApp.spSet("uid", uid)

    var userToken: String
        get() = MoneyMou.mMoneyApp.spGet("token", "")
        set(token) = MoneyMou.mMoneyApp.spSet("token", token)

    var secret : String
        get() = MoneyMou.mMoneyApp.spGet("secret", "")
        set(secret) = MoneyMou.mMoneyApp.spSet("secret",secret)

    var userMobile: String
        get() = MoneyMou.mMoneyApp.spGet("mobile", "")
        set(phone) = MoneyMou.mMoneyApp.spSet("mobile", phone)

    // Setter calls for Kotlin callers; the JVM names keep them apart from the property setters.
    @JvmName("putUserId") fun setUserId(uid: String) { userId = uid }
    @JvmName("putUserToken") fun setUserToken(token: String) { userToken = token }
    @JvmName("putSecret") fun setSecret(secret: String) { this.secret = secret }
    @JvmName("putUserMobile") fun setUserMobile(phone: String) { userMobile = phone }

    @get:JvmName("getIsBindWx")
    var isBindWx : Boolean
        get() = MoneyMou.mMoneyApp.spGet("isBindWX", false)
        set(bindWX) = MoneyMou.mMoneyApp.spSet("isBindWX", bindWX)

    fun setIsBindWx(bindWX: Boolean) { isBindWx = bindWX }

    fun cleanUserInfo() {
        userId = ""
        userToken = ""
        secret = ""
    }




    companion object {

        val instance: MoneyUserInfoManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MoneyUserInfoManager() }

        @JvmName("getInstanceForKotlin") fun getInstance() = instance
    }






}
