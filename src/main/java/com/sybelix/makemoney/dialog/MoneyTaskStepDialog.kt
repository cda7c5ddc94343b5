/*
 * Shows three numbered task steps, read from string resources, in a list. It also has a start
 * button that closes the dialog, a link that opens a web page, and a checkbox whose state is
 * stored in preferences inverted. initDialogUI builds the list and sets the checkbox listener, and
 * onSingleClick handles the clickable views. Toggling the ll_check row changes the checkbox, which
 * fires that listener.
 */
package com.sybelix.makemoney.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelix.makemoney.MoneyMou
import com.sybelix.makemoney.R
import com.sybelix.makemoney.activity.MoneyWebActivity
import com.sybelix.makemoney.adapter.MoneyDialogItemTaskStepAdapter
import com.sybelix.makemoney.bean.MoneyTaskStepNoteBean
import com.sybelix.makemoney.utils.spSet

class MoneyTaskStepDialog : BaseDialogFragment() {
    /**
     * initDialogUI appends to this public list, and nothing in this class clears it.
     */
    var noteList: MutableList<MoneyTaskStepNoteBean> = arrayListOf()

    override fun getClickView(view: View): List<View> {
        return listOf(
            view.findViewById<TextView>(R.id.tv_start),
            view.findViewById<TextView>(R.id.tv_notice),
            view.findViewById<LinearLayout>(R.id.ll_check),
            view.findViewById<CheckBox>(R.id.cb_step)
        )
    }

    override fun getLayoutResOrView(): Int {
        return R.layout.money_dialog_task_step
    }

    override fun initDialogUI(view: View) {
        // With no context attached, str is null and the step is added with null text.
        var str = context?.resources?.getString(R.string.money_task_step1)
        noteList.add(MoneyTaskStepNoteBean(1, "浏览悬赏", str))
        str = context?.resources?.getString(R.string.money_task_step2)
        noteList.add(MoneyTaskStepNoteBean(2, "按步骤操作", str))
        str = context?.resources?.getString(R.string.money_task_step3)
        noteList.add(MoneyTaskStepNoteBean(3, "正确提交", str))
        view.findViewById<RecyclerView>(R.id.recyclerView_step).layoutManager = LinearLayoutManager(context)
        val adapter = MoneyDialogItemTaskStepAdapter(noteList)
        view.findViewById<RecyclerView>(R.id.recyclerView_step).adapter = adapter
        // A checked box stores false and an unchecked one stores true; a change made through
        // ll_check also lands here.
        view.findViewById<CheckBox>(R.id.cb_step).setOnCheckedChangeListener { _, isChecked ->
            spSet(MoneyMou.mMoneyApp, "isShowStepDialog", !isChecked)
        }
    }

    override fun onSingleClick(view: View) {

        when (view.id) {
            R.id.tv_notice -> {
                // context!! throws if the dialog is no longer attached.
                MoneyWebActivity.start(
                    context!!,
                    "新人须知",
                    "https://m.app-host.example/policy/index.html?type=4"
                )
            }
            R.id.tv_start -> {
                dismissAllowingStateLoss()
            }
            R.id.ll_check -> {
                // findViewById searches below the clicked view, so cb_step must sit inside
                // ll_check for this toggle to work.
                view.findViewById<CheckBox>(R.id.cb_step).isChecked =
                    !view.findViewById<CheckBox>(R.id.cb_step).isChecked
            }
        }
    }
}
