/*
 * Builds a bottom-tab screen whose tab items and pager pages come from parallel lists, where the
 * third entry is dropped whenever WalletMou's isOpenJq flag is off, so there are four tabs and
 * pages with the flag on and three without it. initUi adds the tab items first, then fills the
 * fragment list, then binds the pager to the bar. initData shows an enter-count badge for
 * logged-in users, and message-bus codes 18, 22 and 24 refresh it. A floating button opens the
 * order screen, asking for login first if needed, and back must be pressed twice within a second
 * to leave.
 */
package com.sybelix.makemoney.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.chaychan.library.BottomBarItem
import com.zensara.wallet.WalletMou
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseVmActivity
import com.sybelix.makemoney.bean.EnterCountBean
import com.sybelix.makemoney.fragment.LoginDialogFragment
import com.sybelix.makemoney.fragment.MoneyHallFragment
import com.sybelix.makemoney.fragment.MoneyHomeFragment
import com.sybelix.makemoney.fragment.MoneyMyFragment
import com.sybelix.makemoney.fragment.WalletMarketFragment
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.gone
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.visible
import com.sybelix.makemoney.viewmodel.MoneyTabViewModel
import kotlinx.android.synthetic.main.money_activity_main.*

class MoneyTabActivity : BaseVmActivity<MoneyTabViewModel>() {
    private var mStartTab = 0
    // Index order is home, hall, money, my, which is why the tab4 drawable sits at index 2; the
    // list is mutable because initTab may remove that entry.
    private val tabSelectRes = mutableListOf(
        R.drawable.money_ic_tab1_bright,
        R.drawable.money_ic_tab2_bright,
        R.drawable.money_ic_tab4_bright,
        R.drawable.money_ic_tab3_bright
    )

    private val tabUnSelectRes = mutableListOf(
        R.drawable.money_ic_tab1_drak,
        R.drawable.money_ic_tab2_drak,
        R.drawable.money_ic_tab4_drak,
        R.drawable.money_ic_tab3_drak
    )

    // Titles, both icon lists and mFragments must line up index by index and have equal length,
    // since createBottomBarItem and the adapter read them by the same position.
    private val tabTitles = mutableListOf("首页", "大厅", "借钱", "我的")
    private var mFragments = ArrayList<Fragment>()

    override fun initViewModel() {

    }

    override fun getLayoutResOrView(): Int {
        return R.layout.money_activity_main
    }

    override fun getClickView(): List<View> {
        return listOf(lcv_float)
    }

    override fun initUi(saveInstance: Bundle?) {
        initTab()
        initFragments()
        initSet()
    }

    override fun initData() {
        if (MoneyUserInfoManager.getInstance().isLogin()) {
            // Posts with no body; a count of 0 hides the badge, any other count is shown as text
            // (enterCount 5 shows "5"), and a failed request also hides it.
            moneyPost("/business-product/v1/wool/task/accept/enterCount", EnterCountBean::class.java,
                null, {
                    val data = it.data
                    val enterCount = data.enterCount
                    if (enterCount == 0) {
                        tv_point_apply.gone()
                    } else {
                        tv_point_apply.visible()
                        tv_point_apply.text = enterCount.toString()
                    }
                }, {
                    tv_point_apply.gone()
                })
        }else{
            tv_point_apply.gone()
        }
    }

    override fun onMessageBus(code: Int, any: Any?) {
        super.onMessageBus(code, any)
        when (code) {
            // Only these codes refetch the badge count; every other code is left to the base
            // class.
            18, 22, 24 -> {
                initData()
            }
        }
    }

    override fun onSingleClick(view: View) {
        when (view) {
            lcv_float -> {//订单申请
                if (MoneyUserInfoManager.getInstance().isLogin()){
                    startActivity(MoneyMyOrderActivity.createIntent(this,1))
                }else{
                    // On login success the dialog dismisses itself and opens the order screen with
                    // the same argument 1 as the logged-in path; on failure a toast is shown.
                    LoginDialogFragment.newInstance({
                        it.dismissAllowingStateLoss()
                        startActivity(MoneyMyOrderActivity.createIntent(this,1))
                    },{
                        moneyToast(this,"登录失败")
                    }).show(supportFragmentManager,"javaClass")
                }

            }
        }
    }

