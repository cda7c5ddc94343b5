/*
 * Lets the user view and edit their profile: avatar, nickname, phone number and WeChat binding
 * state. initData takes the user record as JSON from the intent extra "userInfo" and asks the
 * server for it only when the extra yields nothing. The record lives in mUserInfo, which the
 * nickname watcher and the avatar upload change in place. Both back paths send it back to the
 * caller as JSON with result code 16. Logging out clears the stored credentials, returns result 17
 * and posts bus code 18. WeChat binding is started here, and its result arrives later as bus code
 * 25.
 */
package com.sybelix.makemoney.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.qmuiteam.qmui.widget.QMUITopBar
import com.zensara.wallet.manager.UserInfoManager
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.QueryUserInfoBean
import com.sybelix.makemoney.bean.UploadBean
import com.sybelix.makemoney.dialog.ChoosePictureDialog
import com.sybelix.makemoney.manager.MoneyUserInfoManager
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.net.moneyPostFile
import com.sybelix.makemoney.utils.gone
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.setCircleImageFromNet
import com.sybelix.makemoney.utils.setCircleImageFromR
import com.sybelix.makemoney.utils.WXLogin

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.util.HashMap

import org.jetbrains.anko.sdk27.coroutines.onClick

//设置
class MoneySetActivity : BaseActivity() {

