package com.sybelix.makemoney

import android.app.Application
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.net.INIT_NOTICE
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.d
import com.zensara.wallet.WalletMou

class MoneyMou : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first: preferences and requests go through it.
        mMoneyApp = this
        WalletMou.getInstance().init(this)
    }

    /**
     * Only logs the user id that the push alias would be bound to.
     */
    fun setAlias() {
        d("setAlias uid=" + MoneyUserInfoManager.getInstance().userId)
    }

    /**
     * Asks the backend to set up the logged-in user's notices.
     */
    fun initNotice() {
        if (MoneyUserInfoManager.getInstance().isLogin()) {
            moneyPost(INIT_NOTICE, MoneyBo::class.java, { d("initNotice done") }, { d("initNotice failed: " + it.message) })
        }
    }

    companion object {
        lateinit var mMoneyApp: MoneyMou

        val instance: MoneyMou
            get() = mMoneyApp
    }
}
