/*
 * Lets the user write a complaint about an order (capped at 200 characters), attach screenshots
 * and submit both to the server. The title and orderId come from the intent built by createIntent;
 * the title is put into the labels and also decides the request type. Each slot in the horizontal
 * image list holds either an uploaded URL (close icon shown) or an empty placeholder. Tapping a
 * placeholder picks a picture, uploads it and stores the returned URL. Submitting checks for
 * non-blank text, sends the collected URLs as a JSON array, and on success sets the result code
 * and finishes.
 */
package com.sybelix.makemoney.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyUploadImgAdapter
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.UploadBean
import com.sybelix.makemoney.bean.UploadImgEntity
import com.sybelix.makemoney.dialog.ChoosePictureDialog
import com.sybelix.makemoney.listener.MoneyMyTextWatcher
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.net.moneyPostFile
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.picture.PictureResultModel
import kotlinx.android.synthetic.main.money_activity_appeal.*
import java.io.File

class MoneyAppealActivity : BaseActivity() {
    companion object {
        /**
         * Passed to setResult only after a successful submission, so a caller that started this
         * screen for a result can check for it.
         */
        const val TASK_APPEAL_OR_ARBITRATION_RESULT_CODE = 2001

        /**
         * The extra keys must match the ones read back in initIntent.
         */
        fun createIntent(context: Context, title: String, orderId: String): Intent {
            return Intent(context, MoneyAppealActivity::class.java)
                .putExtra("title", title)
                .putExtra("orderId", orderId)
        }
    }

    private var title: String? = null
    private var orderId: String? = null
    /**
     * The adapter's data list is read both by the slot add and delete logic and by
     * requestTaskComplain when it gathers image URLs.
     */
    var mAdapter: MoneyUploadImgAdapter? = null
    override fun getLayoutResOrView(): Int = R.layout.money_activity_appeal

    override fun initUi(savedInstanceState: Bundle?) {
        topBar.addLeftBackImageButton()?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Must run before the title is used below; if it runs later, the templates render a null
        // title as the text "null".
        initIntent()
        topBar.setTitle(title)
        tv_appeal_title.text = "填写${title}说明"
        et_appeal_content.hint = "请详细填写您的${title}说明..."
        tv_img_title.text = "上传${title}截图"

        initListener()
        initRecycler()
    }

    private fun initListener() {
        et_appeal_content.addTextChangedListener(object : MoneyMyTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Limit the input to 200 characters
                if (s?.length!! > 200 && s != null) {
                    // Pasting 250 characters keeps the first 200. The delete fires the watcher
                    // again, but the length is then 200, so it does not loop.
                    s.delete(200, s.length)
                }
            }
        })
    }

    private fun initRecycler() {
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = mLayoutManager
        var list = ArrayList<UploadImgEntity>()
        // The list starts with a single placeholder: close hidden, no URL.
        list.add(UploadImgEntity(false, R.drawable.money_upload_img_2, null))
        mAdapter = MoneyUploadImgAdapter(R.layout.money_item_upload_img, list)
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val itemEntity = adapter.data[position] as UploadImgEntity
            // Filled slots ignore taps; only a placeholder opens the picture chooser.
            if (itemEntity.isShowClose) {
                return@setOnItemClickListener
            } else {
                upLoadImage(itemEntity, position)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_del) {
                val itemEntity = adapter.data[position] as UploadImgEntity
                // A lone slot is reset to a placeholder rather than removed, so the list is never
                // empty.
                if (adapter.data.size == 1) {
                    itemEntity.url = null
                    itemEntity.isShowClose = false
                    itemEntity.defaultResId = R.drawable.money_upload_img_2
                } else {
                    adapter.data.removeAt(position)
                    // Re-adds a placeholder when none is left. For example, three filled slots
                    // with one deleted leaves two filled slots, so an empty slot is appended.
                    val lastEntity = adapter.data.last() as UploadImgEntity
                    if (lastEntity.isShowClose) {
                        adapter.data.add(UploadImgEntity(false, R.drawable.money_upload_img_2, null))
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
    }

    override fun getClickView(): List<View?>? {
        return listOf(tv_submit)
    }

    override fun onSingleClick(view: View) {
        if (view == tv_submit) {
            val content = et_appeal_content.text.toString()
            // Input made only of whitespace counts as empty.
            if (TextUtils.isEmpty(content.trim())) {
                Toast.makeText(this, "请填写${title}理由再提交哦", Toast.LENGTH_SHORT).show()
                return
            }
            requestTaskComplain()
        }
    }

    private fun upLoadImage(itemEntity: UploadImgEntity, position: Int) {
        ChoosePictureDialog { result: PictureResultModel? ->
            WaitDialog.show(this@MoneyAppealActivity, "正在上传...")
            val file = File(result?.compressPath)
            moneyPostFile(
                "/business-product/v1/wool/task/accept/uploadImage",
                hashMapOf(),
                file,
                UploadBean::class.java, {
                    WaitDialog.show(this@MoneyAppealActivity, "上传成功", TipDialog.TYPE.SUCCESS)
                        .setTipTime(1000)
                    // Updates the entity that was captured when the slot was tapped, not a fresh
                    // lookup by position.
                    itemEntity.isShowClose = true
                    itemEntity.url = it.data
                    // Add an empty slot after the first two uploads (three images at most)
                    if (position < 2) {
                        mAdapter?.addData(
                            UploadImgEntity(
                                false, R.drawable.money_upload_img_2, null
                            )
                        )
                    }
                    mAdapter?.notifyDataSetChanged()
                }, {
                    WaitDialog.show(this@MoneyAppealActivity, "上传失败", TipDialog.TYPE.ERROR)
                        .setTipTime(1000)
                })
        }.show(this)
    }

    private fun requestTaskComplain() {
        val params = hashMapOf<String, String>()
        // A missing extra is sent as the string "null".
        params["orderId"] = orderId.toString()
        params["content"] = et_appeal_content.text.toString()
        // Type is 1 when the title contains the literal checked here, otherwise 2.
        params["type"] = (if (title!!.contains("申诉")) 1 else 2).toString()
        val imagesList = ArrayList<String>()
        mAdapter?.data?.forEach {
            // Placeholders have no URL and are skipped. Two uploads plus a placeholder give a
            // two-element array.
            if (!TextUtils.isEmpty(it.url)) imagesList.add(it.url!!)
        }
        val json = Gson().toJson(imagesList)
        // The image list goes as one JSON string value inside the form parameters.
        params["images"] = json
        moneyPost("/business-order/v1/wool/order/complain", params, MoneyBo::class.java, null, {
            moneyToast(this@MoneyAppealActivity, "我们已经收到您的${title}请求")
            setResult(TASK_APPEAL_OR_ARBITRATION_RESULT_CODE)
            finish()
        }, {
            // On failure the screen stays open with the input kept, so the user can submit again.
            moneyToast(this@MoneyAppealActivity, it.message)
        })
    }

    private fun initIntent() {
        title = intent.getStringExtra("title")
        orderId = intent.getStringExtra("orderId")
    }
}
