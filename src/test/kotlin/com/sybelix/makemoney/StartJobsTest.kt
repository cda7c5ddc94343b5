/*
 * Drives the splash screen under Robolectric through its start-up branches: privacy consent and
 * refusal, consent across a recreation, the update dialog at version statuses 2 and 1, the
 * no-network dialog, the three-page guide and the push entry points. Each test opens
 * MoneySplashActivity through launch(), which first empties the started-activity queue so that
 * next() and nextIntent() see only what the current launch starts. nextIntent() waits for a
 * started intent that names a component and consumes only that kind, so a component-less intent
 * such as ACTION_VIEW stays queued for the test to read itself. Tests that change the shared stub
 * server's version status or the money.server property put them back in finally blocks.
 */
package com.sybelix.makemoney

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.sybelix.makemoney.activity.MipushTestActivity
import com.sybelix.makemoney.activity.MoneyGuideActivity
import com.sybelix.makemoney.activity.MoneySplashActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.push.MeizuTestReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.time.Instant

class StartJobsTest : AppTest() {
    /** A launch; intents earlier screens started are dropped first. */
    private fun launch(): Activity {
        // The loop body is empty: each call to nextStartedActivity removes one queued intent, and
        // the loop ends when the queue returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        // setup() takes the activity through create, start and resume, so the splash has begun its
        // start-up work when this returns.
        return Robolectric.buildActivity(MoneySplashActivity::class.java).setup().get()
    }

    private fun launchAgreed(): Activity = launch().also {
        // The privacy dialog comes up after start-up work rather than inside setup(), so the
        // button is awaited; if it never appears, the assertion fails here instead of the !!
        // failing below.
        assertTrue(waitUntil { find(it, "同意") != null })
        tap(find(it, "同意")!!)
    }

    /** The screen the activity opened last (Robolectric hands started intents out newest first), or null. */
    private fun nextIntent(a: Activity, timeoutMs: Long = 8000): Intent? {
        // The waitUntil result is ignored, so a timeout is not a failure here; it simply leads to
        // a null return below.
        waitUntil(timeoutMs) { shadowOf(a).peekNextStartedActivity()?.component != null }
        return shadowOf(a).peekNextStartedActivity()?.takeIf { it.component != null }?.also { shadowOf(a).nextStartedActivity }
    }

    private fun next(a: Activity, timeoutMs: Long = 8000) = nextIntent(a, timeoutMs)?.component?.className

    private fun tapWhenShown(a: Activity, text: String) {
        // The message names the missing text, so a failure shows which button never appeared.
        assertTrue("$text not shown", waitUntil { find(a, text) != null })
        tap(find(a, text)!!)
    }

    @Test
    fun refusingPrivacyClosesAndAsksAgainNextLaunch() {
        val first = launch()
        tapWhenShown(first, "不同意")
        assertTrue(first.isFinishing)
        assertNull(next(first, 500))
        val second = launch()
        // A fresh launch shows the terms again, so a refusal is not remembered as consent.
        assertTrue(waitUntil { find(second, "同意") != null })
    }

    @Test
    fun thePrivacyTermsOutlastARotation() {
        // Same queue draining as launch(), but the controller is kept because recreate() needs it.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        val c = Robolectric.buildActivity(MoneySplashActivity::class.java).setup()
        assertTrue(waitUntil { find(c.get(), "同意") != null })
        // recreate() stands in for a rotation: the activity is torn down and rebuilt, and c.get()
        // then returns the new instance.
        c.recreate()
        val a = c.get()
        // Taps until no agree button is found, whatever number of copies the recreation leaves on
        // screen.
        while (find(a, "同意") != null) tap(find(a, "同意")!!)
        // Any started screen proves the consent given after the recreation was accepted.
        assertTrue(next(a) != null)
    }

