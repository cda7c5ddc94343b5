/*
 * Fetches a page of messages of the given type and publishes it on notificationList, turning an
 * empty first page into a failure.
 */
package com.sybelix.makemoney.viewmodel

import com.sybelix.makemoney.base.BaseViewModel
import com.sybelix.makemoney.base.LiveBean
import com.sybelix.makemoney.base.createLiveBean
import com.sybelix.makemoney.base.fail
import com.sybelix.makemoney.base.success
import com.sybelix.makemoney.bean.MoneyMessageListBean
import com.sybelix.makemoney.model.MoneyNotificationModel

class MoneyNotificationViewModel : BaseViewModel<MoneyNotificationModel>() {
    val notificationList: LiveBean<MoneyMessageListBean> =
        createLiveBean()

    fun getNotificationList(
        type: Int, pageNo: String, pageSize: String
    ) {
        mModel.getNotificationList(type, pageNo, pageSize, {
            // Page "1" with no items fails with null when code is 200 and with error_txt
            // otherwise. Empty later pages still succeed.
            if (it.data.pageNo == "1" && it.data.list.size == 0) {
                if(it.code == 200) {
                    notificationList.fail(null)
                }else {
                    notificationList.fail(it.error_txt)
                }
                return@getNotificationList
            }
            notificationList.success(it)
        }, {
            notificationList.fail(it)

        })

    }
}
