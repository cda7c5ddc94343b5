/*
 * Extensions for toggling visibility, setting text, loading images with Glide and checking the
 * network. Each stands alone, and ViewUtils.kt wraps several of them as plain calls.
 */
package com.sybelix.makemoney.utils

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import org.jetbrains.anko.dip

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * GONE also frees the view's space in the layout, unlike INVISIBLE.
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * null shows as empty text.
 */
fun TextView.textFrom(text: CharSequence?) {
    setText(text ?: "")
}

fun ImageView.setImageFromNet(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.setImageFromNetCenterCrop(url: String?) {
    // centerCrop fills the whole view and trims the image edges that overflow it.
    Glide.with(this).load(url).centerCrop().into(this)
}

fun ImageView.setImageFromR(@DrawableRes res: Int) {
    setImageResource(res)
}

/**
 * radius in dp gives rounded corners; 0 or less crops the image to a circle.
 */
fun ImageView.setCircleImageFromNet(url: String?, radius: Int) {
    // dip turns dp into pixels, e.g. radius 8 at density 2.0 gives 16 px.
    Glide.with(this).load(url).transform(if (radius > 0) RoundedCorners(context.dip(radius)) else CircleCrop()).into(this)
}

fun Context?.networkConnected(): Boolean {
    // Gives false when the context is null, the service is missing, or no active network is
    // connected.
    val manager = this?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return manager?.activeNetworkInfo?.isConnected == true
}
