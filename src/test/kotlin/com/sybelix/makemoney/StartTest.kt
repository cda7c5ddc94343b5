/*
 * Checks the basic start-up path under Robolectric. A first launch must show the privacy terms
 * and, after consent, open the guide. A later launch must go straight to the tabs, whose bottom
 * bar shows four entries. Unlike StartJobsTest, launch() here does not clear earlier intents, so
 * the test reads each activity's own next started intent.
 */
package com.sybelix.makemoney

import android.app.Activity
import com.chaychan.library.BottomBarLayout
import com.sybelix.makemoney.activity.MoneyGuideActivity
import com.sybelix.makemoney.activity.MoneySplashActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    private fun launch(): Activity = Robolectric.buildActivity(MoneySplashActivity::class.java).setup().get()

    @Test
    fun firstLaunchShowsPrivacyThenGuideLaterLaunchOpensTabs() {
        val first = launch()
        assertTrue(waitUntil { find(first, "同意") != null })
        tap(find(first, "同意")!!)
        // The guide is started asynchronously after the tap, so the test waits before reading the
        // intent.
        assertTrue(waitUntil { shadowOf(first).peekNextStartedActivity() != null })
        assertEquals(MoneyGuideActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        val later = launch()
        // Consent was stored by the first launch, so this launch shows no terms and starts the
        // next screen on its own.
        assertTrue(waitUntil { shadowOf(later).peekNextStartedActivity() != null })
        val intent = shadowOf(later).nextStartedActivity
        assertEquals(MoneyTabActivity::class.java.name, intent.component!!.className)
        // The tabs are built from the splash's own intent, and the pause after it lets the bottom
        // bar be filled in.
        val tabs = Robolectric.buildActivity(MoneyTabActivity::class.java, intent).setup().get()
        waitUntil(1000) { false }
        val bar = tabs.findViewById<BottomBarLayout>(R.id.bottomBar)
        // The server in use has the wallet tab on, so "借钱" sits between the hall and "我的".
        assertEquals(listOf("首页", "大厅", "借钱", "我的"), texts(bar))
    }
}
