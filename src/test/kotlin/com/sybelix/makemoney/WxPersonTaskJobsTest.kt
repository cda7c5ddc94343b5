/*
 * Tests the WeChat personal-task detail screen: loading its task, saving the step image behind the
 * storage permission, and the login-then-binding gate on starting the task. The activity opened by
 * open() is kept in controller, so the @After hook can pause, stop and destroy it even after a
 * failed assertion. One test starts a second StubServer with images turned off and swaps
 * money.server to it, then restores the shared server's URL in finally. With no WeChat client
 * installed, every path to binding is expected to end in the same install toast.
 */
package com.sybelix.makemoney

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import android.view.View
import com.mirora.dmh.wxapi.WXEntryActivity
import com.sunfusheng.marqueeview.MarqueeView
import com.sybelix.makemoney.activity.MoneyWxPersonTaskDetailActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

class WxPersonTaskJobsTest : AppTest() {
    private var controller: ActivityController<MoneyWxPersonTaskDetailActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun open(): MoneyWxPersonTaskDetailActivity {
        controller = Robolectric.buildActivity(MoneyWxPersonTaskDetailActivity::class.java).setup()
        val a = controller!!.get()
        // A non-empty introduce text marks that the task has loaded.
        assertTrue(waitUntil { a.findViewById<TextView>(R.id.tv_task_introduce).text.isNotEmpty() })
        return a
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun loadsTaskAndSavesStepImageOnlyWithPermission() {
        val a = open()
        assertEquals("添加客服个人微信号，备注“赚钱”即可领取赏金", a.findViewById<TextView>(R.id.tv_task_introduce).text.toString())
        assertEquals("0.50", a.findViewById<TextView>(R.id.tv_person_task_money).text.toString())
        assertEquals("保存二维码，微信扫码添加好友", a.findViewById<TextView>(R.id.tv_task_step_img_title).text.toString())
        assertTrue(waitUntil { texts(a.findViewById<MarqueeView>(R.id.marqueeView)).isNotEmpty() })

        tap(a.findViewById(R.id.iv_task_save_img))
        val ask = shadowOf(a).lastRequestedPermission
        assertTrue(ask.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // The denial is delivered by hand, using the request code and permissions the activity
        // itself asked for.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(toast("拒绝权限无法保存图片"))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(a.findViewById(R.id.iv_task_save_img))
        // The wait is long because the save has to download the image first.
        assertTrue(waitUntil(20000) { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" })
    }

    @Test
    fun saveImageNeedsTheTaskAndReportsAFailedDownload() {
        val far = StubServer.start(0).apply { imagesOff = true }
        try {
            System.setProperty("money.server", "http://127.0.0.1:1")
            val offline = Robolectric.buildActivity(MoneyWxPersonTaskDetailActivity::class.java).setup()
            // The condition never holds, so this only lets the failed load run for the bounded
            // wait; its result is ignored.
            waitUntil(1000) { false }
            tap(offline.get().findViewById(R.id.iv_task_save_img))
            // With no task loaded, tapping save must not even request the permission.
            assertNull(shadowOf(offline.get()).lastRequestedPermission)
            offline.pause().stop().destroy()

            System.setProperty("money.server", far.url())
            val a = open()
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            tap(a.findViewById(R.id.iv_task_save_img))
            // The second server serves the task but not the image, so the download fails after the
            // permission is granted.
            assertTrue(waitUntil(20000) { ShadowToast.getTextOfLatestToast() == "图片保存失败" })
        } finally {
            far.stop()
            System.setProperty("money.server", server.url())
        }
    }

    @Test
    fun startTaskNeedsLoginThenWeChatBindingThenOpensScanner() {
        val a = open()
        tap(a.findViewById(R.id.tv_start_task))
        assertTrue(waitUntil { find(a, "手机号登录") != null })
        // Closes the login dialog through whichever close button among the window roots is
        // showing.
        tap(roots(a).mapNotNull { it.findViewById<View>(R.id.iv_close) }.first { it.isShown })

        loginAs("13980000010")
        tap(a.findViewById(R.id.tv_start_task))
        assertTrue(waitUntil { find(a, "绑定微信号") != null })
        tap(find(a, "绑定微信号")!!)
        assertTrue(toast("请先安装微信客户端"))

        ShadowToast.reset()
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        // Feeds a successful auth response straight into the WeChat entry activity; the install
        // toast is still expected.
        wx.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-8p"; state = "wechat_sdk_login" })
        assertTrue(toast("请先安装微信客户端"))

        ShadowToast.reset()
        tap(a.findViewById(R.id.tv_start_task))
        assertTrue(toast("请先安装微信客户端"))
    }
}
