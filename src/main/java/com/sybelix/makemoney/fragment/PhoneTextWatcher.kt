package com.sybelix.makemoney.fragment

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

import com.sybelix.makemoney.R

/**
 * Watches the phone field and refreshes the login button state through the fragment.
 */
class PhoneTextWatcher(private val fragment: LoginDialogFragment): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val phone = fragment.mRootView?.findViewById<AppCompatEditText>(R.id.et_phone)?.text.toString().trim()
        // The button is refreshed only at exactly 11 characters. At other lengths the button keeps
        // its previous state.
        if (phone.length == 11) {
            fragment.enableLogin()
        }
    }

}
