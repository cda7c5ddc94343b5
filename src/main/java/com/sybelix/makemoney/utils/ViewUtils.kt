package com.sybelix.makemoney.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

// Plain-call forms of the extensions in ViewExt.kt (one JVM signature each, hence another file).

fun gone(view: View) = view.gone()

fun textFrom(tv: TextView, text: CharSequence?) = tv.textFrom(text)

fun setImageFromNet(iv: ImageView, url: String?) = iv.setImageFromNet(url)

fun setCircleImageFromNet(iv: ImageView, url: String?, radius: Int = 0) = iv.setCircleImageFromNet(url, radius)

fun setCircleImageFromR(iv: ImageView, @DrawableRes res: Int) = iv.setImageFromR(res)
