package com.sybelix.makemoney.base

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * mModel is made from the type argument with its no-arg constructor.
 */
abstract class BaseViewModel<M : BaseModel> : ViewModel() {
    val mModel: M = typeArgument<M>(this, BaseViewModel::class.java).newInstance()
}

/**
 * The class given as type argument to base by the subclass of base that obj belongs to.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgument(obj: Any, base: Class<*>): Class<T> {
    var cls: Class<*> = obj.javaClass
    while (cls.superclass != base) cls = cls.superclass
    return (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
}
