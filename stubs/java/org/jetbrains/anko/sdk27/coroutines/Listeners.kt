// Stand-in for Anko's sdk27 coroutines onClick: a plain click listener (no call site suspends).
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (View?) -> Unit) = setOnClickListener { handler(it) }
