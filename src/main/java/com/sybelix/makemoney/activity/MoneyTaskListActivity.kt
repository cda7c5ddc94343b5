/*
 * Shows a paged list of follow tasks, WeChat official accounts when the intent's "type" extra is
 * "3" and mini-programs otherwise. initUi reads the type, binds the adapter to the shared taskList
 * and sets the listeners, then initData loads the first page. Pull-to-refresh resets pageNo to 1
 * and load-more increments it, and both call requestWxTaskList. That method fills taskList and
 * marks the first row of page 1 as the header row. It then calls requestDynamicInfo, which redraws
 * row 0 with extra data.
 */
package com.sybelix.makemoney.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyTaskListWithHeaderAdapter
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyWxTaskListBean
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.view.StatusView
import kotlinx.android.synthetic.main.money_activity_task_list.*

/**
 * 关注公众号、关注小程序
 */
class MoneyTaskListActivity  : BaseActivity(){

    var taskListWithHeaderAdapter: MoneyTaskListWithHeaderAdapter? = null
    // The adapter holds this same list instance, so it is only changed in place and then announced
    // with notify calls; assigning a new list would leave the adapter showing the old one.
    var taskList: MutableList<MoneyWxTaskListBean.DataBean.ListBean> = mutableListOf()
    var type: String = ""//类型 3-微信公众号，其余为小程序
    // Pages start at 1, and pageNo == 1 is what selects clearing the list and giving the first row
    // the header type.
    var pageNo = 1
    var pageSize = "50"

    companion object {
        fun createIntent(activity: Activity, type: String): Intent {
            val intent = Intent(activity, MoneyTaskListActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
    private fun initIntent(){
        type = intent.getStringExtra("type")
    }
    override fun getLayoutResOrView(): Int {
        return R.layout.money_activity_task_list
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun initUi(savedInstanceState: Bundle?) {
        initIntent()
        topbar.setTitle("关注"+(if(type=="3") "公众号" else "小程序"))
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        recyclerView_task.layoutManager = LinearLayoutManager(this)
        taskListWithHeaderAdapter = MoneyTaskListWithHeaderAdapter(taskList,type)
        recyclerView_task.adapter = taskListWithHeaderAdapter

        // Load-more never starts while the rows do not fill the screen, so a short first page
        // cannot trigger a page 2 request.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)

        initListener()
    }
    private fun initListener() {
        taskListWithHeaderAdapter?.setOnItemClickListener { _, _, position ->
            if(type=="3"){
                UmStatisticsManager.getInstance().typeEvent("task_wx_detail", "type", "woa")
            }else{
                UmStatisticsManager.getInstance().typeEvent("task_wx_detail", "type", "wmp")
            }
            // The click position indexes taskList directly, so the adapter's rows must stay in the
            // same order as this list.
            startActivity(MoneyTaskDetailActivity.createTaskIntent(this,taskList[position].id,taskList[position].category))
        }
        refreshLayout.setOnRefreshListener {
            pageNo = 1
            requestWxTaskList()
        }

        refreshLayout.setOnLoadMoreListener {
            // pageNo is raised before the request, so the success handler already sees the number
            // of the page just loaded.
            pageNo++
            requestWxTaskList()
        }

    }
    override fun initData() {
        requestWxTaskList()
    }

    override fun onSingleClick(v: View) {

    }

    private fun requestWxTaskList() {
        val map = java.util.HashMap<String,String>()
        map["category"] = type
        map["pageNo"] = pageNo.toString()
        map["pageSize"] = pageSize
        moneyPost("/business-product/v1/wool/task/accept/ignoreSign/wxTaskList", map, MoneyWxTaskListBean::class.java,
            success = {
                refreshLayout.finishRefresh(1000)
                refreshLayout.finishLoadMore(1000)
                if(pageNo==1){
                    if(it.data?.list == null){
                        status_view.showView(StatusView.ViewType.EmptyView)
                        status_view.setDefaultEmptyText("暂无数据~")
                        // With no list there are no rows to add below.
                        return@moneyPost
                    }else if(it.data?.list!!.size != 0){
                        // Old rows are dropped only when the first page comes back with items.
                        taskList.clear()
                        status_view.showView(StatusView.ViewType.ContentView)
                    } else {
                        status_view.showView(StatusView.ViewType.EmptyView)
                        status_view.setDefaultEmptyText("暂无数据~")
                    }
                }else{
                    val pageCount = it.data?.pages?.toInt()
                    // pages is the total page count. For example, with pages = 3, loading pageNo 3
                    // gives 3 >= 3, so the footer switches to no more data.
                    if(pageNo>=pageCount!!){
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    status_view.showView(StatusView.ViewType.ContentView)
                }
                // 第一条作为头部样式，其余为普通条目
                var i = 0
                for (listBean in it.data!!.list){
                    // Only the first item of page 1 gets the header type, so the first item of
                    // page 2 is drawn as a normal row.
                    if(i==0 && pageNo==1){
                        listBean.itemType = MoneyTaskListWithHeaderAdapter.WX_TASK_LIST_ITEM_WITH_MSG_TYPE
                    }else{
                        listBean.itemType = MoneyTaskListWithHeaderAdapter.WX_TASK_LIST_ITEM_NORMAL_TYPE
                    }
                    i++
                }
                taskList.addAll(it.data.list)
                taskListWithHeaderAdapter?.notifyDataSetChanged()
                requestDynamicInfo()
            },
            failed = {
                refreshLayout.finishRefresh(1000)
                refreshLayout.finishLoadMore(1000)
                status_view.showView(StatusView.ViewType.ErrorView)
                status_view.setDefaultErrorTryAgainClickCallBack{
                    // Retrying calls initData, which requests the current pageNo and does not
                    // reset it to 1.
                    initData()
                }
            })
    }

    // The result is stored in the adapter and only row 0, the header row, is redrawn. This call
    // runs after each successful page that has a list, and a failure leaves the header unchanged.
    private fun requestDynamicInfo() {
        moneyPost("/business-product/v1/wool/task/accept/ignoreSign/dynamicInfo", MoneyDynamicInfoBean::class.java,
            success = {
                taskListWithHeaderAdapter?.dynamicInfo = it
                taskListWithHeaderAdapter?.notifyItemChanged(0)
            },
            failed = {

            })
    }
}
