/*
 * Robolectric tests that drive the loan module as a user would, against the local server started
 * by AppTest. They cover the market list with paging, pull to refresh and an error state; the
 * product detail page and its sheet; the repayment calculator; a detail whose product never loads;
 * and applying through SMS login to the product web page and logout. Helpers scroll rows into
 * view, fake drags and keyboard changes, and run the main looper between steps. The expected texts
 * and figures are what the app shows for the server's products.
 */
package com.sybelix.makemoney

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chaychan.library.BottomBarLayout
import com.google.android.flexbox.FlexboxLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sybelix.makemoney.activity.MoneySetActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.activity.WalletDetailActivity
import com.sybelix.makemoney.activity.WalletProductWebActivity
import com.sybelix.makemoney.fragment.WalletMarketFragment
import com.zensara.wallet.WalletMou
import com.zensara.wallet.listener.DefaultCallback
import com.zensara.wallet.manager.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowToast

class LoanJobsTest : AppTest() {
    /** The 借钱 tab as the splash leaves it: the module's config answered, then the tabs, then tab 2. */
    private fun openLoanTab(): MoneyTabActivity {
        var answered = false
        // The config must answer first so the module's open flag and base address are set before
        // the tab activity is built.
        WalletMou.getInstance().obtainUrl(DefaultCallback<Any> { answered = true })
        assertTrue(waitUntil { answered })
        val tabs = Robolectric.buildActivity(MoneyTabActivity::class.java).setup().get()
        // A condition that never holds makes waitUntil run the looper and network for its whole
        // timeout; the tests use this as a plain settle delay.
        waitUntil(1000) { false }
        tap(tabs.findViewById<BottomBarLayout>(R.id.bottomBar).getChildAt(2))
        return tabs
    }

    /**
     * single() fails the test if the market fragment is missing or present more than once.
     */
    private fun market(tabs: MoneyTabActivity) =
        tabs.supportFragmentManager.fragments.filterIsInstance<WalletMarketFragment>().single().requireView()

    private fun row(rv: RecyclerView, i: Int): View {
        // Scroll and idle first, because findViewHolderForAdapterPosition gives null for a row
        // that is not laid out, and the !! would then fail.
        rv.scrollToPosition(i)
        waitUntil(200) { false }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun pull(v: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        // One gesture from (100, 300): down, move by dy, up. A negative dy drags up to load more,
        // and a positive one drags down to refresh.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy).forEach {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, it.first, 100f, 300f + it.second, 0))
        }
    }

