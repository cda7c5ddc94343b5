// Stand-in for XPopup's BasePopupView: a full-screen dialog around the popup's content view.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.view.View;

public class BasePopupView {
    private final Dialog dialog;

    public BasePopupView(View content) {
        dialog = new Dialog(content.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
    }

    public BasePopupView show() {
        dialog.show();
        return this;
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
