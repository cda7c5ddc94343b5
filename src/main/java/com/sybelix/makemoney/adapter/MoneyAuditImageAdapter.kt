/*
 * Shows each string of the list as one image, loaded with center crop by
 * setImageFromNetCenterCrop. MoneyAuditItemAdapter fills the list from comma-split content.
 */
package com.sybelix.makemoney.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.utils.setImageFromNetCenterCrop

class MoneyAuditImageAdapter(
    images: List<String>
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.money_image, images) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val iv: ImageView? = helper?.getView<ImageView>(R.id.iv)
        iv?.setImageFromNetCenterCrop(item)
    }
}
