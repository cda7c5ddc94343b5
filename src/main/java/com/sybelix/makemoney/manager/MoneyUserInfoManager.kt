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
        // Only the stored string "1" counts as agreed. The default "0" and any other value read as
        // false.
        return MoneyMou.mMoneyApp.spGet("isAgreement", "0")=="1"
    }

    /**
     * Login state depends on uid alone, not on token or secret.
     */
    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(userId)
    }


    /**
     * These getters call spGet on every access. Nothing is cached in memory.
     */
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

    /**
     * Gives Java callers getIsBindWx/setIsBindWx instead of the default boolean accessor names.
     */
    @get:JvmName("getIsBindWx")
    @set:JvmName("setIsBindWx")
    var isBindWx : Boolean
        get() = MoneyMou.mMoneyApp.spGet("isBindWX", false)
        set(bindWX) = MoneyMou.mMoneyApp.spSet("isBindWX", bindWX)

    /**
     * Mobile and isBindWx are kept. Only uid, token and secret are reset.
     */
    fun cleanUserInfo() {
        userId = ""
        userToken = ""
        secret = ""
    }




    companion object {

        val instance: MoneyUserInfoManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MoneyUserInfoManager() }
    }






}
