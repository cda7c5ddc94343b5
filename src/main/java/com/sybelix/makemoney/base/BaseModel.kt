package com.sybelix.makemoney.base

/**
 * Base of the models that send a page's requests.
 */
open class BaseModel
