/*
 * Renders the user's order list, one row per order, showing a logo, type and name tags, title,
 * price, a time line and a status label. convert fills the common fields first and registers
 * tv_note for child clicks. A when on the numeric status then picks the status color and whether
 * tv_note is shown, and with what text. Each branch sets the note's visibility, and the branches
 * that show it also set its color, because rows are recycled.
 */
package com.sybelix.makemoney.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.OrderBean
import com.sybelix.makemoney.utils.setCircleImageFromNet
import com.sybelix.makemoney.view.TagTextView

class MoneyMyOrderAdapter(data: MutableList<OrderBean.DataBean.ListBean>) :
    BaseQuickAdapter<OrderBean.DataBean.ListBean, BaseViewHolder>(R.layout.money_item_my_order, data){
    override fun convert(helper: BaseViewHolder?, item: OrderBean.DataBean.ListBean?) {
        // Both tag strings are forced non-null, so a null taskTypeName or name throws a
        // NullPointerException during binding.
        setCircleImageFromNet(helper?.getView<ImageView>(R.id.iv_logo)!!, item?.userHeaderUrl, 6)
        helper?.getView<TagTextView>(R.id.tag_view)?.setTagContent(
            listOf(
                item?.taskTypeName!!,
                item?.name!!
            )
        )
        helper?.setText(R.id.tv_title, item?.title)
            ?.setText(R.id.tv_status, item?.statusDesc)
            ?.setText(
                R.id.tv_sign_up_time,
                if (item?.status == 0) {
                    "截止时间:" + item?.endTime
                } else {
                    "报名时间：" + item?.createTime
                }
            )
            ?.setText(R.id.tv_money, "¥" + item?.priceUnit)
            ?.setText(R.id.tv_status, item?.statusDesc)
            ?.addOnClickListener(R.id.tv_note)

        // setGone's boolean means visible: true shows tv_note and false hides it.
        when(item?.status){
            // Status 0 shows the note as black dots.
            0->{
                // The color is set explicitly because a recycled row may still carry the orange
                // note color from statuses 3, 8, 11, 6 or 9.
                helper?.setTextColor(R.id.tv_status, Color.parseColor("#FFB400"))
                    ?.setGone(R.id.tv_note, true)
                    ?.setText(R.id.tv_note,"• • •")
                    ?.setTextColor(
                        R.id.tv_note, Color.parseColor("#000000")
                    )
            }
            1->{
                helper?.setTextColor(R.id.tv_status, Color.parseColor("#5D65ED"))
                    ?.setGone(R.id.tv_note, false)
            }
            2->{
                helper?.setTextColor(R.id.tv_status, Color.parseColor("#91CD53"))
                    ?.setGone(R.id.tv_note, false)
            }
            // These statuses show rejectReason as orange single-line text, cut with an ellipsis at
            // about ten ems. This matches 6 and 9 except for the status color.
            3,8,11->{
                helper?.setTextColor(R.id.tv_status, Color.parseColor("#FA6400"))
                    ?.setGone(R.id.tv_note, true)
                    ?.setTextColor(R.id.tv_note, Color.parseColor("#FA6400"))
                    ?.setText(R.id.tv_note, item?.rejectReason)
                helper?.getView<TextView>(R.id.tv_note)!!.let {
                    it.isSingleLine=true
                    it.ellipsize= TextUtils.TruncateAt.END
                    it.maxEms=10
                }
            }
            4,5->{
                helper?.setTextColor(R.id.tv_status, Color.parseColor("#6D7278"))
                    ?.setGone(R.id.tv_note, false)
            }
            6,9->{
                helper?.setTextColor(R.id.tv_status, Color.parseColor("#6D7278"))
                    ?.setGone(R.id.tv_note, true)
                    ?.setText(R.id.tv_note,item?.rejectReason)
                    ?.setTextColor(R.id.tv_note, Color.parseColor("#FA6400"))
                helper?.getView<TextView>(R.id.tv_note)!!.let {
                    it.isSingleLine=true
                    it.ellipsize= TextUtils.TruncateAt.END
                    it.maxEms=10
                }

            }
            12->{
                helper?.setTextColor(R.id.tv_status, Color.parseColor("#FFB400"))
                    ?.setGone(R.id.tv_note, false)
            }
        }
    }
}
