/*
 * Runs the screen for reporting a task: it shows the task's summary from intent extras, takes a
 * reason picked in a dialog and a typed note of up to 200 characters, and collects up to three
 * evidence images. Each image is uploaded on its own as soon as it is picked, and the server's
 * returned value is kept in the evidence list. On submit, those stored values are sent with the
 * reason and note as one request. The evidence list and the adapter share one mutable list, and
 * every change is followed by notifyDataSetChanged.
 */
package com.sybelix.makemoney.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyComplainEvidenceAdapter
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.MoneyComplainEvidenceBean
import com.sybelix.makemoney.bean.UploadBean
import com.sybelix.makemoney.dialog.ChoosePictureDialog
import com.sybelix.makemoney.dialog.MoneyComplainDialog
import com.sybelix.makemoney.listener.MoneyMyTextWatcher
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.net.moneyPostFile
import com.zensara.wallet.util.SpanStrUtils
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.picture.PictureResultModel
import com.sybelix.makemoney.utils.setImageFromNet
import kotlinx.android.synthetic.main.money_activity_complain.*
import org.jetbrains.anko.dip
import java.io.File
import java.util.ArrayList

class MoneyComplainActivity : BaseActivity() {

    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_complain
    }

    /**
     * 100 means no reason has been chosen yet. Any other value is the position last picked in
     * MoneyComplainDialog, which is checked again when the dialog reopens.
     */
    private var lastChoicePosition = 100


    private var evidenceAdapter: MoneyComplainEvidenceAdapter? = null
    /**
     * Backs the adapter directly. An entry with an empty compressPath is the "add picture" cell,
     * and the list holds at most three entries.
     */
    private var evidenceList: MutableList<MoneyComplainEvidenceBean> = mutableListOf()


    /**
     * Fills the task card from the extras that startIntent puts in, so the key strings here must
     * match those in startIntent.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        topbar.setTitle("举报悬赏")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        //图片
        img_task.setImageFromNet(intent.getStringExtra("taskImg"))
        //标题
        tv_task_title.text = intent.getStringExtra("taskTitle")
        //任务类型
        tv_taskTypeName_label.text = intent.getStringExtra("label1")
        //名称
        tv_name_label.text = intent.getStringExtra("label2")
        //金额
        tv_task_money.text = "¥"+intent.getStringExtra("taskPrice")

        // Both titles get an orange "* " required marker in front of a grey label.
        tv_reason.textBuild("* ", "举报原因", 14, "#FA6400", 16, "#6D7278")
        tv_complain_note.textBuild("* ", "举报说明", 14, "#FA6400", 16, "#6D7278")

    }

    /**
     * initListener runs only after the adapter is created, because it attaches the item-child
     * click listener through evidenceAdapter.
     */
    override fun initData() {
        recyclerView_evidence.layoutManager = GridLayoutManager(this, 3)
        // Starts with one empty entry, so the grid first shows only the add cell.
        evidenceList.add(
            MoneyComplainEvidenceBean(
                "",
                ""
            )
        )//因为有一个添加的图片所以先添加一张空图片
        evidenceAdapter = MoneyComplainEvidenceAdapter(evidenceList)
        recyclerView_evidence.adapter = evidenceAdapter

        initListener()
    }

    private fun initListener() {
        // Keeps the note at 200 characters and updates the counter, where the current length is
        // coloured and followed by "/200".
        et_complain_content.addTextChangedListener(object : MoneyMyTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //字数限制处理
                if (s!!.length > 200) {
                    // Deleting the extra text edits the Editable again, so the watcher runs once
                    // more with 200 characters. That second pass updates the counter, which is why
                    // this pass returns early.
                    s.delete(200, s.length);
                    return;
                }
                //当前字数
                tv_content_num.text = SpanStrUtils.createBuilder(s.length.toString())
                    .setForegroundColor(Color.parseColor("#EC5757")).append("/200").create()
            }
        })

        // Here i is the adapter position, and it is used directly as the index into evidenceList.
        evidenceAdapter?.setOnItemChildClickListener { adapter, view, i ->
            //多布局点击事件
            when(view.id) {
                R.id.img_evidence -> {
                    //加号，点击调用添加图片
                    showChoosePictureDialog(i)
                }

                // Trace: [A, B, C] with index 0 deleted gives [B, C]. The size is 2 and every
                // entry is filled, so an empty add cell is appended, giving [B, C, ""].
                R.id.img_delete_evidence -> {
                    //删除图片
                    evidenceList.removeAt(i)
                    //添加该添加的图片布局
                    if (evidenceList.size < 3 && isAddImage()) evidenceList.add(
                        MoneyComplainEvidenceBean(
                            "",
                            ""
                        )
                    )
                    evidenceAdapter?.notifyDataSetChanged()
                }
            }

        }
    }

    //是否有带添加的图片
    private fun isAddImage(): Boolean {
        // Returns false as soon as any entry has an empty path. This stops a second add cell from
        // being appended when one already exists.
        for (valueBean in evidenceList) {
            if (TextUtils.isEmpty(valueBean.compressPath)) return false
        }
        return true
    }



    /**
     * The position is captured now, and the upload result is later written into that same list
     * index.
     */
    private fun showChoosePictureDialog(position: Int) {
        // The wait dialog opens when a picture is chosen and stays up until the upload callback
        // replaces it with a success or error tip.
        val choosePictureDialog = ChoosePictureDialog {
            WaitDialog.show(this, "正在上传...")
            uploadImage(it, position)
        }
        choosePictureDialog.showNow(
            supportFragmentManager,
            MoneyComplainActivity::class.java.simpleName
        )
    }

    private fun uploadImage(pictureResultModel: PictureResultModel?, position: Int) {
        // The file is read from the picture's local compressed path. The request carries no extra
        // parameters.
        val file = File(pictureResultModel?.compressPath)
        val map = hashMapOf<String, String>()
        // On success, compressPath is overwritten with the server's returned data, and that is the
        // value later sent on submit. Trace: [A, ""] uploading into index 1 gives [A, B], which
        // then grows to [A, B, ""]. When a third image fills the list, no add cell is appended.
        moneyPostFile(
            url = "/business-product/v1/wool/task/accept/uploadImage",
            params = map,
            file = file,
            clazz = UploadBean::class.java,
            onSucceed = {
                evidenceList[position].compressPath = it.data
                //添加该添加的图片布局
                if (evidenceList.size < 3 && isAddImage()) evidenceList.add(
                    MoneyComplainEvidenceBean(
                        "",
                        ""
                    )
                )
                evidenceAdapter?.notifyDataSetChanged()
                WaitDialog.show(this, "上传成功", TipDialog.TYPE.SUCCESS).setTipTime(1000)
            }, onFailed = {
                WaitDialog.show(this, "上传失败", TipDialog.TYPE.ERROR).setTipTime(1000)
            })
    }

    /**
     * These are the two views that onSingleClick handles: the reason row and the submit button.
     */
    override fun getClickView(): List<View?>? {
        return listOf(ll_complain_reason, tv_submit)
    }

    /**
     * Opening the reason row stores the chosen position and shows the chosen text in the reason
     * field.
     */
    override fun onSingleClick(view: View) {
        when (view) {
            ll_complain_reason -> {
                val moneyComplainDialog =
                    MoneyComplainDialog { position, contentStr: String ->
                        lastChoicePosition = position
                        tv_complain_reason.text = contentStr
                    }
                // The previous choice is pre-checked only when one exists.
                if (lastChoicePosition != 100) {
                    moneyComplainDialog.singleChecked(lastChoicePosition)
                }
                moneyComplainDialog.showNow(
                    supportFragmentManager,
                    MoneyComplainActivity::class.java.simpleName
                )
            }

            //提交
            tv_submit -> {
                // A reason that is blank after trimming stops the submit with a toast. A blank
                // note does the same a few lines below.
                val complainReasonStr = tv_complain_reason.text.toString()
                if (TextUtils.isEmpty(complainReasonStr.trim())) {
                    moneyToast("请选择举报原因")
                    return
                }
                val complainContentStr = et_complain_content.text.toString()
                if (TextUtils.isEmpty(complainContentStr.trim())) {
                    moneyToast("请填写举报原因")
                    return
                }
                // Reached only when both the reason and the note have non-blank text.
                requestTaskComplainReward()
            }
        }
    }

    //提交举报
    private fun requestTaskComplainReward() {
        // The reason comes from the displayed label text, not from its position in the dialog.
        val map = hashMapOf<String, String>()
        map["complainReason"] = tv_complain_reason.text.toString()
        map["complainReasonably"] = et_complain_content.text.toString()
        map["taskId"] = intent.getStringExtra("taskId")
        //图片
        val compressPathList = ArrayList<String>()
        for (valueBean in evidenceList) {
            if (!TextUtils.isEmpty(valueBean.compressPath)) compressPathList.add(
                valueBean.compressPath
            )
        }
        // Empty add cells are skipped. For example, [u1, u2, ""] is sent as the JSON array
        // ["u1","u2"] in the "images" field.
        val json = Gson().toJson(compressPathList)
        map["images"] = json

        // Success shows a thank-you toast and closes the screen. Failure keeps the screen open and
        // shows the error message.
        moneyPost(
            url = "/business-product/v1/wool/task/accept/taskComplain",
            params = map,
            clazz = MoneyBo::class.java,
            onSucceed = { _: MoneyBo ->
                moneyToast("举报成功，感谢您对平台的支持")
                finish()
            },
            onFailed = {
                moneyToast(it.message)
            })
    }

    //带红色星号的必填标题
    private fun TextView.textBuild(
        redStr: String,
        str: String,
        redFont: Int,
        redColor: String,
        strFont: Int,
        strColor: String
    ) {
        // Builds two spans, each sized through dip to convert the dp value to pixels. For example,
        // "* " is set at 14 in #FA6400, followed by the label at 16 in #6D7278.
        this.text = SpanStrUtils.createBuilder(redStr).setTextSize(context.dip(redFont))
            .setForegroundColor(Color.parseColor(redColor)).append(str)
            .setTextSize(context.dip(strFont)).setForegroundColor(Color.parseColor(strColor)).create()
    }

    companion object {
        /**
         * This is the entry point for the screen. All seven strings travel as intent extras, and
         * taskId is read only when the report is submitted.
         */
        fun startIntent(
            activity: Activity,
            taskId: String,
            taskImg: String,
            taskTitle: String,
            label1: String,
            label2: String,
            taskPrice: String,
        ) {
            val intent = Intent(activity, MoneyComplainActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("taskImg", taskImg)
            intent.putExtra("taskTitle", taskTitle)

            intent.putExtra("label1", label1)
            intent.putExtra("label2", label2)
            intent.putExtra("taskPrice", taskPrice)

            activity.startActivity(intent)
        }
    }
}
