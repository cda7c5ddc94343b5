/*
 * Shows one tab of the task hall as a paged list that pulls tasks from MoneyHomeTypeTaskViewModel
 * and grows page by page through a SmartRefreshLayout. initUi builds the RecyclerView, refresh
 * listener and footer, then initData derives the category tag from the fragment argument and
 * requests the first page. Every request goes through refreshAllData, which moves mCurrentPageNo
 * before calling the view model, and the taskList observer reads that same counter to decide
 * whether to replace or append rows. mPages, taken from each successful reply, caps further
 * loading and decides when the end-of-list footer appears.
 */
package com.sybelix.makemoney.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sybelix.makemoney.R
import com.sybelix.makemoney.activity.MoneyTaskDetailActivity
import com.sybelix.makemoney.adapter.MoneyHomeRecommendAdapter
import com.sybelix.makemoney.base.BaseVmFragment
import com.sybelix.makemoney.base.LiveBeanStatus
import com.sybelix.makemoney.bean.MoneyHallTaskListBean
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.networkConnected
import com.sybelix.makemoney.view.StatusView
import com.sybelix.makemoney.viewmodel.MoneyHomeTypeTaskViewModel

import org.jetbrains.anko.dip

/**
 * 任务大厅 下面的每个subview
 */
class MoneyTaskItemFragment : BaseVmFragment<MoneyHomeTypeTaskViewModel>() {

    companion object {
        const val FG_POSITION = "fgPosition"
    }

    /**
     * Backing list handed to the adapter; item clicks look up the task id here by adapter
     * position.
     */
    private var mData: List<MoneyHallTaskListBean.DataBean.ListBean> = ArrayList()
    private var mAdapter: MoneyHomeRecommendAdapter? = null

    /**
     * Category tag sent with every request, set in initData.
     */
    private var mTag = "1"
    /**
     * Number of the last page requested; 0 means nothing has been requested yet, and the first
     * load raises it to 1.
     */
    private var mCurrentPageNo = 0
    /**
     * Remembers that the previous attempt found no network, so the toast is skipped on the first
     * offline attempt and shown on later ones.
     */
    private var showNetErrorTip: Boolean = false //联网更新提示
    private var mPageSize = 30
    /**
     * Total page count from the last successful reply; starts at 1 until a reply says otherwise.
     */
    private var mPages = 1

    private var footerView: TextView? = null

    override fun getLayoutResOrView(): Int? {
        return R.layout.money_fragment_hall_item
    }

    override fun initUi(savedInstanceState: Bundle?) {
        initRv()
        initRefreshLayout()
        initFootView()
    }

    override fun initData() {
        // The tag is one more than the tab position, so position 0 requests tag "1".
        mTag = (arguments!!.getInt(FG_POSITION, 0) + 1).toString()
        refreshAllData(false)
    }

