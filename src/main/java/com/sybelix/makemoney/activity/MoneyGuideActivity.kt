/*
 * Shows a three-page guide in a pager under a translucent status bar with dark status-bar icons.
 * Each page is a SplashFragment created from its position. The layout comes from
 * getLayoutResOrView and the pager is wired up in initUi. No click views are registered and no
 * data is loaded.
 */
package com.sybelix.makemoney.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.fragment.SplashFragment

class MoneyGuideActivity : BaseActivity() {


    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_guide
    }

    override fun initUi(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val pager = findViewById<QMUIViewPager>(R.id.viewPager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return SplashFragment.newInstance(position)
            }

            override fun getCount(): Int {
                // The page count is fixed, so getItem is only asked for positions 0 to 2 and
                // SplashFragment.newInstance only receives those values.
                return 3
            }

        }
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun initData() {
    }

    override fun onSingleClick(view: View) {
    }
}
