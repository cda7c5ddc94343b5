/*
 * The "my" profile tab of the money app. It shows the user's avatar, nickname, masked phone and
 * wallet balance, plus an unread-message badge, and links to orders, settings, wallet,
 * notifications and billing. When the user is logged in, initData fetches the profile and the
 * message count through moneyPost. queryUserInfo stores the reply in mUserInfo and then draws it
 * with setUiUserInfo, which reads the avatar from that field, so the field must be set before
 * drawing. Result codes from child activities and bus codes 17, 18, 22 and 23 either re-fetch the
 * data or reset the header to its logged-out look.
 */
package com.sybelix.makemoney.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.rxbus.RxBus
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sybelix.makemoney.R
import com.sybelix.makemoney.activity.MoneyAboutOurActivity
import com.sybelix.makemoney.activity.MoneyBillDetailActivity
import com.sybelix.makemoney.activity.MoneyFeedBackActivity
import com.sybelix.makemoney.activity.MoneyMyOrderActivity
import com.sybelix.makemoney.activity.MoneyNotificationActivity
import com.sybelix.makemoney.activity.MoneySetActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.activity.MoneyWalletActivity
import com.sybelix.makemoney.base.BaseFragment
import com.sybelix.makemoney.bean.MessageCountBean
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.QueryUserInfoBean
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.e
import com.sybelix.makemoney.utils.gone
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.setCircleImageFromNet
import com.sybelix.makemoney.utils.setCircleImageFromR
import com.sybelix.makemoney.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity

class MoneyMyFragment : BaseFragment() {

    override fun getLayoutResOrView(): Int {
        return R.layout.money_fragment_my
    }

    /**
     * These are the views whose taps onSingleClick handles behind its login check. The about and
     * feedback rows are not in this list and have their own listeners in initUi, so they open even
     * when the user is logged out.
     */
    override fun getClickView(): List<View> {
        return listOf<View>(
            requireView().findViewById<LinearLayout>(R.id.ll_to_submit),
            requireView().findViewById<LinearLayout>(R.id.ll_in_review),
            requireView().findViewById<LinearLayout>(R.id.ll_un_qualified),
            requireView().findViewById<LinearLayout>(R.id.ll_has_complete),
            requireView().findViewById<ImageView>(R.id.iv_set),
            requireView().findViewById<CircleImageView>(R.id.civ_user_header),
            requireView().findViewById<TextView>(R.id.tv_user_name),
            requireView().findViewById<TextView>(R.id.tv_user_phone),
            requireView().findViewById<ConstraintLayout>(R.id.cl_wallet),
            requireView().findViewById<LinearLayout>(R.id.ll_notification),
            requireView().findViewById<LinearLayout>(R.id.ll_billing)
        )
    }

