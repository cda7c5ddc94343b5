/*
 * Binds notification messages into a list showing a title, time, text, logo and an unread red dot.
 * The dot follows each message's isUnread flag unless cleanRedPoint is true, in which case every
 * row hides it.
 */
package com.sybelix.makemoney.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.MoneyMessageListBean
import com.sybelix.makemoney.utils.gone
import com.sybelix.makemoney.utils.setCircleImageFromNet
import com.sybelix.makemoney.utils.textFrom
import com.sybelix.makemoney.utils.visible

class MoneyNotificationAdapter(layoutResId: Int,
                               data: List<MoneyMessageListBean.DataBean.ListBean>,
                               var cleanRedPoint: Boolean=false) :
    BaseQuickAdapter<MoneyMessageListBean.DataBean.ListBean, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: MoneyMessageListBean.DataBean.ListBean) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvSubtitle = helper.getView<TextView>(R.id.tv_subtitle)
        val ivLogo = helper.getView<ImageView>(R.id.iv_logo)
        val ivRedPoint = helper.getView<ImageView>(R.id.iv_red_point)

        textFrom(tvTitle, item.title)
        textFrom(tvTime, item.time)
        textFrom(tvSubtitle, item.text)
        setCircleImageFromNet(ivLogo, item.img, 6)
        // Both branches set the dot explicitly, since a recycled holder may still show the
        // previous message's state.
        if(item.isUnread){
            ivRedPoint.visible()
        }else{
            ivRedPoint.gone()
        }
        // Checked after isUnread so it wins: an unread message with cleanRedPoint true ends up
        // with the dot hidden. A change to the flag shows only on rows bound after it.
        if(cleanRedPoint){
            ivRedPoint.gone()
        }
    }

}
