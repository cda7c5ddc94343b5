/*
 * Shows the audit records of one order: start() puts the order id into the Intent, initData()
 * reads it back and posts it to the audit-list endpoint, and the success callback fills the list.
 * A failure shows the error message as a toast.
 */
package com.sybelix.makemoney.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBar
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyAuditAdapter
import com.sybelix.makemoney.base.BaseActivity
import com.sybelix.makemoney.bean.AuditListBean
import com.sybelix.makemoney.net.moneyPost
import com.sybelix.makemoney.utils.moneyToast

class MoneyAuditActivity : BaseActivity() {
    override fun getLayoutResOrView(): Any {
        return R.layout.money_activity_audit
    }

    override fun getClickView(): List<View> {
        return emptyList()
    }

    override fun initUi(savedInstanceState: Bundle?) {
        val topBar = findViewById<QMUITopBar>(R.id.topBar)
        topBar.setTitle("审核记录")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    override fun initData() {
        val params = HashMap<String, String>()
        // The !! throws when the activity starts without the "orderId" extra, so launch it through
        // start(), which always sets it.
        params["orderId"] = intent.getStringExtra("orderId")!!
        moneyPost("/business-order/v1/wool/order/auditList",params,
            AuditListBean::class.java,null,{
                // The layout manager and adapter are attached only when the response succeeds, so
                // the list stays empty while loading and after a failure.
                val manager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
                val adapter = MoneyAuditAdapter(it.data)
                findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            },{
                moneyToast(this,it.message)
            })
    }

    override fun onSingleClick(view: View) {

    }

    companion object {
        fun start(context: Context,orderId: String){
            val intent = Intent()
            intent.putExtra("orderId",orderId)
            intent.setClass(context, MoneyAuditActivity::class.java)
            context.startActivity(intent)
        }
    }
}
