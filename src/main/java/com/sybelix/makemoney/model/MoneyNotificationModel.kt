/*
 * Fetches one page of user messages of a given type through moneyPost and returns either the bean
 * or the error message through callbacks.
 */
package com.sybelix.makemoney.model

import com.sybelix.makemoney.base.BaseModel
import com.sybelix.makemoney.bean.MoneyMessageListBean
import com.sybelix.makemoney.net.moneyPost

class MoneyNotificationModel : BaseModel() {

    /**
     * 获取消息列表
     */
    fun getNotificationList(
        type: Int,
        pageNo: String,
        pageSize: String,
        successCallback: (MoneyMessageListBean) -> Unit,
        failCallback: (msg: String?) -> Unit
    ) {
        // pageNo and pageSize arrive as strings and are posted unchanged without parsing or
        // checks; only type is converted.
        val map = HashMap<String?, String?>()
        map["type"] = type.toString()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        moneyPost<MoneyMessageListBean>(
            url = "/business-user/v1/wool/user/messageList",
            params = map,
            onSuccess = {
                successCallback(it)
            },
            onError = {
                failCallback(it.message)
            }
        )
    }
}
