/*
 * Shows a paged list of the user's orders of one type in a pull-to-refresh RecyclerView, with
 * per-row actions. The type arrives through the fragment arguments and is read in initData, which
 * sends the first getTaskList request; refresh resets pageNo to 1 and load-more raises it before
 * repeating that call. Responses arrive through the taskList LiveData watched in initViewModel,
 * which switches the status view and appends rows to orderList, the same list instance the adapter
 * was built over. Giving up a task goes through taskGiveUp and its own observer, which triggers a
 * refresh on success.
 */
package com.sybelix.makemoney.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sybelix.makemoney.R
import com.sybelix.makemoney.activity.MoneyTaskDetailActivity
import com.sybelix.makemoney.adapter.MoneyMyOrderAdapter
import com.sybelix.makemoney.base.BaseVmFragment
import com.sybelix.makemoney.base.LiveBeanStatus
import com.sybelix.makemoney.base.LiveBeanValue
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.OrderBean
import com.sybelix.makemoney.dialog.MoneyPopupDialog
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.view.StatusView
import com.sybelix.makemoney.viewmodel.MoneyMyOrderViewModel

class MoneyMyOrderFragment : BaseVmFragment<MoneyMyOrderViewModel>() {
    companion object {
        /**
         * Stores the order type under the "type" key that initData reads back; initData
         * dereferences arguments with !!, so creating the fragment any other way throws there.
         */
        fun newInstance(type: Int): MoneyMyOrderFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = MoneyMyOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in initUi before initListener runs, which is why initListener can use !! on it.
     */
    var adapter: MoneyMyOrderAdapter? = null
    /**
     * The adapter holds this same instance, so the observer changes it in place and calls
     * notifyDataSetChanged rather than replacing it.
     */
    var orderList: MutableList<OrderBean.DataBean.ListBean> = ArrayList()
    /**
     * The page last requested; the observer compares it with the response's page count to decide
     * whether more pages exist.
     */
    var pageNo: Int = 1
    var pageSize: Int = 100
    var type: Int = 1

    override fun getLayoutResOrView(): Int {
        return R.layout.money_fragment_my_order
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // The observer later casts this layout manager to LinearLayoutManager to scroll back to
        // the top, so it must stay a LinearLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(activity)
        adapter = MoneyMyOrderAdapter(orderList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter

        // Keeps the footer shown under the last row once finishLoadMoreWithNoMoreData has been
        // called.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableFooterFollowWhenNoMoreData(true)
        //如果列表没满屏幕，禁止上拉加载
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMoreWhenContentNotFull(false)

        initListener()
    }

    private fun initListener() {
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                UmStatisticsManager.getInstance().typeEvent("task_detail", "source", "other")
                // Started for a result with request code 17, as is the popup's submit action.
                startActivityForResult(
                    MoneyTaskDetailActivity.createOrderIntent(
                        requireActivity(),
                        orderList[position].orderId,
                        orderList[position].id,
                        orderList[position].category
                    ), 17
                )
            }

        })

