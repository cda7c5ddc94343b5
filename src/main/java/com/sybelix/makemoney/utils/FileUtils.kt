/*
 * File and device helpers: saving bitmaps as JPEGs on external storage and announcing them to the
 * media scanner, launching an APK install, writing text or bytes to a path, taking a name from a
 * URL, formatting the current time and reading a manifest meta-data value. displayToGallery scales
 * through changeBitmapWH before writing. The String writeFile hands its bytes to the ByteArray
 * overload, which releases the file through closeQuietly.
 */
package com.sybelix.makemoney.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.content.pm.PackageManager

import androidx.core.content.FileProvider

import com.sybelix.makemoney.MoneyMou

import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Answers whether the picture was written.
 */
fun displayToGallery(context: Context, bitmap: Bitmap): Boolean {
    val appDir = File(Environment.getExternalStorageDirectory(), "多米盒")
    if (!appDir.exists()) {
        appDir.mkdir()
    }
    val fileName = "dmh" + System.currentTimeMillis() + ".jpg"

    val imageFile = File(appDir, fileName)
    var saved = false
    // saved becomes true only after the stream has been written and closed. If the block fails
    // earlier, the method returns false before any scan.
    tryError {
        FileOutputStream(imageFile).use { out ->
            val scaled = changeBitmapWH(bitmap)
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
        saved = true
    }
    if (!saved) return false

    // Scanning makes the new file visible to gallery apps. The toast is shown from the scan
    // callback, not before the return.
    MediaScannerConnection.scanFile(context, arrayOf(imageFile.absolutePath), arrayOf("image/jpeg")) { _, _ ->
        moneyToast(context,"图片已保存至相册")
    }
    return true
}

/**
 * 放大尺寸
 * @param sourceImg Bitmap
 * @return Bitmap
 */
fun changeBitmapWH(sourceImg: Bitmap): Bitmap {
    val width = sourceImg.width
    val height = sourceImg.height
    // Each side grows by 10% and createScaledBitmap truncates, so 101x200 becomes 111x220.
    val newWidth = width * 1.1f
    val newHeight = height * 1.1f
    val matrix = Matrix()
    matrix.postScale(newWidth, newHeight)
    return Bitmap.createScaledBitmap(
        sourceImg,
        newWidth.toInt(),
        newHeight.toInt(),
        true
    )
}

/**
 * 安装
 * @param context
 * @param file
 */
fun startInstall(context: Context, file: File?) {
    if (file == null) return
    val intent = Intent(Intent.ACTION_VIEW)
    val contentUri: Uri
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android 7.0
        contentUri = FileProvider.getUriForFile(
            context, "com.mirora.dmh.fileProvider", file
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
    } else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(
            Uri.fromFile(file),
            "application/vnd.android.package-archive"
        )
    }
    context.startActivity(intent)
}

/**
 * 保存Bitmap到图片中
 */
fun saveBitmapFile(bitmap: Bitmap): File{
    // The directory is created on first use. If writing fails, the error is printed and the File
    // is still returned.
    var file = File(Environment.getExternalStorageDirectory().absolutePath + "/makeMoney/image/" + createFileName())
    file.parentFile?.mkdirs()
    try {
        val outputStream = FileOutputStream(file)
        BufferedOutputStream(outputStream).use { bos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return file
}

fun createFileName(): String {
    // Names are to the second, so two saves within one second get the same name, and the later
    // write replaces the earlier file.
    val calendar = GregorianCalendar()
    val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    val date = calendar.time
    return (dateFormat.format(date) + ".jpg")
}

/**
 * 获取url尾部的文件名
 * @param url String
 * @return String?
 */
fun getUrlFileName(url: String): String? {
    var fileName: String? = null
    if (url.isNotEmpty()) {
        // Example: "a/b/c.apk?v=1" returns "c.apk", taken from the first segment that holds '?'.
        // "a/b/" drops the trailing empty segment and returns "b". An empty url returns null.
        val split = url.split("/".toRegex())
        // 只去掉末尾的空串
        val names = split.dropLastWhile {
            it.isEmpty()
        }
        for (name in names) {
            if (name.contains("?")) {
                val index = name.indexOf("?")
                if (index != -1) {
                    return name.substring(0, index)
                }
            }
        }
        if (names.isNotEmpty()) {
            fileName = names.last()
        }
    }
    return fileName
}

fun writeFile(content: String, path: String, append: Boolean, isNewline: Boolean): Boolean {
    // 新起一行
    return if (isNewline) {
        var contentN = content
        contentN += "\r\n"
        writeFile(contentN.toByteArray(), path, append)
    } else {
        writeFile(content.toByteArray(), path, append)
    }
}

fun writeFile(content: ByteArray, path: String, append: Boolean): Boolean {
    val dstFile = File(path)
    var accessFile: RandomAccessFile? = null
    var result = false
    try {
        // Without append, an existing file is deleted and recreated, so the seek below lands at 0
        // and the write replaces the old content. With append, the seek lands at the old end.
        if (dstFile.exists()) {
            if (!append) {
                dstFile.delete()
                dstFile.createNewFile()
            }
        } else {
            dstFile.createNewFile()
        }
        // If the file can't be written, the method returns false without throwing, and any
        // exception also yields false.
        if (dstFile.canWrite()) {
            accessFile = RandomAccessFile(dstFile, "rw")
            accessFile.seek(accessFile.length())
            accessFile.write(content)
            result = true
        }
    } catch (e: Exception) {
        result = false
    } finally {
        closeQuietly(accessFile)
    }
    return result
}

/**
 * 获取外存储的根路径（加了'/'）
 */
fun getExternalStorageRootPath(): String {
    return Environment.getExternalStorageDirectory().absolutePath + File.separator
}

fun getCurTimeStr() : String {
    val date = Date()
    val format = SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS)
    return format.format(date)
}

fun closeQuietly(x: Closeable?) {
    if (x != null) {
        try {
            x.close()
        } catch (e: Exception) {
        }
    }
}

fun getMetaValue(metaKey: String): String {
    var metaData: Bundle? = null
    var apiKey: String? = null
    try {
        val ai = MoneyMou.mMoneyApp.packageManager
            .getApplicationInfo(MoneyMou.mMoneyApp.packageName, PackageManager.GET_META_DATA)
        metaData = ai.metaData
        if (null != metaData) {
            apiKey = metaData.getString(metaKey)
        }
    } catch (e: PackageManager.NameNotFoundException) {
    }
    // Missing meta-data, a missing key or an unknown package all fall back to "test".
    return apiKey ?: "test"
}
