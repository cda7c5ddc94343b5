/*
 * Drives a withdrawal screen where the user picks one of two payout types and submits an amount.
 * At startup it requests the stored payout account, the withdrawable balance and the agreement
 * text. The account lands in mAccountInfo, which setAccountInfo, the type-switch clicks,
 * enableCashOUt and the submit all read. Each of them treats a stored account as usable only when
 * its status is 1 and the matching account field is non-empty; otherwise the user types a name and
 * an account or card. The balance is kept as text and also as a String tag on the
 * withdrawable-amount view. Every input change, type switch and bank lookup recomputes the submit
 * button through enableCashOUt.
 */
package com.sybelix.makemoney.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.R
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.AgreementBean
import com.sybelix.makemoney.bean.BalanceBean
import com.sybelix.makemoney.bean.BankInfoBean
import com.sybelix.makemoney.bean.MoneyBo
import com.sybelix.makemoney.bean.WithDrawalBean
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.utils.setImageFromR

import java.math.BigDecimal
import java.util.HashMap

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Fills the BaseActivity hooks: layout, UI setup, data loading, the list of clickable views and
 * the single click handler that routes them.
 */
class MoneyWalletActivity : BaseActivity() {
    override fun getLayoutResOrView(): Int? {
        return R.layout.money_activity_with_drawal
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // The top bar is set up before the input watchers are attached to the form fields.
        initTopBar()
        // Each of the four input watchers re-evaluates the submit button, because every one of
        // these fields takes part in enableCashOUt(). The card number's also clears the bank name.
        findViewById<AppCompatEditText>(R.id.et_alpay).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
                cashOutView.isEnabled = enableCashOUt()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        findViewById<AppCompatEditText>(R.id.et_bank).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The bank name was looked up for the number before this edit.
                findViewById<TextView>(R.id.tv_to_bank_name).text = ""
                val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
                // Clearing the bank name above makes a typed bank-card entry incomplete until a
                // new lookup succeeds, so the button usually turns off here when no stored card is
                // usable.
                cashOutView.isEnabled = enableCashOUt()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        findViewById<AppCompatEditText>(R.id.et_user_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
                cashOutView.isEnabled = enableCashOUt()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        // Besides refreshing the button, this watcher warns, without blocking, when the typed
        // amount is above the balance or equal to zero.
        findViewById<AppCompatEditText>(R.id.et_withdrawal_amount).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
                cashOutView.isEnabled = enableCashOUt()
                s?.let {
                    if(it.toString().isNotEmpty()){
                        val inputString: String = it.toString().trim()
                        val view =
                            findViewById<TextView>(R.id.tv_can_withdrawal_amount)
                        // The tag holds the balance only after getBalance succeeds. Before that no
                        // range warnings are shown, and the button rules still apply.
                        if(null != view.tag){
                            val canAmount =
                                findViewById<TextView>(R.id.tv_can_withdrawal_amount).tag as String
                            // Text that does not parse, such as "." or "1.2.3", leaves without a
                            // warning. enableCashOUt has already returned false for it above.
                            val input: BigDecimal = inputString.toBigDecimalOrNull() ?: return
                            val canWithDrawalAmount  = BigDecimal(canAmount)
                            // compareTo ignores scale, so with a balance of "50.00" an input of
                            // "50" passes silently and "60" shows the warning. The button is not
                            // disabled here.
                            if (input.compareTo(canWithDrawalAmount) > 0) {
                                //输入的值高于可提现金额
                                moneyToast(this@MoneyWalletActivity,"提现金额不可高于最大提现金额")
                            }
                            // compareTo is used rather than equals so that "0", "0.0" and "0.00"
                            // are all caught. equals would treat different scales as unequal.
                            if (input.compareTo(BigDecimal.ZERO) == 0) {
                                moneyToast(this@MoneyWalletActivity,"提现金额不可为0")
                            }
                        }
                    }
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
            }
        })
        // Sets the starting state before any request returns, using whatever the fields hold from
        // the layout.
        val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
        cashOutView.isEnabled = enableCashOUt()

    }

    private fun initTopBar() {
        val topBar = findViewById<QMUITopBar>(R.id.topBar)
        topBar.setTitle("提现")
        topBar.addLeftBackImageButton().onClick {
            finish()
        }
        // The right-hand button opens the bill detail screen with the same title text and the
        // value 2.
        val rightView = topBar.addRightTextButton("提现明细",R.id.money_qmui_topbar_item_right_text)
        rightView.onClick {
            MoneyBillDetailActivity.start(this@MoneyWalletActivity, "提现明细", 2)
        }
        rightView.setTextColor(ActivityCompat.getColor(this@MoneyWalletActivity,R.color.money_gray59))
        rightView.textSize = 14f
    }

    /**
     * The three requests are independent, and each success callback writes only its own views,
     * plus the button state for the account request.
     */
    override fun initData() {
        //获取收款方式具体信息
        getWithDrawalAccountInfo()
        //获取余额
        getBalance()
        //获取提现协议
        getAgreementCashOut()
    }

    private fun getBalance(){
        // The amount field is prefilled with the whole balance and the cursor is moved to its end.
        // The text is set before the tag, so the watcher run fired by this setText still sees no
        // tag on first load and shows no range warning.
        moneyPost("/business-financial/v1/wool/finance/balance", BalanceBean::class.java, success = {
            findViewById<AppCompatEditText>(R.id.et_withdrawal_amount).text = Editable.Factory.getInstance().newEditable(it.data?.balance)
            findViewById<AppCompatEditText>(R.id.et_withdrawal_amount).setSelection(findViewById<AppCompatEditText>(R.id.et_withdrawal_amount).text.toString().trim().length)
            findViewById<TextView>(R.id.tv_can_withdrawal_amount).text = "可提现金额${it.data?.balance}"
            findViewById<TextView>(R.id.tv_can_withdrawal_amount).tag = it.data?.balance
        }) {
            //error
            moneyToast(this@MoneyWalletActivity, it.message)
        }
    }

    private fun getWithDrawalAccountInfo(){
        // On success the account is stored and rendered, then the button is recomputed, because a
        // stored account can satisfy enableCashOUt without typed fields.
        moneyPost("/business-financial/v1/wool/finance/accountInfo", WithDrawalBean::class.java,
            success = {
                mAccountInfo = it.data
                setAccountInfo()
                val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
                cashOutView.isEnabled = enableCashOUt()
            }) {
            // On failure mAccountInfo stays null and only the Alipay type is checked; the
            // container visibility is left as it was.
            findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked = true
            findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked = false
        }

    }

    /**
     * Null until the account request succeeds. A status of 1 is the only value every reader here
     * treats as a usable stored account.
     */
    private var mAccountInfo: WithDrawalBean.DataBean? = null

    /**
     * Picks display mode or edit mode for whichever type is checked. Display mode is used only
     * with status 1 and a non-empty account of that type. Example: status 1, Alipay checked, empty
     * zfbAccount gives edit mode with the Alipay group showing.
     */
    private fun setAccountInfo() {
        mAccountInfo?.let {
            if (1 == it.status) {
                if (findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked) {

                    if (!TextUtils.isEmpty(it.zfbAccount)) {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.GONE
                        //展示模式
                        findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked = true
                        findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked = false
                        findViewById<ImageView>(R.id.iv_account_logo).setImageFromR(R.drawable.money_ic_zfb)
                        findViewById<TextView>(R.id.tv_display_account).text = it.zfbAccount
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.VISIBLE
                        findViewById<Group>(R.id.group_alpay).visibility = View.VISIBLE
                        findViewById<Group>(R.id.group_bank).visibility = View.GONE
                    }
                }

                // Runs after the Alipay block as a separate check, not an else. The Alipay block
                // only ever re-checks Alipay, so at most one of the two blocks acts.
                if (findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked) {
                    if (!TextUtils.isEmpty(it.cardNo)) {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.GONE
                        findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked = false
                        findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked = true
                        // Bank cards show a remote logo sized by setAccountLogo, while Alipay uses
                        // a bundled drawable.
                        setAccountLogo(it.logoUrl)
                        findViewById<TextView>(R.id.tv_display_account).text = it.cardNo
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.VISIBLE
                        findViewById<Group>(R.id.group_bank).visibility = View.VISIBLE
                        findViewById<Group>(R.id.group_alpay).visibility = View.GONE
                    }
                }
            } else {
                //空数据的表现方式
                //编辑模式
                findViewById<ConstraintLayout>(R.id.cl_display_container).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility = View.VISIBLE
                // A non-1 status is handled like a missing account: edit mode, with the checked
                // type reset to Alipay whatever was selected before.
                findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked = true
                findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked = false
                //支付宝视图
                findViewById<Group>(R.id.group_alpay).visibility = View.VISIBLE
                findViewById<Group>(R.id.group_bank).visibility = View.GONE
            }
        } ?: let {
            //空数据的表现方式
            //编辑模式
            findViewById<ConstraintLayout>(R.id.cl_display_container).visibility = View.GONE
            // Same edit-mode layout as the non-1 status case, used when the request succeeded but
            // returned no data.
            findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility = View.VISIBLE
            findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked = true
            findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked = false
            //支付宝视图
            findViewById<Group>(R.id.group_alpay).visibility = View.VISIBLE
            findViewById<Group>(R.id.group_bank).visibility = View.GONE
        }
    }

    private fun setAccountLogo(logoUrl: String) {
        // Loads the logo as a bitmap so its own size can set the width of the logo view before the
        // image is shown.
        Glide.with(this).asBitmap()
            .load(logoUrl)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // 按图片宽高比计算宽度，最大为高度的2.5倍
                    // 获取图片的原始宽度和高度
                    val originalWidth = resource.width
                    val originalHeight = resource.height
                    // Width over height, capped at 2.5. For example, 200×80 gives 2.5, 300×60
                    // gives 5 which is capped to 2.5, and 40×40 gives 1.
                    var calWidth = originalWidth.toFloat() / originalHeight
                    if (calWidth > 2.5f) {
                        calWidth = 2.5f
                    }
                    // The height is fixed at 40dp, so the width is 40dp in pixels times the ratio.
                    // If 40dp is 120 px, a ratio of 2.5 gives 300 px.
                    val targetWidth =
                        QMUIDisplayHelper.dpToPx(40) * calWidth
                    // Copies the container's current constraints, clears every constraint of the
                    // logo, then reattaches it only to the parent's left, top and bottom edges.
                    // Any layout link to siblings is therefore dropped, and an explicit height and
                    // width are set.
                    ConstraintSet().also {
                        it.clone(findViewById<ConstraintLayout>(R.id.cl_display_container))
                        it.clear(R.id.iv_account_logo)
                        it.connect(
                            findViewById<ImageView>(R.id.iv_account_logo).id,
                            ConstraintSet.LEFT,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.LEFT
                        )
                        it.connect(
                            findViewById<ImageView>(R.id.iv_account_logo).id,
                            ConstraintSet.TOP,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.TOP
                        )
                        it.connect(
                            findViewById<ImageView>(R.id.iv_account_logo).id,
                            ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.BOTTOM
                        )
                        it.constrainHeight(
                            findViewById<ImageView>(R.id.iv_account_logo).id,
                            QMUIDisplayHelper.dpToPx(40)
                        )
                        it.constrainWidth(
                            findViewById<ImageView>(R.id.iv_account_logo).id,
                            targetWidth.toInt()
                        )
                        it
                    }.applyTo(findViewById<ConstraintLayout>(R.id.cl_display_container))
                    // The bitmap is set after the new constraints are applied, so it is drawn at
                    // the computed size.
                    findViewById<ImageView>(R.id.iv_account_logo).setImageBitmap(resource)
                }
            })
    }

    /**
     * These are the views whose clicks arrive in onSingleClick. A view left out of this list gets
     * no handling there.
     */
    override fun getClickView(): List<View> {
        return listOf(
            findViewById<CheckedTextView>(R.id.tv_type_alpay),
            findViewById<CheckedTextView>(R.id.tv_type_bank_card),
            findViewById<ImageView>(R.id.iv_click_bank),
            findViewById<TextView>(R.id.tv_to_bank_name),
            findViewById<TextView>(R.id.tv_to_bank),
            findViewById<TextView>(R.id.tv_withdrawal_action),
            findViewById<ImageView>(R.id.iv_delete),
            findViewById<TextView>(R.id.tv_withdrawal_action_ex)
        )
    }

    /**
     * Compares the clicked view with each known view in turn. Every branch returns, so one click
     * runs one action.
     */
    override fun onSingleClick(view: View) {
        if (view == findViewById<CheckedTextView>(R.id.tv_type_alpay)) {
            findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked = true
            findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked = false
            // With status 1 and a stored account of this type, the display container is shown and
            // setAccountInfo fills it. In every other case only the groups are switched, and the
            // containers stay as they were.
            mAccountInfo?.let {
                if (1 == it.status) {
                    if (TextUtils.isEmpty(it.zfbAccount)) {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.VISIBLE
                        findViewById<Group>(R.id.group_alpay).visibility = View.VISIBLE
                        findViewById<Group>(R.id.group_bank).visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.GONE
                        // setAccountInfo reads the checked state set just above, so it renders the
                        // Alipay display.
                        setAccountInfo()
                    }
                } else {
                    findViewById<Group>(R.id.group_alpay).visibility = View.VISIBLE
                    findViewById<Group>(R.id.group_bank).visibility = View.GONE
                }
            } ?: let {
                findViewById<Group>(R.id.group_alpay).visibility = View.VISIBLE
                findViewById<Group>(R.id.group_bank).visibility = View.GONE
            }
            // The button rules differ per type, so a type switch must recompute it.
            val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
            cashOutView.isEnabled = enableCashOUt()
            return
        }
        if (view == findViewById<CheckedTextView>(R.id.tv_type_bank_card)) {
            findViewById<CheckedTextView>(R.id.tv_type_bank_card).isChecked = true
            findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked = false
            // Mirrors the Alipay branch, using cardNo and the bank group instead.
            mAccountInfo?.let {
                if (1 == it.status) {
                    if (TextUtils.isEmpty(it.cardNo)) {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.VISIBLE
                        findViewById<Group>(R.id.group_bank).visibility = View.VISIBLE
                        findViewById<Group>(R.id.group_alpay).visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_display_container).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_edit_container).visibility =
                            View.GONE
                        // The bank-card check set above makes setAccountInfo load the card logo
                        // and show the stored card number.
                        setAccountInfo()
                    }
                } else {
                    findViewById<Group>(R.id.group_bank).visibility = View.VISIBLE
                    findViewById<Group>(R.id.group_alpay).visibility = View.GONE
                }
            } ?: let {
                findViewById<Group>(R.id.group_bank).visibility = View.VISIBLE
                findViewById<Group>(R.id.group_alpay).visibility = View.GONE
            }
            val cashOutView = findViewById<TextView>(R.id.tv_withdrawal_action)
            cashOutView.isEnabled = enableCashOUt()
            return
        }

        //点击银行卡号
        if (view == findViewById<ImageView>(R.id.iv_click_bank)
            || view == findViewById<TextView>(R.id.tv_to_bank_name)
            || view == findViewById<TextView>(R.id.tv_to_bank)
        ) {
            // A lookup needs a non-blank card number. Otherwise a toast is shown and no request is
            // sent.
            val inputNumber =
                findViewById<AppCompatEditText>(R.id.et_bank).text.toString()
            if (TextUtils.isEmpty(inputNumber.trim())) {
                moneyToast(this, "请输入银行卡号")
                return
            }
            //获取银行卡的信息
            getBankInfo()
            return
        }
        //点击全部提现
        if (view == findViewById<TextView>(R.id.tv_withdrawal_action_ex)) {
            // Does nothing until the balance has loaded and set the tag. Setting the text fires
            // the amount watcher, which refreshes the button.
            val canAmount =
                findViewById<TextView>(R.id.tv_can_withdrawal_amount).tag as? String ?: return
            findViewById<AppCompatEditText>(R.id.et_withdrawal_amount).text = Editable.Factory.getInstance().newEditable(canAmount)
            return
        }
        //点击删除银行卡
        if (view == findViewById<ImageView>(R.id.iv_delete)) {
            // The dialog offers only acknowledgement or calling support, and the account stays
            // bound either way.
            MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("")
                .setMessage("暂无法解除绑定，为了您的账户安全\n可联系客服，更换或解绑当前的账号")
                .setCancelable(false)
                .setOkButton("确定") { _, _ -> false }
                .setCancelButton(
                    "联系客服"
                ) { _, _ ->
                    val intent = Intent("android.intent.action.DIAL")
                    // An android.intent.action.DIAL intent opens the dialer with the number filled
                    // in. It does not place the call itself.
                    val data: Uri = Uri.parse("tel:000-00000000")
                    intent.data = data
                    startActivity(intent)
                    true
                }.show()
            return
        }
        //点击提现
        if (view == findViewById<TextView>(R.id.tv_withdrawal_action)) {
            // Builds the cashOut request from the checked type, the trimmed amount and either the
            // stored or the typed account details.
            val paramsMap = HashMap<String, String>()
            //类型：1支付宝，2银行卡
            val typeInt =
                if (findViewById<CheckedTextView>(R.id.tv_type_alpay).isChecked) 1 else 2
            //设置金额及类型
            val inputAmount =
                findViewById<AppCompatEditText>(R.id.et_withdrawal_amount).text.toString()
            // The amount goes out as typed apart from trimming, so "50.00" is sent as "50.00".
            paramsMap["amount"] = inputAmount.trim()
            paramsMap["type"] = typeInt.toString()
            //获取账户信息
            var isInputMode = true
            mAccountInfo?.let {
                //首先对应的账号状态是启用的
                if (1 == it.status) {
                    if (typeInt == 1) {
                        if (!TextUtils.isEmpty(it.zfbAccount)) {
                            isInputMode = false
                        }
                    }
                    if (typeInt == 2) {
                        if (!TextUtils.isEmpty(it.cardNo)) {
                            isInputMode = false
                        }
                    }
                }
            }

            //不是输入模式，直接从接口里面拿到姓名和对应的账号
            if (null != mAccountInfo && (1 == mAccountInfo!!.status) && !isInputMode) {
                // In stored mode the name and account fields come only from mAccountInfo, and any
                // typed values are ignored.
                paramsMap["name"] = mAccountInfo!!.name!!
                if (typeInt == 2) {
                    paramsMap["cardNo"] = mAccountInfo!!.cardNo!!
                    paramsMap["bankName"] = mAccountInfo!!.bankName!!
                } else {
                    paramsMap["zfbAccount"] = mAccountInfo!!.zfbAccount!!
                }
            } else {
                // In input mode the name and account are typed. For a bank card, bankName is the
                // label filled by getBankInfo, not a typed field.
                val inputName =
                    findViewById<AppCompatEditText>(R.id.et_user_name).text.toString()
                paramsMap["name"] = inputName.trim()
                if (typeInt == 1) {
                    val inputAlipay =
                        findViewById<AppCompatEditText>(R.id.et_alpay).text.toString()
                    paramsMap["zfbAccount"] = inputAlipay.trim()
                } else {
                    var inputBankNumber =
                        findViewById<AppCompatEditText>(R.id.et_bank).text.toString()
                    paramsMap["cardNo"] = inputBankNumber.trim()
                    // The variable is reused to carry the looked-up bank name for the second
                    // parameter.
                    inputBankNumber =
                        findViewById<TextView>(R.id.tv_to_bank_name).text.toString()
                    paramsMap["bankName"] = inputBankNumber.trim()
                }
            }

            //提现
            moneyPost(
                "/business-financial/v1/wool/finance/cashOut",
                paramsMap,
                MoneyBo::class.java,
                {
                },
                {
                    // After success the caller receives result code 18 and this screen closes.
                    moneyToast(this@MoneyWalletActivity, "已发起提现申请")
                    setResult(18)
                    finish()
                }) {
                // On failure only a toast is shown, and the form and button stay as they are so
                // the user can retry.
                moneyToast(this@MoneyWalletActivity, it.message)
            }

            return
        }
    }

    /**
     * Rules for enabling submit: the amount must be non-empty and not zero. For Alipay, either a
     * stored Alipay account with status 1 or both a typed name and a typed Alipay account are
     * needed. For bank card, either a stored card number with status 1 or a typed name, a card
     * number and a looked-up bank name are needed.
     */
    private fun enableCashOUt(): Boolean {
        val isAlpay = (findViewById<CheckedTextView>(R.id.tv_type_alpay)).isChecked
        val typeInt = if (isAlpay) 1 else 2
        val inputAmount =
            findViewById<AppCompatEditText>(R.id.et_withdrawal_amount).text.toString()
                .trim()
        if (TextUtils.isEmpty(inputAmount)) {
            return false
        } else {
            // Empty, unparsable and zero amounts all disable the button. For example, "abc" parses
            // to null and "0.00" compares equal to zero, while "0.01" goes on to the account
            // checks. The balance limit is not checked here.
            val input: BigDecimal = inputAmount.toBigDecimalOrNull() ?: return false
            if (input.compareTo(BigDecimal.ZERO) == 0) {
                return false
            }
            if (typeInt == 1) {
                // A stored account counts only with status 1, as the submit sends it only then.
                if (null != mAccountInfo && 1 == mAccountInfo!!.status) {
                    //有支付宝的账号
                    if (!TextUtils.isEmpty(mAccountInfo!!.zfbAccount)) {
                        return true
                    }
                }
                // Reached when no stored Alipay account is usable. Both typed fields must then be
                // non-blank.
                val inputName = findViewById<AppCompatEditText>(R.id.et_user_name)
                    .text.toString().trim()
                val alpayAccount = findViewById<AppCompatEditText>(R.id.et_alpay)
                    .text.toString().trim()
                if (TextUtils.isEmpty(inputName) || TextUtils.isEmpty(alpayAccount)) {
                    return false
                }
            } else {
                //配置过银行卡
                if (null != mAccountInfo && 1 == mAccountInfo!!.status) {
                    if (!TextUtils.isEmpty(mAccountInfo!!.cardNo)) {
                        return true
                    }
                }
                //去配置银行卡
                val inputName = findViewById<AppCompatEditText>(R.id.et_user_name)
                    .text.toString().trim()
                val bankAccount = findViewById<AppCompatEditText>(R.id.et_bank)
                    .text.toString().trim()

                // This label is cleared by every edit of the card number and filled only by a
                // successful getBankInfo. A typed card therefore needs a fresh lookup before the
                // button can turn on.
                val toBankName = findViewById<TextView>(R.id.tv_to_bank_name)
                    .text.toString().trim()
                if (TextUtils.isEmpty(inputName) ||
                    TextUtils.isEmpty(bankAccount) ||
                    TextUtils.isEmpty(toBankName)
                ) {
                    return false
                }
            }

            // The amount is valid and the chosen type has either a stored account or complete
            // typed details.
            return true
        }
    }

    /**
     * Looks up the bank for the trimmed card number. On success it fills the bank-name label,
     * which enableCashOUt requires for a typed card, and recomputes the button.
     */
    private fun getBankInfo(){
        val paramsMap = HashMap<String,String>()
        val inputBankNumber = findViewById<AppCompatEditText>(R.id.et_bank).text.toString()
        paramsMap["cardNumber"] = inputBankNumber.trim()
        moneyPost("/business-financial/v1/wool/finance/queryBankInfoByCardNumber",paramsMap,
            BankInfoBean::class.java, success = {
                findViewById<TextView>(R.id.tv_to_bank_name).text = it.data?.bankName
                findViewById<TextView>(R.id.tv_withdrawal_action).isEnabled = enableCashOUt()
           }){
                moneyToast(this@MoneyWalletActivity,it.message)
                findViewById<TextView>(R.id.tv_to_bank_name).text = ""
            // On failure the button is turned off directly, without consulting enableCashOUt.
            findViewById<TextView>(R.id.tv_withdrawal_action).isEnabled = false
               }
    }

    /**
     * Requests the agreement of type 7 and shows its text below the form. On failure only a toast
     * appears.
     */
    private fun getAgreementCashOut(){

        val paramsMap = HashMap<String,String>()
        paramsMap["type"] = 7.toString()
        moneyPost("/business-user/v1/wool/user/agreement",paramsMap, AgreementBean::class.java,
        success = {
            findViewById<TextView>(R.id.tv_cash_out_agreement).text = it.data.text
        }){
            moneyToast(this@MoneyWalletActivity,it.message)
        }
    }
}
