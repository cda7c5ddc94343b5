/*
 * Builds a notification that launches the given activity intent when tapped, and on Android O and
 * later also registers the channel it names with the notification manager. The notification is
 * only returned, so the caller must post it.
 */
package com.sybelix.makemoney.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

object NotifyObj {

    fun sendNotifyActivity(
        context: Context, intent: Intent,
        title: String?, msg: String?,
        channelId: String, name: CharSequence, smallIcon: Int, bigIcon: Int,
        priority: Int = NotificationManager.IMPORTANCE_MAX
    ): Notification {
        // The request code is 0 and FLAG_ONE_SHOT is set, so this pending intent can be sent only
        // once.
        val pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The large icon drawable is cast to BitmapDrawable, so bigIcon must resolve to a bitmap
        // resource or the cast throws.
        val nb =  NotificationCompat.Builder(context,channelId)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentText(msg)
            .setLargeIcon((ContextCompat.getDrawable(context, bigIcon) as BitmapDrawable).bitmap)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(pi)
            .setShowWhen(true)
            .setTicker("$title-$msg")
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 创建通知渠道
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channelId again does not change the importance already
            // stored for that channel.
            nm.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    name,
                    priority
                )
            )
        }
        return nb.build()
    }

}
