/*
 * Shows the detail screen of one money task and drives signing up, submitting step content,
 * appealing and switching to another task. initUi reads the intent extras and initData asks
 * MoneyTaskDetailViewModel for either the order's detail or the task's detail. The LiveData
 * observers store the answer in mTaskData and call setTaskData, which fills the header, rebuilds
 * the step list and lets setBottomView choose button texts and colours from orderStatus,
 * taskStatus, complainStatus and category. onSingleClick then acts on the text a button currently
 * shows, so the labels written in setBottomView and matched there must stay identical. After a
 * successful action, isChangeStatus makes leaving the screen return result code 17.
 */
package com.sybelix.makemoney.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyDetailStepAdapter
import com.sybelix.makemoney.base.BaseVmActivity
import com.sybelix.makemoney.base.LiveBeanStatus
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.CheckWxBindBean
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyStepSubmitContentBean
import com.sybelix.makemoney.bean.MoneyTaskDetailBean
import com.sybelix.makemoney.bean.MultipleItemEntity
import com.sybelix.makemoney.bean.UploadBean
import com.sybelix.makemoney.dialog.ChoosePictureDialog
import com.sybelix.makemoney.dialog.MoneyPopupDialog
import com.sybelix.makemoney.dialog.MoneyTaskStepDialog
import com.sybelix.makemoney.fragment.LoginDialogFragment
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.net.moneyPostFile
import com.sybelix.makemoney.utils.CountDownTimeUtil
import com.sybelix.makemoney.utils.ImageLoader
import com.sybelix.makemoney.utils.moneyShortToast
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.setCircleImageFromNet
import com.sybelix.makemoney.utils.textFrom
import com.sybelix.makemoney.utils.visible
import com.sybelix.makemoney.utils.gone
import com.sybelix.makemoney.utils.spGet
import com.sybelix.makemoney.utils.WXOpenMiniProgram
import com.sybelix.makemoney.utils.WXOpenScan
import com.sybelix.makemoney.utils.picture.PictureResultModel
import com.sybelix.makemoney.view.StatusView
import com.sybelix.makemoney.view.StepSpaceItemDecoration
import com.sybelix.makemoney.view.tooltip.ToolTip
import com.sybelix.makemoney.view.tooltip.ToolTipsManager
import com.sybelix.makemoney.viewmodel.MoneyTaskDetailViewModel

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.money_activity_task_detail.*

import org.jetbrains.anko.dip

class MoneyTaskDetailActivity : BaseVmActivity<MoneyTaskDetailViewModel>() {

    /**
     * Comes from the intent and is replaced when 换一个 delivers another task. getTaskDetail,
     * taskEnter, taskAcceptRefresh and the complaint entry use it with !!.
     */
    private var taskId: String? = null
    /**
     * Is null when the screen opens from the hall, and initData then loads by taskId. setTaskData
     * copies it from loaded data that carries one, and the 换一个 result clears it. The appeal,
     * audit-log and post-submit reload paths unwrap it with !!.
     */
    private var orderId: String? = null
    /**
     * Defaults to "1" in initIntent and is read only in initUi. Every later branch reads
     * mTaskData.category instead.
     */
    private var category: String? = null
    /**
     * Holds the countdown started for orderStatus "0". It is cancelled before a new one starts,
     * after a successful submit and in onDestroy.
     */
    private var timer: CountDownTimer? = null
    /**
     * A new adapter is built on each setTaskData. getViewByPosition on it reads EditText and
     * ImageView children by step position.
     */
    private var stepAdapter: MoneyDetailStepAdapter? = null
    /**
     * Is passed to the adapter as its data. It is cleared and refilled from mTaskData.taskStepList
     * on every load, so adapter positions equal taskStepList indexes.
     */
    private val stepData: MutableList<MultipleItemEntity> = mutableListOf()
    /**
     * Holds HALL_ENTER or ORDER_ENTER. It only changes the right label in the category "1",
     * orderStatus "3" branch of setBottomView.
     */
    private var enterType: String = ""
    /**
     * Each successful dynamicInfo result is appended here and the whole list is handed to the
     * marquee again. Nothing clears it.
     */
    private var dynamicInfoList: ArrayList<String> = arrayListOf()
    /**
     * Holds the last image viewer opened by showImageViewer. While that viewer is showing, the
     * back key dismisses it instead of leaving.
     */
    private var basePopupView: BasePopupView? = null
    /**
     * Holds the latest loaded detail, and all view and click logic reads it. Step answers
     * (submitContent) are written straight into its taskStepList and later sent from there by
     * submitAndVerify.
     */
    var mTaskData: MoneyTaskDetailBean.DataBean? = null
    /**
     * Is updated from the scroll view's touch callback registered in initListener.
     */
    var mIsHandleTouch = false
    /**
     * Manages the tooltip anchored to tv_button_left. setBottomView shows it or dismisses it.
     */
    var tipsManager: ToolTipsManager = ToolTipsManager()
    /**
     * Becomes true after a sign-up, a submit or an appeal result and never goes back to false.
     * While true, both back paths call setResult(17) before finish.
     */
    private var isChangeStatus: Boolean = false

