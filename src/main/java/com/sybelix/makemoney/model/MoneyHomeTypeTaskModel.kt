/*
 * Wraps three task-hall POST endpoints behind callback methods. Each method builds a map of string
 * parameters and calls moneyPost with the expected response type. It then passes the parsed bean,
 * or the error's message, to the caller's callbacks. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.sybelix.makemoney.model

import com.sybelix.makemoney.base.BaseModel
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyFastStartBean
import com.sybelix.makemoney.bean.MoneyHallTaskListBean
import com.sybelix.makemoney.net.moneyPost

class MoneyHomeTypeTaskModel : BaseModel() {

    /**
     * 首页任务列表
     */
    fun getHomeTaskList(
        tag: String,
        pageNo: Int,
        pageSize: Int,
        successCallback: (MoneyHallTaskListBean) -> Unit,
        failCallback: (msg: String?) -> Unit
    ) {
        // Page numbers and sizes are posted as decimal strings, e.g. pageNo 2 and pageSize 20
        // become "2" and "20".
        val map = HashMap<String?, String?>()
        map["tag"] = tag
        map["pageNo"] = pageNo.toString()
        map["pageSize"] = pageSize.toString()
        // Only the throwable's message reaches failCallback, so callers must cope with a null
        // message.
        moneyPost<MoneyHallTaskListBean>(
            url = "/business-product/v1/wool/task/accept/ignoreSign/listByTag",
            params = map,
            onSuccess = {
                successCallback(it)
            },
            onError = {
                failCallback(it.message)
            }
        )
    }

    /**
     * 极速接单
     */
    fun getFastStartData(
        onResultCallback: (MoneyBo) -> Unit,
        successCallback: (MoneyFastStartBean.DataBean) -> Unit,
        failCallback: (msg: String?) -> Unit
    ) {
        // No entries are added, so an empty map is posted.
        val map = HashMap<String?, String?>()
        // onResult gives the caller the raw MoneyBo, while onSuccess unwraps only the data field
        // of MoneyFastStartBean; moneyPost decides when each hook fires.
        moneyPost<MoneyFastStartBean>(
            url = "/business-product/v1/wool/task/accept/ignoreSign/fastStart",
            params = map,
            onResult = {
                onResultCallback(it)
            },
            onSuccess = {
                successCallback(it.data)
            },
            onError = {
                failCallback(it.message)
            }
        )
    }

    /**
     * 获取动态信息
     */
    fun getDynamicInfo(
        successCallback: (MoneyDynamicInfoBean) -> Unit,
        failCallback: (msg: String?) -> Unit
    ) {
        // Unlike the other two methods, this one passes no params argument and leaves moneyPost's
        // default in place.
        moneyPost<MoneyDynamicInfoBean>(
            url = "/business-product/v1/wool/task/accept/ignoreSign/dynamicInfo",
            onSuccess = {
                successCallback(it)
            },
            onError = {
                failCallback(it.message)
            }
        )
    }
}
