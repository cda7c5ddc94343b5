/*
 * Lists complaint reasons, each with a checkbox whose state is reset from item.isChecked on every
 * bind. A click on the checkbox must therefore update isChecked for the tick to survive rebinding.
 */
package com.sybelix.makemoney.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.MoneyComplainReasonBean

class MoneyComplainReasonAdapter (reasonList: MutableList<MoneyComplainReasonBean>):
    BaseQuickAdapter<MoneyComplainReasonBean, BaseViewHolder>(R.layout.money_item_dialog_complain_reason, reasonList) {

    override fun convert(helper: BaseViewHolder?, item: MoneyComplainReasonBean?) {
        helper?.setText(R.id.tv_reason, item?.reason)
            ?.setChecked(R.id.ck_reason, item?.isChecked!!)
            ?.addOnClickListener(R.id.ck_reason)// CheckBox触发的点击
    }
}
