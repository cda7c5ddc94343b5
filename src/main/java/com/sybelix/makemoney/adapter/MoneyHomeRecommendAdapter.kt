/*
 * Binds task-list entries into a two-layout RecyclerView list, where each entry's item type picks
 * either a layout with a scrolling message header or a plain task row. The constructor registers
 * both layouts. convert reads the holder's view type, casts the entry to the task bean and fills
 * the same task fields in either case. The header variant also feeds dynamicInfo's data into the
 * marquee, so dynamicInfo should be set before that row binds.
 */
package com.sybelix.makemoney.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sunfusheng.marqueeview.MarqueeView
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyHallTaskListBean
import com.sybelix.makemoney.utils.d
import com.sybelix.makemoney.utils.setCircleImageFromNet
import com.sybelix.makemoney.utils.textFrom

/**
 * dynamicInfo is a public var, read at bind time, so replacing it affects only rows bound
 * afterwards.
 */
class MoneyHomeRecommendAdapter(data: List<MoneyHallTaskListBean.DataBean.ListBean>,var dynamicInfo: MoneyDynamicInfoBean? = null) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object{
        const val HOME_ITEM_TYPE_LIST_WITH_MSG: Int=1
        const val HOME_ITEM_TYPE_LIST: Int=2
    }
    init {
        addItemType(HOME_ITEM_TYPE_LIST_WITH_MSG,R.layout.money_item_task_list_with_head)
        addItemType(HOME_ITEM_TYPE_LIST,R.layout.money_item_home_recommend)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when(helper.itemViewType){
            HOME_ITEM_TYPE_LIST_WITH_MSG ->{
                d("数据的长度为"+dynamicInfo?.data?.size.toString())
                // Safe calls pass null to the marquee when dynamicInfo or its data is absent.
                helper.getView<MarqueeView>(R.id.marqueeview).startWithList(dynamicInfo?.data)
                with(item as MoneyHallTaskListBean.DataBean.ListBean) {
                    setCircleImageFromNet(helper.getView(R.id.iv_logo), this.userHeaderUrl,6)
                    textFrom(helper.getView(R.id.tv_title), this.title)
                    // The price gets a yuan sign prefix; a null priceUnit yields the text null
                    // after the sign, since Kotlin string concatenation accepts nulls.
                    textFrom(helper.getView(R.id.tv_money), "¥" + this.priceUnit)
                    textFrom(helper.getView(R.id.tv_taskTypeName), this.taskTypeName)
                    textFrom(helper.getView(R.id.tv_name), this.name)
                    textFrom(helper.getView(R.id.tv_earned), this.sumAlreadyMake + "人已赚")
                    textFrom(helper.getView(R.id.tv_remaining), "*仅剩" + this.sumRemainMake + "份")
                }
            }
            HOME_ITEM_TYPE_LIST ->{
                // The cast holds as long as every entry in the data list is the task bean, as the
                // constructor's list type gives.
                with(item as MoneyHallTaskListBean.DataBean.ListBean) {
                    setCircleImageFromNet(helper.getView(R.id.iv_logo), this.userHeaderUrl,6)
                    textFrom(helper.getView(R.id.tv_title), this.title)
                    textFrom(helper.getView(R.id.tv_money), "¥" + this.priceUnit)
                    textFrom(helper.getView(R.id.tv_taskTypeName), this.taskTypeName)
                    textFrom(helper.getView(R.id.tv_name), this.name)
                    textFrom(helper.getView(R.id.tv_earned), this.sumAlreadyMake + "人已赚")
                    textFrom(helper.getView(R.id.tv_remaining), "*仅剩" + this.sumRemainMake + "份")
                }
            }
        }
    }


}