    @Test
    fun updateDialogEveryLaunchAtStatus2OncePerDayAtStatus1() {
        // The splash stores the wall clock's time, DateUtils.isToday reads Robolectric's clock: line them up.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli()))
        // The finally block resets versionStatus to 0, so later tests see no update dialog.
        try {
            // At status 2 the update dialog must appear on every launch and offer no "以后再说"
            // choice.
            server.versionStatus = 2
            val first = launchAgreed()
            tapWhenShown(first, "立即更新")
            // This is the first launch after consent, so tapping update still moves on to the
            // guide; the view intent it also started is read on the next line.
            assertEquals(MoneyGuideActivity::class.java.name, next(first))
            assertEquals(Intent.ACTION_VIEW, shadowOf(first).nextStartedActivity.action)
            // Consent is already stored, so this launch goes straight to the update dialog without
            // the terms.
            val second = launch()
            assertTrue(waitUntil { find(second, "立即更新") != null })
            assertNull(find(second, "以后再说"))
            tap(find(second, "立即更新")!!)
            // From the second launch on, the splash moves on to the tabs rather than the guide.
            assertEquals(MoneyTabActivity::class.java.name, next(second))

            // At status 1 the dialog can be dismissed and must appear only once per calendar day.
            server.versionStatus = 1
            val third = launch()
            tapWhenShown(third, "以后再说")
            assertEquals(MoneyTabActivity::class.java.name, next(third))
            val sameDay = launch()
            // The same day, the splash skips the dialog and opens the tabs directly.
            assertEquals(MoneyTabActivity::class.java.name, next(sameDay))
            // Moving Robolectric's clock forward a day makes the stored display time no longer
            // count as today, so the dialog must appear again.
            ShadowSystemClock.advanceBy(Duration.ofDays(1))
            val nextDay = launch()
            tapWhenShown(nextDay, "以后再说")
            assertEquals(MoneyTabActivity::class.java.name, next(nextDay))
        } finally {
            server.versionStatus = 0
        }
    }

    @Test
    fun noNetworkOffersRetryAndExit() {
        try {
            val first = launch()
            // The server is switched only after launch, so the terms still appear; the first
            // request after consent then goes to the reserved .invalid domain, which never
            // resolves.
            System.setProperty("money.server", "http://no-such-host.invalid")
            tapWhenShown(first, "同意")
            assertTrue(waitUntil { find(first, "哎呀，找不到网路了") != null })
            // The real server is restored before the retry, so tapping "再试一次" succeeds and the
            // first-launch path ends in the guide.
            System.setProperty("money.server", server.url())
            tap(find(first, "再试一次")!!)
            assertEquals(MoneyGuideActivity::class.java.name, next(first))

            System.setProperty("money.server", "http://no-such-host.invalid")
            // Consent is stored and the host is unreachable again, so this launch goes straight to
            // the network dialog, where the exit choice must finish the splash.
            val second = launch()
            tapWhenShown(second, "退出")
            assertTrue(second.isFinishing)
        } finally {
            // Runs even when an assertion fails, so later tests talk to the stub server.
            System.setProperty("money.server", server.url())
        }
    }

    @Test
    fun guideHasThreePagesAndTheLastOpensTabs() {
        val splash = launchAgreed()
        // The guide is built from the intent the splash actually sent, so it gets the same extras
        // as in the app.
        val guide = Robolectric.buildActivity(MoneyGuideActivity::class.java, nextIntent(splash)).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        for (page in 0..2) {
            pager.currentItem = page
            // A fixed pause, since the condition never holds, giving the pager time to attach the
            // selected page's fragment.
            waitUntil(300) { false }
            // The page is looked up by its "position" argument rather than by list order, because
            // the fragment manager also holds neighbouring pages in no guaranteed order.
            val shown = guide.supportFragmentManager.fragments
                .first { it.requireArguments().getInt("position") == page }.requireView()
                .findViewById<View>(R.id.tv_action).visibility == View.VISIBLE
            // Only the last page (index 2) shows the tv_action view; pages 0 and 1 must keep it
            // hidden.
            assertEquals(page == 2, shown)
        }
        tap(find(guide, "立即体验")!!)
        assertEquals(MoneyTabActivity::class.java.name, next(guide))
        // Tapping "立即体验" opens the tabs and also finishes the guide.
        assertTrue(guide.isFinishing)
    }

    @Test
    fun pushClickOpensSplashAndMeizuReceiverRuns() {
        val push = Robolectric.buildActivity(MipushTestActivity::class.java).setup().get()
        // Opening the push test activity must start the splash.
        assertEquals(MoneySplashActivity::class.java.name, next(push))
        val intent = Intent("com.meizu.c2dm.intent.RECEIVE").addCategory("com.mirora.dmh")
        val app = RuntimeEnvironment.getApplication()
        // Checks that the manifest resolves this action and category to MeizuTestReceiver before
        // anything is sent.
        assertTrue(shadowOf(app).getReceiversForIntent(intent).any { it is MeizuTestReceiver })
        app.sendBroadcast(intent)
        // Gives the receiver time to run; the test passes as long as handling the broadcast throws
        // nothing.
        waitUntil(200) { false }
    }
}
