/*
 * Renders the entries of one audit record in one of two layouts, picked by view type. Type 1 shows
 * desc and content as text. Type 2 shows desc and a horizontal strip of images built from content.
 * Both branches cast the item to AuditListBean.DataBean.ListBean, so the data may hold only that
 * type.
 */
package com.sybelix.makemoney.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.AuditListBean

class MoneyAuditItemAdapter (data: List<MultiItemEntity>?): BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data){
    companion object {
        /**
         * These values must match the item types the entities report, because init maps each value
         * to its layout.
         */
        const val ITEM_TYPE_NUMBER = 1
        const val ITEM_TYPE_IMAGES = 2
    }

    init {
        addItemType(ITEM_TYPE_NUMBER, R.layout.money_item_audit_item_normal)
        addItemType(ITEM_TYPE_IMAGES, R.layout.money_item_audit_item_images)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        //判断类型
        when (helper?.itemViewType) {
            ITEM_TYPE_NUMBER -> {
                val listBean = item as AuditListBean.DataBean.ListBean
                helper?.setText(R.id.tv_desc, listBean.desc + ":")
                    ?.setText(R.id.tv_content, listBean.content)
            }
            ITEM_TYPE_IMAGES -> {
                val listBean = item as AuditListBean.DataBean.ListBean
                helper?.setText(R.id.tv_desc, listBean.desc + ":")
                val recyclerView: RecyclerView? = helper?.getView<RecyclerView>(R.id.recyclerView)
                // With empty content, the nested list is left without an adapter.
                recyclerView?.adapter = null
                if (!TextUtils.isEmpty(listBean.content)) {
                    val list = arrayListOf<String>()
                    // For example, "a.jpg,b.jpg" gives two images. A trailing comma, as in
                    // "a.jpg,", adds an empty string that is still passed to the image adapter.
                    if(listBean.content.contains(",")){
                        list.addAll(listBean.content.split(","))
                    } else {
                        list.add(listBean.content)
                    }
                    val recyclerAdapter = MoneyAuditImageAdapter(list)
                    // The horizontal layout manager is set only when there is content to show.
                    recyclerView!!.layoutManager =
                        LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    recyclerView.adapter = recyclerAdapter
                }
            }
        }
    }
}
