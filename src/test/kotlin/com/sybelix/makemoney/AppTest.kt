package com.sybelix.makemoney

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.sybelix.makemoney.listener.OnSingleClickListener
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer
import java.time.Duration

/** Base of the app's tests: the backend stand-in on this machine, and a user's hands and eyes. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) server = StubServer.start(0)
            System.setProperty("money.server", server.url())
        }
    }

    /** Runs the main looper, and waits for answers from the network until [done] holds. */
    fun waitUntil(timeoutMs: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.nanoTime() > end) return false
            Thread.sleep(20)
        }
    }

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A tap, as a user's that comes after the shared single-click debounce (a wall-clock one). */
    fun tap(v: View) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        OnSingleClickListener.lastClickTime = 0
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun roots(activity: Activity): List<View> =
        listOf(activity.window.decorView) + shownDialogs().mapNotNull { it.window?.decorView }

    fun texts(root: View): List<String> = mutableListOf<String>().also { collect(root, it) }

    private fun collect(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    /** The shown view whose text is [text], in the activity or one of its dialogs. */
    fun find(activity: Activity, text: String): View? =
        roots(activity).firstNotNullOfOrNull { findIn(it, text) }

    private fun findIn(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findIn(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Logs [phone] in at [at] as the login sheet would, and keeps the credentials as it does. */
    fun loginAs(phone: String, at: StubServer = server) {
        val client = OkHttpClient()
        fun post(path: String, vararg kv: Pair<String, String>) = client.newCall(
            Request.Builder().url(at.url() + path)
                .post(FormBody.Builder().apply { kv.forEach { add(it.first, it.second) } }.build()).build()
        ).execute().body()!!.string()
        post("/business-user/v1/wool/user/smsCode", "mobile" to phone, "ticket" to "t", "randstr" to "r", "captchaAppId" to "a")
        val data = JsonParser.parseString(post("/business-user/v1/wool/user/login", "mobile" to phone,
            "code" to at.lastSmsCode(phone))).asJsonObject["data"].asJsonObject
        val user = MoneyUserInfoManager.getInstance()
        user.setUserId(data["userId"].asString)
        user.setUserToken(data["token"].asString)
        user.setSecret(data["secret"].asString)
        user.setUserMobile(phone)
    }
}
