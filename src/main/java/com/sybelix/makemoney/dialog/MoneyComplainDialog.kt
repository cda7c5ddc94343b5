/*
 * Shows a list of six fixed complaint reasons, lets the user pick one, and reports the choice to
 * the constructor callback before closing. initDialogUI fills reasonList once and attaches a new
 * MoneyComplainReasonAdapter over it. Row taps and ck_reason taps then take the same path:
 * singleChecked marks the picked row, onItemClick gets its index and text, and the dialog
 * dismisses. reasonList and reasonAdapter are the state these steps share.
 */
package com.sybelix.makemoney.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyComplainReasonAdapter
import com.sybelix.makemoney.bean.MoneyComplainReasonBean
import com.sybelix.makemoney.view.CannotScrollLinearLayoutManager
import kotlinx.android.synthetic.main.money_dialog_complain.view.*

// One that the fragment manager rebuilds (after a rotation or a restore) has no caller to answer.
class MoneyComplainDialog(private val onItemClick: (Int, String) -> (Unit) = { _, _ -> }) : BaseDialogFragment() {
    // Null until initDialogUI runs; singleChecked builds its own list-backed adapter if this is
    // still null, so the !! there never sees null.
    private var reasonAdapter: MoneyComplainReasonAdapter? = null
    private var reasonList: MutableList<MoneyComplainReasonBean> = arrayListOf();
    override fun getLayoutResOrView(): Int {
        return R.layout.money_dialog_complain
    }

    override fun setGravity() {
        lp?.gravity = Gravity.BOTTOM
    }

    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.tv_close -> {
                dismiss()
            }
        }
    }

    override fun getClickView(view: View): List<View> {
        return listOf(view.findViewById<TextView>(R.id.tv_close))
    }

    override fun initDialogUI(view: View) {
        // The guard stops a second initDialogUI on this instance from appending the six reasons
        // again.
        if (reasonList.isEmpty()) initReasonData()
        view.recyclerView_reason.layoutManager = CannotScrollLinearLayoutManager(context)
        reasonAdapter = MoneyComplainReasonAdapter(reasonList)
        view.recyclerView_reason.adapter = reasonAdapter
        reasonAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Example: a tap on the third row gives position 2, leaves only that bean checked,
                // and passes 2 and the third reason's text to the caller.
                singleChecked(position)
                onItemClick.invoke(position, reasonList[position].getReason())
                dismiss()
            }
        })
        reasonAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Child clicks on any other view in the row are ignored.
                if (view.id == R.id.ck_reason) {
                    singleChecked(position)
                    onItemClick.invoke(position, reasonList[position].getReason())
                    dismiss()
                }
            }
        })
    }

    fun singleChecked(position: Int) {
        if (reasonList.size == 0 || reasonAdapter == null) {
            initReasonData()
            reasonAdapter = MoneyComplainReasonAdapter(reasonList)
        }
        // Only the bean at position ends up checked; a position outside 0..5 leaves every bean
        // unchecked.
        reasonList.forEachIndexed { index, bean ->
            bean.setChecked(position == index)
        }
        reasonAdapter!!.notifyDataSetChanged()
    }

    // The order of these calls fixes the positions 0 to 5 that the callback reports, and every
    // entry starts unchecked.
    private fun initReasonData() {
        reasonList.add(MoneyComplainReasonBean("悬赏不合理，要求难达到甚至无法达到", false))
        reasonList.add(MoneyComplainReasonBean("悬赏描述与实际操作成功不符", false))
        reasonList.add(MoneyComplainReasonBean("悬赏分类不正确或其他违规行为", false))
        reasonList.add(MoneyComplainReasonBean("悬赏关键词与实际不符", false))
        reasonList.add(MoneyComplainReasonBean("悬赏者要求私下交易", false))
        reasonList.add(MoneyComplainReasonBean("其他", false))
    }

}
