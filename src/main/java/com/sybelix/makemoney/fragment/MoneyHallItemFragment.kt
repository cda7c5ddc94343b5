/*
 * Shows one tab of a paged task list that refreshes on pull-down and loads more on pull-up.
 * refreshAllData sets the page number and asks the view model for that page. The taskList observer
 * then fills the adapter, sets the footer and load-more state through showFootView, and ends both
 * refresh animations. mCurrentPageNo and mPages are shared by the request side and the observer,
 * so a page is only counted as loaded once its result comes back.
 */
package com.sybelix.makemoney.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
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
import com.sybelix.makemoney.viewmodel.MoneyHallItemViewModel
import kotlinx.android.synthetic.main.money_fragment_hall_item.*
import org.jetbrains.anko.dip

class MoneyHallItemFragment : BaseVmFragment<MoneyHallItemViewModel>() {

    companion object {

        const val FG_POSITION = "fgPosition"
    }

    private var footerView: TextView? = null

    /**
     * Starts at 0 so that the first non-refresh call in initData raises it to 1 and requests the
     * first page.
     */
    private var mCurrentPageNo = 0//当前页码
    /**
     * Tab index read from the arguments; it is sent one-based, so position 0 requests "1".
     */
    private var mPosition: Int = 0
    override fun getLayoutResOrView(): Int = R.layout.money_fragment_hall_item

    override fun initUi(savedInstanceState: Bundle?) {
        initRv()
        initRefreshLayout()
        initFootView()
    }

    override fun initData() {
        // Throws if the fragment was created without arguments.
        mPosition = arguments!!.getInt(FG_POSITION, 0)

        refreshAllData()

    }

    override fun initViewModel() {
        mViewModel.taskList.observe(this, Observer { liveData ->
            liveData?.also {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        status_view.showView(StatusView.ViewType.ContentView)

                        // The total page count from the server decides both the footer and whether
                        // onLoadMore may fetch again.
                        mPages = it.value!!.data.pages.toInt()

                        // Page 1 means a fresh load or a pull-to-refresh, so old rows are cleared
                        // before the new ones are added.
                        if (mCurrentPageNo == 1) {
                            mAdapter?.data?.clear()
                        }
                        showFootView()
                        mAdapter?.data?.addAll(it.value!!.data.list)


                        mAdapter?.notifyDataSetChanged()
                    }
                    LiveBeanStatus.FAIL -> {
                        // A failed load-more keeps the rows shown and asks for the same page next.
                        if (mCurrentPageNo > 1) {
                            mCurrentPageNo--
                        } else {
                            status_view.showView(StatusView.ViewType.EmptyView)
                            status_view.setDefaultEmptyText("无数据")
                        }

                        it.errorMsg?.let {
                            moneyToast(it)
                        }
                    }
                    else -> {

                    }
                }

                // Both are finished on every status, because the same observer serves refresh and
                // load-more.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        })
    }

    private var mAdapter: MoneyHomeRecommendAdapter? = null
    private fun initRv() {
        rv_hall_item.layoutManager = LinearLayoutManager(activity)
        mAdapter = MoneyHomeRecommendAdapter(mData)
        rv_hall_item.adapter = mAdapter

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            UmStatisticsManager.getInstance().typeEvent("task_detail", "source", "plaza")

            // The click reads the id from mData by adapter position, so mData has to hold the same
            // rows, in the same order, as the adapter shows.
            startActivity(MoneyTaskDetailActivity.createTaskIntent(activity as Context, mData[position].id))
        }

        rv_hall_item.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only the first item gets a 6 dp top gap; the other rows get no added offset.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = requireActivity().dip(6)
                }
            }
        })
    }

    override fun getClickView(): List<View>? {
        return emptyList()
    }

    //刷新、分页
    private fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshAllData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with mPages = 3 and page 3 loaded, 3 < 3 is false, so no request is
                // sent and the footer reports no more data.
                if (mCurrentPageNo < mPages)
                    refreshAllData()
                else
                    refreshLayout.setNoMoreData(true)
            }
        })
    }

    private var showNetErrorTip = false
    private fun refreshAllData(refresh: Boolean = false) {

        // When offline, mCurrentPageNo is left as it is, so the next attempt requests the same
        // page again.
        if (activity.networkConnected()) {
            showNetErrorTip = false
            // refresh = true restarts at page 1; otherwise the next page is requested.
            if (refresh) {
                mCurrentPageNo = 1
            } else {
                mCurrentPageNo++
            }

            mViewModel.getHallTaskList(
                    MoneyHallFragment.selectedTypeId,
                    (mPosition + 1).toString(),
                    mCurrentPageNo.toString(),
                    mPageSize.toString())
        } else {
            // The first offline attempt shows only the error view. Each offline attempt after it
            // also shows a toast until a connected call clears the flag.
            if (showNetErrorTip) {
                moneyToast("网络异常，请检查当前网络环境")
            }

            showNetErrorTip = true

            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()

            status_view.showView(StatusView.ViewType.ErrorView)
            status_view.setDefaultEmptyText("哎呀，找不到网路了")
            // The retry always reloads from page 1, whatever page was loaded before.
            status_view.setDefaultErrorTryAgainClickCallBack {
                refreshAllData(true)
            }

        }

    }

    private var mPageSize = 30
    private var mPages = 1
    private var mData: MutableList<MoneyHallTaskListBean.DataBean.ListBean> = mutableListOf()


    override fun onMessageBus(code: Int, msg: Any?) {
        super.onMessageBus(code, msg)
        when (code) {
            // Message code 16 reloads this tab from its first page.
            16 -> {
                refreshAllData(true)
            }
        }
    }

    private fun initFootView() {
        // The footer is built once and reused; showFootView removes any footers before it adds
        // this one, so it is never added twice.
        footerView = TextView(activity!!)
        footerView?.setPadding(0, QMUIDisplayHelper.dpToPx(20), 0, QMUIDisplayHelper.dpToPx(20))
        footerView?.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        footerView?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        footerView?.text = "我也是有底线的～"
        footerView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        footerView?.setTextColor(Color.parseColor("#bbbbbb"))
    }

    private fun showFootView() {
        // The footer is shown only when the current page equals mPages. If the server reports 0
        // pages, page 1 never matches, so load-more stays on and onLoadMore then marks the list as
        // having no more data.
        if (mCurrentPageNo == mPages) {
            mAdapter?.removeAllFooterView()
            mAdapter?.addFooterView(footerView)

            refreshLayout.setNoMoreData(true)
            refreshLayout.setEnableLoadMore(false)//禁止上拉加载
        } else {
            mAdapter?.removeAllFooterView()
            refreshLayout.setNoMoreData(false).setEnableLoadMore(true)
        }
    }

    override fun onSingleClick(view: View) {

    }
}
