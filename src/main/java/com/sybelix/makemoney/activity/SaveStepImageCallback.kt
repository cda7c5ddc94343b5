/*
 * Runs after a permission request for saving a task step image. When all permissions are granted,
 * a background thread loads the step's contentStep as a bitmap through Glide, stores it with
 * displayToGallery and shows the result in a toast on the UI thread. Otherwise a toast reports the
 * refusal.
 */
package com.sybelix.makemoney.activity

import com.bumptech.glide.Glide
import com.sybelix.makemoney.utils.displayToGallery
import com.sybelix.makemoney.utils.moneyShortToast

internal class SaveStepImageCallback(
    private val moneyTaskDetailActivity: MoneyTaskDetailActivity,
    private val position: Int
) : (Boolean, Boolean) -> Unit {

    override fun invoke(isAllGranted: Boolean, doNotAskAgain: Boolean) {
        if (isAllGranted) {
            Thread {
                val bitmap = try {
                    // The blocking submit().get() is why this runs off the UI thread, and position
                    // indexes taskStepList.
                    Glide.with(moneyTaskDetailActivity).asBitmap().load(moneyTaskDetailActivity.mTaskData?.taskStepList!![position].contentStep).submit().get()
                } catch (e: Exception) {
                    // A failed download is reported; thrown on this thread it would end the app.
                    moneyTaskDetailActivity.runOnUiThread { moneyShortToast(moneyTaskDetailActivity, "图片保存失败") }
                    return@Thread
                }
                val saved = displayToGallery(moneyTaskDetailActivity, bitmap)
                moneyTaskDetailActivity.runOnUiThread { moneyShortToast(moneyTaskDetailActivity, if (saved) "图片已保存到相册" else "图片保存失败") }
            }.start()
        } else {
            moneyShortToast(moneyTaskDetailActivity, "拒绝权限无法保存图片")
        }
    }
}
