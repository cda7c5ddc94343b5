/*
 * Binds each audit record into one row of a vertical timeline. The row shows a marker and
 * connecting lines that depend on where the record sits in the list, plus a status text coloured
 * by statusValue. It also holds a nested list of the record's entries, which MoneyAuditItemAdapter
 * draws. The position comes from mData.indexOf(item), not from the holder, so two equal records
 * both take the index of the first one.
 */
package com.sybelix.makemoney.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.AuditListBean
import com.sybelix.makemoney.utils.gone
import com.sybelix.makemoney.utils.visible

class MoneyAuditAdapter (auditList: List<AuditListBean.DataBean>):
    BaseQuickAdapter<AuditListBean.DataBean, BaseViewHolder>(R.layout.money_item_audit, auditList) {

    override fun convert(helper: BaseViewHolder?, item: AuditListBean.DataBean?) {
        val vTimeLineTop: View? = helper?.getView<View>(R.id.v_time_line_top)
        val vTimeLineBottom: View? = helper?.getView<View>(R.id.v_time_line_bottom)
        val ivTimeLine: ImageView? = helper?.getView<ImageView>(R.id.iv_time_line)
        val vPlace: View? = helper?.getView<View>(R.id.v_place)

        // indexOf returns -1 when the item is not in mData, and that value falls to the else
        // branch. With a one-item list, position 0 is also mData.size - 1.
        val position = mData.indexOf(item)
        // Only the first row gets the yellow marker with the top line hidden. Only the last row
        // hides the bottom line and shows v_place. A recycled row shows both lines again first.
        vTimeLineTop?.visible()
        vTimeLineBottom?.visible()
        // Branches are tested in order. In a single-row list the 0 branch wins, so that row keeps
        // its bottom line visible and v_place gone.
        when (position) {
            0 -> {
                ivTimeLine?.setImageResource(R.drawable.money_yellow_radio)
                vTimeLineTop?.visibility = View.INVISIBLE
                vPlace?.gone()
            }
            mData.size - 1 -> {
                vTimeLineBottom?.gone()
                ivTimeLine?.setImageResource(R.drawable.money_gray_circle)
                vPlace?.visible()
            }
            else -> {
                ivTimeLine?.setImageResource(R.drawable.money_gray_circle)
                vPlace?.gone()
            }
        }

        val statusValue = item?.statusValue
        // A null statusValue, or any value other than 0 to 11, takes the else colour. For example,
        // 7 gives "#44D7B6" and 12 gives "#a6000000", whose leading byte is alpha.
        val color: String =
        when {
            statusValue == 0 -> {
                "#FFB400"
            }
            statusValue == 1 || statusValue == 6 || statusValue == 9 -> {
                "#1890FF"
            }
            statusValue == 2 || statusValue == 4 || statusValue == 7 || statusValue == 10 -> {
                "#44D7B6"
            }
            statusValue == 3 || statusValue == 5 || statusValue == 8 || statusValue == 11 -> {
                "#FA6400"
            }
            else -> {
                "#a6000000"
            }
        }
        // setText returns the helper, so the calls chain. item!! throws when item is null.
        helper?.setText(R.id.tv_order_status_name, "订单状态:")
            ?.setText(R.id.tv_order_status, item!!.status)
            ?.setTextColor(R.id.tv_order_status, Color.parseColor(color))

        val recyclerView: RecyclerView? = helper?.getView<RecyclerView>(R.id.recyclerView)
        // A new layout manager and adapter are built on every bind, so a recycled row never shows
        // the previous record's entries.
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        val auditItemAdapter = MoneyAuditItemAdapter(item?.list)
        recyclerView?.adapter = auditItemAdapter
    }

}
