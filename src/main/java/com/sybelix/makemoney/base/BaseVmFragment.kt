package com.sybelix.makemoney.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * mViewModel belongs to this fragment (tabs of one page each get their own) and is made from the
 * type argument in onCreate, followed by initViewModel(); both come before the view and initData.
 */
abstract class BaseVmFragment<VM : BaseViewModel<*>> : BaseFragment() {
    lateinit var mViewModel: VM

    open fun initViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(typeArgument<VM>(this, BaseVmFragment::class.java))
        initViewModel()
    }
}
