package com.sybelix.makemoney.base

import com.sybelix.makemoney.listener.MessageBusInterface

/**
 * App-wide events by code. Pages are registered while they live (see BaseActivity/BaseFragment).
 */
object MessageBus {
    private val listeners = ArrayList<MessageBusInterface>()

    fun register(listener: MessageBusInterface) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unRegister(listener: MessageBusInterface) {
        listeners.remove(listener)
    }

    /**
     * Delivers at once, on the caller's thread, to every listener registered when it is called.
     */
    fun post(code: Int, event: Any?) {
        ArrayList(listeners).forEach { it.onMessageBus(code, event) }
    }
}
