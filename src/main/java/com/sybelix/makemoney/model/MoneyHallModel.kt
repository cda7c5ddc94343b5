/*
 * Requests all hall task types from the allType endpoint through moneyPost. It returns the parsed
 * MoneyAllTypeBean, or only the failure's possibly null message, through the given callbacks.
 */
package com.sybelix.makemoney.model

import com.sybelix.makemoney.base.BaseModel
import com.sybelix.makemoney.bean.MoneyAllTypeBean
import com.sybelix.makemoney.net.moneyPost

/**
 * MoneyHallModel
 * 捡毛model
 */
class MoneyHallModel : BaseModel() {

    fun getAllType(
        successCallback: (result: MoneyAllTypeBean) -> Unit,
        failCallback: (error: String?) -> Unit
    ) {
        moneyPost(
            "/business-product/v1/wool/task/accept/ignoreSign/allType",
            MoneyAllTypeBean::class.java, null,
            successCallback = {
                successCallback(it)
            }, failCallback = {
                failCallback(it.message)
            })
    }
}
