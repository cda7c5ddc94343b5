/*
 * Fetches a page of hall tasks through the model and publishes the result on taskList, turning an
 * empty first page into a failure.
 */
package com.sybelix.makemoney.viewmodel

import com.sybelix.makemoney.base.BaseViewModel
import com.sybelix.makemoney.base.LiveBean
import com.sybelix.makemoney.base.createLiveBean
import com.sybelix.makemoney.base.fail
import com.sybelix.makemoney.base.success
import com.sybelix.makemoney.bean.MoneyHallTaskListBean
import com.sybelix.makemoney.model.MoneyHallItemModel

import java.util.ArrayList

class MoneyHallItemViewModel : BaseViewModel<MoneyHallItemModel>() {
    val taskList: LiveBean<MoneyHallTaskListBean> =
        createLiveBean()

    fun getHallTaskList(
        typeIds: ArrayList<Int>, sortField: String,
        pageNo: String, pageSize: String
    ) {
        mModel.getHallTaskList(typeIds, sortField, pageNo, pageSize, {
            // Only page "1" with zero items fails: with null when code is 200, otherwise with
            // error_txt. An empty later page still goes to success.
            if (it.data.pageNo == "1" && it.data.list.size == 0) {
                if(it.code == 200) {
                    taskList.fail(null)
                }else {
                    taskList.fail(it.error_txt)
                }
                return@getHallTaskList
            }
            taskList.success(it)
        }, {
            taskList.fail(it)

        })
    }
}
