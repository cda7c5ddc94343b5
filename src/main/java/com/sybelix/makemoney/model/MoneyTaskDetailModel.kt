/*
 * Wraps the task-related POST endpoints so callers get parsed results through callbacks. Each
 * method builds a small parameter map, names an endpoint path and the class to parse the reply
 * into, and hands it all to moneyPost. The class holds no state, so the calls do not depend on one
 * another.
 */
package com.sybelix.makemoney.model

import com.sybelix.makemoney.base.BaseModel
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyStepSubmitContentBean
import com.sybelix.makemoney.bean.MoneyTaskAcceptRefreshBean
import com.sybelix.makemoney.bean.MoneyTaskDetailBean
import com.sybelix.makemoney.net.gson
import com.sybelix.makemoney.net.moneyPost

import org.json.JSONObject

class MoneyTaskDetailModel: BaseModel() {

    fun getTaskDetail(taskId: String, onSuccess: (main: MoneyTaskDetailBean) -> Unit, onFail: (throwable: Throwable) -> Unit) {
        moneyPost("/business-product/v1/wool/task/accept/ignoreSign/taskDetail", hashMapOf("taskId" to taskId), MoneyTaskDetailBean::class.java, onSuccess = onSuccess, onFail = onFail)
    }

    /**
     * Looks a task up by orderId rather than taskId, but parses into the same bean as
     * getTaskDetail.
     */
    fun getUserTaskDetail(orderId: String, onSuccess: (main: MoneyTaskDetailBean) -> Unit, onFail: (throwable: Throwable) -> Unit) {
        moneyPost("/business-product/v1/wool/task/accept/userTaskDetail", hashMapOf("orderId" to orderId), MoneyTaskDetailBean::class.java, onSuccess = onSuccess, onFail = onFail)
    }

    /**
     * Sends both ids together, built as a mutable map rather than hashMapOf.
     */
    fun taskEnter(taskId: String, orderId: String, onSuccess: (main: MoneyBo) -> Unit, onFail: (throwable: Throwable) -> Unit) {
        val params: MutableMap<String, Any> = HashMap()
        params["taskId"] = taskId
        params["orderId"] = orderId
        moneyPost("/business-product/v1/wool/task/accept/enter", params, MoneyBo::class.java, onSuccess = onSuccess, onFail = onFail)
    }

    fun taskSubmitValid(orderId: String, submitList: List<MoneyStepSubmitContentBean>, onSuccess: (main: MoneyBo) -> Unit, onFail: (throwable: Throwable) -> Unit) {
        val params = HashMap<String, Any>()
        params["orderId"] = orderId
        params["submitList"] = submitList
        // The whole payload, orderId included, goes through gson and then JSONObject. It is sent
        // as one string field, submitContentJson, not as separate fields. For example, one step
        // becomes a single string holding an orderId value and a one-element submitList array.
        val json = gson.toJson(params)
        moneyPost("/business-product/v1/wool/task/accept/submitValid", hashMapOf("submitContentJson" to JSONObject(json).toString()), MoneyBo::class.java, onSuccess = onSuccess, onFail = onFail)
    }

    fun taskAcceptRefresh(taskId: String, onSuccess: (main: MoneyTaskAcceptRefreshBean) -> Unit, onFail: (throwable: Throwable) -> Unit){
        moneyPost("/business-product/v1/wool/task/accept/refresh", hashMapOf("taskId" to taskId), MoneyTaskAcceptRefreshBean::class.java, onSuccess = onSuccess, onFail = onFail)
    }

    /**
     * Uses the moneyPost overload with no parameter map. The failure callback gets only the
     * throwable's message, which may be null.
     */
    fun getDynamicInfo(successCallback: (model: MoneyDynamicInfoBean) -> Unit, failCallback: (msg: String?) -> Unit) {
        moneyPost("/business-product/v1/wool/task/accept/ignoreSign/dynamicInfo",
            MoneyDynamicInfoBean::class.java,
            successCallback = {
                successCallback.invoke(it)
            },
            failCallback = {
                failCallback.invoke(it.message)
            })
    }

}
