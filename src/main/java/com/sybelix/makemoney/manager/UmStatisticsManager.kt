/*
 * Sends counting events to Umeng analytics through MobclickAgent with MoneyMou.mMoneyApp as
 * context, and logs each one through d. Because the constructor is private, the lazily built,
 * synchronized singleton is the only instance.
 */
package com.sybelix.makemoney.manager

import android.util.ArrayMap
import com.umeng.analytics.MobclickAgent
import com.sybelix.makemoney.MoneyMou
import com.sybelix.makemoney.utils.d

/**
 * UmStatisticsManager
 * 友盟统计单例
 */
class UmStatisticsManager private constructor() {

    companion object {
        val instance: UmStatisticsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UmStatisticsManager() }

        @JvmName("getInstanceForKotlin") fun getInstance() = instance
    }

    fun onEvent(eventID: String) {
        MobclickAgent.onEvent(MoneyMou.mMoneyApp, eventID)
        d("记录了计数事件eventID--$eventID")
    }

    fun typeEvent(eventID: String, paramK: String, paramV: String) {
        // Each call attaches exactly one key-value attribute to the event.
        val map = ArrayMap<String, String>();
        map.put(paramK, paramV);
        MobclickAgent.onEvent(MoneyMou.mMoneyApp, eventID, map);
        d("记录了计数事件eventID--$eventID,参数$map")
    }


}
