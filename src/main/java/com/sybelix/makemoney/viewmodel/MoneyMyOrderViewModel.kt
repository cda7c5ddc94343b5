/*
 * Loads the user's task orders into taskList and sends give-up replies to taskGiveUpResult. The
 * two paths are independent: getTaskList reports through success or fail, while taskGiveUp posts
 * each model reply unchanged.
 */
package com.sybelix.makemoney.viewmodel

import androidx.lifecycle.MutableLiveData

import com.sybelix.makemoney.base.BaseViewModel
import com.sybelix.makemoney.base.LiveBean
import com.sybelix.makemoney.base.createLiveBean
import com.sybelix.makemoney.base.fail
import com.sybelix.makemoney.base.success
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.OrderBean
import com.sybelix.makemoney.model.MoneyMyOrderModel

class MoneyMyOrderViewModel : BaseViewModel<MoneyMyOrderModel>() {
    var taskGiveUpResult: MutableLiveData<MoneyBo> = MutableLiveData()
    var taskList: LiveBean<OrderBean> = createLiveBean()
    fun getTaskList(status: Int,pageNo:Int,pageSize:Int){
        mModel.getUserTaskList(status,pageNo,pageSize,{
            taskList.success(it)
        },{
            // An error whose message is null is dropped, so taskList gets no update for that call.
            it.message?.let {
                taskList.fail(it)
            }
        })
    }

    /**
     * 任务放弃
     */
    fun taskGiveUp(orderId:String){
        // Every answer, refusals too, is handed on. postValue lets the callback run off the main thread.
        mModel.taskGiveUp(orderId,{
            taskGiveUpResult.postValue(it)
        })
    }


}
