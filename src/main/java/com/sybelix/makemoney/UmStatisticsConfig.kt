/*
 * Declares compile-time string constants that serve as statistics event identifiers, grouped by
 * screen: login, home task feed, tab bar, task detail, signup and submit, wallet, billing and
 * notifications.
 */
package com.sybelix.makemoney

const val EVENT_LOGIN_SUCCESS = "login_success"
const val EVENT_LOGIN_PRESENT = "login_present"
/**
 * Being const val, each value is inlined at its use sites, so changing a string changes every
 * event reported under it.
 */
const val EVENT_HOME_GET_TASK_RANDOM = "get_task_random"
const val EVENT_HOME_GET_TASK_CLASSIFY = "get_task_classify"
const val EVENT_HOME_TASK_MORE = "task_more"
const val EVENT_HOME_TASK_WX_DETAIL = "task_wx_detail"
const val EVENT_HOME_TASK_WX = "task_wx"
const val EVENT_TAB_CLICK = "tab_click"
const val EVENT_TASK_DETAIL = "task_detail"
const val EVENT_TASK_SIGNUP = "task_signup"
const val EVENT_TASK_SUBMIT = "task_submit"
const val EVENT_WALLET_CLICK = "wallet_click"
const val EVENT_BILLING_CLICK = "billing_click"
const val EVENT_NOTIFY_CLICK = "notify_click"
