/*
 * Binds MoneyTabModel to BaseViewModel, adding no fields or methods.
 */
package com.sybelix.makemoney.viewmodel

import com.sybelix.makemoney.base.BaseViewModel
import com.sybelix.makemoney.model.MoneyTabModel

class MoneyTabViewModel : BaseViewModel<MoneyTabModel>()
