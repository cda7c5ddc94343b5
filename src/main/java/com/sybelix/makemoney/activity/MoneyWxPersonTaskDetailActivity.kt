/*
 * Shows a WeChat personal-account follow task. On load it reveals the task panel and sends two
 * independent POSTs: one fills the description, price and step image and caches the response, the
 * other feeds a scrolling marquee. Tapping start goes through a login dialog when needed, then a
 * server bind check that either opens the WeChat scan or prompts the user to bind. A bind result
 * arriving on the message bus marks the user bound and opens the scan. Tapping the save icon
 * reuses the cached image URL to download the picture off the main thread and write it to the
 * gallery once storage permission is granted.
 */
package com.sybelix.makemoney.activity

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sunfusheng.marqueeview.MarqueeView
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.CheckWxBindBean
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.WxPersonTaskDetailBean
import com.sybelix.makemoney.fragment.LoginDialogFragment
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.displayToGallery
import com.sybelix.makemoney.utils.moneyShortToast
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.setImageFromNetCenterCrop
import com.sybelix.makemoney.utils.textFrom
import com.sybelix.makemoney.utils.visible
import com.sybelix.makemoney.utils.WXLogin
import com.sybelix.makemoney.utils.WXOpenScan

import org.jetbrains.anko.startActivity

class MoneyWxPersonTaskDetailActivity : BaseActivity() {
    override fun getLayoutResOrView(): Any = R.layout.money_activity_wx_task_detail

    companion object {
        /**
         * Passes no extras; the screen loads everything it shows through its own requests in
         * initData.
         */
        fun start(context: Activity) {
            context.startActivity<MoneyWxPersonTaskDetailActivity>()
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<QMUITopBar>(R.id.topBar).apply {
            setTitle("关注个人号")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
    }

    override fun initData() {
        // Made visible before either request returns, so its fields stay empty until
        // getPersonDetail's success callback fills them.
        findViewById<ConstraintLayout>(R.id.cl_task_info_person).visible()
        // Neither request waits on the other, so their callbacks may arrive in either order.
        getPersonDetail()
        getDynamicInfo()
    }

    private fun getDynamicInfo() {
        // The response data is cast to an ArrayList of strings for the marquee; the failure lambda
        // is empty, so the marquee stays blank when the request fails.
        moneyPost(
            "/business-product/v1/wool/task/accept/ignoreSign/dynamicInfo",
            MoneyDynamicInfoBean::class.java,
            null,
            { bean ->
                findViewById<MarqueeView>(R.id.marqueeView).startWithList(bean.data as ArrayList<String>)
            },
            {

        })
    }

    override fun onMessageBus(code: Int, event: Any?) {
        super.onMessageBus(code, event)
        // code 25 carries the WeChat bind result
        if (code == 25 && event as Boolean) {
            // Records the binding locally and opens the scan directly, without repeating the
            // server check that checkWxBind performs.
            MoneyUserInfoManager.getInstance().setIsBindWx(true)
            WXOpenScan()
        }
    }

    /**
     * Cached detail response, null until getPersonDetail succeeds and read only by the save-image
     * click.
     */
    private var mPersonTaskDetailBean: WxPersonTaskDetailBean.DataBean? = null
    private fun getPersonDetail() {
        moneyPost(
            "/business-product/v1/wool/task/accept/ignoreSign/wxGrhTask",
            WxPersonTaskDetailBean::class.java,
            null,
            { bean ->
                mPersonTaskDetailBean = bean.data
                findViewById<TextView>(R.id.tv_task_introduce).textFrom(bean.data.descTask)
                findViewById<TextView>(R.id.tv_person_task_money).textFrom(bean.data.priceUnit)
                findViewById<ImageView>(R.id.iv_task_step_img).setImageFromNetCenterCrop(bean.data.url)
                findViewById<TextView>(R.id.tv_task_step_img_title).textFrom(bean.data.taskStep)
            },
            {

            }
        )
    }

    override fun getClickView(): List<View> {
        return listOf(
            findViewById<ImageView>(R.id.iv_task_save_img),
            findViewById<TextView>(R.id.tv_start_task)
        )
    }

    override fun onSingleClick(view: View) {
        // Views are matched by reference against the same findViewById lookups that getClickView
        // returns.
        when (view) {
            findViewById<ImageView>(R.id.iv_task_save_img) -> {
                // The URL comes from the detail response. The field stays null until
                // getPersonDetail succeeds, and until then a tap does nothing.
                mPersonTaskDetailBean?.let { saveStepImage(it.url) }
            }
            findViewById<TextView>(R.id.tv_start_task) -> {
                if (!MoneyUserInfoManager.getInstance().isLogin) {
                    // On login success the dialog is dismissed and the flow moves on to the bind
                    // check, so a single tap covers both steps; the second lambda is empty, so
                    // dismissing the dialog without logging in leaves the user on this screen.
                    LoginDialogFragment.newInstance(
                        {
                            it.dismissAllowingStateLoss()
                            checkWxBind()
                        },
                        {

                        }
                    ).show(supportFragmentManager, "javaClass")
                } else {
                    checkWxBind()
                }

            }
        }
    }

    private fun checkWxBind() {
        moneyPost(
            "/business-user/v1/wool/user/checkWxAuth",
            CheckWxBindBean::class.java,
            null,
            { bean ->
                if (bean.isData) {
                    WXOpenScan()
                } else {
                    MessageDialog.build(this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("")
                        .setMessage("此类任务为系统审核，完成即赏金秒到账！\n需要先绑定微信号～")
                        .setCancelable(true)
                        .setOkButton("绑定微信号") { _, _ ->
                            WXLogin()
                            false
                        }
                        .show()
                }
            },
            {
                // Unlike the other two requests, a failed bind check is reported to the user with
                // the error's message.
                moneyToast(this@MoneyWxPersonTaskDetailActivity, it.message)
            }
        )
    }

    private fun saveStepImage(url: String) {
        // The permission is requested on every tap, and a denial ends with a toast and no
        // download.
        getPermission(mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { isSuccess, _ ->
            if (!isSuccess) {
                moneyShortToast(this@MoneyWxPersonTaskDetailActivity, "拒绝权限无法保存图片")
            } else {
                // Glide's submit().get() blocks until the bitmap is ready, so it runs on a
                // separate thread, and every toast is posted back through runOnUiThread.
                Thread {
                    val bitmap = try {
                        Glide.with(this@MoneyWxPersonTaskDetailActivity)
                            .asBitmap().load(url).submit().get()
                    } catch (e: Exception) {
                        // A failed download is reported; thrown on this thread it would end the app.
                        runOnUiThread {
                            moneyShortToast(this@MoneyWxPersonTaskDetailActivity, "图片保存失败")
                        }
                        return@Thread
                    }
                    // displayToGallery returns whether the write succeeded, and either outcome
                    // reaches the user as a toast.
                    val saved = displayToGallery(this, bitmap)
                    runOnUiThread {
                        moneyShortToast(this@MoneyWxPersonTaskDetailActivity, if (saved) "图片已保存到相册" else "图片保存失败")
                    }
                }.start()
            }
        }

    }
}
