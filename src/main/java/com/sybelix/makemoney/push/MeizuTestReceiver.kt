/*
 * Meizu push receiver that adds no behaviour: onReceive only forwards to MeizuPushReceiver.
 */
package com.sybelix.makemoney.push

import android.content.Context
import android.content.Intent

import org.android.agoo.mezu.MeizuPushReceiver

class MeizuTestReceiver : MeizuPushReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
