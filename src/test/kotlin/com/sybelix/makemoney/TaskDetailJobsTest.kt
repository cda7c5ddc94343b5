/*
 * Drives MoneyTaskDetailActivity from both entry points, createTaskIntent for a hall task and
 * createOrderIntent for an existing order, against the stub server. Helpers open the screen, wait
 * for the right-hand button to get text as the sign that data has loaded, and act on RecyclerView
 * rows, the popup menu, the login sheet and the gallery picker the way a user would. Each opened
 * controller is kept in opened and destroyed in close() after the test, together with
 * unregistering the MessageBus listener that records posted codes in bus. The tests cover the task
 * guide, enrolling with and without login or a WeChat binding, re-enrolling, step actions,
 * submitting, changing task, appeals, and a few time and file helpers.
 */
package com.sybelix.makemoney

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirora.dmh.wxapi.WXEntryActivity
import com.sybelix.makemoney.activity.MoneyAppealActivity
import com.sybelix.makemoney.activity.MoneyAuditActivity
import com.sybelix.makemoney.activity.MoneyComplainActivity
import com.sybelix.makemoney.activity.MoneyTaskDetailActivity
import com.sybelix.makemoney.activity.MoneyWebActivity
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.listener.MessageBusInterface
import com.sybelix.makemoney.model.MoneyMyOrderModel
import com.sybelix.makemoney.utils.CountDownTimeUtil
import com.sybelix.makemoney.utils.getCurTimeStr
import com.sybelix.makemoney.utils.saveBitmapFile
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import javax.imageio.ImageIO

class TaskDetailJobsTest : AppTest() {
    /**
     * Every screen opened through open() is added here so close() can destroy it even when a test
     * fails midway.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Codes seen by listener, in the order they were posted.
     */
    private val bus = mutableListOf<Int>()
    private val listener = object : MessageBusInterface {
        override fun onMessageBus(code: Int, event: Any?) { bus.add(code) }
    }

    @After
    fun close() {
        // Called after every test, including tests that never registered the listener.
        MessageBus.unRegister(listener)
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun ctx(): Context = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent): MoneyTaskDetailActivity {
        val c = Robolectric.buildActivity(MoneyTaskDetailActivity::class.java, intent).setup()
        opened.add(c)
        return c.get()
    }

    /**
     * Opens a hall task and waits until its data has loaded.
     */
    private fun hall(taskId: String, category: String) =
        open(MoneyTaskDetailActivity.createTaskIntent(ctx(), taskId, category)).also { a -> loaded(a) }

    private fun loaded(a: Activity) = assertTrue(waitUntil { right(a).text.isNotEmpty() })
    private fun title(a: Activity) = a.findViewById<TextView>(R.id.tv_task_title).text.toString()
    private fun right(a: Activity) = a.findViewById<TextView>(R.id.tv_button_right)
    private fun left(a: Activity) = a.findViewById<TextView>(R.id.tv_button_left)
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun row(a: Activity, pos: Int): View {
        // The idle lets the RecyclerView lay out first; findViewByPosition gives null for rows not
        // yet laid out, and the !! then fails.
        idleFor(50)
        return a.findViewById<RecyclerView>(R.id.recyclerView_task_detail).layoutManager!!.findViewByPosition(pos)!!
    }

    private fun tapStep(a: Activity, pos: Int, id: Int) = tap(row(a, pos).findViewById(id))

    private fun enrol(a: Activity) {
        tap(right(a))
        assertTrue(toast("报名成功"))
        // The submit note becomes visible once the enrolment has been applied.
        assertTrue(waitUntil { a.findViewById<TextView>(R.id.tv_submit_note).isShown })
    }

    /** Picks [pos]'s screenshot from the gallery (a small PNG written here) and waits for the upload. */
    private fun upload(a: Activity, pos: Int) {
        tapStep(a, pos, R.id.img_add_action)
        tap(find(a, "从相册选择")!!)
        // Reads the picker request the screen started, so the result below can be sent back to
        // that same intent.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val f = File(a.cacheDir, "shot.png")
        // An 8 x 8 RGB image written to the app's cache directory serves as the picked screenshot.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        // The step counts as uploaded once its row shows img_new.
        assertTrue(waitUntil { row(a, pos).findViewById<View>(R.id.img_new).isShown })
    }