    /**
     * Stays null until the extra is parsed or the server answers; if it is still null when the
     * user leaves, Gson serializes it as the string "null".
     */
    private var mUserInfo: QueryUserInfoBean? = null

    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_set
    }

    override fun initUi(savedInstanceState: Bundle?) {
        initTopBar()
        // Each edit writes the trimmed text straight into mUserInfo, so no save step is needed.
        // The setText call in setUiUserInfo also fires this watcher.
        findViewById<AppCompatEditText>(R.id.et_user_nick).addTextChangedListener(object :
            TextWatcher {
            //昵称为空时提示并恢复原昵称
            override fun afterTextChanged(s: Editable?) {
                // An empty or blank entry is never saved. The model gets back the nickname kept in
                // the field's tag by setUiUserInfo (none if none was loaded), and the field itself
                // stays empty.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    moneyToast(this@MoneySetActivity, "不可将昵称设置为空")
                    mUserInfo?.data?.nickName =
                        findViewById<AppCompatEditText>(R.id.et_user_nick).tag as String?

                } else {
                    // Example: typing "  Tom " stores "Tom".
                    mUserInfo?.data?.nickName = s.toString().trim()

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    override fun initData() {
        val stringExtra = intent.getStringExtra("userInfo")
        // Gson returns null for a missing (null) extra, which sends control to the server branch
        // below.
        mUserInfo = Gson().fromJson(stringExtra, QueryUserInfoBean::class.java)
        if (null != mUserInfo)
            setUiUserInfo()
        else {
            //未传入用户信息时从服务器获取
            moneyPost(
                "/business-user/v1/wool/user/queryUserInfo",
                QueryUserInfoBean::class.java,
                null,
                success = {
                    mUserInfo = it
                    setUiUserInfo()
                },
                error = {
                    moneyToast(this, it.message)
                }
            )

        }

    }

    private fun setUiUserInfo() {
        // An empty or null avatar URL falls back to the bundled launcher drawable.
        if (TextUtils.isEmpty(mUserInfo?.data?.avatarUrl))
            setCircleImageFromR(
                findViewById(R.id.civ_user_header),
                R.drawable.money_ic_launcher
            )
        else
            setCircleImageFromNet(findViewById(R.id.civ_user_header), mUserInfo?.data?.avatarUrl)

        // The field is filled only for a non-empty nickname. The tag holds the loaded value so the
        // watcher can restore it when the user clears the field.
        if (!TextUtils.isEmpty(mUserInfo?.data?.nickName)) {
            findViewById<AppCompatEditText>(R.id.et_user_nick).setText(
                Editable.Factory.getInstance().newEditable(mUserInfo?.data?.nickName)
            )
            // Moves the cursor to the end of the text; for "Tom" the selection index is 3.
            findViewById<AppCompatEditText>(R.id.et_user_nick).setSelection(
                findViewById<AppCompatEditText>(R.id.et_user_nick).text.toString().length
            )
            findViewById<AppCompatEditText>(R.id.et_user_nick).tag = mUserInfo?.data?.nickName
        }
        // Unlike the lines above, this one asserts that mUserInfo and its data are non-null.
        findViewById<TextView>(R.id.tv_user_phone).text = mUserInfo!!.data!!.mobile
        // Binding state comes from MoneyUserInfoManager, not from mUserInfo.
        showWxBoundUi()

    }

    private fun initTopBar() {
        with(findViewById<QMUITopBar>(R.id.topBar)) {
            setTitle("个人设置")
            val leftImageButton = addLeftBackImageButton()
            // Does the same as onBackPressed: returns the possibly edited record with result code
            // 16.
            leftImageButton.onClick {
                val intent = Intent()
                intent.putExtra("userInfo", Gson().toJson(mUserInfo))
                setResult(16, intent)
                finish()
            }

        }

    }


    /**
     * Only these three views are routed to onSingleClick.
     */
    override fun getClickView(): List<View> {
        return listOf(
            findViewById(R.id.cl_header_set),
            findViewById(R.id.tv_exit),
            findViewById(R.id.cl_wx),
        )
    }

    override fun onSingleClick(view: View) {
        when (view) {

            findViewById<ConstraintLayout>(R.id.cl_header_set) -> {
                // The picker hands back the chosen image. Its compressPath is uploaded with empty
                // form parameters.
                ChoosePictureDialog {
                    WaitDialog.show(this, "正在上传...")
                    val file = File(it?.compressPath)
                    moneyPostFile(
                        "/business-product/v1/wool/task/accept/uploadImage",
                        HashMap(),
                        file,
                        UploadBean::class.java,
                        success = {
                            WaitDialog.show(this, "上传成功", TipDialog.TYPE.SUCCESS).setTipTime(1000)
                            setCircleImageFromNet(
                                findViewById<CircleImageView>(R.id.civ_user_header),
                                it.data
                            )
                            mUserInfo?.data?.avatarUrl = it.data
                        },
                        error = {
                            moneyToast(this, it.message)
                            WaitDialog.show(this, "上传失败", TipDialog.TYPE.ERROR).setTipTime(1000)
                        })

                }.show(this)
            }
            // Nothing is cleared until the user confirms. On confirm, the credentials are wiped
            // before the result and bus event go out, and then the screen closes.
            findViewById<TextView>(R.id.tv_exit) -> {
                MessageDialog.build(this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitle("")
                    .setMessage("确认退出账户?")
                    .setCancelable(false)
                    .setOkButton("确定", object : OnDialogButtonClickListener {
                        override fun onClick(baseDialog: BaseDialog, v: View): Boolean {
                            logOut()
                            setResult(17)
                            MessageBus.post(18, null)
                            finish()
                            return false;
                        }
                    })
                    .setCancelButton("取消")
                    .show()

            }
            // Tapping does nothing once WeChat is bound. Otherwise the login result comes back
            // through onMessageBus with code 25.
            findViewById<ConstraintLayout>(R.id.cl_wx) -> {
                if (!MoneyUserInfoManager.getInstance().isBindWx)
                    WXLogin()
            }
        }


    }

    override fun onMessageBus(code: Int, event: Any?) {
        super.onMessageBus(code, event)
        when (code) {
            25 -> {
                // Only a true payload updates the screen, and the event must be a Boolean for this
                // cast.
                if ((event as Boolean)) {
                    showWxBoundUi()
                }
            }
        }
    }

    private fun showWxBoundUi() {
        // Only switches the row to the bound look (new label, blue text, arrow hidden). Nothing
        // here switches it back.
        if (MoneyUserInfoManager.getInstance().isBindWx) {
            findViewById<TextView>(R.id.tv_wx_binding).apply {
                text = "已绑定"
                setTextColor(Color.parseColor("#32C5FF"))
            }
            gone(findViewById(R.id.iv_wx_next))
        }
    }

    /**
     * The result is set before super.onBackPressed() finishes the activity, so the caller receives
     * code 16 with the JSON.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("userInfo", Gson().toJson(mUserInfo))
        setResult(16, intent)
        super.onBackPressed()
    }

    /**
     * Empties the token, secret and user id, resets the agreement flag to "0", clears the WeChat
     * flag, and clears the other user manager as well.
     */
    private fun logOut() {
        MoneyUserInfoManager.getInstance().userToken = ""
        MoneyUserInfoManager.getInstance().secret = ""
        MoneyUserInfoManager.getInstance().userId = ""
        MoneyUserInfoManager.getInstance().isAgreement = "0"
        MoneyUserInfoManager.getInstance().isBindWx = false
        UserInfoManager.getInstance().clearUserInfo()

    }

}
