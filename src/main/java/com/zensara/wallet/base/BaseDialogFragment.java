/*
 * Base for dialog fragments. onCreateDialog builds a Dialog with no title in the BottomDialog
 * style and inflates the layout the subclass names. It then applies the window animation and
 * layout params from hooks that subclasses can override, and passes the view to initView. onResume
 * then consumes the back key, while a touch outside still cancels the dialog. Subclasses change
 * size, position or animation by overriding setWindowLayoutParams, setGravity or animStyle.
 */
package com.zensara.wallet.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.zensara.wallet.R;

public abstract class BaseDialogFragment extends DialogFragment {
    Toast toast = null;
    protected Dialog dialog;
    protected Context context;

    /**
     * @return 布局id
     */
    protected abstract int fragmentLayoutId();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        dialog = new Dialog(context, R.style.BottomDialog);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(fragmentLayoutId(), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置窗体动画
        dialogWindow.setWindowAnimations(animStyle());
        //设置窗体的属性
        dialogWindow.setAttributes(setWindowLayoutParams());
        // Runs after the window is set up, so subclass code in initView already sees the dialog
        // and context fields assigned.
        initView(view);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        //拦截返回按钮，防止dialog消失
        getDialog().setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    protected abstract void initView(View view);

    protected void showToast(String message) {
        // A single Toast is reused: the first call creates it, and later calls only swap its text
        // and show it again.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
            toast.show();
        } else {
            toast.setText(message);
            toast.show();
        }
    }

    protected WindowManager.LayoutParams setWindowLayoutParams() {
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        setGravity(lp);
        //宽高自适应
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }


    protected int animStyle() {
        return R.style.ActionSheetDialogAnimation;
    }

    protected void setGravity(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }
}