    /** The login sheet as a user fills it: phone, captcha and SMS code. */
    private fun loginInSheet(a: Activity, phone: String) {
        assertTrue(waitUntil { find(a, "手机号登录") != null })
        // Of all window roots, takes the one whose phone field is visible, which is the sheet's
        // window and not the activity.
        val sheet = roots(a).first { it.findViewById<View>(R.id.et_phone)?.isShown == true }
        sheet.findViewById<EditText>(R.id.et_phone).setText(phone)
        tap(sheet.findViewById(R.id.btn_auth))
        assertTrue(waitUntil { server.lastSmsCode(phone) != null })
        // Uses the code the stub server recorded for this phone, so the login succeeds.
        sheet.findViewById<EditText>(R.id.et_auth_code).setText(server.lastSmsCode(phone))
        tap(sheet.findViewById(R.id.btn_login))
    }

    private fun menu(a: Activity, item: String): Intent {
        tap(a.findViewById(R.id.money_topbar_right_view))
        // The menu is a PopupWindow whose content is a ListView.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        var row: View? = null
        // A ListView only has child views for visible rows, so each position is selected in turn
        // and the visible children are searched for the item text; if no row matches, the !! below
        // fails.
        for (p in 0 until list.count) {
            list.setSelection(p)
            idleFor(50)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(item) } ?: continue
            break
        }
        val pos = list.getPositionForView(row!!)
        // The click starts a screen, which the last line takes from the queue and returns.
        list.performItemClick(row, pos, pos.toLong())
        idleFor(50)
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun openShowsTaskGuideUntilTickedAndMenu() {
        val a = hall("101", "1")
        assertEquals("注册资讯App领新人奖励", title(a))
        val shown = texts(a.window.decorView)
        // The hall view shows the reward, app name, earner count, note and both buttons.
        assertTrue(shown.containsAll(listOf("¥1.50", "资讯App", "56人已赚", "新用户注册后截图提交即可", "点击报名", "换一个")))
        assertEquals(5, a.findViewById<RecyclerView>(R.id.recyclerView_task_detail).adapter!!.itemCount)
        // Row 1 of the step list shows the task's invite code.
        assertTrue(texts(row(a, 1)).contains("INVITE2024"))
        assertTrue(find(a, "做任务流程") != null)
        // The tap goes to the parent of the "不再提示" text, the view that takes the click for the
        // tick.
        tap(find(a, "不再提示")!!.parent as View)
        tap(find(a, "开始做任务")!!)
        // With the tick set, closing the guide hides it for good.
        assertTrue(waitUntil { find(a, "做任务流程") == null })

        // Each menu entry opens a web page whose URL ends in its own type, for example type=4 for
        // the rules.
        assertTrue(menu(a, "接单规则").getStringExtra("url")!!.endsWith("type=4"))
        val disclaimer = menu(a, "免责声明")
        assertEquals(MoneyWebActivity::class.java.name, disclaimer.component!!.className)
        assertTrue(disclaimer.getStringExtra("url")!!.endsWith("type=2"))
        assertEquals(MoneyComplainActivity::class.java.name, menu(a, "举报悬赏").component!!.className)

        val again = hall("102", "1")
        // Another task skips the guide, so the tick applies to all tasks and not just task 101.
        assertTrue(find(again, "做任务流程") == null)
    }

    @Test
    fun orderLoadFailureShowsRetryWhichReloads() {
        // Opened while logged out, so loading the order fails and a retry appears.
        val a = open(MoneyTaskDetailActivity.createOrderIntent(ctx(), "90004", "104", "1"))
        assertTrue(waitUntil { find(a, "重新加载") != null })
        loginAs("13800000000")
        tap(find(a, "重新加载")!!)
        assertTrue(waitUntil { title(a) == "浏览商城店铺并收藏" })
        assertTrue(find(a, "重新加载") == null)
        // After the reload this order offers appeal on the left and re-enrol on the right.
        assertEquals(listOf("去申诉", "重新报名"), listOf(left(a).text, right(a).text).map { it.toString() })
    }

    @Test
    fun enrolLoggedOutLogsInFirstThenEnrolsAndCountsDown() {
        // Registered so the test can check which codes the enrolment posts.
        MessageBus.register(listener)
        val a = hall("104", "1")
        // Logged out, enrolling first brings up the login sheet; the enrolment then completes by
        // itself.
        tap(right(a))
        loginInSheet(a, "13980000001")
        assertTrue(toast("报名成功"))
        assertTrue(bus.contains(24))
        assertTrue(waitUntil { a.findViewById<TextView>(R.id.tv_one_button).text == "提交验证" })
        val note = a.findViewById<TextView>(R.id.tv_submit_note)
        val before = note.text.toString()
        // Two seconds of looper time let the countdown in the note tick at least once.
        idleFor(2000)
        assertNotEquals(before, note.text.toString())
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Leaving after an enrolment sets result code 17 for the screen that opened it.
        assertEquals(17, shadowOf(a).resultCode)
    }

