/*
 * Shows one page of the guide pager, picking one of three images by the position argument and
 * showing the action button only on the third. Tapping that button opens MoneyTabActivity and
 * finishes the hosting activity.
 */
package com.sybelix.makemoney.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sybelix.makemoney.R
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.base.BaseFragment

class SplashFragment : BaseFragment() {

    /**
     * Indexed directly by the position argument, so positions 0 to 2 are valid.
     */
    private val resIds =
        intArrayOf(R.drawable.money_img_guide_1, R.drawable.money_img_guide_2, R.drawable.money_img_guide_3)

    override fun getLayoutResOrView(): Int? {
        return R.layout.money_fragment_splash
    }

    override fun initUi(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        val position = arguments!!.getInt("position", 0)
        requireView().findViewById<ImageView>(R.id.iv).setImageResource(resIds[position])
        // Position 2 is the last image, and only that page shows the button that leaves the guide.
        if (position == 2) {
            requireView().findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_action).visibility = View.GONE
        }
    }

    override fun getClickView(): List<View> {
        return listOf(requireView().findViewById<TextView>(R.id.tv_action))
    }

    override fun onSingleClick(view: View) {
        when (view) {
            // finish() closes the hosting activity, so Back from the tab screen does not return to
            // the guide.
            requireView().findViewById<TextView>(R.id.tv_action) -> {
                startActivity(Intent(activity, MoneyTabActivity::class.java))
                activity?.finish()
            }
        }
    }

    companion object {

        /**
         * @param position Fragment的位置
         * @return [SplashFragment]实例
         */
        fun newInstance(position: Int): SplashFragment {
            // The position goes into the arguments under the same "position" key that initData
            // reads.
            val args = Bundle()
            args.putInt("position", position)
            val fragment = SplashFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
