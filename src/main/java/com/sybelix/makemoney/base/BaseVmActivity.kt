package com.sybelix.makemoney.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * mViewModel is made from the type argument and initViewModel() runs before BaseActivity's
 * onCreate steps, so both are ready for initUi and initData.
 */
abstract class BaseVmActivity<VM : BaseViewModel<*>> : BaseActivity() {
    lateinit var mViewModel: VM

    open fun initViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(typeArgument<VM>(this, BaseVmActivity::class.java))
        initViewModel()
        super.onCreate(savedInstanceState)
    }
}
