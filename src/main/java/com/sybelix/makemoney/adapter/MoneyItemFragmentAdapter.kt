/*
 * Serves a fixed list of fragments to a ViewPager, writing each one's page index into its
 * arguments under fgPosition whenever the pager asks for that page.
 */
package com.sybelix.makemoney.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.sybelix.makemoney.base.BaseFragment

class MoneyItemFragmentAdapter(fgManager: FragmentManager,
                               behavior: Int = 1,
                               private val fgList: ArrayList<out BaseFragment>
) : FragmentPagerAdapter(fgManager, behavior) {
    override fun getItem(position: Int): Fragment {
        val fr = fgList[position]
        val bundle = Bundle()
        bundle.putInt("fgPosition", position)
        fr.arguments = bundle
        return fr
    }

    override fun getCount(): Int {
        return fgList.size
    }


    // Pages are kept alive; nothing is destroyed here.
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}
}
