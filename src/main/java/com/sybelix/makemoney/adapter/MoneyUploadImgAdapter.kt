/*
 * Binds upload image slots, each showing either a network image or a placeholder, with a delete
 * icon whose taps go to the adapter's child-click listener.
 */
package com.sybelix.makemoney.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.UploadImgEntity
import com.sybelix.makemoney.utils.setImageFromNetCenterCrop

class MoneyUploadImgAdapter(layoutResId: Int, data: List<UploadImgEntity>) :
    BaseQuickAdapter<UploadImgEntity, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: UploadImgEntity?) {
        // setGone shows the delete icon when isShowClose is true and removes it from layout
        // otherwise. The addOnClickListener call routes its taps to the item-child click callback.
        helper?.setGone(R.id.iv_del, item!!.isShowClose)?.addOnClickListener(R.id.iv_del)

         if (TextUtils.isEmpty(item!!.url)) {
            // defaultResId only gates the placeholder. Any positive value shows the same fixed
            // drawable, and zero leaves the image view unchanged.
            if (item.defaultResId >0 ) {
                 helper?.setImageResource(R.id.iv, R.drawable.money_upload_img_2)
             }
        } else {
            val img = helper?.getView<ImageView>(R.id.iv) ?: return
            img.setImageFromNetCenterCrop(item.url)
        }
    }
}