    override fun initViewModel() {
        mViewModel.taskList.observe(this, Observer {
            it?.let { bean ->
                when (bean.status) {
                    LiveBeanStatus.SUCCESS -> {
                        // Refreshes the page limit that onLoadMore and showFootView compare
                        // against.
                        mPages = bean.value?.pages!!.toInt()
                        requireView().findViewById<StatusView>(R.id.status_view)
                            .showView(StatusView.ViewType.ContentView)
                        // Page 1 means a fresh load or pull-to-refresh, so old rows are dropped;
                        // later pages are appended.
                        if (mCurrentPageNo == 1) {
                            mAdapter?.data?.clear()
                        }
                        // Runs before rows are added because it only checks whether the current
                        // page is the last one.
                        showFootView()
                        mAdapter?.data?.addAll(bean.value!!.list!!)
                        mAdapter?.notifyDataSetChanged()
                    }
                    LiveBeanStatus.FAIL -> {
                        // A failed load-more keeps the rows shown and asks for the same page next.
                        if (mCurrentPageNo > 1) {
                            mCurrentPageNo--
                        } else {
                            requireView().findViewById<StatusView>(R.id.status_view)
                                .showView(StatusView.ViewType.EmptyView)
                            requireView().findViewById<StatusView>(R.id.status_view)
                                .setDefaultEmptyText("暂无任务信息")
                        }
                        bean.errorMsg?.let { msg -> moneyToast(this, msg) }
                    }
                    else -> {

                    }
                }
                // Both spinners are stopped after every reply, whichever gesture started the
                // request.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
    }

    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.rv_hall_item).layoutManager = LinearLayoutManager(activity)
        mAdapter =
            MoneyHomeRecommendAdapter(
                mData
            )
        requireView().findViewById<RecyclerView>(R.id.rv_hall_item).adapter = mAdapter
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            UmStatisticsManager.instance.typeEvent(
                "task_detail",
                "source", "plaza"
            )

            startActivity(MoneyTaskDetailActivity.createTaskIntent(activity!!, mData[position].id))
        })
        requireView().findViewById<RecyclerView>(R.id.rv_hall_item).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the first row gets a 6dp gap above it.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = requireActivity().dip(6)
                }
            }
        })
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // For example, with mPages 3 and page 2 loaded, page 3 is requested; once page
                    // 3 is loaded, the layout is marked as having no more data instead.
                    if (mCurrentPageNo < mPages) {
                        //加载更多
                        refreshAllData(false)
                    } else {
                        refreshLayout.setNoMoreData(true)
                    }
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // showFootView disables load-more on the last page, so a pull-to-refresh turns
                    // it back on before reloading from page 1.
                    refreshLayout.setEnableRefresh(true)
                    refreshLayout.setEnableLoadMore(true)
                    refreshAllData(true)
                }
            })

    }

    override fun onMessageBus(
        code: Int,
        event: Any?
    ) {
        super.onMessageBus(code, event)

    }

    /**
     * Moves the page counter and asks the view model for that page when online; otherwise shows
     * the error state and leaves the counter unchanged.
     */
    private fun refreshAllData(isRefresh: Boolean) {
        if (activity.networkConnected()) {
            showNetErrorTip = false
            if (isRefresh) {
                // A refresh always restarts at page 1.
                mCurrentPageNo = 1
            } else {
                // A non-refresh call asks for the next page; from the initial 0 this is page 1.
                mCurrentPageNo++
            }
            mViewModel.getHomeTaskList(mTag, mCurrentPageNo, mPageSize)
        } else {
            // The toast appears only when the previous attempt was also offline.
            if (showNetErrorTip) {
                moneyToast(this@MoneyTaskItemFragment, "网络异常，请检查当前网络环境")
            }
            showNetErrorTip = true
            // The spinners are stopped here because no reply will reach the observer to stop them.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<StatusView>(R.id.status_view).showView(StatusView.ViewType.ErrorView)
            requireView().findViewById<StatusView>(R.id.status_view)
                .setDefaultEmptyText("哎呀，找不到网路了")
            requireView().findViewById<StatusView>(R.id.status_view)
                .setDefaultErrorTryAgainClickCallBack {
                    // Retry passes false, so it asks for the page after mCurrentPageNo, which is
                    // still unchanged by the offline attempt.
                    refreshAllData(false)
                }
        }
    }

    override fun onSingleClick(view: View) {

    }

    private fun initFootView() {
        // Built once and reused each time showFootView attaches it to the adapter.
        footerView = TextView(activity!!)
        footerView!!.setPadding(0, QMUIDisplayHelper.dpToPx(20), 0, QMUIDisplayHelper.dpToPx(20))
        footerView!!.layoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        footerView!!.gravity = Gravity.CENTER
        footerView!!.text = "我也是有底线的～"
        footerView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        footerView!!.setTextColor(Color.parseColor("#bbbbbb"))

    }

    /**
     * Any existing footer is removed first, so the footer never appears twice. On the last page it
     * is added back and load-more is turned off, and on earlier pages it stays off.
     */
    private fun showFootView() {
        if (mCurrentPageNo == mPages) {
            mAdapter?.removeAllFooterView()
            mAdapter?.addFooterView(footerView)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)//设置为没有更多数据
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        } else {
            mAdapter?.removeAllFooterView()
        }
    }
}