    // Time of the previous back press, read and updated by onBackPressed.
    private var lastTime = 0L


    private fun initTab() {
        // The same index is removed from all three lists so they stay aligned with the fragments
        // built in initFragments.
        if (!WalletMou.getInstance().isOpenJq) {
            tabTitles.removeAt(2)
            tabSelectRes.removeAt(2)
            tabUnSelectRes.removeAt(2)
        }
        for (i in tabTitles.indices) {
            val bottomBarItem = createBottomBarItem(i)
            bottomBar.addItem(bottomBarItem)
        }
        bottomBar.currentItem = mStartTab
        bottomBar.setSmoothScroll(true)
        bottomBar.setOnItemSelectedListener { view, old, new ->
            val tabName = when (new) {
                0 -> {
                    "home"
                }
                1 -> {
                    "plaza"
                }
                // With the money tab removed, position 2 is the "my" tab, so the event name
                // follows the flag.
                2 -> {
                    if (WalletMou.getInstance().isOpenJq) {
                        "money"
                    } else {
                        "my"
                    }
                }
                3 -> {
                    "my"
                }
                else -> {
                    "error"
                }
            }
            UmStatisticsManager.getInstance().typeEvent("tab_click", "type", tabName)
        }
    }

    /**
     * 创建BottomBarItem
     */
    private fun createBottomBarItem(i: Int): BottomBarItem {
        // create takes the unselected icon, the selected icon and the title at the same index.
        return BottomBarItem.Builder(this)
            .titleTextSize(12)
            .titleNormalColor(R.color.money_minor_text)
            .titleSelectedColor(R.color.money_type_selected)
            .marginTop(5)
            .itemPadding(5)
            .create(tabUnSelectRes[i], tabSelectRes[i], tabTitles[i])
    }

    private fun initFragments() {
        mFragments.add(MoneyHomeFragment())
        mFragments.add(MoneyHallFragment())
        // Added under the same flag as in initTab so page positions match tab positions.
        if (WalletMou.getInstance().isOpenJq) {
            mFragments.add(WalletMarketFragment.newInstance())
        }
        mFragments.add(MoneyMyFragment())
    }

    fun setTab(position: Int) {
        // Positions follow the current tab list, so with the flag off 2 selects the "my" tab.
        bottomBar.currentItem = position
    }

    private fun initSet() {
        vp_content.adapter = MyAdapter(supportFragmentManager)
        bottomBar.setViewPager(vp_content)
        // With at most four pages and a limit of 3, every page stays within range of any selected
        // page and is kept.
        vp_content.offscreenPageLimit = 3
    }

    inner class MyAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        /**
         * Returns the instance built in initFragments rather than creating a new one.
         */
        override fun getItem(position: Int): Fragment = mFragments[position]

        override fun getCount(): Int = mFragments.size
    }

    override fun onBackPressed() {
        val currentMillis = System.currentTimeMillis()
        // lastTime is updated on every press, so presses at 1000 and 1800 ms exit, while 1000 and
        // 2500 ms only show the toast and restart the window; the first press always toasts
        // because lastTime starts at 0.
        if (currentMillis - lastTime < 1000) {
            super.onBackPressed()
        } else {
            moneyToast(this, "再按一下退出")
        }
        lastTime = currentMillis
    }

    fun setFloatVisible(show: Boolean) {
        if (show) {
            lcv_float.visible()
        } else {
            lcv_float.gone()
        }
    }

    /**
     * 设置消息未读数
     */
    fun setUnReadMsg(isShow: Boolean, unReadNumber: Int) {
        // The "my" tab is the last one, so its index is 3 with four tabs and 2 with three.
        val myTabPosition = if (WalletMou.getInstance().isOpenJq) {
            3
        } else {
            2
        }
        if (isShow) {
            bottomBar.showNotify(myTabPosition)
        } else {
            bottomBar.hideNotify(myTabPosition)
        }
        // The count is set whether the dot is shown or hidden.
        bottomBar.setUnread(myTabPosition, unReadNumber)
    }
}