    /**
     * Sets up the static parts of the page. Pull-to-refresh starts out enabled only for a
     * logged-in user, and load-more is switched off because the page has no list to page.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        requireView().findViewById<QMUITopBar>(R.id.topBar).setTitle("我的")
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener {
            startActivity(Intent(activity, MoneyAboutOurActivity::class.java))
        }
        // A pull runs initData again, which re-fetches both requests and subscribes to the bus
        // once more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initData()
        }
        // Login can change after this point, so onActivityResult, onMessageBus and both
        // login-dialog callbacks re-check this flag.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(MoneyUserInfoManager.getInstance().isLogin())
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            startActivity(Intent(activity, MoneyFeedBackActivity::class.java))
        }

    }

    /**
     * When logged out, neither request is sent and the header keeps whatever was drawn before.
     */
    override fun initData() {
       if(MoneyUserInfoManager.getInstance().isLogin()){
           queryUserInfo()
           getMessageCount()
       }
        // Event 22 re-fetches the profile even when the login check above skipped the first fetch.
        // The subscription of an earlier call is dropped first, so each event queries once.
        RxBus.getDefault().unregister(this)
        // The callback reacts only to code 22. A null code or any other code is ignored.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<Int>() {
            override fun onEvent(code: Int?) {
                if (code != null) {
                    when (code) {
                        22 -> {
                            queryUserInfo()
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        // No event reaches the page once its views are gone.
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Logs the class name followed by the visibility flag before the float is hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        e("${javaClass.simpleName}$isVisibleToUser")
        // The 100 ms delay lets the host settle before the float is hidden. It is hidden whether
        // the page becomes visible or not, while the fragment sits in MoneyTabActivity.
        Handler().postDelayed(
            {
                (activity as? MoneyTabActivity)?.setFloatVisible(false)
            },
            100
        )
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Controls the red badge on the notification row. A failed request hides the badge.
     */
    private fun getMessageCount() {
        moneyPost("/business-user/v1/wool/user/messageCount", MessageCountBean::class.java,
            fail = {
                requireView().findViewById<TextView>(R.id.tv_point).gone()
            },
            success = {
                if (it.data?.totalNum == 0) {
                    // A count of exactly 0 hides the badge. A missing data object or count is not
                    // 0, so it falls through to the visible branch with null text, which shows an
                    // empty badge.
                    requireView().findViewById<TextView>(R.id.tv_point).gone()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_point).visible()
                    // The badge is capped at "10+" for counts above ten. For example, 11 shows
                    // "10+", while 10 shows "10".
                    if ((it.data?.totalNum ?: 0) > 10) {
                        requireView().findViewById<TextView>(R.id.tv_point).text = "10+"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_point).text =
                            it.data?.totalNum?.toString()
                    }
                }
            }
        )
    }

    /**
     * The code switches on resultCode, not requestCode. A result code of 0 skips every branch and
     * also skips the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != 0) {
            when (resultCode) {
                // The settings page sends the profile back as JSON under "userInfo". If neither
                // the avatar nor the nickname differs from the cache, nothing is redrawn or sent
                // to the server.
                16 -> {
                    val userInfo = data?.getStringExtra("userInfo")
                    val bean = Gson().fromJson(userInfo, QueryUserInfoBean::class.java)
                    // Only save when the avatar or the nickname changed
                    if (bean?.data?.avatarUrl != mUserInfo?.data?.avatarUrl
                        || bean?.data?.nickName != mUserInfo?.data?.nickName
                    ) {
                        mUserInfo = bean
                        // The cache is replaced before the redraw because setUiUserInfo reads the
                        // avatar from mUserInfo rather than from its argument.
                        setUiUserInfo(mUserInfo!!)
                        // Sends the new avatar and nickname to the server after the local redraw,
                        // so the screen changes before the save is confirmed.
                        updateUserInfo()
                    }
                }
                // Shows the empty header and re-checks the refresh flag. Here code 17 clears the
                // profile, while in onMessageBus code 17 re-queries it.
                17 -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setEnableRefresh(
                            MoneyUserInfoManager.getInstance().isLogin()
                        )
                    setUiEmptyUserInfo()
                }
                // Re-queries the profile, which also refreshes the wallet balance shown in the
                // header.
                18 -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setEnableRefresh(
                            MoneyUserInfoManager.getInstance().isLogin()
                        )
                    queryUserInfo()
                }
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Every bus code re-checks whether refresh is allowed before the per-code action runs. Codes
     * not listed get only that check.
     */
    override fun onMessageBus(code: Int, event: Any?) {
        super.onMessageBus(code, event)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(
            MoneyUserInfoManager.getInstance().isLogin()
        )
        when (code) {
            17 -> queryUserInfo()
            18 -> setUiEmptyUserInfo()
            23 -> getMessageCount()
            // This runs the whole initData, including the login-gated message-count fetch and the
            // bus re-subscription.
            22 -> initData()
        }
    }

    /**
     * Builds the request only from fields that are non-empty in mUserInfo. For example, an empty
     * nickname with a set avatar posts only avatarUrl. If both are empty, an empty map is posted.
     */
    private fun updateUserInfo() {
        val params = hashMapOf<String, String>()
        if (!TextUtils.isEmpty(mUserInfo?.data?.avatarUrl)) {
            params["avatarUrl"] = mUserInfo?.data?.avatarUrl!!
        }
        if (!TextUtils.isEmpty(mUserInfo?.data?.nickName)) {
            params["nickName"] = mUserInfo?.data?.nickName!!
        }
        // The outcome is reported only by a toast. The cached mUserInfo is not rolled back on
        // failure.
        moneyPost("/business-user/v1/wool/user/updateUserInfo", params, MoneyBo::class.java,
            fail = {
                moneyToast(this, it.message)
            },
            success = {
                moneyToast(this, "用户信息保存成功")
            }
        )
    }

    /**
     * Both branches stop the refresh spinner, so a pull never stays stuck. On success the cache is
     * set before the redraw, which is the order setUiUserInfo requires.
     */
    private fun queryUserInfo() {
        moneyPost("/business-user/v1/wool/user/queryUserInfo", QueryUserInfoBean::class.java,
            fail = {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                moneyToast(this, it.message)
            },
            success = {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                mUserInfo = it
                setUiUserInfo(it)
            }
        )
    }

    /**
     * Requires userInfo.data to be non-null, because the phone line dereferences it with !!. The avatar
     * comes from mUserInfo, so callers must set mUserInfo first.
     */
    private fun setUiUserInfo(userInfo: QueryUserInfoBean?) {
        // An empty or missing avatar URL falls back to the bundled default head drawable.
        if (TextUtils.isEmpty(mUserInfo?.data?.avatarUrl)) {
            setCircleImageFromR(
                requireView().findViewById(R.id.civ_user_header),
                R.drawable.money_my_head
            )
        } else {
            setCircleImageFromNet(
                requireView().findViewById(R.id.civ_user_header),
                mUserInfo?.data?.avatarUrl,
            )
        }
        // An empty nickname falls back to the app's slogan text.
        requireView().findViewById<TextView>(R.id.tv_user_name).text =
            if (TextUtils.isEmpty(userInfo?.data?.nickName)) {
                "每天赚，我的私房钱"
            } else {
                userInfo?.data?.nickName
            }
        // mobileHide is shown exactly as the server sends it, with no masking done here.
        requireView().findViewById<TextView>(R.id.tv_user_phone).text = userInfo!!.data!!.mobileHide

        // An empty balance shows the placeholder dashes instead of a number.
        requireView().findViewById<TextView>(R.id.tv_wallet_amount).text =
            if (TextUtils.isEmpty(userInfo.data?.balance)) {
                "- - -"
            } else {
                userInfo.data?.balance
            }
    }

    /**
     * Resets the header to a placeholder without touching mUserInfo, so a later settings tap still
     * serializes the last cached profile. The name line reads "登录/注册" only when the user is logged
     * out.
     */
    private fun setUiEmptyUserInfo() {
        setCircleImageFromR(
            requireView().findViewById(R.id.civ_user_header),
            R.drawable.money_my_head
        )
        requireView().findViewById<TextView>(R.id.tv_user_name).text =
            if (MoneyUserInfoManager.getInstance().isLogin()) {
                "每天赚，我的私房钱"
            } else {
                "登录/注册"
            }
        requireView().findViewById<TextView>(R.id.tv_user_phone).text = "每天赚，我的私房钱"
        requireView().findViewById<TextView>(R.id.tv_wallet_amount).text = "- - -"
    }

    /**
     * Holds the last profile reply or the last changed settings result. It stays null until one of
     * these arrives, and it is passed to the settings page as JSON.
     */
    private var mUserInfo: QueryUserInfoBean? = null
    /**
     * A logged-out user gets the login dialog, and the view they tapped is not opened afterwards.
     * Both dialog callbacks re-check the refresh flag and query the profile, and only the first
     * callback dismisses the dialog.
     */
    override fun onSingleClick(view: View) {
        if (!MoneyUserInfoManager.getInstance().isLogin()) {
            LoginDialogFragment.newInstance({ loginDialog ->
                loginDialog.dismissAllowingStateLoss()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .setEnableRefresh(
                        MoneyUserInfoManager.getInstance().isLogin()
                    )
                queryUserInfo()
            }, {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .setEnableRefresh(
                        MoneyUserInfoManager.getInstance().isLogin()
                    )
                queryUserInfo()
            }).show(activity!!.supportFragmentManager, "javaClass")
            return
        }
        // The four order rows open the same order screen, each with a different tab number from 1
        // to 4.
        if (view == requireView().findViewById<LinearLayout>(R.id.ll_to_submit)) {
            startActivity(MoneyMyOrderActivity.createIntent(activity as Context, 1))
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_in_review)) {
            startActivity(MoneyMyOrderActivity.createIntent(activity as Context, 2))
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_un_qualified)) {
            startActivity(MoneyMyOrderActivity.createIntent(activity as Context, 3))
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_has_complete)) {
            startActivity(MoneyMyOrderActivity.createIntent(activity as Context, 4))
        } else if (view == requireView().findViewById<ImageView>(R.id.iv_set)
            || view == requireView().findViewById<CircleImageView>(R.id.civ_user_header)
            || view == requireView().findViewById<TextView>(R.id.tv_user_name)
            || view == requireView().findViewById<TextView>(R.id.tv_user_phone)
        ) {
            // The avatar, name, phone and gear icon all open settings with the cached profile.
            // When settings returns result code 16, onActivityResult compares the profile and may
            // save it.
            val intent = Intent(activity, MoneySetActivity::class.java)
            intent.putExtra("userInfo", Gson().toJson(mUserInfo))
            startActivityForResult(intent, 16)
        } else if (view == requireView().findViewById<ConstraintLayout>(R.id.cl_wallet)) {
            // Records a wallet click with the statistics manager before the wallet opens.
            UmStatisticsManager.getInstance().onEvent("wallet_click")
            var intent = Intent(activity, MoneyWalletActivity::class.java)
            // Returning from the wallet with result code 18 re-queries the profile, so the balance
            // is refreshed.
            startActivityForResult(intent, 18)
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_notification)) {
            UmStatisticsManager.getInstance().onEvent("notify_click")
            // The badge is hidden locally as soon as notifications open. It reappears only after a
            // later getMessageCount, from bus code 23 or from initData.
            requireView().findViewById<TextView>(R.id.tv_point).gone()
            requireActivity().startActivity<MoneyNotificationActivity>()
        } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_billing)) {
            UmStatisticsManager.getInstance().onEvent("billing_click")
            // Opens the bill detail screen with the title "提现明细" and mode 1.
            MoneyBillDetailActivity.start(activity!!, "提现明细", 1)
        }

    }

    companion object {
        /**
         * Stores the title under the "title" argument key. The top bar title itself is set in
         * initUi.
         */
        fun newInstance(title: String): MoneyMyFragment {
            val args = Bundle().apply {
                putString("title", title)
            }
            val fragment = MoneyMyFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