    @Test
    fun wxTaskAsksToBindWeChatThenEnrolsOnBinding() {
        loginAs("13980000002")
        val a = hall("3002", "3")
        tap(right(a))
        // This WeChat task asks to bind WeChat before it can be enrolled.
        assertTrue(waitUntil { find(a, "需要先绑定微信，才能做微信类任务哦") != null })
        tap(find(a, "绑定微信号")!!)
        // No WeChat client is installed under Robolectric, so the bind tap only shows this toast.
        assertTrue(toast("请先安装微信客户端"))
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        // Delivers the WeChat auth result directly through WXEntryActivity.onResp; the detail
        // screen then finishes the enrolment without another tap.
        wx.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-8"; state = "wechat_sdk_login" })
        assertTrue(toast("报名成功"))
        assertTrue(waitUntil { left(a).text == "开始任务" && right(a).text == "提交验证" })
        // Clears the earlier toast so the next check can only match a new one.
        ShadowToast.reset()
        tap(left(a))
        assertTrue(toast("请先安装微信客户端"))

        val mini = hall("4002", "4")
        // Task 4002 of category 4 enrols directly once WeChat is bound.
        enrol(mini)
    }

    @Test
    fun reEnrolConfirmsThenEntersTheSameOrder() {
        loginAs("13980000005")
        // Binds WeChat before opening the task, so enrolling needs no bind prompt.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-8r"; state = "wechat_sdk_login" })
        assertTrue(toast("微信授权成功"))
        val first = hall("4003", "4")
        enrol(first)
        val orderId = first.mTaskData!!.orderId!!
        var gaveUp = false
        // Gives up the order through the model directly; the callback sets the flag the next line
        // waits for.
        MoneyMyOrderModel().taskGiveUp(orderId) { gaveUp = true }
        assertTrue(waitUntil { gaveUp })

        val a = hall("4003", "4")
        assertEquals("重新报名", right(a).text.toString())
        tap(right(a))
        // Re-enrolling asks for confirmation first.
        assertTrue(find(a, "确认重新报名?") != null)
        tap(find(a, "确定")!!)
        assertTrue(toast("报名成功"))
        assertTrue(waitUntil { left(a).text == "开始任务" })
        // Re-enrolling reuses the order that was given up rather than creating a new one.
        assertEquals(orderId, a.mTaskData!!.orderId)
    }

