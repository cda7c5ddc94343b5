/*
 * Posts requests about the user's orders through moneyPost and routes each outcome into caller
 * callbacks. The class keeps no state between calls.
 */
package com.sybelix.makemoney.model

import com.sybelix.makemoney.base.BaseModel
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.OrderBean
import com.sybelix.makemoney.net.moneyPost

class MoneyMyOrderModel : BaseModel() {

    /**
     * Unlike the other models, this method hands the whole Throwable to failCallback rather than
     * only its message.
     */
    fun getUserTaskList(
        status: Int,
        pageNo: Int,
        pageSize: Int,
        requestCallback: (OrderBean) -> Unit,
        failCallback: (Throwable) -> Unit
    ) {
        // status, pageNo and pageSize are posted as decimal strings, e.g. status 1 becomes "1".
        val map = HashMap<String?, String?>()
        map["status"] = status.toString()
        map["pageNo"] = pageNo.toString()
        map["pageSize"] = pageSize.toString()
        moneyPost<OrderBean>(
            url = "/business-product/v1/wool/task/accept/userTaskList",
            params = map,
            onSuccess = {
                requestCallback(it)
            },
            onError = {
                failCallback(it)
            }
        )
    }

    /**
     * Every outcome is reported: refusals and network failures as an answer whose error_txt
     * tells why.
     */
    fun taskGiveUp(orderId:String, onSuccess: (MoneyBo) -> Unit){
        // Errors become a fresh MoneyBo that carries only error_txt, so callers detect failure
        // from that field, and a null message leaves the field null.
        moneyPost<MoneyBo>(
            url = "/business-product/v1/wool/task/accept/giveUp",
            params = hashMapOf("orderId" to orderId),
            onSuccess = {
                onSuccess(it)
            },
            onError = { onSuccess(MoneyBo().apply { error_txt = it.message }) }
        )
    }
}
