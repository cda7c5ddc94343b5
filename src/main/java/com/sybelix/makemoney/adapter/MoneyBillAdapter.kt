/*
 * Shows bills grouped under month headers. Type 1 rows are ListBeanX headers whose title line and
 * arrow follow isExpanded. Type 2 rows are single ListBean entries with a title, time, amount and
 * a coloured status label. Each row is cast by its view type, so the type an entity reports must
 * match its class.
 */
package com.sybelix.makemoney.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.BillListBean

class MoneyBillAdapter (data: List<MultiItemEntity>?): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        const val ITEM_TYPE_PARENT_BILL = 1
        const val ITEM_TYPE_SUB_BILL = 2
    }

    init {
        addItemType(ITEM_TYPE_PARENT_BILL, R.layout.money_item_bill_parent)
        addItemType(ITEM_TYPE_SUB_BILL, R.layout.money_item_bill_sub)
    }


    override fun convert(helper: BaseViewHolder?,item: MultiItemEntity?) {
        when (helper?.itemViewType) {
            ITEM_TYPE_PARENT_BILL -> {
                // Here helper is non-null, since itemViewType matched through the safe call.
                val listBeanX = item as BillListBean.DataBean.ListBeanX
                // setGone(id, true) keeps a view visible, so title_line shows only when the group
                // is expanded. The arrow is money_ic_arrow_down when expanded and
                // money_ic_arrow_up when collapsed.
                helper.setText(R.id.tv_title,listBeanX.month)
                    .setGone(R.id.title_line,!listBeanX.isExpanded)
                .setBackgroundRes(R.id.iv_arrow,if (listBeanX.isExpanded) R.drawable.money_ic_arrow_down else R.drawable.money_ic_arrow_up)
            }
            ITEM_TYPE_SUB_BILL -> {
                val listBean = item as BillListBean.DataBean.ListBean
                // Status 0 gives "#ffb400" and 1 gives "#92dbca". Any other value, such as 2,
                // gives "#FF8A3D".
                val color = if (listBean.status ==0) "#ffb400" else if (listBean.status ==1) "#92dbca"  else "#FF8A3D"
                helper?.setText(R.id.tv_type_name,listBean.title)
                    ?.setText(R.id.tv_time,listBean.time)
                    ?.setText(R.id.tv_amount,listBean.amount)
                    ?.setText(R.id.tv_bill_type,listBean.statusDesc)
                    ?.setTextColor(R.id.tv_bill_type, Color.parseColor(color))
                    ?.setGone(R.id.tv_bill_type,!TextUtils.isEmpty(listBean.statusDesc))
            }
        }

    }
}
