/*
 * Lists task step notes, showing noteId as the step number next to the note's title and content.
 * item is declared non-null, so a null entry in the data throws as convert is entered.
 */
package com.sybelix.makemoney.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.bean.MoneyTaskStepNoteBean

class MoneyDialogItemTaskStepAdapter(stepNoteData: List<MoneyTaskStepNoteBean>) :
    BaseQuickAdapter<MoneyTaskStepNoteBean, BaseViewHolder>(
        R.layout.money_item_dialog_task_step,
        stepNoteData
    ) {

    override fun convert(helper: BaseViewHolder?, item: MoneyTaskStepNoteBean) {
        helper?.setText(R.id.tv_step_num, item.noteId.toString())
            ?.setText(R.id.tv_step_tile, item.noteTitle)
            ?.setText(R.id.tv_step_content, item.noteContent)

    }
}