    companion object {
        const val HALL_ENTER = "hallEnter"
        const val ORDER_ENTER = "orderEnter"
        const val TASK_READY_SUBMIT_STATUS: String = "0"
        const val TASK_PROCESSING_STATUS: String = "1"
        /**
         * Request code for MoneyAppealActivity. onActivityResult reloads the order only when this
         * code comes back together with the appeal result code.
         */
        const val TASK_APPEAL_OR_ARBITRATION_CODE = 1001

        fun createTaskIntent(context: Context, taskId: String): Intent {
            // Passes a null category, which initIntent turns into "1".
            return createTaskIntent(context, taskId, null)
        }

        fun createTaskIntent(context: Context, taskId: String, category: String?): Intent {
            // No orderId is put, so initData loads by taskId.
            val intent = Intent(context, MoneyTaskDetailActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("category", category)
            // Both factories set enterType, and initIntent unwraps it with !!, so an intent built
            // without one makes initUi throw.
            intent.putExtra("enterType", HALL_ENTER)
            return intent
        }

        fun createOrderIntent(
            context: Context,
            orderId: String,
            taskId: String,
            category: String
        ): Intent {
            // Carries the orderId, so initData loads the user's order detail rather than the plain
            // task.
            val intent = Intent(context, MoneyTaskDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("taskId", taskId)
            intent.putExtra("category", category)
            intent.putExtra("enterType", ORDER_ENTER)
            return intent
        }
    }

    private fun initIntent() {
        taskId = intent.getStringExtra("taskId")
        orderId = intent.getStringExtra("orderId")
        // Both companion factories set this extra, so an intent built without one throws here.
        enterType = intent.getStringExtra("enterType")!!
        category = intent.getStringExtra("category") ?: "1"
    }

    override fun getLayoutResOrView(): Int? = R.layout.money_activity_task_detail

    override fun initUi(savedInstanceState: Bundle?) {
        // Must run first, because the category check below reads the field it sets.
        initIntent()
        topbar.setTitle("任务详情")
        // Mirrors the back-key path in onKeyDown: a changed status is reported with result code 17
        // before finishing.
        topbar.addLeftBackImageButton().setOnClickListener {
            if (isChangeStatus) {
                setResult(17)
            }
            finish()
        }
        val manager = LinearLayoutManager(this)
        recyclerView_task_detail.layoutManager = manager
        recyclerView_task_detail.isNestedScrollingEnabled = false
        recyclerView_task_detail.addItemDecoration(StepSpaceItemDecoration(dip(16)))
        // The error view's retry button re-runs initData, which repeats both the detail request
        // and the dynamic-info request.
        status_view.setDefaultErrorTryAgainClickCallBack { initData() }

        // Only category "1" gets the step guide dialog and the right-hand menu. The menu offers
        // rule pages and reporting through showPopupDialog.
        if (category == "1") {
            showStepDialog()
            topbar.addRightImageButton(
                R.drawable.money_icon_more,
                R.id.money_topbar_right_view
            ).setOnClickListener { view ->
                showPopupDialog(view)
            }
        }
    }

    /**
     * 显示操作步骤
     */
    private fun showStepDialog() {
        // Shows the step guide on every opening while the stored flag is true or has never been
        // written. showNow adds the fragment synchronously.
        val isShow = spGet(this, "isShowStepDialog", true)
        if (isShow) {
            MoneyTaskStepDialog().showNow(
                supportFragmentManager,
                MoneyTaskDetailActivity::class.java.simpleName
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first closes an open image viewer. Otherwise it reports a changed status with
        // result code 17 and finishes. The key event is consumed by returning false instead of
        // calling super.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (basePopupView != null) {
                if (basePopupView!!.isShow) {
                    basePopupView!!.dismiss()
                } else {
                    if (isChangeStatus) {
                        setResult(17)
                    }
                    finish()
                }
            } else {
                if (isChangeStatus) {
                    setResult(17)
                }
                finish()
            }
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun initData() {
        // An orderId from the intent, or one adopted from earlier loaded data, selects the user's
        // order detail. Otherwise the task's public detail is loaded by taskId.
        if (orderId != null) {
            mViewModel.getUserTaskDetail(orderId!!)
        } else {
            mViewModel.getTaskDetail(taskId!!)
        }
        mViewModel.getDynamicInfo()
    }

    /**
     * Registers one observer per ViewModel LiveData. Both detail streams end in setTaskData, and
     * the action streams (sign-up, submit, switch) trigger a fresh detail load on success.
     */
    @SuppressLint("SetTextI18n")
    override fun initViewModel() {
        super.initViewModel()
        mViewModel.taskDetail.observe(this, Observer {
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        val data = it.value
                        mTaskData = data?.data
                        setTaskData()
                    }
                    // Shows the error view, whose retry button calls initData again.
                    LiveBeanStatus.FAIL -> {
                        status_view.showView(StatusView.ViewType.ErrorView)
                    }
                    else -> {
                    }
                }
            }
        })

        mViewModel.userTaskDetail.observe(this, Observer {
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        val data = it.value
                        mTaskData = data?.data
                        setTaskData()
                    }
                    LiveBeanStatus.FAIL -> {
                        status_view.showView(StatusView.ViewType.ErrorView)
                    }
                    else -> {
                    }
                }
            }
        })

        mViewModel.taskEnterResult.observe(this, Observer {
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        // Sign-up succeeded: the screen marks the change, posts bus code 24 and
                        // reloads by taskId. setTaskData then picks up the new orderId from the
                        // returned data.
                        isChangeStatus = true
                        moneyShortToast(this, "报名成功")
                        UmStatisticsManager.getInstance().onEvent(
                            "task_signup"
                        )
                        MessageBus.post(24, null)
                        mViewModel.getTaskDetail(taskId!!)
                    }
                    LiveBeanStatus.FAIL -> {
                        moneyShortToast(this, it.errorMsg)
                    }
                    else -> {
                    }
                }
            }
        })

        mViewModel.taskSubmitValidResult.observe(this, Observer {
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        // Submit succeeded: the screen reloads the order by orderId and shows the
                        // audit log card straight away.
                        isChangeStatus = true
                        moneyShortToast(this, "提交成功")
                        UmStatisticsManager.getInstance().onEvent(
                            "task_submit"
                        )
                        MessageBus.post(24, null)
                        mViewModel.getUserTaskDetail(orderId!!)
                        lcardview_log.visible()
                        // 提交成功后，取消定时器
                        if (timer != null) {
                            timer?.cancel()
                            timer = null
                        }
                    }
                    LiveBeanStatus.FAIL -> {
                        moneyShortToast(this, it.errorMsg)
                    }
                    else -> {
                    }
                }
            }
        })

        //接单刷新的回调结果
        mViewModel.taskAcceptRefresh.observe(this, Observer {
            // Switching tasks replaces taskId and clears orderId, so later loads and the sign-up
            // request treat the new task as having no order yet. The page is then scrolled back to
            // the top.
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        val bean = it.value
                        taskId = bean?.data?.taskId!!
                        orderId = null
                        //taskId切换刷新
                        mViewModel.getTaskDetail(bean?.data?.taskId!!)
                        nested_scroll_view.fullScroll(View.FOCUS_UP)
                    }
                    LiveBeanStatus.FAIL -> {
                        moneyToast(this, it.errorMsg)
                    }
                    else -> {
                    }
                }
            }
        })

        //动态
        mViewModel.dynamicInfo.observe(this, Observer {
            // A failed dynamic-info load is ignored and the marquee keeps whatever it already had.
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        dynamicInfoList.addAll((it.value as MoneyDynamicInfoBean).data)
                        marqueeView.startWithList(dynamicInfoList)
                    }
                    LiveBeanStatus.FAIL -> {
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Fills the screen from mTaskData. It adopts the orderId, shows the content view, sets the
     * header and texts, rebuilds the step adapter, re-registers the step listeners, chooses the
     * bottom buttons and then decides whether the audit log card is visible.
     */
    @SuppressLint("SetTextI18n")
    private fun setTaskData() {
        // Keeps an orderId that arrived with the data, for example after signing up by taskId.
        // Submit, appeal and audit log then have it.
        if (mTaskData?.orderId != null) {
            orderId = mTaskData?.orderId
        }
        status_view.showView(StatusView.ViewType.ContentView)
        img_task.setCircleImageFromNet(mTaskData?.userHeaderUrl, 6)

        tv_task_title.textFrom(mTaskData?.title)
        //任务标签
        if (mTaskData?.category != "1"
        ) {

            // A width of 0 with weight 0 gives the label no space, so tags are effectively hidden
            // outside category "1".
            val params = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0.0f
            )
            tv_task_label.layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
            )
            tv_task_label.layoutParams = params
            // supportDevice "0" gets two tags. Any other value adds a third: "1" gives 仅安卓 and
            // every other value gives 仅ios.
            if (mTaskData?.supportDevice == "0") {
                tv_task_label?.setTagContent(
                    listOf(
                        mTaskData?.taskTypeName!!,
                        mTaskData?.name!!
                    )
                )
            } else {
                tv_task_label?.setTagContent(
                    listOf(
                        mTaskData?.taskTypeName!!,
                        mTaskData?.name!!,
                        if (mTaskData?.supportDevice == "1") "仅安卓" else "仅ios"
                    )
                )
            }
        }
        tv_task_money.textFrom("¥${mTaskData?.priceUnnit}")

        // An empty or null pass rate leaves the text blank instead of showing the prefix alone.
        tv_percentOfPass.textFrom(
            if (TextUtils.isEmpty(mTaskData?.percentOfPass)) {
                ""
            } else {
                "接单通过率:${mTaskData?.percentOfPass}"
            }
        )

        tv_task_complete_num.textFrom("${mTaskData?.sumAlreadyMake}人已赚")
        tv_task_remain_num.textFrom("*仅剩${mTaskData?.sumRemainMake}份")

        tv_task_do_note.textFrom(mTaskData?.descMakeOrder)

        // Outside category "1" the make-order note is hidden and descTask appears under the
        // heading 任务介绍. In category "1" both the heading and the descTask view are hidden, though
        // the text is still set.
        if (mTaskData?.category != "1"
        ) {
            // 任务介绍
            tv_make_note.gone()
            tv_task_do_note.gone()

            tv_task_claim.textFrom("任务介绍")
            tv_task_claim.visible()

            tv_task_note.textFrom(mTaskData?.descTask)
        } else {
            tv_task_claim.gone()
            tv_task_note.gone()

            tv_task_note.textFrom(mTaskData?.descTask)
        }
        stepData.clear()
        // taskStepList must be non-null here. The adapter is rebuilt each time, so its positions
        // always match taskStepList indexes, which the click handlers rely on.
        stepData.addAll(mTaskData?.taskStepList!!)
        stepAdapter = MoneyDetailStepAdapter(mTaskData, stepData)
        recyclerView_task_detail.adapter = stepAdapter
        stepAdapter?.notifyDataSetChanged()

        // Runs after the adapter is created, because it attaches the child-click listener to that
        // new adapter.
        initListener()

        //底部状态处理
        setBottomView()

        // The audit log card needs an existing order that is past the waiting state "0". For
        // example, orderStatus "1" with an orderId shows it, and "0" hides it.
        if (!TextUtils.isEmpty(mTaskData?.orderId) && !isReadySubmitStatus()) {
            lcardview_log.visible()
        } else {
            lcardview_log.gone()
        }
    }

    /**
     * 底部状态处理
     */
    private fun setBottomView() {
        // Chooses the bottom buttons in three tiers. An order in progress is orderStatus "0" or
        // "1", or "3" with isYesnoTodo true. An open task is taskStatus "1". Anything else is a
        // closed task that shows taskStatusDesc. For example, orderStatus "3" with isYesnoTodo
        // false skips the first tier and is handled under taskStatus "1".
        if (mTaskData?.orderStatus == "0"
            || mTaskData?.orderStatus == "1"
            || (mTaskData?.orderStatus == "3" && mTaskData?.isYesnoTodo!!)
        ) {
            when (mTaskData?.orderStatus) {
                "0" -> {
                    // acceptOrderSurplusTime is multiplied by 1000 before use, so "3600" becomes
                    // 3,600,000. The day field is shown only when it is above zero. The finish
                    // callback is empty, so the buttons stay as they are when the countdown ends.
                    // A reload replaces the running countdown, which is cancelled first.
                    timer?.cancel()
                    timer = CountDownTimeUtil().getCountDownTime(
                        mTaskData?.acceptOrderSurplusTime!!.toLong() * 1000,
                        { d, h, m, s ->
                            if (d.toInt() > 0) {
                                tv_submit_note.text = "${d}:${h}:${m}:${s}"
                            } else {
                                tv_submit_note.text = "${h}:${m}:${s}"
                            }
                        },
                        {}
                    )

                    // Category "1" uses the single 提交验证 button. Other categories get 开始任务 and 提交验证
                    // side by side at equal 4:4 weights. The tooltip below then points at 开始任务.
                    if (mTaskData?.category == "1"
                    ) {
                        tv_submit_note.visible()
                        tv_one_button.visible()
                        ll_two_button.gone()

                        tv_one_button.background =
                            resources.getDrawable(R.drawable.money_shape_yellow4)
                        tv_one_button.textFrom("提交验证")
                    } else {
                        tv_submit_note.visible()
                        tv_one_button.gone()
                        ll_two_button.visible()

                        tv_button_left.textFrom("开始任务")
                        tv_button_right.textFrom("提交验证")

                        tv_button_left.background =
                            resources.getDrawable(R.drawable.money_shape_yellow4)
                        tv_button_right.background =
                            resources.getDrawable(R.drawable.money_shape_yellow95)
                        tv_button_left.setTextColor(
                            resources.getColor(R.color.white)
                        )
                        setLeftRightWeight(4f, 4f)
                    }
                }
                "1" -> {
                    // Under review: the right button shows 审核中, which onSingleClick ignores, and
                    // only 换一个 on the left acts.
                    tv_submit_note.gone()
                    tv_one_button.gone()
                    ll_two_button.visible()

                    tv_button_right.textFrom("审核中")
                    tv_button_right.background =
                        resources.getDrawable(R.drawable.money_shape_trans_yellow4)

                    tv_button_left.textFrom("换一个")
                    tv_button_left.background =
                        resources.getDrawable(R.drawable.money_shape_gray4)
                    tv_button_left.setTextColor(
                        resources.getColor(
                            R.color
                                .money_new_theme_color_black_gray
                        )
                    )

                    setLeftRightWeight(3f, 5f)
                }
                "3" -> {
                    // Only complainStatus "0", "6", "8" and "9" set buttons here. Any other value
                    // leaves the buttons as the previous render set them.
                    when (mTaskData?.complainStatus) {
                        "0" -> {
                            // The left button offers 去申诉, which opens MoneyAppealActivity, and the
                            // right one offers 重新报名.
                            tv_submit_note.gone()
                            tv_one_button.gone()
                            ll_two_button.visible()

                            tv_button_left.textFrom("去申诉")
                            tv_button_right.textFrom("重新报名")
                            tv_button_left.background =
                                resources.getDrawable(R.drawable.money_shape_gray4)
                            tv_button_left.setTextColor(
                                resources.getColor(
                                    R.color
                                        .money_new_theme_color_black_gray
                                )
                            )

                            setLeftRightWeight(3f, 5f)
                        }
                        "6" -> {
                            // An appeal is pending: the right label 申诉中 does nothing when tapped.
                            tv_submit_note.gone()
                            tv_one_button.gone()
                            ll_two_button.visible()

                            tv_button_right.textFrom("申诉中")
                            tv_button_right.background =
                                resources.getDrawable(R.drawable.money_shape_trans_yellow4)

                            tv_button_left.textFrom("换一个")
                            tv_button_left.background =
                                resources.getDrawable(R.drawable.money_shape_gray4)
                            tv_button_left.setTextColor(
                                resources.getColor(
                                    R.color
                                        .money_new_theme_color_black_gray
                                )
                            )

                            setLeftRightWeight(3f, 5f)
                        }
                        "8" -> {
                            // The left button offers 去仲裁, which opens MoneyAppealActivity with the
                            // other mode string.
                            tv_submit_note.gone()
                            tv_one_button.gone()
                            ll_two_button.visible()

                            tv_button_left.textFrom("去仲裁")
                            tv_button_right.textFrom("重新报名")
                            tv_button_left.background =
                                resources.getDrawable(R.drawable.money_shape_gray4)
                            tv_button_left.setTextColor(
                                resources.getColor(
                                    R.color
                                        .money_new_theme_color_black_gray
                                )
                            )

                            setLeftRightWeight(3f, 5f)
                        }
                        "9" -> {
                            // Arbitration is pending: the right label 仲裁中 has no case in
                            // onSingleClick, so tapping it does nothing.
                            tv_submit_note.gone()
                            tv_one_button.gone()
                            ll_two_button.visible()

                            tv_button_right.textFrom("仲裁中")
                            tv_button_right.background =
                                resources.getDrawable(R.drawable.money_shape_trans_yellow4)

                            tv_button_left.textFrom("换一个")
                            tv_button_left.background =
                                resources.getDrawable(R.drawable.money_shape_gray4)
                            tv_button_left.setTextColor(
                                resources.getColor(
                                    R.color
                                        .money_new_theme_color_black_gray
                                )
                            )

                            setLeftRightWeight(3f, 5f)
                        }
                    }
                }
            }
        } else if (mTaskData?.taskStatus == "1") {
            // The task is open and the user holds no active order in this tier. These are the same
            // states canEnterStatus treats as able to sign up, plus the literal string "null" and
            // "3".
            when (mTaskData?.orderStatus) {
                null, "", "null", "2", "4", "5" -> {
                    // Category "1" offers 点击报名 for every one of these statuses, including
                    // completed "2".
                    if (mTaskData?.category == "1"
                    ) {
                        tv_submit_note.gone()
                        tv_one_button.gone()
                        ll_two_button.visible()

                        tv_button_right.textFrom("点击报名")
                        tv_button_right.background =
                            resources.getDrawable(R.drawable.money_shape_yellow4)

                        tv_button_left.textFrom("换一个")
                        tv_button_left.background =
                            resources.getDrawable(R.drawable.money_shape_gray4)
                        tv_button_left.setTextColor(
                            resources.getColor(
                                R.color
                                    .money_new_theme_color_black_gray
                            )
                        )

                        setLeftRightWeight(3f, 5f)
                    } else {
                        // The inner when covers only null, "", "2", "4" and "5". For other
                        // categories the literal "null" therefore sets no buttons.
                        when (mTaskData?.orderStatus) {
                            null, "" -> {
                                tv_submit_note.gone()
                                tv_one_button.gone()
                                ll_two_button.visible()

                                tv_button_right.textFrom("点击报名")
                                tv_button_right.background =
                                    resources.getDrawable(R.drawable.money_shape_yellow4)

                                tv_button_left.textFrom("换一个")
                                tv_button_left.background =
                                    resources.getDrawable(R.drawable.money_shape_gray4)
                                tv_button_left.setTextColor(
                                    resources.getColor(
                                        R.color
                                            .money_new_theme_color_black_gray
                                    )
                                )

                                setLeftRightWeight(3f, 5f)
                            }
                            "2" -> {
                                tv_submit_note.gone()
                                tv_one_button.gone()
                                ll_two_button.visible()

                                // The right label 已完成 has no case in onSingleClick, so only 换一个
                                // acts.
                                tv_button_right.textFrom("已完成")
                                tv_button_left.textFrom("换一个")
                                tv_button_right.background =
                                    resources.getDrawable(R.drawable.money_shape_trans_yellow4)
                                tv_button_left.background =
                                    resources.getDrawable(R.drawable.money_shape_gray4)
                                tv_button_left.setTextColor(
                                    resources.getColor(
                                        R.color
                                            .money_new_theme_color_black_gray
                                    )
                                )

                                setLeftRightWeight(3f, 5f)
                            }
                            "4", "5" -> {
                                tv_submit_note.gone()
                                tv_one_button.gone()
                                ll_two_button.visible()

                                tv_button_right.textFrom("重新报名")
                                tv_button_right.background =
                                    resources.getDrawable(R.drawable.money_shape_yellow4)

                                tv_button_left.textFrom("换一个")
                                tv_button_left.background =
                                    resources.getDrawable(R.drawable.money_shape_gray4)
                                tv_button_left.setTextColor(
                                    resources.getColor(
                                        R.color
                                            .money_new_theme_color_black_gray
                                    )
                                )

                                setLeftRightWeight(3f, 5f)
                            }
                        }
                    }
                }
                "3" -> {
                    if (mTaskData?.category == "1"
                    ) {
                        // Category "1" checks complainStatus. "0", "8" and "11" show 重新报名 when the
                        // screen was opened from an order and 点击报名 otherwise. "7" and "10" always
                        // show 点击报名. Other values set nothing here.
                        when (mTaskData?.complainStatus) {
                            "0", "8", "11" -> {
                                tv_submit_note.gone()
                                tv_one_button.gone()
                                ll_two_button.visible()

                                tv_button_right.textFrom(
                                    if (enterType == ORDER_ENTER) "重新报名" else "点击报名"
                                )
                                tv_button_right.background =
                                    resources.getDrawable(R.drawable.money_shape_yellow4)

                                tv_button_left.textFrom("换一个")
                                tv_button_left.background =
                                    resources.getDrawable(R.drawable.money_shape_gray4)
                                tv_button_left.setTextColor(
                                    resources.getColor(
                                        R.color
                                            .money_new_theme_color_black_gray
                                    )
                                )

                                setLeftRightWeight(3f, 5f)
                            }
                            "7", "10" -> {
                                tv_submit_note.gone()
                                tv_one_button.gone()
                                ll_two_button.visible()

                                tv_button_right.background =
                                    resources.getDrawable(R.drawable.money_shape_yellow4)
                                tv_button_right.textFrom("点击报名")

                                tv_button_left.textFrom("换一个")
                                tv_button_left.background =
                                    resources.getDrawable(R.drawable.money_shape_gray4)
                                tv_button_left.setTextColor(
                                    resources.getColor(
                                        R.color
                                            .money_new_theme_color_black_gray
                                    )
                                )

                                setLeftRightWeight(3f, 5f)
                            }
                        }
                    } else {
                        // Outside category "1", an orderStatus "3" order is always offered 重新报名,
                        // which opens the confirm dialog.
                        tv_submit_note.gone()
                        tv_one_button.gone()
                        ll_two_button.visible()

                        tv_button_left.textFrom("换一个")
                        tv_button_right.textFrom("重新报名")
                        tv_button_right.background =
                            resources.getDrawable(R.drawable.money_shape_yellow4)
                        tv_button_left.background =
                            resources.getDrawable(R.drawable.money_shape_gray4)
                        tv_button_left.setTextColor(
                            resources.getColor(
                                R.color
                                    .money_new_theme_color_black_gray
                            )
                        )

                        setLeftRightWeight(3f, 5f)
                    }
                }
            }
        } else {
            // The task is not open (taskStatus is not "1"): its status text fills the right
            // button, which matches no onSingleClick case, so only 换一个 on the left still acts.
            tv_submit_note.gone()
            tv_one_button.gone()
            ll_two_button.visible()

            tv_button_right.textFrom(mTaskData?.taskStatusDesc)
            tv_button_right.background =
                resources.getDrawable(R.drawable.money_shape_trans_yellow4)

            tv_button_left.textFrom("换一个")
            tv_button_left.background =
                resources.getDrawable(R.drawable.money_shape_gray4)
            tv_button_left.setTextColor(
                resources.getColor(
                    R.color
                        .money_new_theme_color_black_gray
                )
            )

            setLeftRightWeight(3f, 5f)
        }

        //是否展示开始任务提示气泡
        if (isReadySubmitStatus() && mTaskData?.category != "1") {
            // The tooltip shows only while an order is waiting for submission outside category
            // "1", where the left button reads 开始任务. It is posted 300 ms later on the button's
            // queue. Any other state dismisses a tooltip still anchored there.
            tv_button_left.postDelayed({
                showTips(tv_button_left, rl_main)
            }, 300)
        } else {
            tipsManager.findAndDismiss(tv_button_left)
        }
    }

    /**
     * Both buttons get zero width and share the row by weight, with a 4 dp gap on each inner side.
     * For example, 3f and 5f give the left button 3/8 and the right 5/8 of the width left after
     * the margins.
     */
    private fun setLeftRightWeight(left: Float, right: Float) {
        var params = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            left
        )
        params.rightMargin = QMUIDisplayHelper.dpToPx(4)
        tv_button_left.layoutParams = params

        params = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            right
        )
        params.leftMargin = QMUIDisplayHelper.dpToPx(4)
        tv_button_right.layoutParams = params
    }

    private fun showTips(textView: TextView, rootLayout: RelativeLayout) {
        // Anchors the tooltip text to textView inside rootLayout. tipsManager keeps track of it so
        // setBottomView can later dismiss it by the same view.
        val builder = ToolTip
            .Builder(
                this,
                textView,
                rootLayout,
                "请点击开始任务，赚取赏金吧",
                0
            )
        builder
            .setAlign(0)
            .setBackgroundColor(resources.getColor(R.color.money_half_black))
            .setGravity(0)
            .setTextAppearance(R.style.money_TooltipTextAppearance)
        tipsManager.show(builder.build())
    }

    override fun getClickView(): List<View>? {
        // The four views whose clicks onSingleClick below handles.
        return listOf(tv_button_right, tv_button_left, tv_one_button, lcardview_log)
    }

    override fun onSingleClick(view: View) {
        when (view) {
            // Dispatches on the label the button currently shows. A new label added in
            // setBottomView does nothing here until it is matched too.
            tv_button_right -> {
                when (tv_button_right.text) {
                    "点击报名" -> {
                        //是否登录
                        if (!MoneyUserInfoManager.getInstance().isLogin()) {
                            // A guest is asked to log in first. The login success callback in
                            // showLoginDialog then resumes sign-up by category.
                            showLoginDialog()
                            return
                        }
                        // Category "1" signs up directly, "3" and "4" first go through
                        // checkWxBind, and any other category does nothing.
                        when (mTaskData?.category) {
                            "1" -> {
                                requestTaskEnter()
                            }
                            // 扫码赚、小程序赚 需要先绑定微信
                            "3", "4" -> {
                                checkWxBind()
                            }
                        }
                    }
                    "重新报名" -> {
                        // Re-sign-up always passes through a confirmation dialog before any
                        // request is made.
                        showConfirmDialog()
                    }
                    "审核中", "申诉中" -> {

                    }
                    "提交验证" -> {
                        //核实
                        submitAndVerify()
                    }
                }
            }
            tv_button_left -> {
                when (tv_button_left.text) {
                    "去仲裁" -> {
                        // Both appeal modes need orderId. The result comes back through
                        // onActivityResult with TASK_APPEAL_OR_ARBITRATION_CODE.
                        startActivityForResult(
                            MoneyAppealActivity.createIntent(
                                this,
                                "仲裁", orderId!!
                            ),
                            TASK_APPEAL_OR_ARBITRATION_CODE
                        )
                    }
                    "去申诉" -> {
                        startActivityForResult(
                            MoneyAppealActivity.createIntent(
                                this,
                                "申诉", orderId!!
                            ),
                            TASK_APPEAL_OR_ARBITRATION_CODE
                        )
                    }
                    "换一个" -> {
                        //刷新切换新的任务
                        mViewModel.taskAcceptRefresh(taskId!!)
                    }
                    "开始任务" -> {
                        when (mTaskData?.category) {
                            // 扫码赚
                            "3" -> {
                                // Category "3" opens the scan entry and category "4" opens the
                                // mini program given by xcxId, which must be non-null. Other
                                // categories do nothing on 开始任务.
                                WXOpenScan()
                            }
                            // 小程序赚
                            "4" -> {
                                WXOpenMiniProgram(mTaskData?.xcxId!!, mTaskData?.xcxUrl)
                            }
                        }
                    }
                }
            }
            tv_one_button -> {
                when (tv_one_button.text) {
                    "提交验证" -> {
                        submitAndVerify()
                    }
                }
            }

            lcardview_log -> {
                // Needs orderId, and the log card is only visible when the loaded data carries
                // one.
                MoneyAuditActivity.start(this, orderId!!)
            }
        }
    }

    /**
     * 提交验证
     */
    private fun submitAndVerify() {
        // Validation must come first. Besides checking, checkIfCompleteContent copies typed text
        // into submitContent, and that is the value sent below.
        if (!checkIfCompleteContent()) {
            return
        }
        val list: MutableList<MoneyStepSubmitContentBean> = mutableListOf()
        // Only steps flagged isIfNeedAddContent are sent, each as its id and submitContent. For
        // example, four steps of which the 2nd and 4th need content give a list of two entries. An
        // empty list is sent as is.
        mTaskData?.taskStepList!!.forEachIndexed { index, dataBean ->
            if (dataBean.isIfNeedAddContent) {
                list.add(
                    MoneyStepSubmitContentBean(
                        dataBean.id.toString(),
                        dataBean.submitContent
                    )
                )
            }
        }
        mViewModel.taskSubmitValid(mTaskData?.orderId!!, list)
    }

    /**
     * 检测微信是否绑定好
     */
    private fun checkWxBind() {
        // Asks the server whether the Wx account is bound. True goes straight to requestTaskEnter.
        // False shows a dialog whose button hands over to CheckWxBindListener. A bind result
        // posted later as bus code 25 with true resumes sign-up in onMessageBus. A request failure
        // only shows its message.
        moneyPost(
            "/business-user/v1/wool/user/checkWxAuth",
            CheckWxBindBean::class.java,
            {
                if (it?.isData!!) {
                    requestTaskEnter()
                } else {
                    MessageDialog.build(this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("")
                        .setMessage("需要先绑定微信，才能做微信类任务哦")
                        .setCancelable(true)
                        .setOkButton("绑定微信号", CheckWxBindListener)
                        .show()
                }
            }, {
                moneyToast(this, it.message)
            }
        )
    }

    override fun onMessageBus(code: Int, event: Any?) {
        super.onMessageBus(code, event)
        // Handles bus code 32, which delivers the EditText to watch, and code 25, which delivers
        // the binding result as a Boolean.
        when (code) {
            //键盘关闭时使输入框失焦
            32 -> {
                // The event for code 32 must be the EditText. A keyboard listener is registered
                // per event; when the keyboard shows, the field is scrolled into view, and closing
                // the keyboard clears that field's focus.
                event as EditText
                //监听键盘显隐
                QMUIKeyboardHelper.setVisibilityEventListener(this, MoneyTaskDetailKeyboardListener(this, event))
                QMUIKeyboardHelper.setVisibilityEventListener(
                    this,
                    object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
                        override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
                            if (!isOpen) {
                                event.clearFocus()
                            }
                            return false
                        }
                    })
            }
            //绑定微信回调
            25 -> {
                // The event must be a Boolean. True records the binding on MoneyUserInfoManager
                // and continues the interrupted sign-up. False does nothing.
                if (event as Boolean) {
                    MoneyUserInfoManager.getInstance().setIsBindWx(true)
                    requestTaskEnter()
                }
            }
        }
    }

    /**
     * 重新报名提示
     */
    private fun showConfirmDialog() {
        // Confirms a re-sign-up. Category "1" calls taskEnter with the current orderId, which must
        // be non-null. Categories "3" and "4" re-check binding through checkWxBind, and other
        // categories do nothing on confirm.
        MessageDialog.build(this)
            .setStyle(DialogSettings.STYLE.STYLE_IOS)
            .setTheme(DialogSettings.THEME.LIGHT)
            .setTitle("")
            .setMessage("确认重新报名?")
            .setCancelable(false)
            .setOkButton("确定", OnDialogButtonClickListener { _, _ ->
                when (mTaskData?.category) {
                    "1" -> {
                        mViewModel.taskEnter(taskId!!, orderId!!)
                    }
                    // 扫码赚、小程序赚 需要先绑定微信
                    "3", "4" -> {
                        checkWxBind()
                    }
                }
                false
            })
            .setCancelButton("取消")
            .show()
    }

    /**
     * 判断是否完成了内容
     */
    private fun checkIfCompleteContent(): Boolean {
        // Walks the steps that need content and stops at the first missing one, with a 1-based
        // step number: a gap at index 2 toasts 步骤3. Type "5" steps need a stored submitContent,
        // set by image upload. Type "6" steps read the step's EditText from the adapter, trim it
        // and store it into submitContent, so later steps are not copied when an earlier one
        // fails.
        mTaskData?.taskStepList?.forEachIndexed { index, dataBean ->
            if (dataBean.isIfNeedAddContent) {
                when (dataBean.type) {
                    "5" -> {
                        if (TextUtils.isEmpty(dataBean.submitContent)) {
                            moneyShortToast(this, "请先完成步骤${index + 1}后再提交哦")
                            return false
                        }
                    }
                    "6" -> {
                        val view = stepAdapter?.getViewByPosition(
                            recyclerView_task_detail,
                            index,
                            R.id.et_step_info
                        ) as EditText
                        val multiText = view.text.toString().trim()
                        if (TextUtils.isEmpty(multiText)) {
                            moneyShortToast(this, "请先完成步骤${index + 1}后再提交哦")
                            return false
                        }
                        mTaskData?.taskStepList!![index].submitContent = multiText
                    }
                }
            }
        }
        return true
    }

    /**
     * 报名或加入任务
     */
    private fun requestTaskEnter() {
        // An absent order is sent as an empty string instead of null.
        mViewModel.taskEnter(
            taskId!!,
            if (TextUtils.isEmpty(orderId)) "" else orderId!!
        )
    }

    private fun showLoginDialog() {
        // On login success the dialog is dismissed, bus code 17 is posted and sign-up resumes with
        // the same category split as onSingleClick. A failed login only shows a toast.
        LoginDialogFragment.newInstance(
            {
                it.dismissAllowingStateLoss()
                MessageBus.post(17, null)
                when (mTaskData?.category) {
                    "1" -> {
                        requestTaskEnter()
                    }
                    // 扫码赚、小程序赚 需要先绑定微信
                    "3", "4" -> {
                        checkWxBind()
                    }
                }
            },
            {
                moneyToast(this, "登录失败")
            }
        ).show((supportFragmentManager), "javaClass")
    }

    private fun showPopupDialog(view: View) {
        // Menu entries are matched by text on the chosen position. The two policy entries open
        // MoneyWebActivity with the entry text as title. The complaint entry needs taskId and
        // non-null header, title, type, name and price fields. The popup is dismissed after any
        // choice.
        val actionList =
            listOf("接单规则", "免责声明", "举报悬赏")
        MoneyPopupDialog().showPopupDialog(
            this,
            view,
            110,
            2,
            actionList
        ) { popupView, _, position, _ ->
            when (actionList[position]) {
                "接单规则" -> {
                    MoneyWebActivity.start(
                        this,
                        actionList[position],
                        "https://m.app.example/policy/index.html?type=4"
                    )
                }
                "免责声明" -> {
                    MoneyWebActivity.start(
                        this,
                        actionList[position],
                        "https://m.app.example/policy/index.html?type=2"
                    )
                }
                "举报悬赏" -> {
                    if (taskId != null) {
                        MoneyComplainActivity.startIntent(
                            this,
                            taskId!!,
                            mTaskData?.userHeaderUrl!!,
                            mTaskData?.title!!,
                            mTaskData?.taskTypeName!!,
                            mTaskData?.name!!,
                            mTaskData?.priceUnnit!!
                        )
                    }
                }
            }
            popupView.dismiss()
        }
    }

    /**
     * 判断是否可进入
     */
    private fun canEnterStatus(): Boolean {
        // True when the user has no order for this task, or its order is in status "2", "4" or
        // "5". This is the set that blocks step interaction with 请先报名哦.
        return mTaskData?.orderStatus == null || mTaskData?.orderStatus == ""
                || mTaskData?.orderStatus == "2"
                || mTaskData?.orderStatus == "4"
                || mTaskData?.orderStatus == "5"
    }

    /**
     * 是否为待提交状态
     */
    private fun isReadySubmitStatus(): Boolean {
        // Status "0" is the only one in which images can be saved, added or removed, links opened
        // or copied, and answers submitted.
        return mTaskData?.orderStatus == "0"
    }

    /**
     * 任务是否进行中
     */
    private fun isTaskProcessingStatus(): Boolean {
        // The task itself is open. This is independent of whether the user holds an order.
        return mTaskData?.taskStatus == "1"
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // Registered again on every setTaskData, against the adapter built just before, so the
        // handlers always see the current mTaskData.
        nested_scroll_view.setOnScrollTouchListener {
            mIsHandleTouch = it
        }
        //图片点击
        stepAdapter?.setOnItemChildClickListener { adapter, view, position ->
            //报名了才可以操作
            if (isTaskProcessingStatus() && mTaskData?.category
                == "1"
            ) {
                // In category "1", an open task that the user has not joined blocks every step
                // action with a toast.
                if (canEnterStatus()) {
                    moneyShortToast(this, "请先报名哦")
                    return@setOnItemChildClickListener
                }
            }
            // Step actions run only while the task is open or an order is waiting for submission.
            // Otherwise every tap is ignored silently.
            if (isTaskProcessingStatus() || isReadySubmitStatus()) {
                when (view.id) {
                    //保存截图
                    R.id.img_save -> {
                        // Saving works only in status "0". Outside category "1" with no order or
                        // status "3" a toast appears, and any other case does nothing.
                        if (isReadySubmitStatus()) {
                            saveStepImage(position)
                        } else if (mTaskData?.category != "1"
                        ) {
                            if (canEnterStatus() || mTaskData?.orderStatus == "3") {
                                moneyShortToast(this, "请先报名哦")
                                return@setOnItemChildClickListener
                            }
                        }
                    }
                    //图片上传
                    R.id.img_add_action -> {
                        // Outside category "1", an un-joined user is stopped first. Adding works
                        // only in status "0" and, through addStepImage, only while the step has no
                        // image yet.
                        if (mTaskData?.category != "1"
                            && canEnterStatus()
                        ) {
                            moneyShortToast(this, "请先报名哦")
                            return@setOnItemChildClickListener
                        }
                        if (isReadySubmitStatus()) {
                            addStepImage(adapter, position)
                        }
                    }
                    //图片预览
                    R.id.img_new -> {
                        // Shows the submitted image for this step. submitContent must be non-null,
                        // and the image view must be bound on screen for the cast to succeed.
                        val imageView = stepAdapter?.getViewByPosition(
                            recyclerView_task_detail,
                            position,
                            R.id.img_new
                        ) as ImageView
                        showImageViewer(
                            imageView, mTaskData?.taskStepList!![position]
                                .submitContent!!
                        )
                    }
                    //删除截图
                    R.id.img_delete -> {
                        // Only a waiting order (status "0") can remove an image, which lets the
                        // step take a new upload.
                        if (isReadySubmitStatus()) {
                            removeStepImage(adapter, position)
                        }
                    }

                    //打开链接
                    R.id.img_open_link -> {
                        if (isReadySubmitStatus()) {
                            openUri(position)
                        }
                    }

                    //复制链接
                    R.id.img_copy_link -> {
                        // Copies the step's contentStep as a URI clip.
                        if (isReadySubmitStatus()) {
                            copyContentToClipboard(
                                "url",
                                mTaskData?.taskStepList!![position]
                                    .contentStep!!
                            )
                            moneyShortToast(this, "复制成功")
                        }
                    }
                    //复制文字说明
                    R.id.img_copy_text -> {
                        if (isReadySubmitStatus()) {
                            // Copies the same contentStep field as plain text.
                            copyContentToClipboard(
                                "text",
                                mTaskData?.taskStepList!![position]
                                    .contentStep!!
                            )
                            moneyShortToast(this, "复制成功")
                        }
                    }
                    //步骤说明图片预览
                    R.id.img_step_save_note -> {
                        // The three step-note image ids share the same guard and preview the
                        // step's contentStep rather than the submitted content.
                        if (mTaskData?.category != "1"
                            && canEnterStatus()
                        ) {
                            moneyShortToast(this, "请先报名哦")
                            return@setOnItemChildClickListener
                        }
                        val imageView = stepAdapter?.getViewByPosition(
                            recyclerView_task_detail,
                            position,
                            R.id.img_step_save_note
                        ) as ImageView
                        showImageViewer(
                            imageView, mTaskData?.taskStepList!![position]
                                .contentStep!!
                        )
                    }
                    //步骤说明图片预览
                    R.id.img_step_note -> {
                        if (mTaskData?.category != "1"
                            && canEnterStatus()
                        ) {
                            moneyShortToast(this, "请先报名哦")
                            return@setOnItemChildClickListener
                        }
                        val imageView = stepAdapter?.getViewByPosition(
                            recyclerView_task_detail,
                            position,
                            R.id.img_step_note
                        ) as ImageView
                        showImageViewer(
                            imageView, mTaskData?.taskStepList!![position]
                                .contentStep!!
                        )
                    }
                    //步骤说明图片预览
                    R.id.img_step_add_note -> {
                        if (mTaskData?.category != "1"
                            && canEnterStatus()
                        ) {
                            moneyShortToast(this, "请先报名哦")
                            return@setOnItemChildClickListener
                        }
                        val imageView = stepAdapter?.getViewByPosition(
                            recyclerView_task_detail,
                            position,
                            R.id.img_step_add_note
                        ) as ImageView
                        showImageViewer(
                            imageView, mTaskData?.taskStepList!![position]
                                .contentStep!!
                        )
                    }
                    //文字输入
                    R.id.et_step_info -> {
                        // Only warns. Focus and typing are not blocked here, and the typed text is
                        // read later by checkIfCompleteContent.
                        if (mTaskData?.category != "1"
                            && canEnterStatus()
                        ) {
                            moneyShortToast(this, "请先报名哦")
                        }
                    }
                }
            }
        }
    }

    //打开连接
    private fun openUri(position: Int) {
        val content = this.mTaskData?.taskStepList!![position].contentStep
        val action = "android.intent.action.VIEW"
        val intent = Intent()
        intent.action = action
        intent.data = Uri.parse(
            if (content!!.startsWith("http") || content!!.startsWith("www")) {
                when {
                    content.startsWith("http") -> content
                    content.startsWith("www") -> "http://$content"
                    else -> content
                }
            } else {
                moneyShortToast(this, "链接无效")
                return
            }
        )
        startActivity(intent)
    }

    //预览图片
    private fun showImageViewer(imageView: ImageView, imgContent: String) {
        // Keeps the returned popup so the back key can close it before finishing the activity.
        basePopupView = XPopup.Builder(this)
            .asImageViewer(
                imageView,
                imgContent,
                ImageLoader()
            )
            .show()
    }

    //图片上传
    private fun addStepImage(adapter: BaseQuickAdapter<Any, BaseViewHolder?>, position: Int) {
        // A step holds a single image, so the picker opens only while submitContent is empty. The
        // picked file is uploaded with a wait dialog showing.
        if (TextUtils.isEmpty(mTaskData?.taskStepList!![position].submitContent)) {
            ChoosePictureDialog {
                WaitDialog.show(this, "正在上传...")
                uploadImage(it, position)
            }.showNow(supportFragmentManager, MoneyTaskDetailActivity::class.java.simpleName)
        }
    }

    private fun uploadImage(pictureResultModel: PictureResultModel?, position: Int) {
        // Uploads the compressed picture. On success the returned data becomes the step's
        // submitContent and the list redraws. Both outcomes replace the wait dialog with a tip
        // lasting 1000 ms.
        val file = File(pictureResultModel?.compressPath)
        moneyPostFile(
            "/business-product/v1/wool/task/accept/uploadImage",
            hashMapOf(),
            file,
            UploadBean::class.java,
            {
                mTaskData?.taskStepList!![position].submitContent = it?.data
                stepAdapter?.notifyDataSetChanged()
                WaitDialog.show(this, "上传成功", TipDialog.TYPE.SUCCESS).setTipTime(1000)
            },
            {
                WaitDialog.show(this, "上传失败", TipDialog.TYPE.ERROR).setTipTime(1000)
            }
        )
    }

    //图片删除
    private fun removeStepImage(adapter: BaseQuickAdapter<Any, BaseViewHolder?>, position: Int) {
        // Clearing to "" makes the type "5" completeness check fail again and re-enables
        // addStepImage for this step.
        mTaskData?.taskStepList!![position].submitContent = ""
        stepAdapter?.notifyDataSetChanged()
    }

    //保存图片
    private fun saveStepImage(position: Int) {
        // Requests storage write permission and hands the step position to SaveStepImageCallback.
        getPermission(mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), SaveStepImageCallback(this, position))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful appeal or arbitration reloads the order and marks the status changed.
        // Other request or result codes are ignored here.
        if (requestCode == TASK_APPEAL_OR_ARBITRATION_CODE
            && resultCode == MoneyAppealActivity.TASK_APPEAL_OR_ARBITRATION_RESULT_CODE
        ) {
            isChangeStatus = true
            mViewModel.getUserTaskDetail(orderId!!)
        }
    }

    //复制链接或文字
    private fun copyContentToClipboard(type: String, content: String) {
        // "url" puts a raw URI clip and "text" puts a plain-text clip, both labelled "Label".
        var clip: ClipData? = null
        // Gets a handle to the clipboard service.
        val clipboard =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        when (type) {
            "url" -> {
                // Creates a new URI clip to put on the clipboard
                clip = ClipData.newRawUri("Label", Uri.parse(content))
            }
            "text" -> {
                // Creates a new text clip to put on the clipboard
                clip = ClipData.newPlainText("Label", content)
            }
        }
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip)
    }

    override fun onDestroy() {
        // The countdown would otherwise keep ticking and writing to tv_submit_note after the
        // activity is gone, so it is cancelled here.
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }
}
