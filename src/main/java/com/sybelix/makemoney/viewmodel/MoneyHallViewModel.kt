/*
 * Each getAllType call asks the model for all task types and passes the result or error unchanged
 * to allType through success or fail.
 */
package com.sybelix.makemoney.viewmodel

import com.sybelix.makemoney.base.BaseViewModel
import com.sybelix.makemoney.base.LiveBean
import com.sybelix.makemoney.base.createLiveBean
import com.sybelix.makemoney.base.fail
import com.sybelix.makemoney.base.success
import com.sybelix.makemoney.bean.MoneyAllTypeBean
import com.sybelix.makemoney.model.MoneyHallModel

class MoneyHallViewModel : BaseViewModel<MoneyHallModel>() {
    val allType: LiveBean<MoneyAllTypeBean> =
        createLiveBean()


    fun getAllType() {
        mModel.getAllType({
            allType.success(it)
        },{
            allType.fail(it)
        })
    }
}