        adapter!!.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_note -> {
                        // Only orders whose statusDesc equals this exact label open the popup;
                        // taps on the note for any other status do nothing.
                        if (orderList[position].statusDesc == "待提交") {
                            showPopupDialog(view, position)
                        }
                    }
                }
            }

        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Going back to page 1 tells the observer to clear the old rows before
                    // appending, provided the response list is not empty.
                    pageNo = 1
                    mViewModel.getTaskList(type, pageNo, pageSize)
                }

            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(
            object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Raised before the request, so the observer sees the page being loaded; with
                    // pages = 3, the second load-more sets pageNo to 3 and the observer then
                    // reports no more data.
                    pageNo++
                    mViewModel.getTaskList(type, pageNo, pageSize)
                }

            })
    }

    private fun showPopupDialog(view: View, orderPosition: Int) {
        // The popup callback matches on the label at the tapped position, so these strings must
        // stay identical to the when branches below.
        var actionList = listOf("放弃任务", "提交验证")
        MoneyPopupDialog().apply {
            showPopupDialog(
                requireActivity(),
                view,
                84,
                0,
                actionList
            ) { popupView, itemView, position, id ->
                when (actionList[position]) {
                    "放弃任务" -> {
                        // Only the request is sent here; the outcome is handled by the
                        // taskGiveUpResult observer.
                        mViewModel.taskGiveUp(orderList[orderPosition].orderId)
                        popupView.dismiss()
                    }
                    "提交验证" -> {
                        UmStatisticsManager.getInstance().typeEvent("task_detail", "source", "other")
                        startActivityForResult(
                            MoneyTaskDetailActivity.createOrderIntent(
                                requireActivity(),
                                orderList[orderPosition].orderId,
                                orderList[orderPosition].id,
                                orderList[orderPosition].category
                            ), 17
                        )
                        popupView.dismiss()
                    }
                }
            }
        }
    }

    override fun initData() {
        type = arguments!!.getInt("type")
        // Sends whatever pageNo currently holds: 1 on first load, but possibly a later page when
        // called again from the error view's retry.
        mViewModel.getTaskList(type, pageNo, pageSize)
    }

    override fun initViewModel() {
        super.initViewModel()
        // Bound to the fragment's lifecycle; a null value is ignored by the let below.
        mViewModel.taskList.observe(this, Observer<LiveBeanValue<OrderBean>?> {
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        // Both finish calls run on every response because the observer cannot tell
                        // whether a refresh or a load-more started it; each ends after 1000 ms.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(1000)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(1000)
                        // On page 1 a non-empty result replaces the rows and scrolls to the top,
                        // while an empty one shows the empty view without clearing orderList.
                        if (pageNo == 1) {
                            if (it.value?.data?.list!!.isNotEmpty()) {
                                orderList.clear()
                                requireView().findViewById<StatusView>(R.id.status_view)!!.showView(StatusView.ViewType.ContentView)
                                (requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager as LinearLayoutManager).scrollToPosition(0)
                            } else {
                                requireView().findViewById<StatusView>(R.id.status_view)!!.showView(StatusView.ViewType.EmptyView)
                                requireView().findViewById<StatusView>(R.id.status_view)!!.setDefaultEmptyText("无接单任务\n快去做任务吧~")
                            }
                        } else {
                            // pages is converted to Int before comparing; pageNo 2 with pages 2
                            // stops further load-more, while pageNo 2 with pages 5 leaves it
                            // enabled.
                            if (pageNo >= it.value?.data?.pages?.toInt()!!) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMoreWithNoMoreData()
                            }
                            requireView().findViewById<StatusView>(R.id.status_view)!!.showView(StatusView.ViewType.ContentView)
                        }

                        // Runs for every successful page; on page 1 it comes after the clear
                        // above, so rows are appended to an emptied list.
                        orderList.addAll(it.value?.data?.list ?: throw NullPointerException())
                        adapter?.notifyDataSetChanged()
                    }
                    LiveBeanStatus.FAIL -> {
                        moneyToast(this, it.errorMsg)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(1000)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(1000)
                        requireView().findViewById<StatusView>(R.id.status_view)!!.showView(StatusView.ViewType.ErrorView)
                        // Retry goes through initData, which reads the type again and repeats the
                        // request with the current pageNo.
                        requireView().findViewById<StatusView>(R.id.status_view)!!.setDefaultErrorTryAgainClickCallBack {
                            initData()
                        }
                    }
                }
            }
        })
        mViewModel.taskGiveUpResult.observe(this, Observer<MoneyBo> {
            it?.let {
                // Only code 200 counts as success; any other code shows error_txt from the
                // response instead.
                if (it.code == 200) {
                    moneyToast(this, "已放弃任务")
                    // autoRefresh fires the refresh listener, which resets pageNo to 1 and reloads
                    // the list without the abandoned task.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
                    // Notifies other MessageBus subscribers under id 24 with no payload.
                    MessageBus.post(24, null)
                }else{
                    moneyToast(this, it.error_txt)
                }
            }
        })
    }

    override fun getClickView(): List<View> {
        return listOf()
    }

    override fun onSingleClick(view: View) {

    }

    /**
     * Lets other code reload the list; it goes through the same refresh listener, so pageNo is
     * reset as well.
     */
    fun onRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
    }
}
