/*
 * Exercises the 我的 tab, which is MoneyMyFragment, and the screens it leads to: orders, bills,
 * wallet, notifications, settings, feedback and about. Most tests build MoneyTabActivity, switch
 * to the last bottom bar tab and read the fragment's view. Changes are made at the server directly
 * with moneyPost, so that a pull-to-refresh or an activity result can be seen to reload them. Each
 * screen opened from the tab is checked through its started intent and then built from that same
 * intent. Picture pickers are answered with a 16×16 PNG written to the cache dir, and some tests
 * wait after their last assertion so that delayed work ends inside that test.
 */
package com.sybelix.makemoney

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chaychan.library.BottomBarLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.activity.MoneyAboutOurActivity
import com.sybelix.makemoney.activity.MoneyBillDetailActivity
import com.sybelix.makemoney.activity.MoneyFeedBackActivity
import com.sybelix.makemoney.activity.MoneyMyOrderActivity
import com.sybelix.makemoney.activity.MoneyNotificationActivity
import com.sybelix.makemoney.activity.MoneySetActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.activity.MoneyWalletActivity
import com.sybelix.makemoney.activity.MoneyWebActivity
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.fragment.MoneyMyFragment
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.net.moneyPost
import com.zensara.wallet.bean.UserInfo
import com.zensara.wallet.manager.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class MyJobsTest : AppTest() {
    /**
     * Taps the last bottom bar child, which is taken to be 我的, and idles 500 ms. first() throws if
     * no MoneyMyFragment is attached, and requireView throws if it has no view yet.
     */
    private fun myTab(): Pair<MoneyTabActivity, View> {
        val tab = Robolectric.buildActivity(MoneyTabActivity::class.java).setup().get()
        val bar = tab.findViewById<BottomBarLayout>(R.id.bottomBar)
        tap(bar.getChildAt(bar.childCount - 1))
        idleFor(500)
        return tab to tab.supportFragmentManager.fragments.filterIsInstance<MoneyMyFragment>().first().requireView()
    }


    /**
     * Text of the TextView with the id under this view; findViewById returns null when the id is
     * missing, and the call then fails.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * By default this consumes the from activity's next started intent. It asserts the target
     * class before building, so a wrong screen fails here rather than inside Robolectric.
     */
    private fun <T : Activity> open(from: Activity, cls: Class<T>, intent: Intent = shadowOf(from).nextStartedActivity): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Only "makemoney" log lines ending in "--" plus the event count; for example
     * "eventID--billing_click" matches billing_click.
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("makemoney").any { it.msg.endsWith("--$event") }

    private fun title(activity: Activity) = activity.findViewById<QMUITopBar>(R.id.topBar).title.toString()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Another device of the same user changes the profile at the server. */
    private fun renameAtServer(name: String) {
        // done is only set by the success callback, so a failed request makes waitUntil return
        // false and the assertion fail.
        var done = false
        moneyPost("/business-user/v1/wool/user/updateUserInfo", mapOf("nickName" to name), MoneyBo::class.java, success = { done = true })
        assertTrue(waitUntil { done })
    }

    /** A finger drags over [layout] by [dy] pixels (down: positive). */
    private fun drag(layout: View, dy: Float) {
        // All three events share the down time t, with event times t, t+50 and t+100.
        val t = SystemClock.uptimeMillis()
        // A drag down starts 10 px below the top and a drag up starts 10 px above the bottom, so
        // the finger stays over the layout; dy 600 goes from y 10 to 610.
        val y = if (dy > 0) 10f else layout.height - 10f
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, y, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5f, y + dy, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5f, y + dy, 0))
        idleFor(100)
    }

    /** In the shown picture sheet: 从相册选择, and the gallery answers a small image the test writes. */
    private fun pickImage(activity: Activity) {
        tap(find(activity, "从相册选择")!!)
        // The pick request is consumed here, and the result is sent back with the same intent so
        // that it reaches that request's callback.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        val file = File(activity.cacheDir, "pick.png")
        // TYPE_INT_RGB starts zero-filled, so this writes a 16×16 black PNG the app can decode.
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun loggedInHeaderShowsProfileAndBadgeAndPullRefreshes() {
        loginAs("13910000001")
        val (_, my) = myTab()
        // Logged in, the header shows the phone masked as 139****0001 and the default name.
        assertTrue(waitUntil { my.text(R.id.tv_user_phone) == "139****0001" })
        assertEquals("每天赚，我的私房钱", my.text(R.id.tv_user_name))
        assertEquals("0.00", my.text(R.id.tv_wallet_amount))
        val badge = my.findViewById<TextView>(R.id.tv_point)
        // One message is unread at the server for this user, so the badge shows "1".
        assertTrue(waitUntil { badge.isShown })
        assertEquals("1", badge.text.toString())

        renameAtServer("阿明")
        var read = false
        // Reads page one of the type 2 message list at the server, so that none is unread when the
        // tab refreshes.
        moneyPost("/business-user/v1/wool/user/messageList", mapOf("type" to "2", "pageNo" to "1", "pageSize" to "20"),
            MoneyBo::class.java, success = { read = true })
        assertTrue(waitUntil { read })
        // A 600 px drag down on refreshLayout starts a refresh, which brings the new name and
        // hides the badge.
        drag(my.findViewById(R.id.refreshLayout), 600f)
        assertTrue(waitUntil { my.text(R.id.tv_user_name) == "阿明" && !badge.isShown })
    }

    @Test
    fun loggedOutEveryEntryAsksLoginAndLoginFillsHeader() {
        val (tab, my) = myTab()
        assertEquals("登录/注册", my.text(R.id.tv_user_name))
        // Logged out, every one of these entries opens the login sheet and no screen. Each time
        // the sheet is closed with the last dialog's iv_close, so the next tap starts from no
        // sheet.
        for (id in listOf(R.id.ll_to_submit, R.id.ll_in_review, R.id.ll_un_qualified, R.id.ll_has_complete, R.id.ll_billing,
                R.id.cl_wallet, R.id.ll_notification, R.id.iv_set, R.id.civ_user_header, R.id.tv_user_name)) {
            tap(my.findViewById(id))
            assertTrue(find(tab, "手机号登录") != null)
            tap(shownDialogs().last().findViewById(R.id.iv_close))
            assertNull(find(tab, "手机号登录"))
        }
        // None of the taps above started an activity.
        assertNull(shadowOf(tab).nextStartedActivity)

        tap(my.findViewById(R.id.tv_user_name))
        // The sheet is the most recently shown dialog.
        val sheet = shownDialogs().last()
        sheet.findViewById<EditText>(R.id.et_phone).setText("13910000002")
        tap(sheet.findViewById(R.id.btn_auth))
        assertTrue(waitUntil { server.lastSmsCode("13910000002") != null })
        // Sets the code directly on the field rather than through a type helper.
        sheet.findViewById<EditText>(R.id.et_auth_code).setText(server.lastSmsCode("13910000002"))
        tap(sheet.findViewById(R.id.btn_login))
        assertTrue(waitUntil { my.text(R.id.tv_user_phone) == "139****0002" })
        assertEquals("每天赚，我的私房钱", my.text(R.id.tv_user_name))
        assertEquals("0.00", my.text(R.id.tv_wallet_amount))
        // the sheet's keyboard listener stays on the screen: its redraws settle here, not in the next test
        waitUntil(1500) { false }
        idleFor(100)
    }

    @Test
    fun tilesBillsAndWalletOpenTheirScreens() {
        loginAs("13910000003")
        val (tab, my) = myTab()
        assertTrue(waitUntil { my.text(R.id.tv_user_phone) == "139****0003" })
        // The four order tiles open MoneyMyOrderActivity with mInitTab set to their index plus
        // one: tile 0 gives 1 and tile 3 gives 4.
        listOf(R.id.ll_to_submit, R.id.ll_in_review, R.id.ll_un_qualified, R.id.ll_has_complete).forEachIndexed { i, id ->
            tap(my.findViewById(id))
            val next = shadowOf(tab).nextStartedActivity
            assertEquals(MoneyMyOrderActivity::class.java.name, next.component!!.className)
            assertEquals(i + 1, next.getIntExtra("mInitTab", 0))
        }
        tap(my.findViewById(R.id.ll_billing))
        val bill = shadowOf(tab).nextStartedActivity
        assertEquals(MoneyBillDetailActivity::class.java.name, bill.component!!.className)
        // The billing entry opens the bill screen with type 1.
        assertEquals(1, bill.getIntExtra("type", 0))
        assertTrue(logged("billing_click"))

        tap(my.findViewById(R.id.cl_wallet))
        // The wallet is started for a result, and its intent is kept to send that result back.
        val wallet = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(MoneyWalletActivity::class.java.name, wallet.component!!.className)
        assertTrue(logged("wallet_click"))
        renameAtServer("钱包用户")
        // Answering the wallet with result code 18 and no data makes the tab reload the profile,
        // which now shows the name changed at the server.
        shadowOf(tab).receiveResult(wallet, 18, null)
        assertTrue(waitUntil { my.text(R.id.tv_user_name) == "钱包用户" })
    }

    @Test
    fun notificationsHideBadgeListPagesAndRecount() {
        loginAs("13910000021") // seeded with 21 unread messages
        val (tab, my) = myTab()
        val badge = my.findViewById<TextView>(R.id.tv_point)
        // With 21 unread messages the badge is capped and shows "10+".
        assertTrue(waitUntil { badge.isShown && badge.text.toString() == "10+" })
        tap(my.findViewById(R.id.ll_notification))
        // Tapping notifications hides the badge at once, before the list loads.
        assertFalse(badge.isShown)
        assertTrue(logged("notify_click"))

        val page = open(tab, MoneyNotificationActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 20 items.
        assertTrue(waitUntil { list.adapter!!.itemCount == 20 })
        assertTrue(texts(list).contains("任务提醒1"))
        // Reading page one leaves one message unread, so the badge comes back with "1".
        assertTrue(waitUntil { badge.isShown && badge.text.toString() == "1" })
        // Scrolls to the last loaded row so that the upward drag loads the next page, which brings
        // the total to 21.
        list.scrollToPosition(19)
        idleFor(100)
        drag(page.findViewById(R.id.refreshLayout), -600f)
        assertTrue(waitUntil { list.adapter!!.itemCount == 21 })
        assertTrue(waitUntil { !badge.isShown }) // the second page read too: none unread at the server
    }

    @Test
    fun settingsEditAvatarNicknameWechatAndSaveOnBack() {
        loginAs("13910000004")
        val (tab, my) = myTab()
        assertTrue(waitUntil { my.text(R.id.tv_user_phone) == "139****0004" })
        tap(my.findViewById(R.id.iv_set))
        // The settings intent is kept so that the tab can be answered later with the same request.
        val setIntent = shadowOf(tab).nextStartedActivityForResult.intent
        val set = open(tab, MoneySetActivity::class.java, setIntent)
        // Settings shows the full number, not the masked one.
        assertEquals("13910000004", set.window.decorView.text(R.id.tv_user_phone))

        val avatar = set.findViewById<ImageView>(R.id.civ_user_header)
        // The old drawable is kept so that the upload can be checked by identity.
        val before = avatar.drawable
        tap(set.findViewById(R.id.cl_header_set))
        pickImage(set)
        assertTrue(waitUntil { find(set, "上传成功") != null })
        assertTrue(waitUntil { avatar.drawable != null && avatar.drawable !== before })

        val nick = set.findViewById<EditText>(R.id.et_user_nick)
        // Blank text is refused with a toast as soon as it is set.
        nick.setText("  ")
        assertEquals("不可将昵称设置为空", toast())
        nick.setText("小米")

        tap(set.findViewById(R.id.cl_wx))
        assertEquals("请先安装微信客户端", toast())
        // Sets the bind flag directly and posts bus code 25 with true, the same code that a failed
        // WeChat answer posts with false; the settings label reads 已绑定 right away.
        MoneyUserInfoManager.getInstance().setIsBindWx(true)
        MessageBus.post(25, true)
        assertEquals("已绑定", set.window.decorView.text(R.id.tv_wx_binding))

        // Back ends settings with result code 16 and a result intent; handing both to the tab
        // saves the profile and shows the new name.
        set.onBackPressed()
        assertEquals(16, shadowOf(set).resultCode)
        shadowOf(tab).receiveResult(setIntent, 16, shadowOf(set).resultIntent)
        assertTrue(waitUntil { toast() == "用户信息保存成功" })
        assertEquals("小米", my.text(R.id.tv_user_name))
    }

    @Test
    fun logoutClearsBothUsersReturns17AndEmptiesHeader() {
        loginAs("13910000005")
        // Gives the second user store from the wallet library a logged-in user, so that logout can
        // be seen clearing it.
        UserInfoManager.getInstance().saveUserInfoToSp(UserInfo().apply { member_id = 5 })
        val (tab, my) = myTab()
        assertTrue(waitUntil { my.text(R.id.tv_user_phone) == "139****0005" })
        // While logged in, the name opens settings for a result.
        tap(my.findViewById(R.id.tv_user_name))
        val set = open(tab, MoneySetActivity::class.java, shadowOf(tab).nextStartedActivityForResult.intent)
        tap(find(set, "退出登录")!!)
        assertTrue(find(set, "确认退出账户?") != null)
        tap(find(set, "确定")!!)
        val user = MoneyUserInfoManager.getInstance()
        // Logout leaves all three credentials as empty strings, not null.
        assertEquals(listOf("", "", ""), listOf(user.userId, user.userToken, user.secret))
        assertFalse(UserInfoManager.getInstance().isLogin)
        assertEquals(17, shadowOf(set).resultCode)
        assertTrue(set.isFinishing)
        // The header falls back to the logged-out texts, with "- - -" for the wallet.
        assertEquals(listOf("登录/注册", "每天赚，我的私房钱", "- - -"),
            listOf(my.text(R.id.tv_user_name), my.text(R.id.tv_user_phone), my.text(R.id.tv_wallet_amount)))
    }

    @Test
    fun feedbackLimitsTextTakesThreeImagesSubmitsAndShowsFailure() {
        // No login is needed for feedback.
        val (tab, my) = myTab()
        tap(my.findViewById(R.id.ll_feedback))
        val feed = open(tab, MoneyFeedBackActivity::class.java)
        val submit = feed.findViewById<TextView>(R.id.tv_submit)
        val text = feed.findViewById<EditText>(R.id.et_feed_back)
        assertFalse(submit.isEnabled)
        // 201 characters are cut to 200 with a toast, and any text enables submit.
        text.setText("字".repeat(201))
        assertEquals(200, text.text.length)
        assertEquals("不要超过200字", toast())
        assertTrue(submit.isEnabled)
        text.setText("任务页面加载太慢")
        feed.findViewById<EditText>(R.id.et_contact).setText("qq 12345")

        val images = feed.findViewById<RecyclerView>(R.id.recyclerView)
        for (n in 1..3) {
            idleFor(100)
            // The last item in the image list is the slot that opens the picture sheet.
            tap(images.findViewHolderForAdapterPosition(images.adapter!!.itemCount - 1)!!.itemView)
            pickImage(feed)
            assertTrue(waitUntil { find(feed, "上传成功") != null })
            // Each picked image adds an item until there are three: n 1 gives 2, n 2 gives 3, and
            // n 3 stays at 3.
            assertEquals(minOf(n + 1, 3), images.adapter!!.itemCount)
            // Waits long enough that the 上传成功 notice from this pick is gone before the next pick
            // looks for it again.
            idleFor(1500)
        }
        tap(submit)
        assertTrue(waitUntil { find(feed, "我知道了") != null })
        tap(find(feed, "我知道了")!!)
        assertTrue(feed.isFinishing)

        // A new feedback screen: whitespace-only text is refused by toast and the screen stays
        // open.
        val again = Robolectric.buildActivity(MoneyFeedBackActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.et_feed_back).setText("   ")
        tap(again.findViewById(R.id.tv_submit))
        assertTrue(waitUntil { toast() == "请填写反馈内容" })
        assertFalse(again.isFinishing)
    }

    @Test
    fun theFeedbackSheetsOutlastARotation() {
        val c = Robolectric.buildActivity(MoneyFeedBackActivity::class.java).setup()
        idleFor(100)
        // The first image slot opens the picture sheet, which shows again after recreation, where
        // 取消 closes it.
        tap(c.get().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView)
        c.recreate()
        tap(find(c.get(), "取消")!!)
        assertNull(find(c.get(), "从相册选择"))
        c.get().findViewById<EditText>(R.id.et_feed_back).setText("列表加载太慢")
        tap(c.get().findViewById(R.id.tv_submit))
        assertTrue(waitUntil { find(c.get(), "我知道了") != null })
        // Recreates the activity while the 我知道了 dialog is showing; it comes back on the new
        // instance, and tapping it finishes that instance.
        c.recreate()
        val a = c.get()
        tap(find(a, "我知道了")!!)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aboutShowsVersionOpensAgreementAndDialer() {
        val (tab, my) = myTab()
        tap(my.findViewById(R.id.ll_about))
        val about = open(tab, MoneyAboutOurActivity::class.java)
        assertEquals("关于我们", title(about))
        // The about page lists the version text and the phone number.
        assertTrue(texts(about.window.decorView).containsAll(listOf("版本号:1.2", "000-00000000")))
        assertTrue(about.findViewById<ImageView>(R.id.iv_logo).drawable != null)
        tap(about.findViewById(R.id.ll_user_agreement))
        // The agreement screen may start after the tap returns, so the start is waited for before
        // open consumes it.
        assertTrue(waitUntil { shadowOf(about).peekNextStartedActivity() != null })
        val web = open(about, MoneyWebActivity::class.java)
        assertEquals("用户协议和隐私政策", title(web))
        tap(about.findViewById(R.id.ll_tel_phone))
        val dial = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The phone entry starts a dial intent with a tel: URI of the shown number.
        assertEquals("tel:000-00000000", dial.data.toString())
    }
}