    @Test
    fun stepsNeedEnrolmentThenCopyOpenSaveUploadDeleteAndKeepText() {
        loginAs("13980000003")
        val a = hall("107", "1")
        tapStep(a, 0, R.id.img_copy_link)
        // Before enrolling, step actions are refused with a toast.
        assertTrue(toast("请先报名哦"))
        enrol(a)
        val clip = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        tapStep(a, 0, R.id.img_copy_link)
        assertTrue(toast("复制成功"))
        assertEquals("https://www.example.com/activity", clip.primaryClip!!.getItemAt(0).uri.toString())
        tapStep(a, 1, R.id.img_copy_text)
        assertEquals("VIP8888", clip.primaryClip!!.getItemAt(0).text.toString())
        tapStep(a, 0, R.id.img_open_link)
        val browse = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals("https://www.example.com/activity", browse.dataString)

        // Saving the image needs storage permission, which is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tapStep(a, 2, R.id.img_save)
        // The longer timeout leaves room for downloading the image before it is saved.
        assertTrue(waitUntil(20000) { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" })

        // Text typed in row 5 must survive the row updates caused by the upload in row 4.
        row(a, 5).findViewById<EditText>(R.id.et_step_info).setText("小明")
        upload(a, 4)
        assertEquals("小明", row(a, 5).findViewById<EditText>(R.id.et_step_info).text.toString())
        val dialogs = shownDialogs().size
        tapStep(a, 4, R.id.img_new)
        // Tapping the uploaded image opens one more dialog.
        assertEquals(dialogs + 1, shownDialogs().size)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // With that dialog open, back does not finish the activity.
        assertFalse(a.isFinishing)
        tapStep(a, 4, R.id.img_delete)
        assertTrue(row(a, 4).findViewById<View>(R.id.img_add_action).isShown)
        // Deleting returns the row to its add state.
        assertFalse(row(a, 4).findViewById<View>(R.id.img_new).isShown)
    }

    @Test
    fun aStepImageThatFailsToDownloadIsReported() {
        // A second stub server on any free port, with its image downloads turned off.
        val far = StubServer.start(0).apply { imagesOff = true }
        try {
            System.setProperty("money.server", far.url())
            // The login goes to this second server too, so the user exists there.
            loginAs("13980000020", far)
            val a = hall("107", "1")
            enrol(a)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            tapStep(a, 2, R.id.img_save)
            // A failed image download must be reported with a toast.
            assertTrue(waitUntil(20000) { ShadowToast.getTextOfLatestToast() == "图片保存失败" })
        } finally {
            far.stop()
            // Runs even when an assertion fails, so later tests use the main server again.
            System.setProperty("money.server", server.url())
        }
    }

    @Test
    fun submitChecksStepsThenAuditCardThenChangeEnrolsTheNewTask() {
        loginAs("13980000004")
        val a = hall("102", "1")
        enrol(a)
        tap(a.findViewById(R.id.tv_one_button))
        // Submitting without step 3, the row at index 2, is refused.
        assertTrue(toast("请先完成步骤3后再提交哦"))
        upload(a, 2)
        tap(a.findViewById(R.id.tv_one_button))
        assertTrue(toast("提交成功"))
        assertTrue(waitUntil { right(a).text == "审核中" })
        assertFalse(a.findViewById<View>(R.id.tv_submit_note).isShown)
        // Once submitted, the note hides and the audit log card shows.
        assertTrue(a.findViewById<View>(R.id.lcardview_log).isShown)

        // The left button changes task, which must load a different task with the enrol button.
        tap(left(a))
        assertTrue(waitUntil { title(a) != "关注短视频账号并点赞" && right(a).text == "点击报名" })
        assertFalse(a.findViewById<View>(R.id.lcardview_log).isShown)
        enrol(a)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // As after the enrolment in the earlier test, leaving sets result code 17.
        assertEquals(17, shadowOf(a).resultCode)
    }

    @Test
    fun arbitrationOpensAppealAndItsResultReloads() {
        loginAs("13800000000")
        val a = open(MoneyTaskDetailActivity.createOrderIntent(ctx(), "90009", "108", "1"))
        loaded(a)
        // Order 90009 is in a state where the left button offers arbitration.
        assertEquals("去仲裁", left(a).text.toString())
        tap(left(a))
        val appeal = shadowOf(a).nextStartedActivityForResult
        assertEquals(MoneyAppealActivity::class.java.name, appeal.intent.component!!.className)
        assertEquals("90009", appeal.intent.getStringExtra("orderId"))
        // Cleared so that loaded() below waits for the reload this result triggers.
        right(a).text = ""
        // This result code from the appeal screen makes the detail screen reload the order.
        shadowOf(a).receiveResult(appeal.intent, MoneyAppealActivity.TASK_APPEAL_OR_ARBITRATION_RESULT_CODE, null)
        loaded(a)
        tap(a.findViewById(R.id.lcardview_log))
        // The log card opens the audit screen for the same order.
        val audit = shadowOf(a).nextStartedActivity
        assertEquals(MoneyAuditActivity::class.java.name, audit.component!!.className)
        assertEquals("90009", audit.getStringExtra("orderId"))
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(17, shadowOf(a).resultCode)
    }

    @Test
    fun afternoonTimesReadAndPrintAsSuchAndAFirstImageIsSaved() {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The util must give the same millis as SimpleDateFormat reading the same text in the
        // default zone.
        assertEquals(time.parse("2024-05-06 12:30:00")!!.time, CountDownTimeUtil().transDateToTimeMillis("2024-05-06 12:30:00"))
        val zone = TimeZone.getDefault()
        try {
            // a zone where it is now 15 o'clock
            val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
            // Picks the offset that makes the local hour 15; for example, at 09 UTC this builds
            // "GMT+6".
            TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format(15 - hour)))
            // Characters 11 to 13 hold the hour of a "yyyy-MM-dd HH:mm:ss" string; 16 is also
            // accepted in case the hour changes between the two lines.
            assertTrue(getCurTimeStr().substring(11, 13).toInt() in 15..16)
        } finally {
            // Restores the JVM default zone for the tests that follow.
            TimeZone.setDefault(zone)
        }
        // The saved file must exist and not be empty.
        assertTrue(saveBitmapFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).length() > 0)
    }
}
