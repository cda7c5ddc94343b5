/*
 * Covers the order screens: MoneyMyOrderActivity's status tabs and their reload on activity
 * results, the row popup's give-up and submit actions, the audit record, recycled adapter rows,
 * and the appeal, arbitration and report forms. Server state is prepared through post, which sends
 * with the app's moneyPost and parses the JSON envelope, and through enrol, which joins a task and
 * reads back its order id. Rows are the RecyclerView's attached children read after a short idle.
 * Popup actions are chosen by laying out the popup's ListView by hand and clicking the item whose
 * text matches.
 */
package com.sybelix.makemoney

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.activity.MoneyAppealActivity
import com.sybelix.makemoney.activity.MoneyAuditActivity
import com.sybelix.makemoney.activity.MoneyComplainActivity
import com.sybelix.makemoney.activity.MoneyMyOrderActivity
import com.sybelix.makemoney.activity.MoneyTaskDetailActivity
import com.sybelix.makemoney.adapter.MoneyAuditAdapter
import com.sybelix.makemoney.adapter.MoneyMyOrderAdapter
import com.sybelix.makemoney.bean.AuditListBean
import com.sybelix.makemoney.bean.OrderBean
import com.sybelix.makemoney.net.AUDIT_LIST
import com.sybelix.makemoney.net.TASK_ENTER
import com.sybelix.makemoney.net.TASK_GIVE_UP
import com.sybelix.makemoney.net.USER_TASK_LIST
import com.sybelix.makemoney.net.moneyPost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class OrderJobsTest : AppTest() {
    /**
     * Text of an empty order tab, over two lines.
     */
    private val empty = "无接单任务\n快去做任务吧~"

    /** Posts to the server as the app does (signed when logged in); answers the envelope. */
    private fun post(path: String, vararg kv: Pair<String, String>): JsonObject {
        // Set from the response callback: the body is read once and parsed as a JSON object. A
        // body of null throws in the callback, and a callback that never runs fails the wait.
        var out: JsonObject? = null
        path.moneyPost(hashMapOf(*kv), { out = JsonParser.parseString(it.body()!!.string()).asJsonObject })
        assertTrue(waitUntil { out != null })
        return out!!
    }

    /** Enrols in a task as the task detail's 报名 does; answers the new order's id. */
    private fun enrol(taskId: String): String {
        // Enrolment must answer code 200. The pending list (status 1, up to 100 orders) is then
        // searched for the entry whose id equals taskId, and first throws if it is absent.
        assertEquals(200, post(TASK_ENTER, "taskId" to taskId)["code"].asInt)
        return post(USER_TASK_LIST, "status" to "1", "pageNo" to "1", "pageSize" to "100")["data"].asJsonObject["list"]
            .asJsonArray.map { it.asJsonObject }.first { it["id"].asString == taskId }["orderId"].asString
    }


    /**
     * A bare activity used as a context and to start intents from.
     */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * fragmentList is indexed by tab position: 0 is 全部 and 4 is 已完成. requireView throws if that
     * tab has no view yet.
     */
    private fun page(a: MoneyMyOrderActivity, tab: Int): View = a.fragmentList[tab].requireView()

    private fun rows(rv: RecyclerView): List<View> {
        // Idles 50 ms so adapter changes are laid out; only attached children are returned, so
        // rows off screen are not counted.
        idleFor(50)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun rows(page: View) = rows(page.findViewById<RecyclerView>(R.id.recyclerView))

    /**
     * The first row whose texts include title; throws if no row has it.
     */
    private fun row(page: View, title: String) = rows(page).first { texts(it).contains(title) }

    /** Taps • • • on a row, then the popup's [action]. */
    private fun choose(row: View, action: String) {
        idleFor(1000)
        tap(row.findViewById(R.id.tv_note))
        // The dots open a popup whose content view is cast to ListView; a different view type
        // fails the cast.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // The popup list is not laid out here on its own, so it is measured at 300 px wide and up
        // to 600 px high and laid out, which makes getChildAt return item views.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 300, list.measuredHeight)
        // The index of the item equal to action; first throws if the popup lacks it.
        val i = (0 until list.count).first { list.adapter.getItem(it) == action }
        list.performItemClick(list.getChildAt(i), i, i.toLong())
        idleFor(50)
    }

    /** In the open picture sheet, 从相册选择 and a small image the gallery answers with. */
    private fun pickFromAlbum(a: Activity) {
        tap(find(a, "从相册选择")!!)
        val pick = shadowOf(a).nextStartedActivityForResult
        val file = File(a.cacheDir, "shot.png")
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun title(a: Activity, id: Int) = a.findViewById<QMUITopBar>(id).title.toString()

    private fun toast(text: String) =
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), waitUntil { ShadowToast.getTextOfLatestToast() == text })

    @Test
    fun tabsListOrdersByStatusAndTheDetailsResultRefreshesEveryTab() {
        loginAs("13990000101")
        enrol("102")
        // createIntent with 1 opens the screen on tab 1, 待提交, as selectedTabPosition confirms.
        val a = open(MoneyMyOrderActivity::class.java, MoneyMyOrderActivity.createIntent(host(), 1))
        val tabs = a.findViewById<TabLayout>(R.id.tablayout)
        assertEquals(listOf("全部", "待提交", "审核中", "不合格", "已完成"), texts(tabs))
        assertEquals(1, tabs.selectedTabPosition)
        val todo = page(a, 1)
        assertTrue(waitUntil { rows(todo).size == 1 })
        val row = rows(todo)[0]
        assertTrue(texts(row).containsAll(listOf("关注短视频账号并点赞", "待提交", "¥0.80", "• • •")))
        // A 待提交 status is drawn in #FFB400.
        assertEquals(Color.parseColor("#FFB400"), row.findViewById<TextView>(R.id.tv_status).currentTextColor)
        // Tab 2, 审核中, has no order and shows the empty text.
        assertTrue(waitUntil { texts(page(a, 2)).contains(empty) })

        tap(row)
        val detail = shadowOf(a).nextStartedActivityForResult
        assertEquals(MoneyTaskDetailActivity::class.java.name, detail.intent.component!!.className)
        // A second task is joined while the detail is open, so only a reload can show it.
        enrol("103")
        // Result code 17 from the detail reloads tabs 0 and 1, and each then lists two rows.
        shadowOf(a).receiveResult(detail.intent, 17, null)
        for (tab in 0..1) assertTrue(waitUntil { rows(page(a, tab)).size == 2 })
    }

    @Test
    fun afterARotationTheDetailsResultRefreshesTheShownTabs() {
        loginAs("13990000108")
        enrol("102")
        val c = Robolectric.buildActivity(MoneyMyOrderActivity::class.java, MoneyMyOrderActivity.createIntent(host(), 1)).setup()
        c.recreate()
        val a = c.get()
        // After recreation the 待提交 page is found in the fragment manager by its type argument 1.
        val todo = a.supportFragmentManager.fragments.first { it.arguments?.getInt("type") == 1 }.requireView()
        assertTrue(waitUntil { rows(todo).size == 1 })
        tap(rows(todo)[0])
        val detail = shadowOf(a).nextStartedActivityForResult
        enrol("103")
        shadowOf(a).receiveResult(detail.intent, 17, null)
        assertTrue(waitUntil { rows(todo).size == 2 })
    }

    @Test
    fun aFailedListOffersRetryThenAnEmptyTabInvitesToWork() {
        // Not logged in, the 不合格 tab fails to load; after login, 重新加载 retries and gets the empty
        // list.
        val a = open(MoneyMyOrderActivity::class.java, MoneyMyOrderActivity.createIntent(host(), 3))
        val failed = page(a, 3)
        assertTrue(waitUntil { texts(failed).contains("加载失败") })
        loginAs("13990000102")
        tap(all(failed).first { it is TextView && it.text.toString() == "重新加载" })
        assertTrue(waitUntil { texts(failed).contains(empty) })
    }

    @Test
    fun theDotsGiveUpOrSubmitAndARefusedGiveUpShowsTheServersWords() {
        loginAs("13990000103")
        enrol("102")
        val stale = enrol("103")
        enrol("104")
        val a = open(MoneyMyOrderActivity::class.java, MoneyMyOrderActivity.createIntent(host(), 1))
        val todo = page(a, 1)
        assertTrue(waitUntil { rows(todo).size == 3 })
        // The order stored in stale is given up at the server while the list still shows it, so
        // giving up that row through the popup brings back the server's 当前订单不可放弃.
        post(TASK_GIVE_UP, "orderId" to stale)
        choose(row(todo, "完成一份消费习惯问卷"), "放弃任务")
        toast("当前订单不可放弃")

        choose(row(todo, "浏览商城店铺并收藏"), "提交验证")
        val detail = shadowOf(a).nextStartedActivityForResult
        // 提交验证 starts the task detail for a result, with task 104 in the taskId extra.
        assertEquals("104", detail.intent.getStringExtra("taskId"))
        assertTrue(detail.requestCode >= 0)
        shadowOf(a).receiveResult(detail.intent, 17, null)
        assertTrue(waitUntil { rows(todo).size == 2 })

        // Giving up the remaining other row succeeds, leaving only the 浏览商城店铺并收藏 row.
        choose(row(todo, "关注短视频账号并点赞"), "放弃任务")
        toast("已放弃任务")
        assertTrue(waitUntil { rows(todo).size == 1 })
        assertTrue(texts(rows(todo)[0]).contains("浏览商城店铺并收藏"))
    }

    @Test
    fun theAuditRecordShowsTheTimelineOrTheFailure() {
        loginAs("13800000000")
        val h = host()
        MoneyAuditActivity.start(h, "90004")
        val a = open(MoneyAuditActivity::class.java, shadowOf(h).nextStartedActivity)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("审核记录", title(a, R.id.topBar))
        // Order 90004 has three timeline entries.
        assertTrue(waitUntil { rows(rv).size == 3 })
        assertTrue(texts(a.window.decorView).containsAll(listOf("订单状态:", "不合格", "驳回原因:", "截图与任务要求不符",
            "提交时间:", "上传已收藏页面截图:", "待提交", "报名时间:")))
        // The second entry's deepest nested list, the last RecyclerView under it, holds one item.
        assertEquals(1, rows(all(rows(rv)[1]).filterIsInstance<RecyclerView>().last()).size)
        val top = rows(rv)[0].findViewById<TextView>(R.id.tv_order_status)
        // The top entry's status text is drawn in #FA6400.
        assertEquals(Color.parseColor("#FA6400"), top.currentTextColor)

        // For this user, order 90901 gets the toast 订单不存在.
        MoneyAuditActivity.start(h, "90901")
        open(MoneyAuditActivity::class.java, shadowOf(h).nextStartedActivity)
        toast("订单不存在")
    }

    /** A row view bound to item [from], then recycled for item [to], as a scrolled list does. */
    private fun <T> recycled(adapter: BaseQuickAdapter<T, BaseViewHolder>, from: Int, to: Int): View {
        // The holder is created with the view type of from and bound to from and then to, so
        // whatever the first bind set is still in place during the second.
        val holder = adapter.onCreateViewHolder(FrameLayout(host()), adapter.getItemViewType(from))
        adapter.onBindViewHolder(holder, from)
        adapter.onBindViewHolder(holder, to)
        return holder.itemView
    }

    @Test
    fun recycledRowsShowTheirOwnTimelineLinesAndDots() {
        val entries = Gson().fromJson("[{\"status\":\"待提交\"},{\"status\":\"审核中\"},{\"status\":\"不合格\"}]",
            Array<AuditListBean.DataBean>::class.java).toList()
        // Rebinding the middle entry after the first or the last one shows both timeline lines.
        for (from in listOf(0, 2)) {
            val row = recycled(MoneyAuditAdapter(entries), from, 1)
            for (line in listOf(R.id.v_time_line_top, R.id.v_time_line_bottom))
                assertEquals(View.VISIBLE, row.findViewById<View>(line).visibility)
        }
        val orders = Gson().fromJson("[{\"status\":1,\"taskTypeName\":\"问卷调查\",\"name\":\"问卷平台\"}," +
            "{\"status\":0,\"taskTypeName\":\"问卷调查\",\"name\":\"问卷平台\"}]", Array<OrderBean.DataBean.ListBean>::class.java)
        // A row first bound to a status 1 order and then to a status 0 order still shows the dots
        // with their text.
        val dots = recycled(MoneyMyOrderAdapter(orders.toMutableList()), 0, 1).findViewById<TextView>(R.id.tv_note)
        assertEquals(View.VISIBLE, dots.visibility)
        assertEquals("• • •", dots.text.toString())
    }

    @Test
    fun anAppealNeedsAReasonTakesScreenshotsAndClosesWith2001() {
        loginAs("13990000001")
        // The type 申诉 sets the title and the labels; with 仲裁 below, the same screen shows its own
        // labels.
        val a = open(MoneyAppealActivity::class.java, MoneyAppealActivity.createIntent(host(), "申诉", "90901"))
        assertEquals("申诉", title(a, R.id.topBar))
        assertTrue(texts(a.window.decorView).containsAll(listOf("填写申诉说明", "上传申诉截图")))
        tap(find(a, "提交")!!)
        toast("请填写申诉理由再提交哦")
        val text = a.findViewById<EditText>(R.id.et_appeal_content)
        // 230 characters are cut to 200.
        text.setText("截图已按要求上传".padEnd(230, '。'))
        assertEquals(200, text.text.length)

        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The last row opens the picture sheet; each pick adds an item, giving 2 and then 3.
        for (n in 2..3) {
            tap(rows(rv).last())
            pickFromAlbum(a)
            assertTrue(waitUntil { rv.adapter!!.itemCount == n })
        }
        // Deleting the first image leaves two items, and the server entry then records a single
        // screenshot.
        tap(rows(rv)[0].findViewById(R.id.iv_del))
        assertEquals(2, rv.adapter!!.itemCount)
        tap(find(a, "提交")!!)
        toast("我们已经收到您的申诉请求")
        assertTrue(a.isFinishing)
        // The screen finishes with its own result code constant after the success toast.
        assertEquals(MoneyAppealActivity.TASK_APPEAL_OR_ARBITRATION_RESULT_CODE, shadowOf(a).resultCode)
        // Page one of the audit list for 90901 now starts with the 申诉中 entry.
        val entry = post(AUDIT_LIST, "orderId" to "90901")["data"].asJsonArray[0].asJsonObject
        assertEquals("申诉中", entry["status"].asString)
        assertEquals(1, entry["list"].asJsonArray.last().asJsonObject["content"].asString.split(",").size)
    }

    @Test
    fun anArbitrationTheServerRefusesStaysOpenWithItsReason() {
        loginAs("13990000105")
        val order = enrol("105")
        val a = open(MoneyAppealActivity::class.java, MoneyAppealActivity.createIntent(host(), "仲裁", order))
        assertEquals("仲裁", title(a, R.id.topBar))
        assertTrue(texts(a.window.decorView).containsAll(listOf("填写仲裁说明", "上传仲裁截图")))
        tap(find(a, "提交")!!)
        toast("请填写仲裁理由再提交哦")
        a.findViewById<EditText>(R.id.et_appeal_content).setText("审核有误")
        tap(find(a, "提交")!!)
        // The server refuses arbitration for this new order; the form stays open and shows the
        // refusal.
        toast("当前订单不可仲裁")
        assertFalse(a.isFinishing)
    }

    @Test
    fun aReportNeedsAReasonAndTextKeepsSixReasonsAndCloses() {
        loginAs("13990000104")
        val h = host()
        // Opens the report form with the task's id, image URL, title, type, name and price, which
        // are shown with the price prefixed by ¥.
        MoneyComplainActivity.startIntent(h, "104", server.url() + "/img/task-104.png", "浏览商城店铺并收藏", "电商体验", "购物App", "1.20")
        val a = open(MoneyComplainActivity::class.java, shadowOf(h).nextStartedActivity)
        assertEquals("举报悬赏", title(a, R.id.topbar))
        assertTrue(texts(a.window.decorView).containsAll(listOf("浏览商城店铺并收藏", "电商体验", "购物App", "¥1.20")))
        tap(find(a, "提交")!!)
        toast("请选择举报原因")

        // Each call taps the reason field again and returns the list in the newest dialog.
        fun reasons(): RecyclerView {
            tap(a.findViewById(R.id.ll_complain_reason))
            return shownDialogs().last().findViewById(R.id.recyclerView_reason)
        }
        var list = reasons()
        assertEquals(6, rows(list).size)
        // Picks the fourth of the six reasons, which fills the reason field.
        tap(rows(list)[3])
        assertEquals("悬赏关键词与实际不符", a.findViewById<TextView>(R.id.tv_complain_reason).text.toString())
        list = reasons()
        assertEquals(6, list.adapter!!.itemCount)
        // Reopened, the list still has six reasons and only index 3 is checked.
        assertEquals(listOf(3), rows(list).indices.filter { rows(list)[it].findViewById<CheckBox>(R.id.ck_reason).isChecked })
        tap(find(a, "关闭")!!)

        tap(find(a, "提交")!!)
        toast("请填写举报原因")
        a.findViewById<EditText>(R.id.et_complain_content).setText("要求下载的应用无法安装".padEnd(230, '。'))
        // Text cut to 200 characters is shown in the counter as 200/200.
        assertEquals("200/200", a.findViewById<TextView>(R.id.tv_content_num).text.toString())
        val evidence = a.findViewById<RecyclerView>(R.id.recyclerView_evidence)
        // The first evidence slot opens the picture sheet; the picked image makes the list two
        // items.
        tap(rows(evidence)[0].findViewById(R.id.img_evidence))
        pickFromAlbum(a)
        assertTrue(waitUntil { evidence.adapter!!.itemCount == 2 })
        tap(find(a, "提交")!!)
        toast("举报成功，感谢您对平台的支持")
        assertTrue(a.isFinishing)
    }
}
