/*
 * Builds a QMUI list popup over a string list and shows it at an anchor view. Each call makes a
 * new adapter and popup, and the class keeps no state between calls. On a row tap, the tv_action
 * of every other attached row is set to white. The caller's callback then gets the popup, the row,
 * its position and its id, and closing the popup is left to that callback.
 */
package com.sybelix.makemoney.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.view.get
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIListPopup
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyOrderActionAdapter

class MoneyPopupDialog {
    fun showPopupDialog(
        context: Context,
        view: View?,
        width: Int,
        direction: Int,
        dataList: List<String>,
        onItemClick: (QMUIListPopup, View, Int, Long) -> Unit
    ) {
        val adapter = MoneyOrderActionAdapter(context, dataList)
        val popup = QMUIListPopup(
            context,
            direction,
            adapter
        )
        // The fixed 100 and the caller's width are both taken as dp and converted to pixels before
        // they reach create.
        popup.create(
            QMUIDisplayHelper.dp2px(context, 100), QMUIDisplayHelper.dp2px(context, width),
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>,
                    itemView: View,
                    position: Int,
                    id: Long
                ) {
                    // Reset the background of every shown row other than the clicked one
                    for (i in 0 until parent.childCount) {
                        if (parent[i] != itemView) {
                            parent[i].findViewById<TextView>(R.id.tv_action)
                                .setBackgroundColor(Color.WHITE)
                        }
                    }
                    onItemClick.invoke(popup, itemView, position, id)
                }
            }
        )
        popup.setAnimStyle(3)
        // A null view throws NullPointerException here, so no popup is shown.
        popup.show(view!!)
    }
}
