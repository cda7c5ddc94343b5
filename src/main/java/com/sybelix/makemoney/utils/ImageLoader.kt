/*
 * Glide-backed image loader for XPopup: loadImage shows a URI in a view, and getImageFile
 * downloads the image and returns Glide's file for it.
 */
package com.sybelix.makemoney.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lxj.xpopup.interfaces.XPopupImageLoader

import java.io.File

class ImageLoader : XPopupImageLoader {

    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).into(imageView)
    }

    override fun getImageFile(context: Context, uri: Any): File? {
        var file: File?
        try {
            // submit().get() blocks until the download ends, so call it off the main thread. Any
            // failure returns null.
            file = Glide.with(context)
                .downloadOnly()
                .load(uri)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        }
        return file
    }
}