    private fun detail(id: String, name: String) = detail(WalletDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id, name))

    private fun detail(intent: Intent): WalletDetailActivity {
        val a = Robolectric.buildActivity(WalletDetailActivity::class.java, intent).setup().get()
        // Text in the total field is taken as the sign that the product has loaded.
        assertTrue(waitUntil { text(a, R.id.tv_total_account).isNotEmpty() })
        return a
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun title(a: Activity) = a.findViewById<QMUITopBarLayout>(R.id.titleBar).topBar.title.toString()

    /** The soft keyboard opening (the window's visible frame shrinks by half) or closing. */
    private fun keyboard(a: Activity, open: Boolean) {
        val root = a.window.decorView
        // Halving the display height and dispatching a global layout makes the visible frame
        // shrink; restoring the height reads as the keyboard closing.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(if (open) root.height / 2 else root.height)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        waitUntil(100) { false }
    }

    private fun typeAmount(a: Activity, amount: String) {
        // Types between an open and a close, as a user would, so a check run on either change sees
        // the new text.
        keyboard(a, true)
        a.findViewById<EditText>(R.id.et_borrowing).setText(amount)
        keyboard(a, false)
    }

    @Test
    fun marketListsPagesReloadsAndOpensDetail() {
        val tabs = openLoanTab()
        val rv = market(tabs).findViewById<RecyclerView>(R.id.recyclerView)
        val refresh = market(tabs).findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The first page holds 10 products.
        assertTrue(waitUntil { rv.adapter!!.itemCount == 10 })
        assertEquals(listOf("闪电借", "8000", "3~12月", "0.8%", "月利率", "赶快抢"),
            listOf(R.id.tv_product_name, R.id.tv_loan_limit, R.id.tv_loan_time, R.id.tv_loan_rate, R.id.tv_loan_rate_name, R.id.tv_action)
                .map { row(rv, 0).findViewById<TextView>(it).text.toString() })
        // Row 0 has no member badge and row 2 has one. Row 3 is off the shelf and drawn at 30%
        // opacity.
        assertFalse(texts(row(rv, 0)).contains("会员专享"))
        assertTrue(texts(row(rv, 2)).containsAll(listOf("尊享贷", "会员专享", "赶快借")))
        assertTrue(texts(row(rv, 3)).containsAll(listOf("小额速借", "已下架")))
        assertEquals(0.3f, row(rv, 3).findViewById<View>(R.id.ll_content).alpha)

        fun pullUp(rows: Int) {
            // The last row must be in view so that the drag up reaches load more.
            row(rv, rv.adapter!!.itemCount - 1)
            pull(refresh, -400f)
            assertTrue(waitUntil { rv.adapter!!.itemCount == rows })
            // Lets the refresh layout's timed work run out before the next gesture.
            idleFor(1000)
        }
        // Pages of 10 with a short last page: 10 → 20, a pull down resets to 10, then 20 → 23,
        // after which no further load can start.
        pullUp(20)
        row(rv, 0)
        pull(refresh, 400f)
        assertTrue(waitUntil { rv.adapter!!.itemCount == 10 })
        idleFor(1000)
        pullUp(20)
        pullUp(23)
        assertFalse(refresh.autoLoadMore())

        tap(row(rv, 1))
        val intent: Intent = shadowOf(tabs).nextStartedActivity
        assertEquals(WalletDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("2" to "周转宝", intent.getStringExtra("productId") to intent.getStringExtra("productName"))
    }

    @Test
    fun marketErrorShowsErrorLayoutWhoseButtonReloads() {
        // the server reads its key per request: another key makes it refuse the app's bodies
        val key = System.getProperty("wallet.key", "dmh-wallet-key16")
        // Http.key was fixed at init, so only the server switches keys and refuses the app's
        // bodies.
        System.setProperty("wallet.key", "not-the-app-key!")
        val tabs = try {
            openLoanTab().also { assertTrue(waitUntil { find(it, "加载失败，请检查网络") != null }) }
        } finally {
            // Restored in finally, even if the wait fails, so the reload and later tests are
            // accepted again.
            System.setProperty("wallet.key", key)
        }
        tap(find(tabs, "重新加载")!!)
        val rv = market(tabs).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitUntil { rv.isShown && rv.adapter!!.itemCount == 10 })
    }

    @Test
    fun detailShowsProductAndItsDetailSheet() {
        val a = detail("3", "尊享贷")
        val shown = texts(a.window.decorView)
        assertEquals("尊享贷", title(a))
        assertTrue(shown.containsAll(listOf("产品详情", "20000元", "平均放款金额", "1天", "5000~5万元", "6~24月",
            "0.6%", "月利率", "6个月", "还款方式：等额本金")))
        assertEquals(0xffeacb9c.toInt(), a.findViewById<TextView>(R.id.tv_loan_rate).currentTextColor)
        // For traits, label and tags only the counts and ranges are checked, not the texts.
        assertEquals(3, listOf(R.id.tv_ad_trait_1, R.id.tv_ad_trait_2, R.id.tv_ad_trait_3).map { text(a, it) }.filter { it.isNotEmpty() }.toSet().size)
        assertTrue(text(a, R.id.tv_detail_label).isNotEmpty())
        assertTrue(a.findViewById<FlexboxLayout>(R.id.flexBoxLayout).childCount in 2..5)

        tap(find(a, "产品详情")!!)
        waitUntil(500) { false }
        // The detail sheet opens as a dialog, so its texts are gathered from every shown dialog.
        val sheet = shownDialogs().flatMap { texts(it.window!!.decorView) }
        assertTrue(sheet.toString(), sheet.containsAll(listOf("申请条件", "年满25周岁", "社保满一年", "所需材料", "社保记录", "更多信息")))
    }

    @Test
    fun calculatorChecksAmountAndTermAndComputesTheRate() {
        val a = detail("1", "闪电借")
        fun figures() = listOf(R.id.et_borrowing, R.id.tv_payment_time, R.id.tv_total_account, R.id.tv_loan_rate_cur,
            R.id.tv_loan_rate_cur_name, R.id.tv_payment_month, R.id.tv_payment_month_name).map { text(a, it) }
        // 1000 over 3 months at 0.8% a month gives 1000/3 + 1000 × 0.008 = 333.33 + 8 = 341.33.
        // The later figures follow the same rule: 20000 gives 6666.67 + 160, 6000 over 3 months
        // gives 2000 + 48, and 6000 over 12 months gives 500 + 48.
        assertEquals(listOf("1000", "3个月", "1000元", "0.8%", "月利率", "341.33元", "月均还款总额"), figures())

        typeAmount(a, "30000")
        assertEquals("预借金额不可大于最高可借金额", ShadowToast.getTextOfLatestToast())
        // An amount over the maximum is clamped to 20000, not reset to the previous value.
        assertEquals(listOf("20000", "3个月", "20000元", "0.8%", "月利率", "6826.67元", "月均还款总额"), figures())
        typeAmount(a, "")
        assertEquals("请输入预借金额", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1000", "1000元", "341.33元"), figures().slice(listOf(0, 2, 5)))
        typeAmount(a, "50")
        assertEquals("预借金额不可小于最低可借金额", ShadowToast.getTextOfLatestToast())
        // An amount under the minimum, like an empty one, goes back to 1000.
        assertEquals("1000", text(a, R.id.et_borrowing))
        typeAmount(a, ".")
        assertEquals(listOf("1000", "1000元", "341.33元"), figures().slice(listOf(0, 2, 5)))
        typeAmount(a, "6000")
        assertEquals(listOf("6000元", "2048元"), figures().slice(listOf(2, 5)))

        tap(a.findViewById(R.id.ll_payment_time))
        // The term picker is a popup ListView of month counts, and position 2 picks 12.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        assertEquals(listOf("3", "6", "12"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        list.performItemClick(list.getChildAt(2), 2, 2)
        waitUntil(200) { false }
        assertEquals(listOf("6000", "12个月", "6000元", "0.8%", "月利率", "548元", "月均还款总额"), figures())

        val day = detail("2", "周转宝")
        // Product 2 has a daily rate, so both the rate labels and the repayment label switch to
        // daily wording.
        assertEquals(listOf("0.05%", "日利率", "0.05%", "日利率", "71.68元", "日均还款总额"),
            listOf(R.id.tv_loan_rate, R.id.tv_loan_rate_name, R.id.tv_loan_rate_cur, R.id.tv_loan_rate_cur_name,
                R.id.tv_payment_month, R.id.tv_payment_month_name).map { text(day, it) })
    }

    @Test
    fun untilItsProductLoadsTheDetailLeavesAmountTermAndApplyAlone() {
        // The app user is logged in first, and the only effect checked is the wallet login that
        // follows the apply tap.
        loginAs("13912000002")
        val a = Robolectric.buildActivity(WalletDetailActivity::class.java,
            WalletDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "99", "旧产品")).setup().get()
        waitUntil(500) { false }
        typeAmount(a, "5000")
        // With no product loaded, the typed amount stays as typed instead of being clamped or
        // reset.
        assertEquals("5000", text(a, R.id.et_borrowing))
        tap(a.findViewById(R.id.ll_payment_time))
        tap(find(a, "立即申请")!!)
        assertTrue(waitUntil { UserInfoManager.getInstance().isLogin })
        waitUntil(500) { false }
        // Even after the wallet login, no product page opens for a product that never loaded.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun applyLogsInMakesWalletUserAndOpensProductPage() {
        val phone = "13912000001"
        val tabs = openLoanTab()
        val rv = market(tabs).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitUntil { rv.adapter!!.itemCount == 10 })
        tap(row(rv, 0))
        val a = detail(shadowOf(tabs).nextStartedActivity)

        tap(find(a, "立即申请")!!)
        // The login sheet is the shown dialog that has a phone field.
        val sheet = shownDialogs().single { it.findViewById<View>(R.id.et_phone) != null }
        sheet.findViewById<EditText>(R.id.et_phone).setText(phone)
        tap(sheet.findViewById(R.id.btn_auth))
        // The server records each code it sends, so the test reads it back in place of an SMS.
        assertTrue(waitUntil { server.lastSmsCode(phone) != null })
        sheet.findViewById<EditText>(R.id.et_auth_code).setText(server.lastSmsCode(phone))
        tap(sheet.findViewById(R.id.btn_login))

        assertTrue(waitUntil { shadowOf(a).peekNextStartedActivity() != null })
        assertTrue(find(a, "登录成功") != null)
        assertFalse(sheet.isShowing)
        assertTrue(UserInfoManager.getInstance().isLogin)
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WalletProductWebActivity::class.java.name, web.component!!.className)
        val page = Robolectric.buildActivity(WalletProductWebActivity::class.java, web).setup().get()
        assertEquals("闪电借", title(page))
        assertEquals(server.url() + "/wallet/h5/prod/1", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The tabs show the phone masked as its first 3 digits, ****, and its last 4, for example
        // 139****0001.
        assertTrue(waitUntil { texts(tabs.window.decorView).contains(phone.take(3) + "****" + phone.takeLast(4)) })

        val set = Robolectric.buildActivity(MoneySetActivity::class.java).setup().get()
        waitUntil(500) { false }
        // Logout from settings needs the 确定 confirmation, and it also ends the wallet login.
        tap(set.findViewById(R.id.tv_exit))
        tap(find(set, "确定")!!)
        assertFalse(UserInfoManager.getInstance().isLogin)
    }
}
