/*
 * Reacts to the soft keyboard opening on the task detail screen by enabling smooth scrolling and
 * scrolling the nested scroll view to bring the input into view. It then installs a scroll
 * listener that clears focus and hides the keyboard whenever the activity's mIsHandleTouch is set.
 * Nothing is done when the keyboard closes.
 */
package com.sybelix.makemoney.activity

import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.sybelix.makemoney.R
import com.sybelix.makemoney.view.HandleNestScrollView

internal class MoneyTaskDetailKeyboardListener(
    private val moneyTaskDetailActivity: MoneyTaskDetailActivity,
    private val editText: EditText
) : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
    override fun onVisibilityChanged(visible: Boolean, height: Int): Boolean {
        if (visible) {
            moneyTaskDetailActivity.findViewById<HandleNestScrollView>(R.id.nested_scroll_view).apply {
                isSmoothScrollingEnabled = true
            }

            val editTextLocation = IntArray(2)
            editText.getLocationOnScreen(editTextLocation)

            // The scroll target is the input's screen y minus the list's screen y plus the input's
            // height: for example, input at 900, list at 300 and height 60 scroll to 660.
            val recyclerViewLocation = IntArray(2)
            moneyTaskDetailActivity.findViewById<RecyclerView>(R.id.recyclerView_task_detail).getLocationOnScreen(recyclerViewLocation)

            // Scroll so the focused input sits just below the top of the task list
            moneyTaskDetailActivity.findViewById<HandleNestScrollView>(R.id.nested_scroll_view).smoothScrollTo(0, editTextLocation[1] - recyclerViewLocation[1] + editText.height)

            // Setting the listener replaces any earlier one, so each keyboard opening rebinds
            // scrolling to this listener's editText.
            moneyTaskDetailActivity.findViewById<HandleNestScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                if (moneyTaskDetailActivity.mIsHandleTouch) {
                    editText.apply {
                        clearFocus()
                        QMUIKeyboardHelper.hideKeyboard(editText)
                    }
                }
            })
        }

        return false
    }
}
