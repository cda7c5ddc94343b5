package com.sybelix.makemoney.fragment

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches the phone field and refreshes the login button state through the fragment.
 */
class PhoneTextWatcher(private val fragment: LoginDialogFragment): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Every change refreshes the button, so a shortened phone disables it again.
        fragment.enableLogin()
    }

}
