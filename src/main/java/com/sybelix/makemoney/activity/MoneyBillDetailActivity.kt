/*
 * Shows a paged list of bill or withdrawal records, grouped under expandable month headers. The
 * type (1 or 2) comes from the launching intent and selects both the screen title and the query.
 * Pull-to-refresh and load-more change mPageNo, and initData then requests that page. Each
 * response is appended to mData, and the whole list is regrouped by month into a new
 * MoneyBillAdapter with the first group expanded.
 */
package com.sybelix.makemoney.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyBillAdapter
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.BillListBean
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.DateUtil
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.view.StatusView

import kotlinx.android.synthetic.main.money_activity_bill_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class MoneyBillDetailActivity : BaseActivity() {
    override fun getClickView(): List<View> {
        return emptyList()
    }
    var mBillAdapter: MoneyBillAdapter?=null
    /**
     * Page number sent with the next request. Refresh resets it to 1 and load-more increments it.
     * Page 1 alone decides whether the empty view is shown.
     */
    var mPageNo = 1//页数
    private var mPageSize = 100//大小
    /**
     * Rows from every page loaded so far. Each response regroups this whole list, so it must be
     * cleared before page 1 is fetched again.
     */
    var mData = mutableListOf<BillListBean.DataBean.ListBean>()

    companion object {
        // The type is 1 for bill details and 2 for withdrawal details. It is read back by both
        // initTopBar and initData.
        fun start(context: Context, title: String, type: Int) {
            val starter =
                Intent().apply {
                    putExtra("title", title)
                    putExtra("type", type)
                }
            starter.setClass(context, MoneyBillDetailActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_bill_detail
    }

    override fun initUi(savedInstanceState: Bundle?) {
        initTopBar()
        initRecyclerView()

    }

    private fun initRecyclerView() {
        // The footer follows the content once there is no more data, and load-more is disabled
        // while the rows don't fill the screen.
        refreshLayout?.setEnableFooterFollowWhenNoMoreData(true)
        refreshLayout?.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout?.setOnRefreshListener {
            //下拉刷新
            mPageNo = 1
            // Clearing before the request keeps page 1 rows from being appended a second time.
            mData.clear()
            initData()
        }
        refreshLayout?.setOnLoadMoreListener {
            //加载更多
            mPageNo++
            initData()
        }
        with(recyclerView) { layoutManager = LinearLayoutManager(this@MoneyBillDetailActivity) }
    }

    private fun initTopBar() {
        // Defaults to 1 when the extra is absent. Any other value than 1 or 2 leaves the title
        // unset.
        val type = intent.getIntExtra("type", 1)
        if(type==2){
            topBar.setTitle("提现明细")
        }
        if(type==1){
            topBar.setTitle("账单明细")
        }
        val backBtn = topBar.addLeftBackImageButton()
        backBtn.onClick {
            finish()
        }
    }

    override fun initData() {
        queryBillList(intent.getIntExtra("type", 1))
    }

    fun queryBillList(type: Int) {

        //1账单明细2提现明细
        val map = HashMap<String, String>()
        map["pageNo"] = "${mPageNo}"
        map["pageSize"] = "${mPageSize}"
        map["type"] = "${type}"

        moneyPost("/business-financial/v2/wool/finance/billList", map, { body: BillListBean ->
            refreshLayout?.finishRefresh(1000)
            refreshLayout?.finishLoadMore(1000)
            // An empty first page shows the empty view and returns before grouping, so the
            // previous adapter stays in place.
            if (mPageNo == 1) {
                if (body.data.list == null || body.data.list.size == 0) {
                    status_view?.showView(StatusView.ViewType.EmptyView)
                    when (type) {
                        1 -> {
                            status_view?.setDefaultEmptyText("无账单明细")
                        }
                        2 -> {
                            status_view?.setDefaultEmptyText("无提现明细")
                        }
                    }
                    return@moneyPost
                } else {
                    status_view?.showView(StatusView.ViewType.ContentView)
                }
            } else {
                // An empty later page marks the end of the data but still regroups the rows
                // already in mData.
                if (body.data.list.isNullOrEmpty()) {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }
                status_view?.showView(StatusView.ViewType.ContentView)
            }
            mData.addAll(body.data.list.orEmpty())
            // 按月份分组，每组作为一个可展开的标题项
            val list = mutableListOf<MultiItemEntity>()
            // itemX is the group being filled and lastItem is the previous row. Only adjacent rows
            // are merged. For example, rows dated 5 Mar, 2 Mar and 28 Feb give two headers: "本月"
            // if March is the current month, then one for February.
            var itemX: BillListBean.DataBean.ListBeanX? = null
            var lastItem: BillListBean.DataBean.ListBean? = null
            mData.forEachIndexed { index, listBean ->
                if (index == 0) {
                    itemX = BillListBean.DataBean.ListBeanX()
                    if (DateUtil.isCurMonth(listBean.time)) {
                        itemX!!.setMonth("本月")
                    } else {
                        itemX!!.setMonth(DateUtil.getYMStr(listBean.time))
                    }
                    itemX!!.addSubItem(listBean)
                } else {
                    // lastItem holds the previous row, not the previous group.
                    if (DateUtil.isSameMonth(listBean.time, lastItem!!.time)) {
                        itemX?.addSubItem(listBean)
                    } else {
                        // When the month changes, the finished group is added before a new header
                        // starts.
                        list.add(itemX!!)
                        itemX = BillListBean.DataBean.ListBeanX()
                        if (DateUtil.isCurMonth(listBean.time)) {
                            itemX!!.setMonth("本月")
                        } else {
                            itemX!!.setMonth(DateUtil.getYMStr(listBean.time))
                        }
                        itemX!!.addSubItem(listBean)
                    }
                }
                lastItem = listBean
            }
            // The last open group is only added here, after the loop.
            list.add(itemX!!)
            // The adapter is rebuilt on every response, so expansion state resets and only the
            // first header is expanded.
            mBillAdapter = MoneyBillAdapter(list)
            recyclerView.adapter = mBillAdapter
            mBillAdapter?.expand(0)
            // Only month headers react to clicks, toggling their rows. Clicks on rows are ignored.
            mBillAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val entity = mBillAdapter!!.getItem(position)
                if (entity is BillListBean.DataBean.ListBeanX) {
                    if (entity.isExpanded) {
                        mBillAdapter!!.collapse(position)
                    } else {
                        mBillAdapter!!.expand(position)
                    }
                }
            })


        }, {
            // On failure, a toast shows the message and the error view appears. Retry repeats the
            // request with the same type and the current mPageNo.
            moneyToast(this@MoneyBillDetailActivity, it.message)
            status_view?.showView(StatusView.ViewType.ErrorView)
            status_view?.setDefaultErrorTryAgainClickCallBack {
                queryBillList(type)
            }
        })
    }

    /**
     * Nothing to handle, since getClickView registers no views.
     */
    override fun onSingleClick(view: View) {
    }


}
