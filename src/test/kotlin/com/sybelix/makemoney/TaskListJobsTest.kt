/*
 * Drives the app's task-list screens end to end under Robolectric against the stub server that
 * AppTest provides: the home tab's recommended list and its tiles, the hall's sort pages and type
 * filter, the by-tag pages, the WeChat task lists, and the empty-list texts. Each test builds the
 * tab activity, waits on the loads with waitUntil, taps rows or tiles, then checks the started
 * Intent and the event logged under the "makemoney" tag. Failures are forced in one of two ways:
 * by pointing the "money.server" system property at an address the load can't reach, or by
 * clearing the shadow ConnectivityManager's active network. Each helper that does this restores
 * the setting in a finally block, so later steps and tests reach the server again. Row counts read
 * the BaseQuickAdapter's data list, so they count loaded items, not bound child views.
 */
package com.sybelix.makemoney

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chaychan.library.BottomBarLayout
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sunfusheng.marqueeview.MarqueeView
import com.sybelix.makemoney.activity.MoneyHomeTypeTaskActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.activity.MoneyTaskDetailActivity
import com.sybelix.makemoney.activity.MoneyTaskListActivity
import com.sybelix.makemoney.activity.MoneyWxPersonTaskDetailActivity
import com.sybelix.makemoney.fragment.MoneyHallFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class TaskListJobsTest : AppTest() {
    /**
     * Marquee lines the first row's MarqueeView must hold; the checks use containsAll, so the view
     * may hold other lines as well.
     */
    private val lines = listOf("138****1234 完成「注册资讯App领新人奖励」赚了¥1.50", "159****8888 提现¥20.00 已到账")

    private fun openTabs(): MoneyTabActivity = Robolectric.buildActivity(MoneyTabActivity::class.java).setup().get()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Waits for a pending started Intent, then pops it with nextStartedActivity and asserts its
     * component class. Each call consumes one Intent, so one tap must be matched by exactly one
     * call.
     */
    private fun started(a: Activity, cls: Class<*>): Intent {
        assertTrue(waitUntil { shadowOf(a).peekNextStartedActivity() != null })
        return shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }
    }

    /**
     * Matches "eventID--<event>" only when a comma or the end of the message follows it, so
     * "task_wx" does not match a "task_wx_detail" line. The event name is placed into the regex
     * unescaped. With an empty param, as for task_more, only the event is checked.
     */
    private fun reported(event: String, param: String) =
        ShadowLog.getLogsForTag("makemoney").any { Regex("eventID--$event(,|$)").containsMatchIn(it.msg) && param in it.msg }

    /**
     * Counts the adapter's data items, so header rows and the footer are not counted. The cast
     * throws if the adapter is not a BaseQuickAdapter.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.size

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Pages of a pager of list fragments, by their "fgPosition". */
    private fun pages(fragments: List<Fragment>) = fragments.filter { it.arguments?.containsKey("fgPosition") == true }
        .sortedBy { it.requireArguments().getInt("fgPosition") }.map { it.requireView() }

    private fun tapTile(a: Activity, id: Int) = tap(a.findViewById(id))

    private fun title(a: Activity) = a.findViewById<QMUITopBar>(R.id.topbar).title.toString()

    /**
     * Climbs parents until reaching the view whose parent is the RecyclerView, so the tap lands on
     * the row's own click handling rather than on an inner label. If no RecyclerView is above v,
     * the cast fails once the parent is not a View.
     */
    private fun tapRowOf(v: View) {
        var row = v
        while (row.parent !is RecyclerView) row = row.parent as View
        tap(row)
    }

    /** A load-more while the server can't be reached; returns once its failure has come back. */
    private fun failedLoadMore(refresh: SmartRefreshLayout) {
        // Clears earlier toasts so that the wait below can only be satisfied by this load-more's
        // failure toast.
        ShadowToast.reset()
        try {
            System.setProperty("money.server", "http://127.0.0.1:1")
            assertTrue(refresh.autoLoadMore())
            assertTrue(waitUntil { ShadowToast.shownToastCount() > 0 })
        } finally {
            // Runs even if an assertion fails, so the shared server URL is always put back.
            System.setProperty("money.server", server.url())
        }
    }

    /** A pull-to-refresh while offline, then a tap on 重新加载 once back online. */
    private fun refreshOfflineThenRetry(refresh: SmartRefreshLayout, screen: Activity) {
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // Captures the current active network before it is nulled, so the finally block can
        // restore it.
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        try {
            cm.setActiveNetworkInfo(null)
            assertTrue(refresh.autoRefresh())
            assertTrue(waitUntil { find(screen, "重新加载") != null })
        } finally {
            cm.setActiveNetworkInfo(network)
        }
        // Tapped only after the network is restored, so the retry's request can succeed.
        tap(find(screen, "重新加载")!!)
    }

    /** Scrolls to the end of the list and tells whether the last-page footer shows there. */
    private fun footerShown(rv: RecyclerView): Boolean {
        // Scrolls to the last adapter position so the footer gets bound. itemCount includes
        // non-data rows, which is why it is used here instead of rows().
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        // This is a bounded wait: a false result means the footer did not appear in time, and the
        // assertFalse calls rely on that.
        return waitUntil(1000) { texts(rv).contains("我也是有底线的～") }
    }

    @Test
    fun homeListsTagFourWithMarqueeReloadsAndOpensTasksAndTiles() {
        val tabs = openTabs()
        val rv = tabs.findViewById<RecyclerView>(R.id.rv_recommend_to_make_money)
        // Waits for 8 data rows and more than one bound child, because row 1, the first task row,
        // is read next.
        assertTrue(waitUntil { rows(rv) == 8 && rv.childCount > 1 })
        // the first row is bound again once the lines arrive: read it afresh
        fun marquee() = rv.getChildAt(0)?.findViewById<MarqueeView>(R.id.marqueeview)
        // Collects the text of every child TextView of the marquee.
        assertTrue(waitUntil { marquee()?.let { m -> (0 until m.childCount).map { (m.getChildAt(it) as TextView).text.toString() } }?.containsAll(lines) == true })
        assertTrue(marquee()!!.isFlipping)
        assertEquals("关注短视频账号并点赞", text(rv.getChildAt(1), R.id.tv_title))

        // Blanks the bound title, so the next wait can pass only if the refresh rebinds the row.
        rv.getChildAt(1).findViewById<TextView>(R.id.tv_title).text = ""
        assertTrue(tabs.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh())
        assertTrue(waitUntil { text(rv.getChildAt(1), R.id.tv_title) == "关注短视频账号并点赞" })

        // Clears the logs so reported() sees only events from the taps that follow.
        ShadowLog.clear()
        tap(rv.getChildAt(1))
        assertEquals("102", started(tabs, MoneyTaskDetailActivity::class.java).getStringExtra("taskId"))
        assertTrue(reported("task_detail", "source=home"))

        tapTile(tabs, R.id.cl_person)
        started(tabs, MoneyWxPersonTaskDetailActivity::class.java)
        assertTrue(reported("task_wx", "type=wpa"))
        // Each triple holds the tile id, the expected "type" extra, and the name expected in the
        // task_wx event.
        for ((id, type, name) in listOf(Triple(R.id.cl_public, "3", "woa"), Triple(R.id.cl_program, "4", "wmp"))) {
            tapTile(tabs, id)
            assertEquals(type, started(tabs, MoneyTaskListActivity::class.java).getStringExtra("type"))
            assertTrue(reported("task_wx", "type=$name"))
        }
        tapTile(tabs, R.id.tv_more)
        started(tabs, MoneyHomeTypeTaskActivity::class.java)
        assertTrue(reported("task_more", ""))

        // The floating view is expected on the first bottom-bar tab, hidden on the last tab, and
        // shown again after returning; each idleFor(200) lets the tab switch settle first.
        val float = tabs.findViewById<View>(R.id.lcv_float)
        val bar = tabs.findViewById<BottomBarLayout>(R.id.bottomBar)
        idleFor(200)
        assertEquals(View.VISIBLE, float.visibility)
        tap(bar.getChildAt(bar.childCount - 1))
        idleFor(200)
        assertEquals(View.GONE, float.visibility)
        tap(bar.getChildAt(0))
        idleFor(200)
        assertEquals(View.VISIBLE, float.visibility)
    }

    @Test
    fun hallPagesBySortFilterByTypeLoadMoreAndRetryOffline() {
        val tabs = openTabs()
        val bar = tabs.findViewById<BottomBarLayout>(R.id.bottomBar)
        // Bottom-bar child 1 opens the hall; single() also asserts that exactly one
        // MoneyHallFragment exists.
        tap(bar.getChildAt(1))
        val hall = tabs.supportFragmentManager.fragments.filterIsInstance<MoneyHallFragment>().single()
        val types = hall.requireView().findViewById<RecyclerView>(R.id.rv_type)
        assertTrue(waitUntil { texts(types) == listOf("下载注册", "关注点赞", "问卷调查", "电商体验") })
        assertTrue(waitUntil { pages(hall.childFragmentManager.fragments).size == 3 })
        // pages() sorts by fgPosition, so this destructuring takes positions 0 and 2 and ignores
        // the middle page.
        val (mixed, _, priciest) = pages(hall.childFragmentManager.fragments)
        val list = mixed.findViewById<RecyclerView>(R.id.rv_hall_item)
        val high = priciest.findViewById<RecyclerView>(R.id.rv_hall_item)
        assertTrue(waitUntil { rows(list) == 30 && rows(high) == 30 && high.childCount > 0 })
        assertEquals("¥8.80", text(high.getChildAt(0), R.id.tv_money))
        val refresh = mixed.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // With only the first 30 rows loaded, no footer is expected yet, because more pages
        // remain.
        assertFalse(footerShown(list))
        failedLoadMore(refresh)
        // A failed load-more must leave the already loaded list on screen.
        assertTrue(list.isShown)
        assertTrue(refresh.autoLoadMore())
        // The second page brings 23 rows (30 to 53) and is the last one, so the footer appears and
        // a further autoLoadMore() returns false.
        assertTrue(waitUntil { rows(list) == 53 })
        assertTrue(footerShown(list))
        assertFalse(refresh.autoLoadMore())

        // Tapping a type row refilters both the mixed and the priciest pages back to a 30-row
        // first page.
        tapRowOf(find(tabs, "问卷调查")!!)
        assertTrue(waitUntil { rows(list) == 30 && rows(high) == 30 })
        list.scrollToPosition(0)
        // Every bound row must show the chosen type name, and the wait keeps polling until the
        // rebound rows all match.
        assertTrue(waitUntil { list.childCount > 0 && (0 until list.childCount).all { text(list.getChildAt(it), R.id.tv_taskTypeName) == "问卷调查" } })
        assertTrue(refresh.autoLoadMore())
        // The filtered list has 9 more rows to load: 30 to 39.
        assertTrue(waitUntil { rows(list) == 39 })

        refreshOfflineThenRetry(refresh, tabs)
        // After the retry, the list holds a single first page again and the retry button is gone.
        assertTrue(waitUntil { rows(list) == 30 && find(tabs, "重新加载") == null })

        ShadowLog.clear()
        list.scrollToPosition(0)
        assertTrue(waitUntil { list.childCount > 0 })
        tap(list.getChildAt(0))
        assertTrue(started(tabs, MoneyTaskDetailActivity::class.java).getStringExtra("taskId")!!.isNotEmpty())
        assertTrue(reported("task_detail", "source=plaza"))
    }

    @Test
    fun tasksByTagPageWithFooterAndOpenDetail() {
        val tabs = openTabs()
        // Waits for the home list to load before tapping the "more" tile.
        assertTrue(waitUntil { rows(tabs.findViewById(R.id.rv_recommend_to_make_money)) > 0 })
        tapTile(tabs, R.id.tv_more)
        val list = open(MoneyHomeTypeTaskActivity::class.java, started(tabs, MoneyHomeTypeTaskActivity::class.java))
        val tabLayout = list.findViewById<TabLayout>(R.id.tablayout_task)
        assertEquals(listOf("新手任务", "普通任务", "高额赏金"), texts(tabLayout))
        // Reads the text size of a tab's custom title; the selected tab is expected to be larger
        // than the others.
        fun size(i: Int) = tabLayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title).textSize
        assertTrue(size(0) > size(1))
        tap(tabLayout.getTabAt(1)!!.view)
        assertTrue(size(1) > size(0) && size(1) > size(2))

        assertTrue(waitUntil { pages(list.supportFragmentManager.fragments).size == 3 })
        val views = pages(list.supportFragmentManager.fragments)
        val (newbie, common, rich) = views.map { it.findViewById<RecyclerView>(R.id.rv_hall_item) }
        // The first and last tags fit in one short page (6 and 5 rows), so their footer shows at
        // once; the middle tag has a full 30-row page with more to come.
        assertTrue(waitUntil { rows(newbie) == 6 && rows(common) == 30 && rows(rich) == 5 })
        assertTrue(footerShown(newbie))
        assertFalse(footerShown(common))
        val refresh = views[1].findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        failedLoadMore(refresh)
        assertTrue(common.isShown)
        assertTrue(refresh.autoLoadMore())
        // The second page adds 13 rows: 30 to 43.
        assertTrue(waitUntil { rows(common) == 43 })
        assertTrue(footerShown(common))
        assertFalse(refresh.autoLoadMore())
        // a pull-to-refresh offline, then 重新加载: no page comes twice
        refreshOfflineThenRetry(refresh, list)
        assertTrue(waitUntil { find(list, "重新加载") == null })
        assertEquals(43, rows(common))

        ShadowLog.clear()
        rich.scrollToPosition(0)
        assertTrue(waitUntil { rich.childCount > 0 })
        tap(rich.getChildAt(0))
        // Task "107" is the first row of the last tag's list.
        assertEquals("107", started(list, MoneyTaskDetailActivity::class.java).getStringExtra("taskId"))
        assertTrue(reported("task_detail", "source=plaza"))
    }

    @Test
    fun wxTaskListsHaveOneHeaderPageOnRetryAndOpenDetail() {
        val tabs = openTabs()
        // The program tile is opened only to check its title; the public tile's list is the one
        // exercised below.
        tapTile(tabs, R.id.cl_program)
        val program = open(MoneyTaskListActivity::class.java, started(tabs, MoneyTaskListActivity::class.java))
        assertEquals("关注小程序", title(program))
        tapTile(tabs, R.id.cl_public)
        val list = open(MoneyTaskListActivity::class.java, started(tabs, MoneyTaskListActivity::class.java))
        assertEquals("关注公众号", title(list))
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView_task)
        // The adapter is kept so that its view types can be read by position.
        val adapter = rv.adapter!!
        assertTrue(waitUntil { rows(rv) == 50 && rv.childCount > 0 })
        fun marquee() = rv.getChildAt(0)?.findViewById<MarqueeView>(R.id.marqueeview)
        assertTrue(waitUntil { marquee()?.let { m -> (0 until m.childCount).map { (m.getChildAt(it) as TextView).text.toString() } }?.containsAll(lines) == true })
        idleFor(1100)
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(refresh.autoLoadMore())
        assertTrue(waitUntil { rows(rv) == 60 })
        // Position 0 has view type 1 (the header with the marquee) and the next 59 positions have
        // type 2, so the load-more did not add a second header.
        assertEquals(listOf(1) + List(59) { 2 }, (0 until 60).map { adapter.getItemViewType(it) })
        idleFor(1100)
        assertFalse(refresh.autoLoadMore())

        try {
            // Here the failure comes from the server address rather than the network state; the
            // finally block restores the shared server URL.
            System.setProperty("money.server", "http://127.0.0.1:1")
            assertTrue(refresh.autoRefresh())
            assertTrue(waitUntil { find(list, "重新加载") != null })
        } finally {
            System.setProperty("money.server", server.url())
        }
        tap(find(list, "重新加载")!!)
        // The retry reloads the first page: 50 rows, not 50 added to what was there.
        assertTrue(waitUntil { rows(rv) == 50 && find(list, "重新加载") == null })

        ShadowLog.clear()
        rv.scrollToPosition(0)
        assertTrue(waitUntil { rv.childCount > 1 })
        tap(rv.getChildAt(1))
        // Row 1 is the first task under the header; this screen logs task_wx_detail with type=woa.
        assertEquals("3002", started(list, MoneyTaskDetailActivity::class.java).getStringExtra("taskId"))
        assertTrue(reported("task_wx_detail", "type=woa"))
    }

    @Test
    fun listsWithoutTasksShowTheirEmptyText() {
        try {
            // With the stub's tasksOff flag set, each list screen must show its own empty text.
            server.tasksOff = true
            val tabs = openTabs()
            tap(tabs.findViewById<BottomBarLayout>(R.id.bottomBar).getChildAt(1))
            assertTrue(waitUntil { find(tabs, "无数据") != null })
            tapTile(tabs, R.id.tv_more)
            val byTag = open(MoneyHomeTypeTaskActivity::class.java, started(tabs, MoneyHomeTypeTaskActivity::class.java))
            assertTrue(waitUntil { find(byTag, "暂无任务信息") != null })
            tapTile(tabs, R.id.cl_public)
            val wx = open(MoneyTaskListActivity::class.java, started(tabs, MoneyTaskListActivity::class.java))
            assertTrue(waitUntil { find(wx, "暂无数据~") != null })
            server.emptyListsOmitted = true
            // With emptyListsOmitted also set, a screen built straight from createIntent with type
            // "3" must still show the same empty text.
            val bare = open(MoneyTaskListActivity::class.java, MoneyTaskListActivity.createIntent(tabs, "3"))
            assertTrue(waitUntil { find(bare, "暂无数据~") != null })
        } finally {
            // Both flags are cleared in finally, because the stub server is shared with the other
            // tests.
            server.tasksOff = false
            server.emptyListsOmitted = false
        }
    }
}
