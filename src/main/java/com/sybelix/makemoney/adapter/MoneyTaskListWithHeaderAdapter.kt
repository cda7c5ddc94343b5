/*
 * Binds a list of task rows where each row's layout is chosen by its item type: type 1 uses a
 * header layout that also scrolls dynamic messages in a marquee, and type 2 uses the plain task
 * layout. Both kinds set the same fields from a task bean: a status badge with row opacity, the
 * title, the earned and remaining counts, the price, and a network image or a local fallback icon.
 * The init block must register both layouts, because the base adapter inflates each row from the
 * layout mapped to that row's type.
 */
package com.sybelix.makemoney.adapter

import android.text.TextUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sunfusheng.marqueeview.MarqueeView
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyWxTaskListBean
import com.sybelix.makemoney.utils.setImageFromNet

/**
 * The list must hold task beans whose item type is 1 or 2. The mutable fields type and dynamicInfo
 * are only read while a row binds, so a change shows only after that row binds again.
 */
class MoneyTaskListWithHeaderAdapter(taskList: List<MoneyWxTaskListBean.DataBean.ListBean>, var type: String, var dynamicInfo: MoneyDynamicInfoBean? = null) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(taskList) {

    companion object {
        /**
         * These values must match the item types the task beans report, since the base adapter
         * maps each type to a layout in init.
         */
        const val WX_TASK_LIST_ITEM_WITH_MSG_TYPE = 1
        const val WX_TASK_LIST_ITEM_NORMAL_TYPE = 2
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper?.itemViewType) {
            WX_TASK_LIST_ITEM_WITH_MSG_TYPE -> {
                // the header item additionally scrolls the dynamic messages
                val marqueeView = helper!!.getView<MarqueeView>(R.id.marqueeview)
                // The marquee is restarted with the current dynamicInfo data every time the header
                // row is bound.
                marqueeView.startWithList(dynamicInfo?.data)
                // The cast assumes every entity in this adapter is a task bean, and it throws
                // otherwise.
                val task = item as MoneyWxTaskListBean.DataBean.ListBean
                val statusTask = task.statusTask
                val cl: ConstraintLayout? = helper?.getView(R.id.cl_item)
                // Status "1" hides the badge at full opacity, "2" shows the completed badge at 0.6
                // and "3" shows the finished badge at 0.4. Any other value changes neither the
                // badge nor the alpha, so a recycled view keeps the state it was last bound with.
                when (statusTask) {
                    "1" -> {
                        helper?.setVisible(R.id.img_task_status, false)
                        cl!!.alpha = 1.0f
                    }
                    "2" -> {
                        helper?.setVisible(R.id.img_task_status, true)
                        helper?.setImageResource(R.id.img_task_status, R.drawable.money_icon_completed)
                        cl!!.alpha = 0.6f
                    }
                    "3" -> {
                        helper?.setVisible(R.id.img_task_status, true)
                        helper?.setImageResource(R.id.img_task_status, R.drawable.money_icon_finished)
                        cl!!.alpha = 0.4f
                    }
                }
                // Each setText returns the holder, so the four labels chain: the already-earned
                // count, the remaining count and the unit price prefixed with ¥.
                helper?.setText(R.id.tv_task_title, task.title)?.setText(R.id.tv_get_make_num, "${task.sumAlreadyMake}人已赚")
                    ?.setText(R.id.tv_task_remain_num, "*仅剩${task.sumRemainMake}份")
                    ?.setText(R.id.tv_task_price, "¥${task.priceUnit}")

                val actionImgUrl = task.userHeaderUrl

                // TextUtils.isEmpty is true for both null and "", so a task with no image URL
                // takes the local icon.
                if (TextUtils.isEmpty(actionImgUrl)) {
                    // With type "3" the public icon is shown, and with any other value the program
                    // icon is shown. For example, type "1" gives the program icon.
                    helper!!.getView<ImageView>(R.id.img_task).setImageResource(if (type == "3") R.drawable.money_ic_list_public else R.drawable.money_ic_list_program)
                } else {
                    val imgView = helper!!.getView<ImageView>(R.id.img_task)
                    setImageFromNet(imgView, actionImgUrl)
                }
            }
            // Plain rows bind exactly as the header row does, only without the marquee.
            WX_TASK_LIST_ITEM_NORMAL_TYPE -> {
                val task = item as MoneyWxTaskListBean.DataBean.ListBean
                val statusTask = task.statusTask
                val cl: ConstraintLayout? = helper?.getView(R.id.cl_item)
                when (statusTask) {
                    "1" -> {
                        helper?.setVisible(R.id.img_task_status, false)
                        cl!!.alpha = 1.0f
                    }
                    "2" -> {
                        helper?.setVisible(R.id.img_task_status, true)
                        helper?.setImageResource(R.id.img_task_status, R.drawable.money_icon_completed)
                        cl!!.alpha = 0.6f
                    }
                    "3" -> {
                        helper?.setVisible(R.id.img_task_status, true)
                        helper?.setImageResource(R.id.img_task_status, R.drawable.money_icon_finished)
                        cl!!.alpha = 0.4f
                    }
                }
                helper?.setText(R.id.tv_task_title, task.title)?.setText(R.id.tv_get_make_num, "${task.sumAlreadyMake}人已赚")
                    ?.setText(R.id.tv_task_remain_num, "*仅剩${task.sumRemainMake}份")
                    ?.setText(R.id.tv_task_price, "¥${task.priceUnit}")

                val actionImgUrl = task.userHeaderUrl

                if (TextUtils.isEmpty(actionImgUrl)) {
                    helper!!.getView<ImageView>(R.id.img_task).setImageResource(if (type == "3") R.drawable.money_ic_list_public else R.drawable.money_ic_list_program)
                } else {
                    val imgView = helper!!.getView<ImageView>(R.id.img_task)
                    setImageFromNet(imgView, actionImgUrl)
                }
            }

        }
    }

    init {
        // An entity reporting item type 1 inflates the header layout, and one reporting 2 inflates
        // the plain task layout.
        addItemType(WX_TASK_LIST_ITEM_WITH_MSG_TYPE, R.layout.money_item_wx_task_list_header)
        addItemType(WX_TASK_LIST_ITEM_NORMAL_TYPE, R.layout.money_item_task_list)
    }
}
