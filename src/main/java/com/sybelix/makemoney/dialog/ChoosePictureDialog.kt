/*
 * Turns a chosen picture into a smaller JPEG file in two steps: onSingleClick starts the camera or
 * the gallery with request code 1 or 2, and onActivityResult matches that code, reads the bytes,
 * decodes them at a power-of-two sample size and writes the result. cameraFile is set before the
 * camera starts and read when it returns.
 */
package com.sybelix.makemoney.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.sybelix.makemoney.R
import com.sybelix.makemoney.utils.picture.PictureResultModel
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo or picks one from the gallery, writes it as a JPEG of at most about 1280 px into
 * the cache directory and answers its path. Cancelling the camera or the gallery answers nothing.
 * One that the fragment manager rebuilds (after a rotation or a restore) has no caller to answer.
 */
class ChoosePictureDialog(private val onResult: (PictureResultModel?) -> Unit = {}) : BaseDialogFragment() {
    // Held only in this instance and not saved, so a camera result reaching a rebuilt dialog finds
    // null.
    private var cameraFile: File? = null

    override fun getLayoutResOrView(): Int {
        return R.layout.money_dialog_choose_picture
    }

    override fun setGravity() {
        lp?.gravity = Gravity.BOTTOM
    }

    override fun initDialogUI(view: View) {
    }

    override fun getClickView(view: View): List<View> {
        return listOf(
            view.findViewById<TextView>(R.id.tv_camera),
            view.findViewById<TextView>(R.id.tv_album),
            view.findViewById<TextView>(R.id.tv_cancel)
        )
    }

    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.tv_camera -> {
                // A timestamped name gives each shot its own file, and the FileProvider URI with
                // the write grant lets the camera app write into the cache directory.
                val file = File(requireContext().cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                cameraFile = file
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(requireContext(), "com.mirora.dmh.fileProvider", file)
                )
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(intent, 1)
            }
            R.id.tv_album -> {
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2)
            }
            // Closes without calling onResult.
            R.id.tv_cancel -> dismissAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel leaves the dialog open and onResult uncalled, so the user can choose again.
        if (resultCode != Activity.RESULT_OK) return
        val input = when (requestCode) {
            1 -> cameraFile?.inputStream()
            2 -> data?.data?.let { requireContext().contentResolver.openInputStream(it) }
            else -> null
        } ?: return
        val bytes = input.use { it.readBytes() }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        var sample = 1
        // Doubles sample until the longer side fits 1280: a 4000×3000 photo gives 4000, 2000,
        // 1000, so sample is 4 and it decodes at about 1000×750; a 2561 side stops at 2, since
        // 2561/2 is 1280 in integer division.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        // Bytes that are no image give null here, and the dialog stays open with no answer.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return
        val out = File(requireContext().cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        // Dismissed before the callback runs, and the compressed file stays in the cache
        // directory.
        dismissAllowingStateLoss()
        onResult.invoke(PictureResultModel(out.absolutePath))
    }
}
