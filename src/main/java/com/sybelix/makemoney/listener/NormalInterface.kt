/*
 * Describes a page contract: a layout resource or view, the views to click, data and UI setup, and
 * a permission request whose callback reports two flags. Clicks come throttled through
 * OnSingleClickListener.
 */
package com.sybelix.makemoney.listener

import android.os.Bundle
import android.view.View

/**
 * NormalInterface
 * 页面基类
 */
interface NormalInterface : OnSingleClickListener {
    val layoutResOrView: Any?
    val clickView: List<View?>?
    fun initData()
    fun initUi(savedInstanceState: Bundle?)
    fun getPermission(permission: List<String>, needPermissionCall: (all: Boolean, never: Boolean) -> Unit)
}
