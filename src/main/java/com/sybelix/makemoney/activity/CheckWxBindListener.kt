/*
 * Dialog button listener that calls WXLogin() on every click, ignoring the dialog and view, then
 * returns false.
 */
package com.sybelix.makemoney.activity

import android.view.View
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.sybelix.makemoney.utils.WXLogin

internal object CheckWxBindListener : OnDialogButtonClickListener {
    override fun onClick(baseDialog: BaseDialog, v: View): Boolean {
        WXLogin()
        return false
    }
}
