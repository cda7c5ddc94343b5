/*
 * A no-argument callback whose invocation does nothing at all.
 */
package com.sybelix.makemoney.activity

internal object BottomViewCallback : () -> Unit {
    override fun invoke() {
    }
}
