/*
 * Order list screen with five status tabs, each a MoneyMyOrderFragment built from its index, which
 * opens on the tab passed through createIntent. initUi reads the extra before initTab runs, so the
 * starting tab is known when the pager and tabs are built. fragmentList is shared state: initTab
 * fills it, MyFragmentAdapter serves pages from it, and onActivityResult refreshes every entry
 * when result code 17 arrives. Tab text color is applied by rewrapping the title in a
 * SpannableString whenever the selection changes.
 */
package com.sybelix.makemoney.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseVmActivity
import com.sybelix.makemoney.fragment.MoneyMyOrderFragment
import com.sybelix.makemoney.viewmodel.MoneyMyOrderViewModel
import kotlinx.android.synthetic.main.money_activity_my_order.*

class MoneyMyOrderActivity : BaseVmActivity<MoneyMyOrderViewModel>() {

    // Starting tab index, taken from the mInitTab extra and 0 when the extra is absent. It must be
    // within 0..4, because setTab calls getTabAt(position)!!.
    private var initTab = 0
    // The order here matches the index passed to newInstance, the tab order and the adapter's page
    // titles.
    val orderTitle= listOf("全部","待提交","审核中","不合格","已完成")
        var fragmentList:ArrayList<MoneyMyOrderFragment> = arrayListOf()

    companion object {

        // The extra key mInitTab must match the one initIntentParams reads.
        fun createIntent(context: Context, mInitTab: Int) =
                Intent(context, MoneyMyOrderActivity::class.java).apply {
                    putExtra("mInitTab", mInitTab)
                }
    }

    private fun initIntentParams() {
        initTab = intent.getIntExtra("mInitTab", 0)
    }
    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_my_order
    }

    override fun initUi(savedInstanceState: Bundle?) {
        topbar.setTitle("我的接单")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        initIntentParams()
        initTab()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_CANCELED returns without calling super, so the superclass never sees canceled
        // results. Every other code, including 17, reaches super.
        when(resultCode){
            Activity.RESULT_CANCELED -> return
            17 -> {
                fragmentList.forEach {
                    it.onRefresh()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initTab() {
        for (index in orderTitle.indices) {
            // After a rotation or a restore the manager already holds the pages (under the
            // adapter's tags), and those are the ones shown: take them, so the result code 17
            // refreshes what the user sees.
            fragmentList.add(supportFragmentManager.findFragmentByTag("android:switcher:${viewpager.id}:$index")
                    as MoneyMyOrderFragment? ?: MoneyMyOrderFragment.newInstance(index))
            // setupWithViewPager below clears these tabs and rebuilds them from getPageTitle, so
            // the text shown comes from orderTitle through the adapter.
            tablayout.addTab(tablayout.newTab().setText(orderTitle.get(index)))
        }
        // 5 equals the page count, so no page is torn down while the user swipes between tabs.
        viewpager.offscreenPageLimit = 5

        viewpager.adapter = MyFragmentAdapter(supportFragmentManager)
        tablayout.setupWithViewPager(viewpager)

        // The listener is only added after setTab, so the select() in setTab styles nothing. This
        // explicit call is what colors the starting tab.
        setTabStyle(initTab)
        setTab(initTab)
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val original = tab?.text.toString().trim()
                // The span covers the whole trimmed title; for 待提交 that is the range 0 to 3.
                // Unselected titles get money_type_unselected.
                val style = SpannableString(original)
                //第二层装饰 文字颜色
                style.setSpan(ForegroundColorSpan(resources
                        .getColor(R.color.money_type_unselected)),
                        0, original.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tab?.text = style
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val original = tab?.text.toString().trim()
                // Same rewrapping as in onTabUnselected, but with money_tab_selected2, the color
                // setTabStyle gives the starting tab.
                val style = SpannableString(original)
                //第二层装饰 文字颜色
                style.setSpan(ForegroundColorSpan(resources
                        .getColor(R.color.money_tab_selected2)),
                        0, original.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tab?.text = style
            }
        })
    }

    //设置默认Tab文字样式
    private fun setTabStyle(i: Int) {
        // getTabAt returns null for an index outside 0..4, and the ?. calls then skip the write.
        val selectedTab = tablayout.getTabAt(i)
        val original = selectedTab?.text.toString().trim()
        val style = SpannableString(original)
        //第二层装饰 文字颜色
        style.setSpan(ForegroundColorSpan(resources
                .getColor(R.color.money_tab_selected2)),
                0, original.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        selectedTab?.text = style
    }

    private fun setTab(position: Int) {
        if (viewpager != null && tablayout != null) {
            viewpager.currentItem = position
            val tabAt = tablayout.getTabAt(position)
            // For index 0, which setupWithViewPager has already selected, this only reaches
            // reselect handling; any other index moves the selection.
            tabAt!!.select()
        }
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun initData() {
    }

    override fun onSingleClick(view: View) {
    }

    // Hands out the fragments initTab holds instead of creating new ones, so onActivityResult
    // can refresh the same instances.
    inner class MyFragmentAdapter(fgManager: FragmentManager) : FragmentPagerAdapter(fgManager) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            // The count follows fragmentList, which initTab fills before the adapter is assigned;
            // an adapter assigned earlier would report zero pages.
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return orderTitle[position]
        }

    }

}
