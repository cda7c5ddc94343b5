/*
 * Exposes one LiveBean per request for a money task detail screen. Each public method forwards its
 * arguments to the MoneyTaskDetailModel held in mModel. It routes the model's success callback
 * into that bean's success and its error callback into fail. The beans are independent, so calls
 * can come in any order, and each observer sees only the results of the request bound to its bean.
 */
package com.sybelix.makemoney.viewmodel

import com.sybelix.makemoney.base.BaseViewModel
import com.sybelix.makemoney.base.LiveBean
import com.sybelix.makemoney.base.createLiveBean
import com.sybelix.makemoney.base.fail
import com.sybelix.makemoney.base.success
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyStepSubmitContentBean
import com.sybelix.makemoney.bean.MoneyTaskAcceptRefreshBean
import com.sybelix.makemoney.bean.MoneyTaskDetailBean
import com.sybelix.makemoney.model.MoneyTaskDetailModel

class MoneyTaskDetailViewModel : BaseViewModel<MoneyTaskDetailModel>() {

    var taskDetail: LiveBean<MoneyTaskDetailBean> = createLiveBean<MoneyTaskDetailBean>()
    /**
     * Filled by getUserTaskDetail from an order id, kept apart from taskDetail, which is keyed by
     * task id.
     */
    var userTaskDetail: LiveBean<MoneyTaskDetailBean> = createLiveBean<MoneyTaskDetailBean>()
    var taskEnterResult: LiveBean<MoneyBo> = createLiveBean<MoneyBo>()
    var taskSubmitValidResult: LiveBean<MoneyBo> = createLiveBean<MoneyBo>()
    var taskAcceptRefresh: LiveBean<MoneyTaskAcceptRefreshBean> = createLiveBean<MoneyTaskAcceptRefreshBean>()

    val dynamicInfo = createLiveBean<MoneyDynamicInfoBean>()

    fun getTaskDetail(taskId: String) {
        // An error whose message is null posts nothing, so taskDetail observers get no failure for
        // it; getUserTaskDetail behaves the same way.
        mModel.getTaskDetail(
            taskId,
            { taskDetail.success(it) },
            { it.message?.let { msg -> taskDetail.fail(msg) } }
        )
    }

    fun getUserTaskDetail(orderId: String) {
        mModel.getUserTaskDetail(
            orderId,
            { userTaskDetail.success(it) },
            { it.message?.let { msg -> userTaskDetail.fail(msg) } }
        )
    }

    fun taskEnter(taskId: String, orderId: String) {
        // Unlike the two detail loaders, this calls fail even when the error message is null.
        mModel.taskEnter(
            taskId,
            orderId,
            { taskEnterResult.success(it) },
            { taskEnterResult.fail(it.message) }
        )
    }

    fun taskSubmitValid(orderId: String, submitList: List<MoneyStepSubmitContentBean>) {
        mModel.taskSubmitValid(
            orderId,
            submitList,
            { taskSubmitValidResult.success(it) },
            { taskSubmitValidResult.fail(it.message) }
        )
    }

    fun taskAcceptRefresh(taskId:String){
        mModel.taskAcceptRefresh(
            taskId,
            { taskAcceptRefresh.success(it) },
            { taskAcceptRefresh.fail(it.message) }
        )
    }

    fun getDynamicInfo() {
        // The error callback hands its value straight to fail instead of reading a message from
        // it.
        mModel.getDynamicInfo(
            { dynamicInfo.success(it) },
            { dynamicInfo.fail(it) }
        )
    }
}
