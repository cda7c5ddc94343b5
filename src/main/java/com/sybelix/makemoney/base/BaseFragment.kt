/*
 * The fragment version of BaseActivity's setup, tied to the view rather than to the fragment. When
 * the view is destroyed and made again, for example on a back stack, the fragment registers again
 * and runs initUi and initData again.
 */
package com.sybelix.makemoney.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sybelix.makemoney.listener.MessageBusInterface
import com.sybelix.makemoney.listener.OnSingleClickListener

/**
 * The layout is inflated in onCreateView; once the view exists: initUi, click listeners on
 * getClickView(), initData. Registered on MessageBus while the view lives.
 */
abstract class BaseFragment : Fragment(), OnSingleClickListener, MessageBusInterface {

    /**
     * null means no view: onCreateView returns null, and the setup in onViewCreated does not run.
     */
    abstract fun getLayoutResOrView(): Int?

    abstract fun initUi(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun getClickView(): List<View>?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        getLayoutResOrView()?.let { inflater.inflate(it, container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MessageBus.register(this)
        initUi(savedInstanceState)
        getClickView()?.forEach { it.setOnClickListener(this) }
        initData()
    }

    override fun onDestroyView() {
        MessageBus.unRegister(this)
        super.onDestroyView()
    }
}
