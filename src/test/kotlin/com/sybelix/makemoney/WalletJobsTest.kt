/*
 * Tests the wallet, cash-out and bill screens, reached from the tab activity's 我的 tab as a
 * logged-in user whose balance was first credited on the stub server. Each test logs in with its
 * own phone number, so balances and bills kept on the shared server don't mix between tests. A
 * screen is opened by tapping a view, popping the started Intent, and building that Intent as a
 * new activity. The tab screen hears of a finished cash-out only when the test passes the result
 * in by hand through receiveResult. Input is typed with setText plus a short idle, and outcomes
 * are read from view text, enabled state, toasts and started Intents.
 */
package com.sybelix.makemoney

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sybelix.makemoney.activity.MoneyBillDetailActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.activity.MoneyWalletActivity
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WalletJobsTest : AppTest() {
    /** The tab screen on its 我的 tab, once the logged-in user's profile has loaded. */
    private fun myTab(): Activity {
        val tabs = Robolectric.buildActivity(MoneyTabActivity::class.java).setup().get()
        tap(find(tabs, "我的")!!.parent as View)
        assertTrue(waitUntil { text(tabs, R.id.tv_wallet_amount) != "- - -" })
        return tabs
    }

    /** Taps [id] on [from] and builds the screen it starts, of class [cls]. */
    private fun <T : Activity> open(from: Activity, id: Int, cls: Class<T>): Pair<T, Intent> {
        tap(from.findViewById(id))
        // The Intent is read without waiting, so the tap must have started the activity already; a
        // null Intent would throw at component.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The Intent is returned as well, so that a result can later be delivered to the opener
        // under the same Intent.
        return Robolectric.buildActivity(cls, intent).setup().get() to intent
    }

    private fun wallet(tabs: Activity): Pair<MoneyWalletActivity, Intent> {
        val (w, intent) = open(tabs, R.id.cl_wallet, MoneyWalletActivity::class.java)
        // Waits until both the amount label and the agreement text have loaded; the extra idle
        // lets the remaining effects of that load settle.
        assertTrue(waitUntil { text(w, R.id.tv_can_withdrawal_amount).startsWith("可提现金额") && text(w, R.id.tv_cash_out_agreement).isNotEmpty() })
        idleFor(50)
        return w to intent
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Idles briefly after setText, so that toasts and button state that react to the change are in
     * place before the next assertion.
     */
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s).also { idleFor(20) }
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).isShown
    private fun enabled(a: Activity) = a.findViewById<View>(R.id.tv_withdrawal_action).isEnabled
    private fun title(a: Activity) = a.findViewById<QMUITopBar>(R.id.topBar).title.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Types the card number, then triggers the lookup through the given view, either the icon or
     * the bank-name field, and waits for the bank name.
     */
    private fun lookUpBank(w: Activity, card: String, via: Int, bank: String) {
        type(w, R.id.et_bank, card)
        tap(w.findViewById(via))
        assertTrue(waitUntil { text(w, R.id.tv_to_bank_name) == bank })
    }

    @Test
    fun walletLoadsSwitchesAccountTypesLooksUpBankAndFillsWholeBalance() {
        val phone = "13911000001"
        loginAs(phone)
        server.credit(phone, "36.80", 0)
        val (w, _) = wallet(myTab())
        assertEquals("可提现金额36.80", text(w, R.id.tv_can_withdrawal_amount))
        assertEquals("36.80", text(w, R.id.et_withdrawal_amount))
        assertTrue(w.findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked)
        // The whole balance is pre-filled as the amount, and the alipay type is checked by
        // default, so only the alipay field shows: no bank field and no stored-account display.
        assertTrue(shown(w, R.id.et_alpay) && !shown(w, R.id.et_bank) && !shown(w, R.id.cl_display_container))

        tap(w.findViewById(R.id.tv_type_bank_card))
        assertTrue(shown(w, R.id.et_bank) && !shown(w, R.id.et_alpay))
        lookUpBank(w, "6222021234567890", R.id.iv_click_bank, "中国工商银行")
        lookUpBank(w, "6217001234567890", R.id.tv_to_bank_name, "中国建设银行")
        // A number this short finds no bank, so a toast appears and the bank name is cleared.
        type(w, R.id.et_bank, "1234")
        tap(w.findViewById(R.id.tv_to_bank))
        assertTrue(waitUntil { toast() == "未查询到该卡号的银行信息" && text(w, R.id.tv_to_bank_name).isEmpty() })

        type(w, R.id.et_withdrawal_amount, "1")
        // Tapping this view replaces any typed amount with the whole balance.
        tap(w.findViewById(R.id.tv_withdrawal_action_ex))
        assertEquals("36.80", text(w, R.id.et_withdrawal_amount))
    }

    @Test
    fun amountRulesDecideTheCashOutButton() {
        val phone = "13911000002"
        loginAs(phone)
        server.credit(phone, "10.00", 0)
        val (w, _) = wallet(myTab())
        // The button stays disabled until both the name and the alipay account are filled in.
        assertFalse(enabled(w))
        type(w, R.id.et_user_name, "王五")
        type(w, R.id.et_alpay, "ww@example.com")
        assertTrue(enabled(w))
        type(w, R.id.et_withdrawal_amount, "0.00")
        assertEquals("提现金额不可为0", toast())
        assertFalse(enabled(w))
        type(w, R.id.et_withdrawal_amount, ".")
        assertFalse(enabled(w))
        // 12 is above the 10.00 balance: a toast warns, but the button stays enabled, and the
        // server then refuses the request, as the next test shows.
        type(w, R.id.et_withdrawal_amount, "12")
        assertEquals("提现金额不可高于最大提现金额", toast())
        assertTrue(enabled(w))
        type(w, R.id.et_alpay, "")
        assertFalse(enabled(w))

        tap(w.findViewById(R.id.tv_type_bank_card))
        type(w, R.id.et_withdrawal_amount, "5")
        type(w, R.id.et_bank, "6222021234567890")
        // A typed card alone does not enable the button; a successful bank lookup is also
        // required.
        assertFalse(enabled(w))
        lookUpBank(w, "6222021234567890", R.id.iv_click_bank, "中国工商银行")
        assertTrue(enabled(w))
        type(w, R.id.et_bank, "6217001234567890")
        // Changing the card clears the looked-up bank name, which disables the button again.
        assertEquals("", text(w, R.id.tv_to_bank_name))
        assertFalse(enabled(w))
    }

    @Test
    fun cashOutRefusedThenSentClosesAndStoredCardShowsReadOnly() {
        val phone = "13911000003"
        loginAs(phone)
        server.credit(phone, "50.00", 0)
        val tabs = myTab()
        assertEquals("50.00", text(tabs, R.id.tv_wallet_amount))
        val (w, intent) = wallet(tabs)

        tap(find(w, "提现明细")!!)
        val bills = shadowOf(w).nextStartedActivity
        assertEquals(MoneyBillDetailActivity::class.java.name, bills.component!!.className)
        // The withdrawal-details link opens the bill screen with a "type" extra of 2.
        assertEquals(2, bills.getIntExtra("type", 0))

        tap(w.findViewById(R.id.tv_type_bank_card))
        type(w, R.id.et_user_name, "李四")
        lookUpBank(w, "6222021234567890", R.id.iv_click_bank, "中国工商银行")
        // 60 is more than the 50.00 balance, so the server refuses it; the toast appears and the
        // screen stays open.
        type(w, R.id.et_withdrawal_amount, "60")
        tap(w.findViewById(R.id.tv_withdrawal_action))
        assertTrue(waitUntil { toast() == "提现金额不能大于可提现金额" })
        assertFalse(w.isFinishing)

        type(w, R.id.et_withdrawal_amount, "20")
        tap(w.findViewById(R.id.tv_withdrawal_action))
        assertTrue(waitUntil { w.isFinishing })
        assertEquals("已发起提现申请", toast())
        // An accepted cash-out finishes the screen with result code 18; passing that result to the
        // tab screen makes it reload the balance, 50.00 - 20 = 30.00.
        assertEquals(18, shadowOf(w).resultCode)
        shadowOf(tabs).receiveResult(intent, 18, null)
        assertTrue(waitUntil { text(tabs, R.id.tv_wallet_amount) == "30.00" })

        val (again, _) = wallet(tabs)
        tap(again.findViewById(R.id.tv_type_bank_card))
        // Once a card has been used, reopening the wallet shows it read-only, with the bank type
        // already checked and the button enabled.
        assertTrue(waitUntil { text(again, R.id.tv_display_account) == "6222021234567890" })
        assertTrue(shown(again, R.id.cl_display_container) && !shown(again, R.id.cl_edit_container))
        assertTrue(again.findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked && enabled(again))
        tap(again.findViewById(R.id.iv_delete))
        // Deleting the stored card only opens a dialog, whose text begins with 暂无法解除绑定; its 联系客服
        // button starts an ACTION_DIAL intent.
        assertTrue(texts(shownDialogs().last().window!!.decorView).any { it.startsWith("暂无法解除绑定") })
        assertTrue(find(again, "确定") != null)
        tap(find(again, "联系客服")!!)
        assertEquals(Intent.ACTION_DIAL, shadowOf(again).nextStartedActivity.action)
    }

    @Test
    fun billsGroupByMonthToggleLoadMoreAndRefresh() {
        val phone = "13911000004"
        loginAs(phone)
        repeat(3) { server.credit(phone, "1.00", 0) }
        // The 98 credits made with 40 as the third argument end up under one older month header,
        // while the 3 credits made with 0 fall under 本月.
        repeat(98) { server.credit(phone, "0.10", 40) }
        val (b, _) = open(myTab(), R.id.ll_billing, MoneyBillDetailActivity::class.java)
        assertEquals("账单明细", title(b))
        val list = b.findViewById<RecyclerView>(R.id.recyclerView)
        // Five items: the 本月 header, its 3 rows, and the older month header, collapsed.
        assertTrue(waitUntil { list.adapter?.itemCount == 5 })
        idleFor(50)
        val rows = texts(list)
        assertEquals("本月", rows[0])
        assertEquals(3, rows.count { it == "+1.00" })
        val older = rows.last()
        assertTrue(older.matches(Regex("\\d{4}-\\d{2}")))

        fun toggle(month: String) = tap((0 until list.childCount).map { list.getChildAt(it) }.first { month in texts(it) })
        toggle(older)
        // Expanding the older month shows 97 of its 98 bills, so the first page holds 100 bills in
        // all.
        assertEquals(5 + 97, list.adapter!!.itemCount)
        toggle("本月")
        // Collapsing 本月 hides its 3 rows: 2 headers plus 97 rows.
        assertEquals(2 + 97, list.adapter!!.itemCount)

        val refresh = b.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val before = list.adapter
        refresh.autoLoadMore()
        // A load-more installs a new adapter, so the wait compares identity. The new list starts
        // with the older month collapsed again; expanding it shows all 98.
        assertTrue(waitUntil { list.adapter !== before })
        idleFor(50)
        toggle(older)
        assertEquals(5 + 98, list.adapter!!.itemCount)

        server.credit(phone, "1.00", 0)
        idleFor(1100)
        refresh.autoRefresh()
        // After one new 1.00 credit, the refreshed list has 2 headers plus 4 rows under 本月, with
        // the older month collapsed.
        assertTrue(waitUntil { list.adapter?.itemCount == 6 })
    }

    @Test
    fun emptyWithdrawalsAndAFailureWithRetry() {
        val phone = "13911000005"
        loginAs(phone)
        val (w, _) = wallet(myTab())
        val user = MoneyUserInfoManager.getInstance()
        val token = user.userToken
        // The real token is saved, then replaced, so the bill request fails with the login toast
        // and the retry view; it is restored before the retry.
        user.setUserToken("expired")
        val (b, _) = open(w, R.id.money_qmui_topbar_item_right_text, MoneyBillDetailActivity::class.java)
        assertTrue(waitUntil { find(b, "重新加载") != null })
        assertEquals("登录已失效，请重新登录", toast())
        user.setUserToken(token)
        tap(find(b, "重新加载")!!)
        assertTrue(waitUntil { find(b, "无提现明细") != null })
        // Opened through the wallet's top-bar text, the bill screen is titled 提现明细 and shows its
        // own empty text.
        assertEquals("提现明细", title(b))
    }

    @Test
    fun billsAnsweredWithoutAListShowTheEmptyView() {
        loginAs("13911000006")
        val tabs = myTab()
        try {
            // The flag is reset in finally because the stub server is shared between tests.
            server.emptyListsOmitted = true
            val (b, _) = open(tabs, R.id.ll_billing, MoneyBillDetailActivity::class.java)
            assertTrue(waitUntil { find(b, "无账单明细") != null })
        } finally {
            server.emptyListsOmitted = false
        }
    }
}
