/*
 * Draws a grid of type choices and highlights those whose list positions appear in a selection
 * list that the caller owns and shares. The adapter only reads that list while binding. After the
 * caller changes it, rows must be rebound (for example through notifyDataSetChanged) for the
 * highlight to update.
 */
package com.sybelix.makemoney.adapter

import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.MoneyMou
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.MoneyAllTypeBean
import com.sybelix.makemoney.utils.textFrom

import org.jetbrains.anko.textColor

class MoneyTypeSelectedAdapter(layoutResId: Int, data: List<MoneyAllTypeBean.DataBean>, private val selectedType: MutableList<Int>) :
    BaseQuickAdapter<MoneyAllTypeBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MoneyAllTypeBean.DataBean) {
        val llItem = helper.getView<LinearLayout>(R.id.ll_item)
        val tvItem = helper.getView<TextView>(R.id.tv_item)
        tvItem.textFrom(item.name)
        // indexOf scans mData from the start and returns the first equal element, so equal items
        // all take the first one's position.
        val index = mData.indexOf(item)
        // Selection is kept by position, not by item. If the caller's list holds 0 and 2, the
        // first and third rows get the orange border and selected text color.
        if (selectedType.contains(index)) {
            llItem.setBackgroundResource(R.drawable.money_border_origin_4)
            tvItem.setBackgroundResource(R.drawable.money_shape_bg_origin4)
            tvItem.textColor = ContextCompat.getColor(MoneyMou.mMoneyApp,R.color.money_type_selected)
        } else {
            llItem.setBackgroundResource(R.drawable.money_border_gray_4)
            tvItem.setBackgroundResource(R.drawable.money_shape_bg_white4)
            tvItem.textColor = ContextCompat.getColor(MoneyMou.mMoneyApp,R.color.money_type_unselected)
        }
    }

}
