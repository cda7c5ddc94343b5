/*
 * Shows each evidence bean as an image with a delete button. Both views report clicks through the
 * adapter's child-click listener. A bean with no compressPath is drawn as the default placeholder,
 * with delete hidden.
 */
package com.sybelix.makemoney.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.MoneyComplainEvidenceBean
import com.sybelix.makemoney.utils.setImageFromNet
import com.sybelix.makemoney.utils.setImageFromR

class MoneyComplainEvidenceAdapter (evidenceList: MutableList<MoneyComplainEvidenceBean>):
    BaseQuickAdapter<MoneyComplainEvidenceBean, BaseViewHolder>(R.layout.money_item_complain_evidence, evidenceList) {

    override fun convert(helper: BaseViewHolder?, item: MoneyComplainEvidenceBean?) {
        helper?.addOnClickListener(R.id.img_delete_evidence)
            ?.addOnClickListener(R.id.img_evidence)
        // The !! throws when helper is null, before any binding.
        val imgEvidence = helper?.getView<ImageView>(R.id.img_evidence)!!
        // A null or empty compressPath counts as the placeholder slot. setGone with false makes
        // the delete button GONE.
        if (TextUtils.isEmpty(item?.compressPath)) {
            imgEvidence.setImageFromR(R.drawable.icon_default_evidence)
            helper?.setGone(R.id.img_delete_evidence, false)
        } else {
            imgEvidence.setImageFromNet(item?.compressPath)
            helper?.setGone(R.id.img_delete_evidence, true)
        }
    }
}
