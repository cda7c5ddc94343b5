/*
 * Exercises the tab screen: the bottom bar's pages with the wallet tab on and off and the click
 * log for each switch, the floating order button with its login sheet, the pending-order badge
 * refreshed through MessageBus, and closing the screen and pressing back. Most tests reach
 * MoneyTabActivity through openTabs(), which replays splash launches the way a user would until
 * the splash opens the tabs. Tests that switch the shared server's walletOpen flag or the
 * money.server property restore them in finally blocks, because the server and the login state
 * outlive a single screen.
 */
package com.sybelix.makemoney

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.rxbus.RxBus
import com.chaychan.library.BottomBarLayout
import com.sybelix.makemoney.activity.MoneyMyOrderActivity
import com.sybelix.makemoney.activity.MoneySplashActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.fragment.LoginDialogFragment
import com.sybelix.makemoney.fragment.MoneyHallFragment
import com.sybelix.makemoney.fragment.MoneyHomeFragment
import com.sybelix.makemoney.fragment.MoneyMyFragment
import com.sybelix.makemoney.fragment.WalletMarketFragment
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class TabJobsTest : AppTest() {
    /** Launches as a user does (agreeing on the first launch) until the splash opens the tabs. */
    private fun openTabs(): MoneyTabActivity {
        // Loops because a first launch ends in the guide; consent is stored by then, so a
        // following launch opens the tabs. The only exit besides the return is a failed assertion.
        while (true) {
            val splash = Robolectric.buildActivity(MoneySplashActivity::class.java).setup().get()
            // Either the terms or an already started screen must show up; a launch with stored
            // consent shows no terms.
            assertTrue(waitUntil { find(splash, "同意") != null || shadowOf(splash).peekNextStartedActivity() != null })
            // Taps agree only when the terms are on screen.
            find(splash, "同意")?.let { tap(it) }
            assertTrue(waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
            val next = shadowOf(splash).nextStartedActivity
            if (next.component!!.className == MoneyTabActivity::class.java.name) {
                return Robolectric.buildActivity(MoneyTabActivity::class.java, next).setup().get()
            }
        }
    }

    /**
     * The pending-order badge on the tab screen.
     */
    private fun badge(tabs: MoneyTabActivity) = tabs.findViewById<TextView>(R.id.tv_point_apply)

    private fun nextOrderTab(tabs: MoneyTabActivity): Int {
        assertTrue(waitUntil { shadowOf(tabs).peekNextStartedActivity() != null })
        val intent = shadowOf(tabs).nextStartedActivity
        assertEquals(MoneyMyOrderActivity::class.java.name, intent.component!!.className)
        // Returns -1 when the intent carries no mInitTab extra, so a missing extra fails the
        // equality checks that expect 1.
        return intent.getIntExtra("mInitTab", -1)
    }

    @Test
    fun tabsShowTheirPagesAndReportEachSwitch() {
        try {
            // Runs the checks twice, with the wallet tab on and then off, because the page list
            // and the index of "我的" depend on it.
            for (open in listOf(true, false)) {
                server.walletOpen = open
                val tabs = openTabs()
                waitUntil(500) { false }
                val bar = tabs.findViewById<BottomBarLayout>(R.id.bottomBar)
                val pager = tabs.findViewById<ViewPager>(R.id.vp_content)
                val expected = listOf("首页" to MoneyHomeFragment::class.java, "大厅" to MoneyHallFragment::class.java) +
                    (if (open) listOf("借钱" to WalletMarketFragment::class.java) else emptyList()) +
                    listOf("我的" to MoneyMyFragment::class.java)
                assertEquals(expected.map { it.first }, texts(bar))
                // The type names sent with the click log, in the same order as expected; with the
                // wallet tab on this is home, plaza, money, my.
                val names = listOf("home", "plaza") + (if (open) listOf("money") else emptyList()) + "my"
                // Visits tabs 1 to last and then 0, so each tap really changes the page from the
                // start page 0; with four tabs the order is 1, 2, 3, 0.
                for (i in expected.indices.drop(1) + 0) {
                    // Clearing the log makes the check below see only the logs from this tap.
                    ShadowLog.clear()
                    tap(bar.getChildAt(i))
                    assertEquals(i, pager.currentItem)
                    assertTrue(expected[i].second.isInstance((pager.adapter as FragmentPagerAdapter).getItem(i)))
                    // The log for each switch has the tag "makemoney" and a message with
                    // "tab_click" and "type=" plus that tab's name.
                    assertTrue(ShadowLog.getLogsForTag("makemoney").any { "tab_click" in it.msg && "type=${names[i]}" in it.msg })
                }
            }
        } finally {
            // Put back so later tests see the wallet tab again.
            server.walletOpen = true
        }
    }

    @Test
    fun orderButtonOpensPendingOrdersAfterLoginIfNeeded() {
        val tabs = openTabs()
        // Logged out, the floating order button brings up the login sheet instead of the orders.
        tap(tabs.findViewById(R.id.lcv_float))
        // single() also checks that exactly one login sheet is attached.
        val sheet = tabs.supportFragmentManager.fragments.filterIsInstance<LoginDialogFragment>().single()
        val root = sheet.dialog!!.window!!.decorView
        val phone = "13905000001"
        root.findViewById<EditText>(R.id.et_phone).setText(phone)
        tap(root.findViewById(R.id.btn_auth))
        assertTrue(waitUntil { server.lastSmsCode(phone) != null })
        val code = server.lastSmsCode(phone)
        // Picks a code that surely differs from the one just sent: "111111" if the real code
        // happens to be "000000".
        root.findViewById<EditText>(R.id.et_auth_code).setText(if (code == "000000") "111111" else "000000")
        tap(root.findViewById(R.id.btn_login))
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "登录失败" })
        // A failed login must not open the order screen.
        assertNull(shadowOf(tabs).peekNextStartedActivity())
        root.findViewById<EditText>(R.id.et_auth_code).setText(code)
        tap(root.findViewById(R.id.btn_login))
        // A successful login opens MoneyMyOrderActivity on tab 1.
        assertEquals(1, nextOrderTab(tabs))
        assertTrue(MoneyUserInfoManager.getInstance().isLogin())
        tap(tabs.findViewById(R.id.lcv_float))
        // Once logged in, the button opens tab 1 directly with no sheet.
        assertEquals(1, nextOrderTab(tabs))
        // the sheet's keyboard listener stays on the screen: its redraws settle here, not in the next test
        waitUntil(1500) { false }
        // Idles the looper a little more so the sheet's pending work runs inside this test.
        idleFor(100)
    }

    @Test
    fun badgeShowsPendingCountAndRefreshesOnBus() {
        val badge = badge(openTabs())
        waitUntil(300) { false }
        // Logged out, the badge stays hidden.
        assertFalse(badge.isShown)
        /** Posts [code] as the app's screens do; the badge must end up [shown] (with [text]). */
        fun refresh(code: Int, shown: Boolean, text: String? = null) {
            // Clearing the text first means a non-empty text below can only come from the refresh
            // triggered by this post.
            badge.text = ""
            MessageBus.post(code, null)
            assertTrue(waitUntil { badge.isShown == shown && (!shown || badge.text.isNotEmpty()) })
            text?.let { assertEquals(it, badge.text.toString()) }
        }
        loginAs("13800000000")
        // This user has pending orders, so the badge must show a positive count.
        refresh(22, true)
        val count = badge.text.toString()
        assertTrue(count.toInt() > 0)
        loginAs("13905000002")
        // The second user has none, so this refresh must hide the badge.
        refresh(24, false)
        loginAs("13800000000")
        // Logging back in as the first user must bring back the same count.
        refresh(18, true, count)
        try {
            System.setProperty("money.server", "http://no-such-host.invalid")
            // A failed request must hide the badge rather than keep the old number.
            refresh(24, false)
        } finally {
            System.setProperty("money.server", server.url())
        }
        // With the server back, the count returns unchanged.
        refresh(22, true, count)
        MoneyUserInfoManager.getInstance().cleanUserInfo()
        // After cleanUserInfo() the user is logged out, and the badge hides as at the start.
        refresh(18, false)
    }

    @Test
    fun aTabSwitchOrAnEventRightAfterTheScreenClosesLeavesQuietly() {
        // Built without an intent from the splash, so the screen starts with no extras.
        val screen = Robolectric.buildActivity(MoneyTabActivity::class.java).setup()
        waitUntil(500) { false }
        val bar = screen.get().findViewById<BottomBarLayout>(R.id.bottomBar)
        // Switches to the last tab and back to the first just before the screen is destroyed.
        tap(bar.getChildAt(bar.childCount - 1))
        tap(bar.getChildAt(0))
        screen.pause().stop().destroy()
        idleFor(200)
        // Posted straight onto RxBus's default instance after the destroy; together with the pause
        // after it, the test passes only if neither the late tab switch nor this event throws.
        RxBus.getDefault().post(22)
        waitUntil(1000) { false }
    }

    @Test
    fun backAsksFirstAndLeavesOnASecondPressWithinOneSecond() {
        val tabs = openTabs()
        tabs.onBackPressed()
        // The first press only shows the toast and keeps the screen open.
        assertEquals("再按一下退出", ShadowToast.getTextOfLatestToast())
        assertFalse(tabs.isFinishing)
        // Waits past one second so the next press counts as a new first press.
        Thread.sleep(1100) // the activity reads the wall clock
        tabs.onBackPressed()
        assertFalse(tabs.isFinishing)
        tabs.onBackPressed()
        // A second press within one second of the previous one finishes the activity.
        assertTrue(tabs.isFinishing)
    }
}
