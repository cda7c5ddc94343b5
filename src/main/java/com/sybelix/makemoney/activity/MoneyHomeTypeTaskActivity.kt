/*
 * Task list screen with three tabs, each backed by its own MoneyTaskItemFragment in a ViewPager.
 * initUi sets up the top bar, then builds the pager before the tab layout, because
 * setupWithViewPager creates the tabs from the pager's adapter and initTabLayout then gives each
 * tab a custom view. Selecting a tab only changes the title's text size; both states use the same
 * color. mTabLayoutHolder is scratch state that is overwritten on every tab setup and every
 * selection event.
 */
package com.sybelix.makemoney.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyItemFragmentAdapter
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.fragment.MoneyTaskItemFragment
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class MoneyHomeTypeTaskActivity : BaseActivity() {
    private var mTabLayoutHolder: TabLayoutHolder? = null
    /**
     * One fragment and one tab are created per entry, so adding a title adds a page.
     */
    private val mTitleList = listOf("新手任务", "普通任务", "高额赏金")

    private var mFragmentList: ArrayList<MoneyTaskItemFragment> = ArrayList()

    /**
     * tvTab is null when the tab has no custom view, and the later writes through ?. are then
     * skipped.
     */
    inner class TabLayoutHolder(tabView: View?) {
        val tvTab: TextView? = tabView?.findViewById(R.id.tv_tab_title)
    }

    companion object {
        fun startActivity(context: Activity) {
            context.startActivity<MoneyHomeTypeTaskActivity>()
        }
    }

    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_money_home_type_task
    }

    override fun initUi(savedInstanceState: Bundle?) {
        val titlebar = findViewById<QMUITopBar>(R.id.titleBar)
        titlebar.setTitle("任务列表").setTextColor(Color.parseColor("#595959"))
        titlebar.setBackgroundColor(Color.WHITE)
        titlebar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        initViewPager()
        initTabLayout()
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun initData() {
    }

    override fun onSingleClick(view: View) {

    }

    private fun initViewPager() {

        for (index in mTitleList.indices) {
            mFragmentList.add(MoneyTaskItemFragment())
        }
        // A limit of 3 with 3 pages keeps every page alive. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
        findViewById<ViewPager>(R.id.vp_task).offscreenPageLimit = mTitleList.size
        findViewById<ViewPager>(R.id.vp_task).adapter = MoneyItemFragmentAdapter(
                supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList)
    }

    private fun initTabLayout() {
        findViewById<TabLayout>(R.id.tablayout_task).setupWithViewPager(findViewById(R.id.vp_task))
        findViewById<TabLayout>(R.id.tablayout_task).tabMode = TabLayout.MODE_FIXED
        findViewById<TabLayout>(R.id.tablayout_task).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Builds a fresh holder from the event's tab, because the field still points at
                // whichever tab was handled last.
                mTabLayoutHolder = TabLayoutHolder(tab?.customView)
                mTabLayoutHolder?.tvTab?.textSize = 16f
                mTabLayoutHolder?.tvTab?.textColor = Color.parseColor("#6D7278")
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                mTabLayoutHolder = TabLayoutHolder(tab?.customView)
                mTabLayoutHolder?.tvTab?.textSize = 18f
                mTabLayoutHolder?.tvTab?.textColor = Color.parseColor("#6D7278")
            }
        })
        // Runs after setupWithViewPager has created the tabs. setCustomView has to come before the
        // holder is built, so that tvTab can find R.id.tv_tab_title in the inflated view.
        for (index in mTitleList.indices) {
            val tabAt = findViewById<TabLayout>(R.id.tablayout_task).getTabAt(index)
            tabAt?.setCustomView(R.layout.money_layout_item_tab)
            mTabLayoutHolder = TabLayoutHolder(tabAt?.customView)
            mTabLayoutHolder?.tvTab?.text = mTitleList[index]
        }
        // Tab 0 is already selected after setup, so selecting it directly would only reach
        // onTabReselected. Going through tab 1 first makes tab 0 fire onTabSelected and receive
        // the 18f size.
        setTabs(1)
        setTabs(0)
    }

    /**
     * Moves both the pager and the tab to pst, and the tab's select() triggers the listener's
     * styling. getTabAt(pst)!! throws if pst is outside 0..2.
     */
    private fun setTabs(pst: Int) {
        if (findViewById<ViewPager>(R.id.vp_task) != null && findViewById<TabLayout>(R.id.tablayout_task) != null) {
            findViewById<ViewPager>(R.id.vp_task).currentItem = pst
            findViewById<TabLayout>(R.id.tablayout_task).getTabAt(pst)!!.select()
        }
    }
}
