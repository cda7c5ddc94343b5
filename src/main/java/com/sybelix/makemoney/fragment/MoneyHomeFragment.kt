/*
 * Shows a list of recommended tasks with shortcut tiles above it, loading the list from the view
 * model on start and on pull-to-refresh. A successful load replaces the adapter's rows and gives
 * the first row its own item type. It then asks for dynamic info, which is attached to the adapter
 * and redraws row 0, so that info always follows a list load. Tile and row taps log an analytics
 * event before opening another screen. initUi builds the adapter before any observer can fill it.
 */
package com.sybelix.makemoney.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sybelix.makemoney.R
import com.sybelix.makemoney.activity.MoneyHomeTypeTaskActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.activity.MoneyTaskDetailActivity
import com.sybelix.makemoney.activity.MoneyTaskListActivity
import com.sybelix.makemoney.activity.MoneyWxPersonTaskDetailActivity
import com.sybelix.makemoney.adapter.MoneyHomeRecommendAdapter
import com.sybelix.makemoney.base.BaseVmFragment
import com.sybelix.makemoney.base.LiveBeanStatus
import com.sybelix.makemoney.bean.MoneyHallTaskListBean
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.utils.e
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.viewmodel.MoneyHomeTypeTaskViewModel
import kotlinx.android.synthetic.main.money_fragment_home.*

class MoneyHomeFragment : BaseVmFragment<MoneyHomeTypeTaskViewModel>() {

    private var mFastStartTaskId: String? = null

    private var mAdapter: MoneyHomeRecommendAdapter? = null
    private var footerView: TextView? = null
    // Backing list handed to the adapter; the item click handler looks up the tapped task here by
    // position.
    private var mData = mutableListOf<MoneyHallTaskListBean.DataBean.ListBean>()



    override fun getLayoutResOrView(): Int? {
        return R.layout.money_fragment_home
    }

    override fun getClickView(): List<View> {
        return listOf(cl_person, cl_public, cl_program ,tv_more)
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // Replaces whatever arguments the fragment was given, including the title bundle built in
        // newInstance, with an empty bundle.
        arguments = Bundle()
        titleBar.setTitle("首页")
        initRv()
        initRefreshLayout()

    }

    override fun initData() {
        mViewModel.getHomeRecommendTaskList()

    }



    override fun initViewModel() {
        mViewModel.taskList.observe(this, Observer { it ->
            it?.let {
                when (it.status) {
                    // A failure leaves the rows already shown in place and only toasts when an
                    // error message is present.
                    LiveBeanStatus.FAIL -> {
                        it.errorMsg?.let {
                            moneyToast(this, it)
                        }

                    }
                    LiveBeanStatus.SUCCESS -> {
                        // Rows are cleared before the size check, so an empty result leaves the
                        // list empty rather than stale.
                        mAdapter?.data?.clear()
                        // For a list of three tasks, task 0 gets HOME_ITEM_TYPE_LIST_WITH_MSG and
                        // tasks 1 and 2 get HOME_ITEM_TYPE_LIST.
                        if (it.value!!.list.size > 0) {
                            var i = 0
                            // the first task gets its own layout, the rest share another
                            for (info in it.value!!.list) {
                                if (i == 0) {
                                    info.itemType = MoneyHomeRecommendAdapter.HOME_ITEM_TYPE_LIST_WITH_MSG
                                } else {
                                    info.itemType = MoneyHomeRecommendAdapter.HOME_ITEM_TYPE_LIST
                                }
                                i++
                            }
                        }
                        mAdapter?.data?.addAll(it.value!!.list)
                        mAdapter?.notifyDataSetChanged()
                        // Dynamic info is requested only after rows exist, so the row-0 update
                        // below has a first row to target.
                        mViewModel.getDynamicInfo()

                    }
                }
            }
        })

        mViewModel.dynamicInfo.observe(this, Observer { it ->
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        mAdapter?.dynamicInfo = it.value
                        // Only the first row is redrawn, since that is the row given the message
                        // layout above.
                        mAdapter?.notifyItemChanged(0)

                    }
                    else -> {}
                }
            }
        })


    }



    // Each tile records its type in a task_wx event and then opens its screen; the public and
    // program tiles open the same list screen with different type strings.
    override fun onSingleClick(view: View) {
        when (view) {
            cl_person -> {
                UmStatisticsManager.getInstance().typeEvent("task_wx", "type", "wpa")
                MoneyWxPersonTaskDetailActivity.start(activity!!)

            }
            cl_public -> {
                UmStatisticsManager.getInstance().typeEvent("task_wx", "type", "woa");
                startActivity(MoneyTaskListActivity.createIntent(activity!!,"3"))

            }
            cl_program -> {
                UmStatisticsManager.getInstance().typeEvent("task_wx", "type", "wmp");
                startActivity(MoneyTaskListActivity.createIntent(activity!!,"4"))

            }
            tv_more -> {
                UmStatisticsManager.getInstance().onEvent("task_more")
                MoneyHomeTypeTaskActivity.startActivity(activity!!)

            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Logs the class name followed by the new visibility.
        e("${this.javaClass.simpleName}${isVisibleToUser.toString()}")
        // Only a MoneyTabActivity host has the float; a fragment detached by the time the runnable
        // runs 100 ms later has none.
        Handler().postDelayed(
            Runnable { (activity as? MoneyTabActivity)?.setFloatVisible(isVisibleToUser) }, 100)


        super.setUserVisibleHint(isVisibleToUser)

    }


    private fun initRv() {
        mAdapter = MoneyHomeRecommendAdapter(mData)

        rv_recommend_to_make_money.layoutManager = LinearLayoutManager(activity)
        rv_recommend_to_make_money.adapter = mAdapter

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            UmStatisticsManager.getInstance().typeEvent("task_detail", "source", "home")
            startActivity(MoneyTaskDetailActivity.createTaskIntent(activity!!, mData[position].id))
        }


    }


    private fun initRefreshLayout() {
        // Pull-to-refresh is on and load-more is off, so only onRefresh is expected to fire.
        refreshLayout.setEnableRefresh(true)//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false)//是否启用上拉加载功能
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mViewModel.getHomeRecommendTaskList()
                // Ends the refresh animation after 500 ms whether or not the request has returned;
                // the new rows arrive later through the taskList observer.
                refreshlayout.finishRefresh(500)
            }

            // Left empty because load-more is disabled above.
            override fun onLoadMore(refreshlayout: RefreshLayout) {
            }
        })
    }


    companion object {

        /**
         * Stores the title under the "title" key of the fragment's arguments.
         */
        fun newInstance(title: String): MoneyHomeFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = MoneyHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
