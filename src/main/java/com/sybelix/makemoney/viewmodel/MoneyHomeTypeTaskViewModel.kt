/*
 * Loads home task lists by tag and page, plus dynamic info, and publishes each on its own
 * LiveBean. getHomeRecommendTaskList is a fixed call into getHomeTaskList, so both share taskList.
 */
package com.sybelix.makemoney.viewmodel

import com.sybelix.makemoney.base.BaseViewModel
import com.sybelix.makemoney.base.LiveBean
import com.sybelix.makemoney.base.createLiveBean
import com.sybelix.makemoney.base.fail
import com.sybelix.makemoney.base.success
import com.sybelix.makemoney.bean.MoneyDynamicInfoBean
import com.sybelix.makemoney.bean.MoneyFastStartBean
import com.sybelix.makemoney.bean.MoneyHallTaskListBean
import com.sybelix.makemoney.model.MoneyHomeTypeTaskModel

class MoneyHomeTypeTaskViewModel : BaseViewModel<MoneyHomeTypeTaskModel>() {
    val taskList: LiveBean<MoneyHallTaskListBean.DataBean> =
        createLiveBean()

    val fastStartTaskId: LiveBean<MoneyFastStartBean.DataBean?> =
        createLiveBean()

    val dynamicInfo: LiveBean<MoneyDynamicInfoBean?> =
        createLiveBean()

    fun getHomeTaskList(
        tag: String, pageNo: Int, pageSize: Int
    ) {
        mModel.getHomeTaskList(tag, pageNo, pageSize, {
           // A null response or null data publishes nothing, so observers of taskList get no
           // update.
           if (it != null && it.data != null) {
               // Unlike the hall list, an empty first page always fails with error_txt, whatever
               // the code. A null list makes the size check false, so that response reaches
               // success.
               if (it.data?.pageNo == "1" && it.data?.list?.size == 0) {
                   taskList.fail(it.error_txt)
                   return@getHomeTaskList
               }
               taskList.success(it.data)
           }
        }, {
            taskList.fail(it)

        })

    }

    fun getHomeRecommendTaskList() {
        getHomeTaskList("4", 1, 100)
    }

    fun getDynamicInfo() {
        mModel.getDynamicInfo({
            dynamicInfo.success(it)
        },{
            dynamicInfo.fail(it)
        })
    }
}
