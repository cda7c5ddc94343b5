/*
 * Fetches one page of hall tasks by posting type ids, sort field and paging values to the
 * task-list endpoint through moneyPost. The parsed MoneyHallTaskListBean, or only the failure's
 * message, goes back through the caller's callbacks.
 */
package com.sybelix.makemoney.model

import com.google.gson.Gson
import com.sybelix.makemoney.base.BaseModel
import com.sybelix.makemoney.bean.MoneyHallTaskListBean
import com.sybelix.makemoney.net.moneyPost

/**
 * MoneyHallItemModel
 * 捡毛Model
 */
class MoneyHallItemModel : BaseModel() {

    fun getHallTaskList(
        typeIds: ArrayList<Int>,
        sortField: String,
        pageNo: String,
        pageSize: String,
        successCallback: (result: MoneyHallTaskListBean) -> Unit,
        failCallback: (error: String?) -> Unit
    ) {

        val params = HashMap<String, String>()
        // params holds only strings, so the id list is sent as one JSON array string. For example,
        // [1, 3] becomes "[1,3]".
        val typeIdList = Gson().toJson(typeIds)
        params["typeIds"] = typeIdList
        params["sortField"] = sortField
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize

        // The failure callback gets only the message text, which may be null.
        moneyPost(
            "/business-product/v1/wool/task/accept/ignoreSign/taskList",
            params, MoneyHallTaskListBean::class.java,
            successCallback = {
                successCallback(it)
            }, failCallback = {
                failCallback(it.message)
            })
    }
}
