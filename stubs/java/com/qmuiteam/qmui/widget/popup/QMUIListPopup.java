// Stand-in for QMUI 1.x QMUIListPopup (gone from QMUI 2.x): a ListView of the adapter's rows in a PopupWindow
// beside the anchor (direction 0: above it, otherwise below); an outside tap dismisses it.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    private static final int DIRECTION_TOP = 0;

    private final Context context;
    private final int direction;
    private final BaseAdapter adapter;
    private PopupWindow window;
    private int height;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        this.context = context;
        this.direction = direction;
        this.adapter = adapter;
    }

    /** Builds the list at width, as tall as its rows but at most maxHeight. */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        height = list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        height = Math.min(height, maxHeight);
        window = new PopupWindow(list, width, height, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
    }

    /** QMUI's animation styles are not reproduced. */
    public void setAnimStyle(int animStyle) {
    }

    public void show(View anchor) {
        if (direction == DIRECTION_TOP) window.showAsDropDown(anchor, 0, -anchor.getHeight() - height);
        else window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }
}
