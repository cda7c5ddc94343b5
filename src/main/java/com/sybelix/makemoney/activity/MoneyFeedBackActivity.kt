/*
 * Collects feedback text, an optional contact and uploaded pictures, then posts them to the
 * feedback endpoint. A horizontal list of UploadImgEntity slots holds the pictures. Tapping an
 * empty slot opens a picture chooser and uploads the file, and the returned URL is stored in that
 * slot. Delete icons remove filled slots while keeping one empty slot at the end when there is
 * room. Submit stays disabled until the text box holds text, and it sends every non-empty slot URL
 * as a JSON array string.
 */
package com.sybelix.makemoney.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyUploadImgAdapter
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.UploadBean
import com.sybelix.makemoney.bean.UploadImgEntity
import com.sybelix.makemoney.dialog.ChoosePictureDialog
import com.sybelix.makemoney.dialog.MoneySubmitDialog
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.net.moneyPostFile
import com.sybelix.makemoney.utils.moneyToast
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class MoneyFeedBackActivity : BaseActivity(){
    /**
     * Shared by the click handlers, the upload callback and the submit handler; stays null until
     * initRecycler runs.
     */
    var mAdapter: MoneyUploadImgAdapter? = null
    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_feed_back
    }

    override fun initUi(savedInstanceState: Bundle?) {
        initTopBar()
        initRecycler()
    }

    private fun initTopBar() {
        val mTopBar = findViewById<QMUITopBar>(R.id.topBar)
        mTopBar.setTitle("意见反馈")
        //点击返回
        mTopBar.addLeftBackImageButton().apply {
            onClick { finish() }
        }
        val btn_submit = findViewById<TextView>(R.id.tv_submit)
        // Starts disabled; the text watcher set up in initData is what enables it.
        btn_submit.isEnabled = false
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(this,
            RecyclerView.HORIZONTAL, false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager

        val list = ArrayList<UploadImgEntity>()
        // The initial empty slot: isShowClose false and a null url mean it shows the upload
        // drawable.
        list.add(UploadImgEntity(false, R.drawable.money_upload_img_2, null))
        mAdapter = MoneyUploadImgAdapter(R.layout.money_item_upload_img, list)
        recyclerView.adapter = mAdapter

        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val itemEntity = adapter.data[position] as UploadImgEntity
            // Filled slots ignore taps on the item itself; only their delete icon responds.
            if(itemEntity.isShowClose)return@setOnItemClickListener
            upLoadImage(itemEntity, position)
        }
        //子条目点击事件
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id)
            {
                R.id.iv_del->{
                    val itemEntity = adapter.data[position] as UploadImgEntity
                    // When a single entry is left it is reset to an empty slot instead of removed,
                    // so the list never becomes empty.
                    if(adapter.data.size == 1){
                        itemEntity.url = null
                        itemEntity.isShowClose = false
                        itemEntity.defaultResId = R.drawable.money_upload_img_2
                    }else{
                        adapter.data.removeAt(position)
                        // A filled last entry means no empty slot is left, so one is appended.
                        // Example: three filled, delete one, leaving two filled, then an empty
                        // slot is appended, giving three slots.
                        if((adapter.data.last() as UploadImgEntity).isShowClose){
                            adapter.data.add(
                                UploadImgEntity(
                                    false,
                                    R.drawable.money_upload_img_2,
                                    null
                                )
                            )
                        }
                    }
                    // Refreshes the whole list because one delete may reset, remove and add
                    // entries in one step.
                    adapter.notifyDataSetChanged()

                }
            }
        }
    }

    override fun initData() {
        findViewById<AppCompatEditText>(R.id.et_feed_back).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                val btn_submit = findViewById<TextView>(R.id.tv_submit)
                // Any non-empty text enables submit, even text that is all spaces, which the
                // submit handler trims away.
                btn_submit.isEnabled = s!!.toString().isNotEmpty()
                if (s.toString().length > 200) {
                    // Writing the text back runs this watcher again. The new text has at most 200
                    // characters after the trim, so the second pass does not cut it again.
                    findViewById<AppCompatEditText>(R.id.et_feed_back).setText(Editable.Factory.getInstance().newEditable(s.toString().trim().take(200)))
                    moneyToast(this@MoneyFeedBackActivity, "不要超过200字")
                }
            }
        })

    }

    /**
     * Registers submit with the base class click handling; onSingleClick checks the clicked view
     * against this same view.
     */
    override fun getClickView(): List<View> {
        return listOf<View>(findViewById<TextView>(R.id.tv_submit))
    }

    override fun onSingleClick(view: View) {
        when (view) {
            findViewById<TextView>(R.id.tv_submit) -> {
                val feed = findViewById<AppCompatEditText>(R.id.et_feed_back).text.toString().trim()
                val qq = findViewById<AppCompatEditText>(R.id.et_contact).text.toString().trim()
                val params = HashMap<String, Any>()
                params["content"] = feed
                // The contact is sent only when it is non-empty after trimming.
                if(!TextUtils.isEmpty(qq))
                {
                    params["contact"] = qq

                }
                val list = ArrayList<String>()
                mAdapter?.data?.let {
                    for (entity in it) {
                        if(!TextUtils.isEmpty(entity.url))
                        {
                            list.add(entity.url!!)
                        }
                    }
                }
                 // The images are sent as a JSON string, not a list. Two URLs become ["a","b"],
                 // and no pictures give "[]".
                 val images= Gson().toJson(list)
                 params["images"] = images

                moneyPost(
                    "/business-user/v1/wool/user/feedback",
                    params,
                    MoneyBo::class.java,
                    null,
                    {
                        // On success a dialog is shown whose callback dismisses it and closes the
                        // screen; on failure only a toast shows and the text stays for a retry.
                        MoneySubmitDialog.newInstance() {
                            it.dismissAllowingStateLoss()
                            finish()
                        }.show(this)
                    },
                    {
                        moneyToast(this@MoneyFeedBackActivity, it.message)
                    }
                )
            }
        }

    }

    /**
     * The tapped entity and its position are captured by the callbacks, so a successful upload
     * fills that same object.
     */
    private fun upLoadImage(itemEntity: UploadImgEntity, position: Int) {
        val choosePictureDialog = ChoosePictureDialog {
            WaitDialog.show(this, "正在上传...")
            val file = File(it?.compressPath)
            // No extra headers are sent with the upload.
            val headers = HashMap<String, Any>()
            moneyPostFile(
                "/business-product/v1/wool/task/accept/uploadImage",
                headers,
                file,
                UploadBean::class.java,
                {
                    // Replaces the waiting dialog with a success tip that lasts one second.
                    WaitDialog.show(this, "上传成功", TipDialog.TYPE.SUCCESS)
                        .setTipTime(1000)
                    itemEntity.isShowClose = true
                    itemEntity.url = it.data
                    // Adds a new empty slot only after uploads at positions 0 and 1, so uploading
                    // always stops at three slots.
                    if (position < 2) {
                        mAdapter?.addData(
                            UploadImgEntity(
                                false,
                                R.drawable.money_upload_img_2,
                                null
                            )
                        )
                    }
                    mAdapter?.notifyDataSetChanged()
                },
                {
                    // On failure the entity is left unchanged, so the slot stays empty and can be
                    // tapped again.
                    WaitDialog.show(this, "上传失败", TipDialog.TYPE.ERROR).setTipTime(1000)
                }
            )
        }
        // Nothing is uploaded until the user picks a picture in this dialog.
        choosePictureDialog.show(this)

    }
}
