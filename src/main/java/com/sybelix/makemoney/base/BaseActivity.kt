/*
 * Gives every screen the same start order and a small permission helper. getPermission stores the
 * callback in permissionCall and asks the system only for what is missing.
 * onRequestPermissionsResult then matches the answer by request code, clears the callback and
 * calls it once.
 */
package com.sybelix.makemoney.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sybelix.makemoney.listener.MessageBusInterface
import com.sybelix.makemoney.listener.OnSingleClickListener

/**
 * onCreate: layout, initUi, click listeners on getClickView(), initData. Registered on MessageBus
 * from onCreate to onDestroy.
 */
abstract class BaseActivity : AppCompatActivity(), OnSingleClickListener, MessageBusInterface {
    /**
     * Holds a single pending permission callback; a second request before the answer replaces the
     * first.
     */
    private var permissionCall: ((Boolean, Boolean) -> Unit)? = null

    /**
     * A layout id or a View.
     */
    abstract fun getLayoutResOrView(): Any?

    abstract fun initUi(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun getClickView(): List<View?>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other return, such as null, sets no content view.
        when (val layout = getLayoutResOrView()) {
            is Int -> setContentView(layout)
            is View -> setContentView(layout)
        }
        // Registered before initUi, so events posted during setup already reach this screen.
        MessageBus.register(this)
        initUi(savedInstanceState)
        getClickView()?.forEach { it?.setOnClickListener(this) }
        initData()
    }

    override fun onDestroy() {
        MessageBus.unRegister(this)
        super.onDestroy()
    }

    /**
     * Asks for the permissions not granted yet, then calls needPermissionCall(all granted, some
     * denied for good) on the main thread; at once when all are granted already.
     */
    fun getPermission(permission: List<String>, needPermissionCall: (all: Boolean, never: Boolean) -> Unit) {
        val missing = permission.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return needPermissionCall(true, false)
        permissionCall = needPermissionCall
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val call = permissionCall
        // Answers with another request code, or with no pending callback, are ignored.
        if (requestCode != PERMISSION_REQUEST || call == null) return
        permissionCall = null
        // A permission without a matching result counts as denied. For example, permissions [A, B]
        // with results [granted] give denied [B].
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        // The second argument is true when shouldShowRequestPermissionRationale returns false for
        // at least one denied permission.
        call(denied.isEmpty(), denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) })
    }

    private companion object {
        const val PERMISSION_REQUEST = 0x51
    }
}
