/*
 * Shows a paged list of the user's messages or notices. The tabs, pull-to-refresh, load-more and
 * the error view's retry all set mType and mPageNo, then call initData, which asks the view model
 * for that page. The answer comes back through the notificationList observer, which replaces or
 * extends mData, redraws the list and closes the refresh header and footer. mPageNo is shared by
 * the request and the answer, so a failed load-more steps it back to the page that last loaded.
 */
package com.sybelix.makemoney.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyNotificationAdapter
import com.sybelix.makemoney.base.BaseVmActivity
import com.sybelix.makemoney.base.LiveBeanStatus
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.MoneyMessageListBean
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.view.StatusView
import com.sybelix.makemoney.viewmodel.MoneyNotificationViewModel
import kotlinx.android.synthetic.main.money_activity_notification.*

/**
 * The user's messages (tab 消息, type 1) and notices (tab 通知, type 2), 20 a page. Once a page
 * has loaded its messages count as read, so bus 23 asks the "我的" tab to count them again.
 */
class MoneyNotificationActivity : BaseVmActivity<MoneyNotificationViewModel>() {
    // Cleared and filled in place, and then the adapter is told to redraw. The adapter was built
    // with this same list.
    private val mData = mutableListOf<MoneyMessageListBean.DataBean.ListBean>()
    private var mAdapter: MoneyNotificationAdapter? = null
    // 1 for the first tab and 2 for the second: the tab position plus one, sent as the request's
    // type.
    private var mType = 1
    // The page being requested, starting at 1. Tab changes and refresh reset it, load-more raises
    // it before the request, and a failed later page lowers it again.
    private var mPageNo = 1
    // A page shorter than this means the last page was reached. For example, 13 items on page 2
    // end load-more.
    private val mPageSize = 20

    override fun getLayoutResOrView(): Int? = R.layout.money_activity_notification

    override fun initUi(savedInstanceState: Bundle?) {
        topBar.setTitle("消息通知")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        tablayout_notification.addTab(tablayout_notification.newTab().setText("消息"))
        tablayout_notification.addTab(tablayout_notification.newTab().setText("通知"))
        tablayout_notification.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 gives type 1 and position 1 gives type 2. A null tab counts as
                // position 0.
                mType = (tab?.position ?: 0) + 1
                mPageNo = 1
                // The old tab's rows are dropped before the request, so they are not shown while
                // the other type loads.
                mData.clear()
                mAdapter?.notifyDataSetChanged()
                // A previous tab may have reached its last page, so load-more is reopened for the
                // new type.
                refreshLayout.setNoMoreData(false)
                initData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        mAdapter = MoneyNotificationAdapter(R.layout.money_item_notification, mData)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh reloads page 1 of the current tab. Rows are cleared only when the answer
                // arrives, so the old list stays visible in the meantime.
                mPageNo = 1
                refreshLayout.setNoMoreData(false)
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request so the observer can tell this is a later page. On
                // failure it is lowered back.
                mPageNo++
                initData()
            }
        })
        status_view.setDefaultErrorTryAgainClickCallBack {
            initData()
        }
    }

    override fun initViewModel() {
        mViewModel.notificationList.observe(this, Observer {
            it?.let {
                // Closes the refresh header on every answer, whether it succeeded or failed.
                refreshLayout.finishRefresh()
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        status_view.showView(StatusView.ViewType.ContentView)
                        val list = it.value!!.data.list
                        // Page 1 replaces the list (first load, refresh or a new tab); later pages
                        // are appended.
                        if (mPageNo == 1) {
                            mData.clear()
                        }
                        // Posted on every successful page, including later pages and empty ones.
                        MessageBus.post(23, null)
                        mData.addAll(list)
                        mAdapter?.notifyDataSetChanged()
                        // With 20 a page, a page of exactly 20 leaves load-more open, while 0 to
                        // 19 items mark the end.
                        if (list.size < mPageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                    LiveBeanStatus.FAIL -> {
                        it.errorMsg?.let { msg -> moneyToast(this, msg) }
                        // The footer is closed on failure too, so a failed load-more does not
                        // leave it spinning.
                        refreshLayout.finishLoadMore()
                        if (mPageNo == 1) {
                            // null is an empty first page; a message is a failed request.
                            if (it.errorMsg == null) {
                                status_view.showView(StatusView.ViewType.EmptyView)
                                status_view.setDefaultEmptyText("暂无消息")
                            } else {
                                status_view.showView(StatusView.ViewType.ErrorView)
                            }
                        } else {
                            // A failed later page is undone, so the next load-more asks for the
                            // same page again. For example, page 3 fails, mPageNo goes back to 2,
                            // and the next pull asks for 3 again.
                            mPageNo--
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun initData() {
        // The page number and page size are sent as strings.
        mViewModel.getNotificationList(mType, mPageNo.toString(), mPageSize.toString())
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun onSingleClick(view: View) {
    }
}
