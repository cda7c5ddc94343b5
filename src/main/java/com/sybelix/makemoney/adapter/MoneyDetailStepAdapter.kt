/*
 * Binds each step of a task detail to one of six row layouts registered in init, choosing by the
 * row's view type. Click targets are only registered here with addOnClickListener, so copy, open,
 * save, preview, upload and delete are handled by whoever listens to the adapter's child clicks.
 * Two rows touch submitContent: the upload row reads it to choose between the add button and the
 * screenshot, and the input row writes the typed text into it.
 */
package com.sybelix.makemoney.adapter

import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.MoneyTaskDetailBean
import com.sybelix.makemoney.bean.MultipleItemEntity
import com.sybelix.makemoney.listener.MoneyMyTextWatcher
import com.sybelix.makemoney.utils.setImageFromNet
import com.sybelix.makemoney.utils.setImageFromNetCenterCrop

/**
 * The task detail's step rows. View types come from TaskStepListBean.getItemType(): 1 a text to
 * copy (step type "2"), 2 a link ("1"), 3 a picture ("4"), 4 a picture to save ("3"), 5 a
 * screenshot to upload, 6 a text to enter (contentStep is its hint). Deleting an upload and typing
 * are offered only while the order waits for submission (orderStatus "0").
 */
class MoneyDetailStepAdapter(
    private val taskData: MoneyTaskDetailBean.DataBean?,
    data: MutableList<MultipleItemEntity>
) : BaseMultiItemQuickAdapter<MultipleItemEntity, BaseViewHolder>(data) {

    /**
     * Each view type number is tied to its layout here, and convert switches on the same numbers.
     */
    init {
        addItemType(1, R.layout.money_item_step_text)
        addItemType(2, R.layout.money_item_step_link)
        addItemType(3, R.layout.money_item_step_image)
        addItemType(4, R.layout.money_item_step_save)
        addItemType(5, R.layout.money_item_step_upload)
        addItemType(6, R.layout.money_item_step_input)
    }

    override fun convert(helper: BaseViewHolder, item: MultipleItemEntity) {
        // Every item is expected to be a step; the cast fails for any other MultipleItemEntity.
        val step = item as MoneyTaskDetailBean.DataBean.TaskStepListBean
        // A null task detail counts as not editable, which hides delete and blocks typing.
        val canEdit = taskData?.orderStatus == "0"
        helper.setText(R.id.tv_step_num, step.numSort).setText(R.id.tv_step_desc, step.descStep)
        when (helper.itemViewType) {
            1 -> helper.setText(R.id.tv_step_content, step.contentStep)
                .addOnClickListener(R.id.img_copy_text)
            2 -> helper.setText(R.id.tv_step_content, step.contentStep)
                .addOnClickListener(R.id.img_open_link).addOnClickListener(R.id.img_copy_link)
            3 -> {
                helper.getView<ImageView>(R.id.img_step_note).setImageFromNet(step.contentStep)
                helper.addOnClickListener(R.id.img_step_note)
            }
            4 -> {
                helper.getView<ImageView>(R.id.img_step_save_note).setImageFromNet(step.contentStep)
                helper.addOnClickListener(R.id.img_step_save_note).addOnClickListener(R.id.img_save)
            }
            5 -> {
                // The example picture, then either the add button or the uploaded screenshot.
                val uploaded = !TextUtils.isEmpty(step.submitContent)
                // setGone(id, true) shows the view and false hides it. For example, with
                // submitContent set and orderStatus "0", the add button is gone and the screenshot
                // and delete are shown. With orderStatus "1", delete stays gone.
                helper.setGone(R.id.img_step_add_note, !TextUtils.isEmpty(step.contentStep))
                    .setGone(R.id.img_add_action, !uploaded)
                    .setGone(R.id.img_new, uploaded)
                    .setGone(R.id.img_delete, uploaded && canEdit)
                    .addOnClickListener(R.id.img_step_add_note).addOnClickListener(R.id.img_add_action)
                    .addOnClickListener(R.id.img_new).addOnClickListener(R.id.img_delete)
                helper.getView<ImageView>(R.id.img_step_add_note).setImageFromNet(step.contentStep)
                if (uploaded) {
                    // Center-cropped, unlike the example picture above.
                    helper.getView<ImageView>(R.id.img_new).setImageFromNetCenterCrop(step.submitContent)
                }
            }
            6 -> {
                // The typed text is kept in submitContent, so a rebind shows it again.
                val et = helper.getView<EditText>(R.id.et_step_info)
                et.hint = step.contentStep
                (et.tag as? MoneyMyTextWatcher)?.let { et.removeTextChangedListener(it) }
                // The text is set only when it differs, so rebinding the same step does not reset
                // what is already there.
                if (et.text.toString() != (step.submitContent ?: "")) {
                    et.setText(step.submitContent)
                }
                val watcher = object : MoneyMyTextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        step.submitContent = s?.toString()
                    }
                }
                et.addTextChangedListener(watcher)
                // Kept in the tag so the next bind of this view can find and remove it.
                et.tag = watcher
                // Outside the waiting-for-submission state, the field shows its text but cannot
                // take focus, so it cannot be typed into.
                et.isFocusable = canEdit
                et.isFocusableInTouchMode = canEdit
                // Gaining focus is announced on bus 32, with the field itself as the event.
                et.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) MessageBus.post(32, v)
                }
                helper.addOnClickListener(R.id.et_step_info)
            }
        }
    }
}
