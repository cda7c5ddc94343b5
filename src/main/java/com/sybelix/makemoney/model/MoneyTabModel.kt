/*
 * Declares a tab model that adds nothing beyond what BaseModel provides.
 */
package com.sybelix.makemoney.model

import com.sybelix.makemoney.base.BaseModel

class MoneyTabModel : BaseModel()
