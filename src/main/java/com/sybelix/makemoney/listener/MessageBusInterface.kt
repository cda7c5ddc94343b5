/*
 * Declares a message callback whose default implementation only logs the received code and event
 * through d.
 */
package com.sybelix.makemoney.listener

import com.sybelix.makemoney.utils.d

/**
 * MessageBusInterface
 * 消息类
 */
interface MessageBusInterface {
    fun onMessageBus(code: Int, event: Any?) {
        d("onMessageBus-->{code:$code event:$event}\n")
    }
}
