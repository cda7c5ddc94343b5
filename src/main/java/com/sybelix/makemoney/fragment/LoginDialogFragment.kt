/*
 * Shows a phone-number login as a bottom sheet, 90% of the screen tall and opened fully expanded.
 * The auth button checks the phone and opens a Tencent captcha. A passed captcha sends its ticket
 * to the SMS endpoint, and a sent code starts the countdown button. The two text watchers enable
 * the login button only when both fields pass their checks. A successful login stores the returned
 * user data in MoneyUserInfoManager and then runs the caller's callback. onCreateDialog must run
 * before onResume, since every listener goes through mRootView and mContext, and several of them
 * dereference those with `!!`.
 */
package com.sybelix.makemoney.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.captchasdk.TCaptchaVerifyListener
import com.sybelix.makemoney.MoneyMou
import com.sybelix.makemoney.R
import com.sybelix.makemoney.activity.MoneyWebActivity
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.MoneyLoginBean
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.manager.UmStatisticsManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.view.TimingButton

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * The defaults give the no-argument constructor a recreated sheet is built with: it closes on
 * success, as every caller's callback does.
 */
class LoginDialogFragment(private val onSuccess: (LoginDialogFragment) -> Unit = { it.dismissAllowingStateLoss() },
                          private val onFailed: (LoginDialogFragment) -> Unit = {}) :
    BottomSheetDialogFragment() {
    // Set from the hosting activity in onCreateDialog. The `!!` uses below assume that has already
    // happened.
    var mContext: AppCompatActivity? = null

    // The inflated sheet content. All view lookups go through it, so the `?.` ones do nothing
    // while it is null.
    var mRootView: View? = null
    // Behavior of the container that holds mRootView. onStart expands it, and the keyboard
    // listener fetches it again.
    private var mBehavior: BottomSheetBehavior<View>? = null

    companion object {
        /**
         * Passes both callbacks straight to the constructor and puts no arguments Bundle on the
         * fragment.
         */
        fun newInstance(
            onSuccess: (LoginDialogFragment) -> Unit,
            onFailed: (LoginDialogFragment) -> Unit
        ): LoginDialogFragment {
            return LoginDialogFragment(onSuccess, onFailed)
        }
    }

    // setStyle runs before super.onCreateDialog, so the dialog that super builds uses the
    // bottom-sheet theme.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = activity as AppCompatActivity?
        setStyle(STYLE_NORMAL, R.style.money_BottomSheetDialogTheme)

        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.money_dialog_login, null)
        dialog.setContentView(mRootView)

        val layoutParams = mRootView!!.layoutParams
        // A 2000 px tall screen gives 1800.0, which is stored as 1800 px below.
        val height: Double = mContext!!.resources.displayMetrics.heightPixels * 0.9

        if (layoutParams != null) {
            layoutParams.height = height.toInt()
        }

        // Must follow setContentView, because the behavior is read from the parent that the root
        // was placed into.
        mBehavior = BottomSheetBehavior.from(mRootView!!.parent as View)

        return dialog
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the tall sheet shows fully rather than at its peek height.
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onResume() {
        super.onResume()
        setKeyboardListener()

        // The captcha, and therefore the SMS request, only opens for a phone that passes
        // checkPhone.
        mRootView?.findViewById<TimingButton>(R.id.btn_auth)?.setOnClickListener {
            if (!checkPhone()) {
                Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            } else {
                showTCaptchaDialog()
            }
        }
        // This does not check the fields again. It relies on enableLogin having disabled the
        // button while either check fails.
        mRootView?.findViewById<TextView>(R.id.btn_login)?.setOnClickListener {
            val phone = mRootView?.findViewById<AppCompatEditText>(R.id.et_phone)?.text.toString().trim()
            val authCode = mRootView?.findViewById<AppCompatEditText>(R.id.et_auth_code)?.text.toString().trim()
            doMoneyLogin(phone, authCode)
        }
        mRootView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // 文本框监听
        mRootView?.findViewById<AppCompatEditText>(R.id.et_phone)?.addTextChangedListener(PhoneTextWatcher(this))
        mRootView?.findViewById<AppCompatEditText>(R.id.et_auth_code)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                enableLogin()
            }
        })
        // 协议
        mRootView?.findViewById<TextView>(R.id.tv_privacy_agreement)?.setOnClickListener{
            mContext?.let {
                context -> MoneyWebActivity.start(context, "用户协议和隐私政策", "https://m.policy-site.example/policy/privacy-agreement.html")
            }
        }
    }

    // 手机号登录
    fun doMoneyLogin(phone: String, authCode: String) {
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = phone
        params["code"] = authCode
        // Posts the phone and code. The result is parsed as MoneyLoginBean, whose data supplies
        // the stored fields.
        moneyPost("/business-user/v1/wool/user/login",
            params,
            MoneyLoginBean::class.java, null, { it ->
                WaitDialog.show(mContext, "登录成功", TipDialog.TYPE.SUCCESS).setTipTime(500)
                // The user fields are stored before MessageBus.post and the MoneyMou calls, and
                // onSuccess runs after all of them.
                MoneyUserInfoManager.instance.setUserId(it.data.userId)
                MoneyUserInfoManager.instance.setSecret(it.data.secret)
                MoneyUserInfoManager.instance.setUserToken(it.data.token)
                MoneyUserInfoManager.instance.setIsAgreement(it.data.yesnoAgreeSecret)
                MoneyUserInfoManager.instance.setUserMobile(phone)
                MoneyUserInfoManager.instance.setIsBindWx(it.data.yesnoBindWx)
                MessageBus.post(22, null)
                MoneyMou.instance.setAlias()
                MoneyMou.instance.initNotice()
                // With the default callback, this dismisses the sheet before the toast below
                // appears.
                onSuccess.invoke(this)
                moneyToast(this, "登录成功")
                UmStatisticsManager.instance.onEvent("login_success")
            },{
                // On failure a 500 ms error tip shows and the caller's failure callback runs.
                WaitDialog.show(mContext, "登录失败", TipDialog.TYPE.ERROR).setTipTime(500)
                onFailed.invoke(this)
            }
        )
    }

    private val CAPTCHA_ID = "YOUR_CAPTCHA_APP_ID"
    private fun showTCaptchaDialog() {
        // If "ret" cannot be read, ret stays 0 and the success branch runs. Its getString calls
        // then throw and are caught.
        val dialog = TCaptchaDialog(mContext!!, CAPTCHA_ID, object : TCaptchaVerifyListener {
            override fun onVerifyCallback(jsonObject: JSONObject) {
                var ret = 0
                try {
                    ret = jsonObject.getInt("ret")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // ret 0 reads ticket, randstr and appid and requests the SMS code. -1001 shows the
                // "info" text as a toast. Any other value is ignored.
                when (ret) {
                    0 -> try {
                        val ticket = jsonObject.getString("ticket")
                        val randStr = jsonObject.getString("randstr")
                        val appid = jsonObject.getString("appid")
                        getAuthCode(ticket, randStr, appid)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    -1001 -> try {
                        val message = jsonObject.getString("info")
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    else -> {}
                }
            }
        }, "")
        dialog.show()
    }
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The event is recorded after super.show, once for each call made through this method.
        UmStatisticsManager.instance.onEvent("login_present")
    }

    // 获取验证码
    private fun getAuthCode(ticket: String, randStr: String, appId: String) {
        // The phone is read again here, after the captcha, so any edit made meanwhile is what gets
        // sent.
        val phone = mRootView?.findViewById<AppCompatEditText>(R.id.et_phone)?.text.toString().trim()

        val params: MutableMap<String, String> = HashMap()
        params["captchaAppId"] = appId
        params["mobile"] = phone
        params["randstr"] = randStr
        params["ticket"] = ticket
        moneyPost("/business-user/v1/wool/user/smsCode",
            params,
            MoneyBo::class.java, null, {
                // The countdown starts only once the server accepts the request. On failure, the
                // button stays usable and the error message is shown as a toast.
                mRootView?.findViewById<TimingButton>(R.id.btn_auth)?.start()
                moneyToast(this, "短信发送成功")
            }, {
                moneyToast(this, it.message)
            })
    }

    private fun checkPhone(): Boolean {
        val phone = mRootView?.findViewById<AppCompatEditText>(R.id.et_phone)?.text.toString().trim()
        // Only the length and the first character are checked. Eleven characters starting with 1
        // pass, including non-digits. Ten characters, or a leading 2, fail.
        return if (!TextUtils.isEmpty(phone)) {
            (phone.length == 11 && phone.startsWith("1"))
        } else {
            false
        }
    }
    private fun checkAuthCode(): Boolean {
        val authCode = mRootView?.findViewById<AppCompatEditText>(R.id.et_auth_code)?.text.toString().trim()
        // Exactly six characters after trimming pass, whatever they are. Five or seven fail.
        return (authCode.length == 6)
    }
    private fun setKeyboardListener() {
        // With the keyboard open, the sheet grows to 95% of the screen and its top margin shrinks
        // to 28dp. When it closes, this returns to 90% and 118dp. On a 2000 px screen that is 1900
        // px versus 1800 px. Once the sheet is paused or gone the listener answers true, which
        // removes it; the next onResume adds a new one.
        QMUIKeyboardHelper.setVisibilityEventListener(mContext) { isOpen, keyboardHeight ->
            if (!isResumed) return@setVisibilityEventListener true
            val layoutParams = mRootView!!.layoutParams
            val rootView = mRootView?.findViewById<ConstraintLayout>(R.id.cl_login_bg)
            // Requires cl_login_bg to exist and to sit inside a ConstraintLayout, or this cast
            // fails.
            val layout = rootView!!.layoutParams as ConstraintLayout.LayoutParams

            var height: Double = 0.0
            if (isOpen) {
                height = mContext!!.resources.displayMetrics.heightPixels * 0.95
                layout.topMargin = QMUIDisplayHelper.dpToPx(28)
            } else {
                height = mContext!!.resources.displayMetrics.heightPixels * 0.9
                layout.topMargin = QMUIDisplayHelper.dpToPx(118)
            }
            if (layoutParams != null) {
                layoutParams.height = height.toInt()
            }

            // The behavior is fetched again from the same parent after the height change.
            mBehavior = BottomSheetBehavior.from(mRootView!!.parent as View)
            rootView.layoutParams = layout
            // Returning false keeps the listener registered while the sheet is resumed.
            false
        }
    }

    // Both text watchers call this after each edit. The returned flag mirrors the button's new
    // enabled state.
    fun enableLogin(): Boolean {

        // For example, a valid phone with a five-character code gives false, which disables the
        // login button.
        val status = (checkPhone() && checkAuthCode())

        mRootView?.findViewById<TextView>(R.id.btn_login)?.isEnabled = status

        return status
    }
}
