/*
 * Drives the login paths through Robolectric the way a user would: it opens the phone login sheet
 * from the 我的 tab or the floating view, asks for an SMS code, logs in with a wrong code and then
 * the right one, and feeds WeChat auth answers into WXEntryActivity. myTab and openSheet build the
 * tab screen, and sheet, type, toast and logged read the sheet's views, toasts and log lines. The
 * bus list only fills while a test has registered listener, so the tests that read it register
 * first and unregister at the end. Codes come from server.lastSmsCode, and each test uses a
 * different phone number.
 */
package com.sybelix.makemoney

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mirora.dmh.wxapi.WXEntryActivity
import com.sybelix.makemoney.activity.MoneySetActivity
import com.sybelix.makemoney.activity.MoneyTabActivity
import com.sybelix.makemoney.activity.MoneyWebActivity
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.listener.MessageBusInterface
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class LoginJobsTest : AppTest() {
    /**
     * Every (code, event) pair delivered to listener, in arrival order; JUnit makes a new instance
     * for each test, so the list starts empty in every test.
     */
    private val bus = mutableListOf<Pair<Int, Any?>>()
    /**
     * Receives only the events posted between a test's MessageBus.register and unRegister calls.
     */
    private val listener = object : MessageBusInterface {
        override fun onMessageBus(code: Int, event: Any?) { bus.add(code to event) }
    }

    /** The main screen as the app starts it, on its 我的 tab. */
    private fun myTab(): Activity {
        // setup() takes the activity through create, start, resume and visible, so the bottom bar
        // exists before its children are searched.
        val tabs = Robolectric.buildActivity(MoneyTabActivity::class.java).setup().get()
        val bar = tabs.findViewById<ViewGroup>(R.id.bottomBar)
        // Taps the first bottom bar child whose texts include 我的; first throws if none does, which
        // fails the test.
        tap((0 until bar.childCount).map { bar.getChildAt(it) }.first { "我的" in texts(it) })
        return tabs
    }

    /** Logged out, tapping 登录/注册 on the 我的 tab opens the sheet. */
    private fun openSheet(): Activity {
        val tabs = myTab()
        // Waits for the entry before tapping it, so a missing entry fails the assertion here
        // rather than the !! below.
        assertTrue(waitUntil { find(tabs, "登录/注册") != null })
        tap(find(tabs, "登录/注册")!!)
        // The sheet's code button text doubles as the sign that the sheet is showing.
        assertTrue(waitUntil { find(tabs, "获取验证码") != null })
        return tabs
    }

    /**
     * Looks through every shown dialog and returns the first view with the id; firstNotNullOf
     * throws when no dialog has it, so callers need the sheet open.
     */
    private fun <T : View> sheet(id: Int): T = shownDialogs().firstNotNullOf { it.findViewById<T>(id) }
    /**
     * Idling right after the text change lets the work it queued run before the caller checks the
     * button states.
     */
    private fun type(id: Int, text: String) { sheet<EditText>(id).setText(text); idleFor(0) }
    /**
     * Matches a substring of any log line of any tag, so "eventID--login_present" is enough.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }
    /**
     * Only the newest toast is visible, so checks that follow a request wait for one exact text.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Asks for a code for [phone] on the sheet, as a user does. */
    private fun requestCode(tabs: Activity, phone: String) {
        type(R.id.et_phone, phone)
        tap(find(tabs, "获取验证码")!!)
    }

    @Test
    fun sheetFromMyTabReportsPresentOpensAgreementAndCloses() {
        val tabs = openSheet()
        // login_present is expected to be logged by the time the sheet shows.
        assertTrue(logged("eventID--login_present"))
        tap(find(tabs, "登录即代表您已同意《用户协议和隐私政策》")!!)
        // nextStartedActivity takes the intent started by the agreement link, so it cannot be read
        // a second time.
        val web = shadowOf(tabs).nextStartedActivity
        assertEquals(MoneyWebActivity::class.java.name, web.component!!.className)
        assertEquals("用户协议和隐私政策", web.getStringExtra("title"))
        tap(sheet(R.id.iv_close))
        // Closing with iv_close is confirmed by the code button disappearing from the screen.
        assertTrue(waitUntil { find(tabs, "获取验证码") == null })
    }

    @Test
    fun codeRequestChecksPhoneShowsRefusalAndStartsCountdown() {
        val tabs = openSheet()
        // "1396000" has only seven digits: it is refused with an immediate toast, and no captcha
        // dialog is opened.
        requestCode(tabs, "1396000")
        assertEquals("请输入正确手机号", toast())
        assertTrue(ShadowDialog.getShownDialogs().none { it is TCaptchaDialog })

        // Eleven digits pass the local check, but the refusal 该号码无法接收短信 comes back later and the
        // code button stays enabled.
        requestCode(tabs, "12345678901")
        assertTrue(waitUntil { toast() == "该号码无法接收短信" })
        assertTrue(sheet<TextView>(R.id.btn_auth).isEnabled)

        val phone = "13960000001"
        // A valid number: the server holds a code afterwards, and the button is disabled and shows
        // a countdown ending in "s".
        requestCode(tabs, phone)
        assertTrue(waitUntil { toast() == "短信发送成功" })
        assertTrue(server.lastSmsCode(phone) != null)
        val auth = sheet<TextView>(R.id.btn_auth)
        assertFalse(auth.isEnabled)
        assertTrue(auth.text.endsWith("s"))
    }

    @Test
    fun loginButtonRuleThenWrongCodeFailsAndRightCodeLogsIn() {
        // Registered before the sheet opens so the code 22 event from the login lands in bus.
        MessageBus.register(listener)
        val tabs = openSheet()
        val phone = "13960000002"
        requestCode(tabs, phone)
        assertTrue(waitUntil { toast() == "短信发送成功" })
        val code = server.lastSmsCode(phone)
        val login = sheet<TextView>(R.id.btn_login)
        // Five digits keep login disabled.
        type(R.id.et_auth_code, "12345")
        assertFalse(login.isEnabled)
        // A six-digit code sure to differ from the real one: a real "000000" gives "111111",
        // anything else gives "000000".
        val wrong = if (code == "000000") "111111" else "000000"
        type(R.id.et_auth_code, wrong)
        assertTrue(login.isEnabled)
        // A ten-digit phone disables login again even with six code digits, so the button depends
        // on both fields.
        type(R.id.et_phone, phone.dropLast(1))
        assertFalse(login.isEnabled)
        type(R.id.et_phone, phone)
        assertTrue(login.isEnabled)

        tap(login)
        // The caller's failure callback (the 我的 tab re-reads the profile) answers 请先登录.
        assertTrue(waitUntil { find(tabs, "登录失败") != null && toast() == "请先登录" })
        assertFalse(MoneyUserInfoManager.getInstance().isLogin())

        type(R.id.et_auth_code, code)
        tap(login)
        assertTrue(waitUntil { toast() == "登录成功" })
        assertTrue(find(tabs, "登录成功") != null)
        val user = MoneyUserInfoManager.getInstance()
        // A login stores all three credentials as non-empty strings.
        assertTrue(user.userId.isNotEmpty() && user.userToken.isNotEmpty() && user.secret.isNotEmpty())
        assertTrue(bus.any { it.first == 22 })
        assertTrue(logged("setAlias uid=" + user.userId) && logged("eventID--login_success"))
        // initNotice is logged some time after the login, so it is waited for.
        assertTrue(waitUntil { logged("initNotice done") })
        // The 我的 tab goes on: the sheet closes and the profile shows.
        assertTrue(waitUntil { find(tabs, "139****0002") != null })
        assertNull(find(tabs, "获取验证码"))
        MessageBus.unRegister(listener)
    }

    @Test
    fun theSheetComesBackWhenTheScreenIsRecreatedAndClosesOnLogin() {
        // The controller is kept so that the screen can be recreated later.
        val screen = Robolectric.buildActivity(MoneyTabActivity::class.java).setup()
        // Tapping lcv_float shows the sheet at once, so it is checked without a wait.
        tap(screen.get().findViewById(R.id.lcv_float))
        assertTrue(find(screen.get(), "获取验证码") != null)
        // Recreating the activity brings the sheet back on the new instance, which is then used
        // for the whole login.
        screen.recreate()
        val tabs = screen.get()
        assertTrue(waitUntil { find(tabs, "获取验证码") != null })
        val phone = "13960000005"
        requestCode(tabs, phone)
        assertTrue(waitUntil { toast() == "短信发送成功" })
        type(R.id.et_auth_code, server.lastSmsCode(phone)!!)
        tap(sheet(R.id.btn_login))
        assertTrue(waitUntil { MoneyUserInfoManager.getInstance().isLogin() && find(tabs, "获取验证码") == null })
        // the screen's answers and redraws settle here, not in the next test
        waitUntil(1500) { false }
        idleFor(100)
    }

    /** WeChat's part: its answer to the auth request, sent to the app the way the SDK delivers it. */
    private fun wxAnswer(errCode: Int, code: String?): Activity {
        // A SendAuth.Resp carrying the given error code and auth code, and the state
        // "wechat_sdk_login".
        val resp = SendAuth.Resp().apply { this.errCode = errCode; this.code = code; state = "wechat_sdk_login" }
        val bundle = Bundle().apply {
            resp.toBundle(this)
            putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        }
        val app = RuntimeEnvironment.getApplication()
        // A context that reports WeChat's package name, so the message reaches the SDK as if
        // WeChat had sent it.
        val wechat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        // send returns true only when it started an activity; the assertion stops the test before
        // it reads a missing intent.
        assertTrue(MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; content = "weixin://sendresp"; this.bundle = bundle }))
        // The intent the SDK started is taken from the application and used to build the entry
        // activity, as the system would deliver it.
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
    }

    @Test
    fun wxLoginFromSettingsThenWeChatAnswerBindsTheUser() {
        loginAs("13960000003")
        val tabs = myTab()
        // The condition never holds, so this just lets 1000 ms of the tab's loading pass before
        // going to settings.
        waitUntil(1000) { false }
        tap(tabs.findViewById(R.id.iv_set))
        val set = Robolectric.buildActivity(MoneySetActivity::class.java, shadowOf(tabs).nextStartedActivity).setup().get()
        assertTrue(waitUntil { find(set, "13960000003") != null })
        // Without WeChat installed, cl_wx only shows a toast; the answer is then delivered
        // directly by wxAnswer.
        tap(set.findViewById(R.id.cl_wx))
        assertEquals("请先安装微信客户端", toast())

        val wx = wxAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-1")
        // The entry activity finishes as soon as it has handled the answer.
        assertTrue(wx.isFinishing)
        assertTrue(waitUntil { toast() == "微信授权成功" })
        assertTrue(MoneyUserInfoManager.getInstance().isBindWx)
        assertTrue(find(set, "已绑定") != null)
    }

    @Test
    fun weChatRefusalCancelAndDenyEachToastAndFinish() {
        MessageBus.register(listener)
        loginAs("13960000004")
        // ERR_OK with an empty code counts as a failure: bus gets (25, false) and the bind flag
        // stays off.
        assertTrue(wxAnswer(BaseResp.ErrCode.ERR_OK, "").isFinishing)
        assertTrue(waitUntil { bus.contains(25 to false) })
        assertEquals("微信授权失败-微信授权失败", toast())
        assertFalse(MoneyUserInfoManager.getInstance().isBindWx)
        // Cancel and deny each show their own toast, and the entry activity still finishes.
        assertTrue(wxAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing)
        assertEquals("微信取消授权", toast())
        assertTrue(wxAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing)
        assertEquals("微信拒绝授权", toast())
        MessageBus.unRegister(listener)
    }
}
