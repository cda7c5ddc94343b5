/*
 * Base screen that locks every subclass to portrait and sends toast, success tip, failure tip and
 * progress-dialog calls to one ImplUI created in onCreate, passing the activity itself as the
 * context. Subclasses must call super.onCreate first, because each helper here uses mImplUI.
 */
package com.zensara.wallet.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zensara.wallet.listener.ImplUI;

/**
 * <P>Activity基类</P>
 */
public class BaseActivity extends AppCompatActivity {

    private ImplUI mImplUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Assigned after the orientation request, so getImplUI returns null and any helper call
        // fails if it runs before onCreate reaches this line.
        mImplUI = new ImplUI();
    }

    public ImplUI getImplUI() {
        return mImplUI;
    }

    /**
     * 提示
     *
     * @param msg 信息
     */
    public void toast(String msg) {
        mImplUI.toast(this, msg);
    }

    /**
     * 提示
     * 显示成功提示
     *
     * @param msg 提示
     */
    public void showSuccessTip(String msg) {
        mImplUI.tipSuccess(this, msg);

    }

    /**
     * 提示
     * 显示错误提示
     *
     * @param msg 提示
     */
    public void showFailedTip(String msg) {
        mImplUI.tipFailed(this, msg);
    }

    /**
     * 网络加载
     * 等待
     *
     * @param msg 提示文本
     */
    public void showProgressDialog(String msg) {
        mImplUI.progressDialog(this, msg);
    }

    //取消progressdialog
    public void disMissProgressDialog() {
        mImplUI.disMissProgressDialog(this);
    }

}
