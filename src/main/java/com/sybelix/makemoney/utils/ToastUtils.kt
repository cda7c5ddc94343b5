package com.sybelix.makemoney.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.sybelix.makemoney.MoneyMou

fun moneyToast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
}

/**
 * Uses the application context, so it also works right after the fragment is dismissed.
 */
fun moneyToast(fragment: Fragment, msg: String?) {
    moneyToast(MoneyMou.mMoneyApp, msg)
}

fun moneyToast(msg: String?) {
    moneyToast(MoneyMou.mMoneyApp, msg)
}

fun moneyShortToast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
