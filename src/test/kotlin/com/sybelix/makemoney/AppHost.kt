package com.sybelix.makemoney

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.sybelix.makemoney.activity.MoneySplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.system.exitProcess

/**
 * The start: the app as Android launches it (MoneyMou, then the launcher MoneySplashActivity), a
 * first launch taken as a new user would, printing what each screen shows. Not a test: RunApp runs it.
 */
@Config(qualifiers = "w360dp-h720dp")
class AppHost : AppTest() {
    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        shownDialogs().forEach { println("   [dialog] " + texts(it.window!!.decorView).joinToString(" | ")) }
        println("   " + texts(activity.window.decorView).joinToString(" | "))
    }

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MoneySplashActivity::class.java).setup().get()
        waitUntil(3000) { false }
        show(activity)
        find(activity, "同意")?.let { tap(it) }
        repeat(4) {
            waitUntil(3000) { shadowOf(activity).peekNextStartedActivity() != null }
            val next = shadowOf(activity).nextStartedActivity ?: return
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
            waitUntil(3000) { false }
            show(activity)
            // the guide: swipe to its last page and take its button
            activity.findViewById<ViewPager>(R.id.viewPager)?.let { pager ->
                pager.currentItem = 2
                waitUntil(500) { false }
                show(activity)
                find(activity, "立即体验")?.let { tap(it) }
            }
        }
    }
}

object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(AppHost::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
