// Stand-in for StatusLayoutManager's OnStatusChildClickListener: clicks on the status layouts' buttons.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {
    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
